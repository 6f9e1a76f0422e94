/*
 * Shows a bottom-anchored dialog, sized to the screen, with cancel and confirm buttons whose taps
 * are reported through the OnClickEvent callback. onCreate hides the system bars and re-hides the
 * navigation bar on every system UI visibility change, then inflates the layout, applies the
 * medium font and wires both buttons. show() resizes the window after the base show.
 * changeOritationParams repeats inflation, wiring and sizing without the system bar setup. The
 * callback must be set with setOnClickEvent before a tap, or taps do nothing.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class AlbumDeleteConfirmDialog extends Dialog {

    private TextView cancelTv;
    private TextView confirmTv;


    /**
     * Each method is called after dismiss(), so the dialog is already closing when the caller
     * reacts.
     */
    public interface OnClickEvent {
        void backOnClickCancel();

        void backOnClickDelete();
    }

    /**
     * Null until setOnClickEvent is called. While it is null, neither button dismisses the dialog.
     */
    private OnClickEvent mOnClickEvent;

    public AlbumDeleteConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public AlbumDeleteConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlbumDeleteConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Immersive sticky and full-screen flags hide the status bar and lay the content out
            // under the system bars.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                // setSystemUiVisibility replaces the whole flag set. On devices with a navigation
                // bar, HIDE_NAVIGATION is added to the flags already set.
                getWindow().getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Any visibility change, such as bars reappearing after a swipe, runs
            // hideNavigationBar on this window again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_delete_confirm_main);
        cancelTv = findViewById(R.id.cancel_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), cancelTv, confirmTv);
        eventListener();

    }

    /**
     * Called from onCreate and from changeOritationParams. Each call targets the views just found,
     * because listeners on the old views are lost when the layout is replaced.
     */
    private void eventListener() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mOnClickEvent)) {
                    dismiss();
                    mOnClickEvent.backOnClickCancel();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mOnClickEvent)) {
                    dismiss();
                    mOnClickEvent.backOnClickDelete();
                }
            }
        });
    }

    public void setOnClickEvent(OnClickEvent onClickEvent) {
        mOnClickEvent = onClickEvent;
    }

    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show(), once the window is showing. On a 1080-pixel-wide screen,
        // the dialog becomes 1080 wide and as tall as SystemUtils reports the screen, and it is
        // pinned to the bottom.
        changeDiaogParams();
    }


    private void changeDiaogParams() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        int realScreenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        lp.width = realScreenWidth;
        lp.height = screenHeight;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Rebuilds the content for a new layout pass. The views are new objects, so font and listeners
     * must be applied again before the window is resized.
     */
    public void changeOritationParams() {
        setContentView(R.layout.dialog_delete_confirm_main);
        cancelTv = findViewById(R.id.cancel_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), cancelTv, confirmTv);
        eventListener();
        changeDiaogParams();
    }
}
