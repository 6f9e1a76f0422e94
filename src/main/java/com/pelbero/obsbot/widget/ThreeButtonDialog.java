/*
 * A bottom-anchored dialog with three text buttons that report clicks to a ThreeButtonListener and
 * then dismiss. onCreate hides the navigation bar where one exists and hides it again on each
 * system UI visibility change; it then inflates the layout, applies the medium font and binds the
 * click handlers. show() then stretches the window to the screen size. The listener is read at
 * click time, so setThreeButtonListener works whether it is called before or after show().
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class ThreeButtonDialog extends Dialog {
    /**
     * Assigned in onCreate and null until the dialog is first created, so bindListeners must run
     * after the findViewById calls.
     */
    private TextView firstButton, secondButton, thirdButton;

    public interface ThreeButtonListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

    private ThreeButtonListener listener;

    public ThreeButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width and height come from two different SystemUtils helpers, getRealScreenWidth and
     * getScreenHeight; Gravity.BOTTOM keeps the window on the bottom edge.
     */
    private void fillScreen() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            int width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            int height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            attributes.width = width;
            attributes.height = height;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }

    private void bindListeners() {
        // Each handler does nothing when no listener is set; otherwise it calls the listener and
        // then dismisses, in that order.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onThirdClick();
                    ThreeButtonDialog.this.dismiss();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onFirstClick();
                    ThreeButtonDialog.this.dismiss();
                }
            }
        });


        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onSecondClick();
                    ThreeButtonDialog.this.dismiss();
                }
            }
        });

    }

    public void setThreeButtonListener(ThreeButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getWindow() returns null, navigation bar handling is skipped, but the layout is
        // still inflated and bound.
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The flag is set before setContentView, and the listener below hides the bar again on
            // every system UI visibility change.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }

        setContentView(R.layout.dialog_three_select);
        firstButton = findViewById(R.id.cancel_tv);
        secondButton = findViewById(R.id.btn_three_select_two);

        thirdButton = findViewById(R.id.btn_three_select_three);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(),firstButton,secondButton,thirdButton);

        bindListeners();

    }

    /**
     * fillScreen follows super.show(), so the window already exists and its size is recomputed on
     * every show.
     */
    @Override
    public void show() {
        super.show();

        fillScreen();
    }
}
