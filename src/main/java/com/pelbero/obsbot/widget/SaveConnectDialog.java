/*
 * Asks whether to keep a connection and reports the answer through the IKeepConnect callback. The
 * disconnect button passes false and the keep button passes true, and each then closes the dialog.
 * Until setmIKeepConnect supplies a callback, neither button reports anything or closes the
 * dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class SaveConnectDialog extends Dialog {


    private IKeepConnect mIKeepConnect;

    public SaveConnectDialog(@NonNull Context context) {
        // A theme of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public SaveConnectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();


    }

    private void initView() {

        // The layout is inflated from the application context with no parent. The views therefore
        // take the application theme, and the root's layout attributes are ignored.
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.save_connect_dialog, null);
        setContentView(inflate);

        TextView titleTv = findViewById(R.id.title_tv);
        Button disConnectBtn = findViewById(R.id.disconnect_btn);
        Button keepConnectBtn = findViewById(R.id.keep_connect_btn);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), disConnectBtn, keepConnectBtn);

        disConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mIKeepConnect)) {
                    mIKeepConnect.callBackConnectStatus(false);
                    dismiss();
                }

            }
        });

        keepConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mIKeepConnect)) {
                    mIKeepConnect.callBackConnectStatus(true);
                    dismiss();
                }
            }
        });
    }


    public void setmIKeepConnect(IKeepConnect mIKeepConnect) {
        this.mIKeepConnect = mIKeepConnect;
    }

    public interface IKeepConnect {
        void callBackConnectStatus(boolean available);
    }
}
