/*
 * Shows a photo list in a floating dialog whose size and position follow the screen orientation.
 * updateLayout picks reference offsets for landscape or portrait, and updateWindowParams scales
 * them to the real screen and applies them as window attributes. The window is resized once the
 * content exists, and again on each show and on each orientation event. show reloads the list,
 * registers for events and sends DeviceStatusBarEvent(true); dismiss unregisters and sends it with
 * false. An event reporting that recording has started closes the dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraPhotoDialogAdvanceRecycleAdapter;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPhotoDialog extends Dialog {

    public CameraPhotoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Passing false only stores the reference offsets; the window is not touched yet, because
        // the content and adapter are built later in onCreate.
        updateLayout(false);
    }

    private double refWidth, refHeight;
    private CameraPhotoDialogAdvanceRecycleAdapter photoAdapter;
    /**
     * Offsets are pixels on a reference screen of refWidth by refHeight, and updateWindowParams
     * scales them to the real screen.
     */
    private int offsetX, offsetY;//像素



    private void updateLayout(boolean notifyDataSetChanged) {
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setWidth(660);
            setHeight(552);
            setOffsetX(522);
            setOffsetY(88);
            setRefWidth(1280);
            setRefHeight(720);
        }else {
            setWidth(660);
            setHeight(552);
            setOffsetX(30);
            setOffsetY(108);
            setRefWidth(720);
            setRefHeight(1280);
        }

        // Only a true call applies the values: it recomputes the window, then redraws the list so
        // its items lay out at the new size.
        if (notifyDataSetChanged) {
            updateWindowParams();
            if(photoAdapter != null){
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateWindowParams() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }

        WindowManager.LayoutParams param = window.getAttributes();
        // With up to six items the window wraps its content. More items, or no adapter yet, give a
        // fixed dp_260 height, so the list scrolls inside it.
        if (!CheckNotNull.isNull(photoAdapter)
                && photoAdapter.getItemCount() <= 6) {
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;

        } else {
            param.height = getContext().getResources().getDimensionPixelOffset(
                    R.dimen.dp_260);
        }

        if (SystemUtils.isScreenLanspace(getContext())) {
            // With END gravity, x is measured in from the right edge. For a landscape screen
            // height of 1080: x = 1080 × 0.155 = 167, y = 1080 × 88 / 720 = 132 and width = 989.
            // refHeight is a double, so offsetY / refHeight is not integer division.
            param.gravity = Gravity.TOP | Gravity.END;
            param.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            param.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (offsetY / refHeight));
            param.width = Double.valueOf((SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166)).intValue();
        } else {
            param.width = Double.valueOf((SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166)).intValue();
            // For a portrait screen width of 1080: x = 1080 × 30 / 720 = 45 from the left, and y
            // is about 1080 × 0.145 = 156, plus topNotchLength when the device has a notch.
            param.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (offsetX / refWidth));
            param.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145 + (Constants.isHasNotch?Constants.topNotchLength:0.0F));
            param.gravity = Gravity.TOP | Gravity.START;
        }

        window.setAttributes(param);
        window.setBackgroundDrawableResource(R.drawable.shape_del_finish_dialog);
    }


    public void createContent() {
        // Builds the vertical, non-overscrolling list and its adapter, then sizes the window;
        // photoAdapter is null until this runs.
        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(
                   R.layout.layout_advance_photo_dialog, null);
        RecyclerView recyclerView = ViewHelpUtils.findView(rootView, R.id.hidden_content_recycle);
        photoAdapter = new CameraPhotoDialogAdvanceRecycleAdapter(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setContentView(rootView);
        updateWindowParams();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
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
        createContent();
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on first display, and onCreate creates photoAdapter, so it
        // must come first. updateLayout follows reloadItems, so the height check reads the
        // adapter's count after that call.
        photoAdapter.reloadItems(true);
        EventsUtils.registerEvent(this);
        updateLayout(true);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in show, so events reach the dialog only while it is
        // displayed.
        EventsUtils.unRegisterEvent(this);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNormalRecordEvent(NormalRecordEvent event) {
        // Only the start of a recording closes the dialog; a stop event is ignored.
        if (event.isRecording()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent event) {
        updateLayout(true);
    }

}
