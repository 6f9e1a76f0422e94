/*
 * A dialog showing a vertical list driven by CameraVideoZoomDialogAdapter, with its width and
 * top-left offset scaled from reference design sizes. The constructors call
 * changeDialogPosition(false) to pick landscape or portrait reference values, and onCreate builds
 * the list and applies the window layout through createDialog. show registers the dialog on the
 * event bus and dismiss unregisters it. While registered, each OritationEvent reloads the values,
 * reapplies the layout and refreshes the adapter.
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
import com.pelbero.obsbot.adapter.CameraVideoZoomDialogAdapter;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class CameraVideoZoomDialog extends Dialog {

    /**
     * Design-unit values for the current orientation; every one except dialogHeight is scaled
     * against the real screen in changeWindowParams.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int leftPosition;
    private int topPosition;
    private double defaultHeight;
    /**
     * Reference screen size that positions are divided by; it swaps between 1280x720 and 720x1280
     * with orientation.
     */
    private double defaultWidth;

    private CameraVideoZoomDialogAdapter mCameraVideoZoomDialogAdapter;

    public CameraVideoZoomDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraVideoZoomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // With false, the window is not touched yet; createDialog applies the first layout after
        // the content exists.
        changeDialogPosition(false);
    }

    protected CameraVideoZoomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here matches the registration in show, so orientation events stop once the
        // dialog is closed.
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void show() {
        super.show();
        EventsUtils.registerEvent(this);
    }

    private void changeDialogPosition(boolean isNeedChange) {


        // Both orientations use the same 660x454 box; only the offsets and the reference size
        // differ.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            //横屏显示
            setDialogWidth(660);
            setDialogHeight(454);
            setLeftPosition(512);
            setTopPosition(42);
            setDefaultWidth(1280);
            setDefaultHeight(720);

        } else {
            setDialogWidth(660);
            setDialogHeight(454);
            setLeftPosition(30);
            setTopPosition(108);
            setDefaultWidth(720);
            setDefaultHeight(1280);
        }
        // The adapter is still null if this runs before onCreate, hence the check.
        if (isNeedChange) {
            changeWindowParams();
            if (mCameraVideoZoomDialogAdapter != null) {
                mCameraVideoZoomDialogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Width and x both scale against the screen width and y against the screen height, each as a
     * fraction of the reference size.
     */
    private void changeWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Landscape example with screen width 1920: width = (int)(1920*660/1280.0) = 990 and x =
        // (int)(1920*512/1280.0) = 768; portrait with width 1080 gives width 990 and x 45.
        params.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (dialogWidth / defaultWidth));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (leftPosition / defaultWidth));
        // Portrait example with screen height 1920: y = (int)(1920*108/1280.0) = 162; landscape
        // with height 1080 gives (int)(1080*42/720.0) = 63.
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
        // LEFT|TOP makes x and y offsets from the top-left corner of the screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(params);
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

    /**
     * The layout is inflated with a null root, so its root layout params are dropped and the
     * window size set in changeWindowParams governs.
     */
    public void createDialog() {
        View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView actionTypeRecycleview = ViewHelpUtils.findView(contentView, R.id.action_recycleview);
        mCameraVideoZoomDialogAdapter = new CameraVideoZoomDialogAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        actionTypeRecycleview.setLayoutManager(linearLayoutManager);
        actionTypeRecycleview.setAdapter(mCameraVideoZoomDialogAdapter);
        actionTypeRecycleview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The content is set before the window parameters so the background drawable and size
        // apply to the populated window.
        setContentView(contentView);
        changeWindowParams();

    }

    /**
     * The default thread mode delivers on the posting thread, and that thread then runs the window
     * and adapter updates.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition(true);
    }

}
