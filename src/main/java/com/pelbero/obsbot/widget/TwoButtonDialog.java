/*
 * A small two-button popup placed at fixed pixel offsets from the top-left, with one pair of
 * offsets for landscape and one for portrait. The offsets are converted from dp when the dialog is
 * constructed. Size, gravity and position are applied again each time the window gains focus,
 * after SystemUtils.isScreenLanspace picks the orientation. Each button calls its
 * TwoButtonListener method and then dismisses, but only when a listener is set.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class TwoButtonDialog extends Dialog {

    public interface TwoButtonListener {
        void onFirstClick();

        void onSecondClick();
    }

    /**
     * Read at click time; while it is null, clicks are ignored and the dialog stays open.
     */
    private TwoButtonListener listener;

    /**
     * The offsets are computed once, when the instance is constructed, through SizeTool.dpToPx
     * with the application context.
     */
    private int landscapeX = SizeTool.dpToPx(450, EESmartAppContext.getContext());
    private int landscapeY = SizeTool.dpToPx(216, EESmartAppContext.getContext());
    private int portraitX = SizeTool.dpToPx(480, EESmartAppContext.getContext());
    private int portraitY = SizeTool.dpToPx(170, EESmartAppContext.getContext());

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    public void setTwoButtonListener(TwoButtonListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);

        Button firstButton = findViewById(R.id.btn_dialog_one);
        Button secondButton = findViewById(R.id.btn_dialog_two);

        // The listener runs before the dismissal, so it is called while the dialog is still
        // showing.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onFirstClick();
                    TwoButtonDialog.this.dismiss();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onSecondClick();
                    TwoButtonDialog.this.dismiss();
                }
            }
        });

        // Fonts here use the dialog's own context, while the sizes and offsets use the application
        // context.
        FontUtils.changeRegularFont(getContext(), firstButton, secondButton);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on every focus gain, so orientation is checked again. The size is 190 by 91
        // through SizeTool.dpToPx.
        if (hasFocus) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = SizeTool.dpToPx(190, EESmartAppContext.getContext());
            layoutParams.height = SizeTool.dpToPx(91, EESmartAppContext.getContext());
            // With LEFT|TOP gravity, x and y measure from the top-left corner, so in landscape the
            // left edge sits at the dpToPx value of 450 and the top at that of 216.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (SystemUtils.isScreenLanspace(getContext())) {
                layoutParams.x = landscapeX;
                layoutParams.y = landscapeY;
            } else {
                layoutParams.x = portraitY;
                layoutParams.y = portraitX;
            }


            getWindow().setAttributes(layoutParams);
        }
    }
}
