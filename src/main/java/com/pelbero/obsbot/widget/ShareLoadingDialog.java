/*
 * Shows a fixed-size loading box. onCreate inflates the layout, stops outside touches from
 * cancelling it, then sizes the window to 124 by 110 dp, centered.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;

public class ShareLoadingDialog extends Dialog {


    public ShareLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ShareLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        changeWindowParam();
    }


    /**
     * 初始化数据
     */
    private void initParams() {

        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_share_loading, null);
        setContentView(inflate);
        // Only outside touches are blocked. The dialog stays cancelable by default, so the back
        // key can still cancel it.
        setCanceledOnTouchOutside(false);
    }


    private void changeWindowParam() {

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // onCreate runs once, during the first show, so this size stays on the window for later
        // shows.
        attributes.width = SizeTool.dpToPx(124, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(110, EESmartAppContext.getContext());
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        super.show();
    }



}
