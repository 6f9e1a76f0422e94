/*
 * Shows a bottom-anchored dialog, sized to the screen, with three buttons whose taps go to
 * ConfirmEvent as confirmCancel, confirmDownLoadOrigin or confirmDownLoadSmall. onCreate hides the
 * navigation bar on devices that have one and re-hides it on each system UI visibility change,
 * then inflates the layout, applies the medium font and wires the buttons. show() sizes the window
 * after the base show. The callback must be set with setmConfirmEvent before a tap, or the buttons
 * do nothing and the dialog stays open.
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

public class AlbumDownloadConfirmDialog extends Dialog {

    /**
     * Each method is called before dismiss(), so the dialog is still showing when the caller
     * reacts.
     */
    public interface ConfirmEvent {
        void confirmCancel();

        void confirmDownLoadOrigin();

        void confirmDownLoadSmall();
    }

    private TextView cancelTv;
    private TextView downloadOriginTv;
    private TextView downloadSmallTv;

    private ConfirmEvent mConfirmEvent;

    public AlbumDownloadConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public AlbumDownloadConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlbumDownloadConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {

            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                // Sets HIDE_NAVIGATION as the whole flag set, so the status bar is left visible.
                // On devices without a navigation bar, no flags are set here.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Re-hides the navigation bar on any visibility change, for example after a swipe
            // brings it back.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);

                }
            });
        }
        setContentView(R.layout.dialog_download_confirm_main);
        cancelTv = findViewById(R.id.cancel_tv);
        downloadOriginTv = findViewById(R.id.download_origin_tv);
        downloadSmallTv = findViewById(R.id.download_small_tv);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), cancelTv, downloadOriginTv, downloadSmallTv);
        eventListener();
    }

    /**
     * All three listeners check for a callback first. With none set, a tap neither calls back nor
     * dismisses.
     */
    private void eventListener() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmEvent)) {
                    mConfirmEvent.confirmCancel();
                    dismiss();
                }
            }
        });
        downloadOriginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmEvent)) {
                    mConfirmEvent.confirmDownLoadOrigin();
                    dismiss();
                }
            }
        });
        downloadSmallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmEvent)) {
                    mConfirmEvent.confirmDownLoadSmall();
                    dismiss();
                }
            }
        });
    }

    public void setmConfirmEvent(ConfirmEvent confirmEvent) {
        mConfirmEvent = confirmEvent;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(): the full real screen width, the screen height from
        // SystemUtils, and bottom gravity.
        changeWindowParams();
    }


    private void changeWindowParams() {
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
}
