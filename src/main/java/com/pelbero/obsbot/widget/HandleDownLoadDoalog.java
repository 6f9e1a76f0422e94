/*
 * Shows a bottom-end popup with three actions on an album item: delete, download original and
 * download small. Each action is forwarded to a DownloadConfirm callback and then closes the
 * dialog. show sizes the window, registers the dialog on the event bus and posts
 * AlbumHandlerEvent(true). dismiss unregisters it and posts AlbumHandlerEvent(false), so other
 * components can track whether the popup is open. While the dialog is registered, each
 * OritationEvent re-runs the sizing so the popup follows rotation.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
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

public class HandleDownLoadDoalog extends Dialog {
    /**
     * Optional; when unset, the buttons still dismiss the dialog but trigger no action.
     */
    private DownloadConfirm mDownloadConfirm;

    public HandleDownLoadDoalog(@NonNull Context context) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public HandleDownLoadDoalog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected HandleDownLoadDoalog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // HIDE_NAVIGATION is applied only when the device has a navigation bar.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // The system clears hidden navigation on user interaction, so this listener hides the
            // bar again whenever system UI visibility changes.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // The layout must be set before initView, which looks the three buttons up in it.
        setContentView(R.layout.dialog_download_main);
        initView();
    }

    private void initView() {
        TextView deleteTv = findViewById(R.id.delete_tv);
        TextView downloadOriginTv = findViewById(R.id.download_origin_tv);
        TextView downloadSmallTv = findViewById(R.id.download_small_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), deleteTv, downloadOriginTv, downloadSmallTv);

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mDownloadConfirm)) {
                    // The callback runs before dismiss, while the dialog is still showing and
                    // still registered on the bus.
                    mDownloadConfirm.deleteItem();
                }
                dismiss();
            }
        });

        downloadOriginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mDownloadConfirm)) {
                    mDownloadConfirm.downloadOrigin();
                }
                dismiss();
            }
        });
        downloadSmallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mDownloadConfirm)) {
                    mDownloadConfirm.downloadSmall();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the window and views exist before the
        // sizing and registration that follow.
        super.show();
        changeWindowParams();
        // Paired with unRegisterEvent in dismiss, so orientation events are delivered only while
        // the dialog is shown.
        EventsUtils.registerEvent(this);
        EventsUtils.sendNormalEvent(new AlbumHandlerEvent(true));

    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        EventsUtils.sendNormalEvent(new AlbumHandlerEvent(false));

    }

    private void changeWindowParams() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {

            WindowManager.LayoutParams params = window.getAttributes();
            boolean isLandSc = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
            int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            int screenH = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            // With END|BOTTOM gravity, y is the offset up from the bottom edge of the screen.
            params.gravity = Gravity.END | Gravity.BOTTOM;

            // Landscape scales from screen height and portrait from screen width. For a portrait
            // width of 1080 px this gives width (int)569.916 = 569, height (int)411.048 = 411 and
            // y = 270.
            if (isLandSc) {
                params.width = (int) (screenH * 0.5277);
                params.height = (int) (screenH * 0.3806);
                params.y = (int) (screenH * 0.25);

            } else {
                params.width = (int) (screenWidth * 0.5277);
                params.height = (int) (screenWidth * 0.3806);
                params.y = (int) (screenWidth * 0.25);
            }
            // The attributes must be written back for the new size and position to take effect.
            window.setAttributes(params);
        }
    }

    /**
     * Delivered on the main thread because window attributes are changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOritationEvent(OritationEvent oritationEvent) {
        changeWindowParams();
    }


    /**
     * Can be set before or after show, since each click reads the field when it happens.
     */
    public void setmDownloadConfirm(DownloadConfirm downloadConfirm) {
        mDownloadConfirm = downloadConfirm;
    }

    public interface DownloadConfirm {
        void deleteItem();

        void downloadOrigin();

        void downloadSmall();

    }
}
