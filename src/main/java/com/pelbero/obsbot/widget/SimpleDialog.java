/*
 * A plain dialog that shows a fixed layout centered at its content size. onCreate inflates the
 * view and blocks closing by outside touch, and show() applies the wrap-content, centered window
 * attributes after the window is shown.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;

public class SimpleDialog extends Dialog {

    public SimpleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private void initView() {
        // Inflated with no parent, so the root's own layout params are not applied; window size
        // comes from applyWindowParams.
        View dialogView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.simple_dialog, null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void show() {
        // Window attributes are set after super.show(), which on the first call has already run
        // onCreate and set the content.
        super.show();
        applyWindowParams();
    }
}
