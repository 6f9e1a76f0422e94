/*
 * Shows a small three-option panel anchored to the bottom end corner and reports the tapped option
 * through AlbumActionListener, closing after every tap. show() sizes the window, registers the
 * dialog on the event bus and posts AlbumHandlerEvent(true). dismiss() unregisters it and posts
 * AlbumHandlerEvent(false), so the two calls bracket the time in which orientation events resize
 * the panel. A tap with no listener set still closes the dialog.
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
import com.pelbero.obsbot.events.AlbumHandlerEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDialog extends Dialog {
    private AlbumActionListener listener;

    public AlbumDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sizes from the screen height in landscape and from the screen width in portrait, with the
     * same ratios in both, so the panel keeps its proportions when the screen turns. For a
     * 1080-pixel base: width (int)(0.5277*1080) = 569, height 411 and y 270. With BOTTOM gravity,
     * y lifts the window that many pixels above the bottom edge. Nothing happens when there is no
     * window.
     */
    private void updateWindowSize() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();
            boolean isLandspace = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
            int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            params.gravity = Gravity.BOTTOM | Gravity.END;    //设置dialog 在屏幕底部
            if (isLandspace) {
                params.width = (int) (0.5277 * screenHeight);
                params.height = (int) (0.3806 * screenHeight);
                params.y = (int) (0.2500 * screenHeight);
            } else {
                params.width = (int) (0.5277 * screenWidth);
                params.height = (int) (0.3806 * screenWidth);
                params.y = (int) (0.2500 * screenWidth);
            }
            window.setAttributes(params);
        }
    }

    private void bindViews() {
        // The view with id photo_original fires onDelete and the view with id photo_cancel fires
        // onDownloadSmall; the local names follow the listener calls, not the ids.
        TextView deleteTv = findViewById(R.id.photo_original);
        TextView downloadOriginalTv = findViewById(R.id.photo_download_panorama);
        TextView downloadSmallTv = findViewById(R.id.photo_cancel);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),deleteTv,downloadOriginalTv,downloadSmallTv);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onDelete();
                }
                dismiss();
            }
        });

        downloadOriginalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onDownloadOriginal();
                }
                dismiss();
            }
        });

        downloadSmallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onDownloadSmall();
                }
                dismiss();
            }
        });
    }

    public void setAlbumActionListener(AlbumActionListener listener) {
        this.listener = listener;
    }


    /**
     * Every option tap ends here, so the bus unregistration and the closed event stay paired with
     * the registration and open event in show().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        EventsUtils.sendNormalEvent(new AlbumHandlerEvent(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The hide flag is set only on devices that report a navigation bar. The listener
            // re-hides the bar on every system UI visibility change, since the system clears that
            // flag once the user interacts.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            SystemUtils.hideNavigationBar(window);
                        }
                    });
        }
        // The content view must exist before bindViews, whose findViewById lookups depend on it.
        setContentView(R.layout.view_photo_mode);
        bindViews();
    }

    /**
     * Delivered on the main thread because it changes window attributes; received only between
     * show() and dismiss().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOritationEvent(OritationEvent event) {
        updateWindowSize();
    }

    @Override
    public void show() {
        // On the first show, super.show() creates the dialog and runs onCreate, so the window is
        // sized only after that.
        super.show();
        updateWindowSize();
        EventsUtils.registerEvent(this);
        EventsUtils.sendNormalEvent(new AlbumHandlerEvent(true));
    }

    //处理选择事件
    public interface AlbumActionListener {
        /**
         * 选择第一个选项事件
         */
        void onDelete();

        /**
         * Fired by the view with id photo_cancel.
         */
        void onDownloadSmall();

        /**
         * 选择第二个选项事件
         */
        void onDownloadOriginal();
    }
}
