/*
 * Shows a two-button confirmation dialog and reports the user's choice through ConfirmListener.
 * The cancel button reports false, the confirm button reports true, and then the dialog closes.
 * The listener must be set with setListener before a button is tapped. While it is still null, a
 * tap neither reports nor closes the dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class ConfirmDialog5 extends Dialog {
    /**
     * The click handlers read this field at tap time, not when onCreate runs, so it can be set or
     * replaced after the dialog is shown.
     */
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog5(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(EESmartAppContext.getContext());
        View view = layoutInflater.inflate(R.layout.dialog_confirm_layout_5, null);
        setContentView(view);

        TextView messageTv = findViewById(R.id.tv_title);
        Button cancelBtn = findViewById(R.id.dialog_cancel_btn);
        Button confirmBtn = findViewById(R.id.dialog_confirm_btn);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), messageTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cancelBtn, confirmBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside this check, so the dialog closes only after a listener has
                // been told the result.
                if (!CheckNotNull.isNull(listener)) {
                    listener.onConfirm(false);
                    dismiss();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onConfirm(true);
                    dismiss();
                }

            }
        });
    }

    /**
     * Callback for the user's choice. isOK is true only for the confirm button and false only for
     * the cancel button.
     */
    public interface ConfirmListener {
        void onConfirm(boolean isOK);
    }
}
