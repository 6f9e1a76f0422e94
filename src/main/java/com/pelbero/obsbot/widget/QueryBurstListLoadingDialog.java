/*
 * A small, centered loading dialog, 124x110 dp, with one line of tip text. The tip resource can be
 * set before or after the dialog is created, and either way it ends up on the view.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class QueryBurstListLoadingDialog extends Dialog {


    private TextView showTips;

    /**
     * 0 means no tip was set, so the layout's own text stays.
     */
    @StringRes
    private int showTipsRes;

    public QueryBurstListLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public QueryBurstListLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        changeWindowParam();

    }

    private void initParams() {
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_sync_dialog,null));
        showTips = findViewById(R.id.show_tips);
        // Applies a tip set through setShowTipsRes before onCreate, when there was no view to
        // update yet.
        if (showTipsRes!=0){
            showTips.setText(showTipsRes);
        }
        // Only outside touches are blocked. Cancelability is not changed here.
        setCanceledOnTouchOutside(false);
    }


    private void changeWindowParam() {

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Fixed size in dp, converted to pixels for the current screen. With CENTER gravity the
        // popup sits in the middle.
        layoutParams.width = SizeTool.dpToPx(124,EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(110, EESmartAppContext.getContext());

        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);

    }





    @Override
    public void show() {
        super.show();

    }

    /**
     * The value is always stored. The view is updated now only if it already exists, otherwise
     * initParams applies the stored value when the dialog is created.
     */
    public void setShowTipsRes(int showTipsRes) {
        this.showTipsRes = showTipsRes;
        if (!CheckNotNull.isNull(showTips)){
            showTips.setText(showTipsRes);
        }
    }
}
