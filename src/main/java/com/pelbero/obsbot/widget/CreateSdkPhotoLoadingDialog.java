/*
 * Shows a small, centred loading dialog with a fixed save-photo tip that touching outside does not
 * close. The dialog closes itself on the main thread 1500 ms after each show. Layout and window
 * size are set once in onCreate, and show only schedules the dismissal.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;

/**
 * Create photo dialog
 */

public class CreateSdkPhotoLoadingDialog extends Dialog {

    /**
     * Passing theme 0 makes the base Dialog fall back to its default dialog theme.
     */
    public CreateSdkPhotoLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreateSdkPhotoLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        changeWindowParam();
    }

    private void initParams() {
        // Inflated with the application context and a null parent, so the layout root's own layout
        // parameters are not applied. The window size set in changeWindowParam decides the
        // dialog's size.
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_create_sdk_loading, null));
        TextView tipTv = findViewById(R.id.show_tips);
        tipTv.setText(R.string.activity_beauty_edit_save_photo);
        setCanceledOnTouchOutside(false);
    }

    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The sizes come from SizeTool.dpToPx of 124 and 110.
        layoutParams.width = SizeTool.dpToPx(124, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(110, EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        //Dismiss automatically after 1500 ms
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                CreateSdkPhotoLoadingDialog.this.dismiss();
            }
        }, 1500);

    }
}
