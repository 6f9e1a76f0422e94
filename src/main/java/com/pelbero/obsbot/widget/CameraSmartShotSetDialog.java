/*
 * Shows the smart-shot settings list as a floating dialog whose window width and offset are scaled
 * from fixed layout numbers. Those numbers are given on a 1280x720 landscape or 720x1280 portrait
 * reference. The constructors only pick the numbers. The window is sized after onCreate builds the
 * content view, and again whenever an OritationEvent arrives. show() refreshes the list and
 * subscribes the dialog to the event bus, and dismiss() unsubscribes it, so orientation events are
 * handled only while it is shown.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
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
import com.pelbero.obsbot.adapter.CameraPhotoSmartDialogRecycleAdapter;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class CameraSmartShotSetDialog extends Dialog {
    private CameraPhotoSmartDialogRecycleAdapter mCameraPhotoSmartDialogRecycleAdapter;
    /**
     * Layout numbers in reference pixels; changeWindowParams divides them by the reference size
     * below and multiplies by the real screen size.
     */
    private int dialogHeight, dialogWidth;
    private double defaultHeight, defaultWidth;
    private int leftPosition, topPosition;

    public CameraSmartShotSetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraSmartShotSetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Passing false only stores layout numbers; the window is not touched until the content
        // view exists.
        changeDialogPosition(false);
    }

    protected CameraSmartShotSetDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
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
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void show() {
        super.show();
        // The adapter is created in createDialog, which the first super.show() reaches through
        // onCreate, so it is non-null here.
        mCameraPhotoSmartDialogRecycleAdapter.notifyDataSetChanged();
        EventsUtils.registerEvent(this);
    }

    /**
     * Chooses the reference frame from the current orientation. With flush true it also resizes
     * the live window and redraws the list, which is the path used once the dialog has been built.
     */
    private void changeDialogPosition(boolean flush) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDialogWidth(660);
            setDialogHeight(363);
            setLeftPosition(512);
            setTopPosition(42);
            setDefaultWidth(1280);
            setDefaultHeight(720);
        } else {
            setDialogWidth(660);
            setDialogHeight(363);
            setLeftPosition(30);
            setTopPosition(108);
            setDefaultWidth(720);
            setDefaultHeight(1280);
        }
        if (flush) {
            changeWindowParams();
            if (mCameraPhotoSmartDialogRecycleAdapter != null) {
                mCameraPhotoSmartDialogRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void changeWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The int field divided by the double reference gives a fractional ratio, not integer
        // division. Example, landscape on a 2560-wide screen: 660/1280 = 0.515625, so the width is
        // 1320.
        lp.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) *  (dialogWidth / defaultWidth));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same scaling for the offsets, counted from the top-left corner because of the gravity
        // below. On a 2560x1440 landscape screen x = 2560 * 512/1280 = 1024 and y = 1440 * 42/720
        // = 84.
        lp.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (leftPosition / defaultWidth)) ;
        lp.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
        lp.gravity = Gravity.TOP | Gravity.LEFT;//想从哪个方向开始布局。
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.camera_photo_dialog_choice_action_bg);
    }

    public void setDialogWidth(int width) {
        dialogWidth = width;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    public void setLeftPosition(int position) {
        leftPosition = position;
    }

    public void setTopPosition(int position) {
        topPosition = position;
    }

    public void setDefaultHeight(double height) {
        defaultHeight = height;
    }


    public void setDefaultWidth(double width) {
        defaultWidth = width;
    }

    public void createDialog() {
        // Inflated with no parent, so the root view's own layout_ attributes are ignored and the
        // window params set the size instead.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView cameraPhotoActionRecycle = ViewHelpUtils.findView(view, R.id.action_recycleview);

        mCameraPhotoSmartDialogRecycleAdapter = new CameraPhotoSmartDialogRecycleAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        cameraPhotoActionRecycle.setLayoutManager(layoutManager);
        cameraPhotoActionRecycle.setAdapter(mCameraPhotoSmartDialogRecycleAdapter);
        cameraPhotoActionRecycle.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setContentView(view);
        changeWindowParams();
    }

    /**
     * Registered only between show and dismiss. With no thread mode given, EventBus calls it on
     * the thread that posted the event.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeDialogPosition(true);
    }

}
