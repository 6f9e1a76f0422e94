/*
 * Shows a bottom-end popup for a local album item. It offers delete, and for videos that carry a
 * beauty tag also sync render; each choice goes to a LocalConfirm callback and then closes the
 * dialog. show sizes the window, registers on the event bus and posts AlbumHandlerEvent(true).
 * dismiss unregisters and posts AlbumHandlerEvent(false), and each OritationEvent received while
 * shown recomputes the window size.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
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

public class HandlerLocalAlbumDialog extends Dialog {

    /**
     * Optional; with no callback, the buttons only dismiss the dialog.
     */
    private LocalConfirm mLocalConfirm;
    //判断是否是视频
    private boolean isVideo;
    //判断是否含有美颜标签
    private boolean isExistsBeauty;

    public HandlerLocalAlbumDialog(@NonNull Context context) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public HandlerLocalAlbumDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // The system clears hidden navigation on user interaction, so this listener hides the
            // bar again on each visibility change.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_handler_local_album);
        initView();
    }

    private void initView() {
        TextView deleteLocalTv = findViewById(R.id.delete_local_tv);
        TextView syncRenderTv = findViewById(R.id.sync_render_tv);
        ImageView splitLineLocal = findViewById(R.id.split_line_local);

        // Visibility is decided once, in onCreate, so setVideo and setExistsBeauty must be called
        // before the first show; later calls do not update views already built. Sync render and
        // its divider appear only when both flags are true.
        if (isVideo && isExistsBeauty) {
            syncRenderTv.setVisibility(View.VISIBLE);
            splitLineLocal.setVisibility(View.VISIBLE);
        } else {
            syncRenderTv.setVisibility(View.GONE);
            splitLineLocal.setVisibility(View.GONE);
        }
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), deleteLocalTv, syncRenderTv);


        deleteLocalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mLocalConfirm)) {
                    mLocalConfirm.deleteItem();
                }
                dismiss();
            }
        });
        syncRenderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mLocalConfirm)) {
                    // The callback runs before dismiss, while the dialog is still showing and
                    // registered.
                    mLocalConfirm.syncBeautyItem();
                }
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        // super.show triggers onCreate on the first show, so the views and window exist before
        // sizing and registration.
        super.show();
        changeWindowParams();
        // Paired with unRegisterEvent in dismiss, so orientation events arrive only while the
        // dialog is shown.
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
            // With END|BOTTOM gravity, y is measured up from the bottom edge.
            params.gravity = Gravity.END | Gravity.BOTTOM;

            // Landscape scales from screen height and portrait from screen width. For a portrait
            // width of 1080 px this gives width 569, height (int)272.916 = 272 and y = 270.
            if (isLandSc) {
                params.width = (int) (screenH * 0.5277);
                params.height = (int) (screenH * 0.2527);
                params.y = (int) (screenH * 0.25);

            } else {
                params.width = (int) (screenWidth * 0.5277);
                params.height = (int) (screenWidth * 0.2527);
                params.y = (int) (screenWidth * 0.25);
            }
            // The attributes must be written back for the new geometry to apply.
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

    public interface LocalConfirm {

        void deleteItem();

        void syncBeautyItem();
    }

    /**
     * Read at click time, so it can be set before or after show.
     */
    public void setmLocalConfirm(LocalConfirm localConfirm) {
        mLocalConfirm = localConfirm;
    }

    /**
     * Read only by initView during onCreate.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }
    public void setExistsBeauty(boolean existsBeauty) {
        isExistsBeauty = existsBeauty;
    }
}
