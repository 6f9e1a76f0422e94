/*
 * Shows a vertical list in a floating dialog whose width, height and offsets are all scaled from
 * reference lengths measured on a 1280x720 or 720x1280 screen. The constructors store the values
 * for the current orientation, and onCreate builds the list and applies the window layout. show()
 * refreshes the rows, registers on the event bus and lays the window out again. While the dialog
 * is registered, an orientation event repositions it. dismiss() unregisters it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraPhotoDialogRecycleAdapter;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class CameraPhotoChoiceWorkDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    //左边到边界距离 基准单位
    private int leftPosition;
    /**
     * Created in createDialog, so it is null until onCreate runs. changeWindowParams and
     * changeDialogPosition both check for that.
     */
    private CameraPhotoDialogRecycleAdapter mCameraPhotoDialogRecycleAdapter;

    //顶部距离 基准单位
    private int topPosition;
    private double defaultHeight;
    /**
     * The reference size is a double, so ratios such as 660 / 1280.0 = 0.515625 stay fractional
     * instead of truncating to 0.
     */
    private double defaultWidth;

    public CameraPhotoChoiceWorkDialog(@NonNull Context context) {
        this(context, 0);
    }


    public CameraPhotoChoiceWorkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The reference values must be set before onCreate, because changeWindowParams divides by
        // them. false skips the window update, as there is no content yet.
        changeDialogPosition(false);
    }

    protected CameraPhotoChoiceWorkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition(false);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The system clears the hide-navigation flag on user interaction, so the listener calls
        // hideNavigationBar on each visibility change.
        if (!CheckNotNull.isNull(window)) {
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
        createDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void show() {
        // The first Dialog.show() runs onCreate, so the adapter exists before notifyDataSetChanged
        // is called. Repositioning after registering picks up any orientation change made since
        // construction.
        super.show();
        mCameraPhotoDialogRecycleAdapter.notifyDataSetChanged();
        EventsUtils.registerEvent(this);
        changeDialogPosition(true);
    }

    /**
     * Landscape uses a 660x576 box at left 522 and top 80 in a 1280x720 frame. Portrait uses the
     * same box at left 30 and top 108 in a 720x1280 frame.
     */
    private void changeDialogPosition(boolean isNeedChange) {
        //此处实际变量 都是以 1280*720 或者 720*1280 为基准单位 长度
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDialogWidth(660);
            setDialogHeight(576);
            setLeftPosition(522);
            setTopPosition(80);
            setDefaultWidth(1280);
            setDefaultHeight(720);
        } else {
            setDialogWidth(660);
            setDialogHeight(576);
            setLeftPosition(30);
            setTopPosition(108);
            setDefaultWidth(720);
            setDefaultHeight(1280);
        }
        if (isNeedChange) {
            changeWindowParams();
            if (mCameraPhotoDialogRecycleAdapter != null)
                mCameraPhotoDialogRecycleAdapter.notifyDataSetChanged();
        }

    }

    private void changeWindowParams() {

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width scales 660 by the real screen width. A 1920-wide landscape screen gives 1920 * 660
        // / 1280 = 990.
        layoutParams.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * (dialogWidth / defaultWidth));
        // With up to 7 rows the height wraps the content. Otherwise it is scaled, for example 1080
        // * 576 / 720 = 864.
        if (!CheckNotNull.isNull(mCameraPhotoDialogRecycleAdapter) && mCameraPhotoDialogRecycleAdapter.getItemCount() <= 7) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else
            layoutParams.height = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * (dialogHeight / defaultHeight));
        // LEFT gravity makes x an offset from the left edge. On a 1920x1080 landscape screen, x =
        // 1920 * 522 / 1280 = 783 and y = 1080 * 80 / 720 = 120. On a 1080x1920 portrait screen, x
        // = 45 and y = 162.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (leftPosition / defaultWidth));
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.camera_photo_dialog_choice_action_bg);
    }


    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void createDialog() {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView recyclerView = ViewHelpUtils.findView(view, R.id.action_recycleview);
        mCameraPhotoDialogRecycleAdapter = new CameraPhotoDialogRecycleAdapter(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mCameraPhotoDialogRecycleAdapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setContentView(view);
        changeWindowParams();
    }

    /**
     * With no thread mode given, the event is delivered on the thread that posted it, and the
     * window is changed there. It arrives only while the dialog is registered.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition(true);
    }

}
