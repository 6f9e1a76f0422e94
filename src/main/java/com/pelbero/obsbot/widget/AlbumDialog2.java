/*
 * Shows a small confirm panel in the bottom-end corner of the screen. Its size comes from the
 * screen height in landscape and from the screen width in portrait. From show until dismiss it is
 * registered on the event bus: it re-lays itself out on each orientation event and sends an
 * AlbumHandlerEvent with true on show and false on dismiss. Tapping the confirm text calls the
 * optional listener and then dismisses, so confirming also unregisters and sends the closing
 * event.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.AlbumHandlerEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDialog2 extends Dialog {
    private OnAlbumActionListener listener;

    public AlbumDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * All three values scale from one base. For example, a landscape height of 1080 gives width
     * 569, height 272 and a y offset of 270. The int casts truncate the fractions.
     */
    private void updateWindowLayout() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();
            boolean isSceenLanspace = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
            int widthPixels = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            int heightPixels = SystemUtils.getScreenHeight(EESmartAppContext.getContext());

            // With BOTTOM gravity, params.y counts upward from the bottom edge, so the offset
            // lifts the panel above the bottom of the screen.
            params.gravity = Gravity.BOTTOM | Gravity.END;
            if (isSceenLanspace) {
                params.width = (int) (heightPixels * 0.5277);
                params.height = (int) (heightPixels * 0.2527);
                params.y = (int) (heightPixels * 0.25);
            } else {
                params.width = (int) (widthPixels * 0.5277);
                params.height = (int) (widthPixels * 0.2527);
                params.y = (int) (widthPixels * 0.25);
            }
            window.setAttributes(params);
        }
    }

    public void setBackSupport(boolean canBack) {
    }

    public void setSupport(boolean disableTouch) {
    }

    /**
     * Hides the title and icon, so only the confirm text is visible. findViewById returns these
     * views only because onCreate sets the content view first.
     */
    private void bindViews() {
        TextView tvConfirm = findViewById(R.id.tv_album_confirm);
        TextView tvTitleName = findViewById(R.id.tv_title_name);
        ImageView ivSkullIcon = findViewById(R.id.iv_skull_icon);
        tvTitleName.setVisibility(View.GONE);
        ivSkullIcon.setVisibility(View.GONE);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tvConfirm, tvTitleName);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onConfirm();
                }
                // Dismisses whether or not a listener is set. Going through the overridden dismiss
                // unregisters the bus and sends the false AlbumHandlerEvent.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here pairs with the registration in show, so orientation events stop
        // reaching a closed dialog.
        EventsUtils.unRegisterEvent(this);
        EventsUtils.sendNormalEvent(new AlbumHandlerEvent(false));
    }

    public void setOnAlbumActionListener(OnAlbumActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Hides the navigation bar at creation when the device has one. The listener below
            // hides it again whenever the system UI visibility changes, for example after a swipe
            // brings the bar back.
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
        setContentView(R.layout.dialog_album_content_3);
        bindViews();
    }

    /**
     * Delivered on the main thread because updateWindowLayout changes window attributes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOritationEvent(OritationEvent oritation) {
        updateWindowLayout();
    }

    @Override
    public void show() {
        // super.show runs first, because onCreate runs inside the first show; only then is the
        // window laid out and the dialog registered for orientation events.
        super.show();
        updateWindowLayout();
        EventsUtils.registerEvent(this);
        EventsUtils.sendNormalEvent(new AlbumHandlerEvent(true));
    }

    public interface OnAlbumActionListener {
        /**
         * Called once per confirm tap, just before the dialog dismisses.
         */
        void onConfirm();
    }
}
