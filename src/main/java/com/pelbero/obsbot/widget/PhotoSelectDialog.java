/*
 * Shows a list filled by CameraPhotoDialogRecycleAdapter in a dialog window anchored at the
 * top-left corner. Its width, fixed height and offsets are scaled from a reference screen for the
 * current orientation. The constructor fills the reference numbers. onCreate inflates the list and
 * sizes the window, and show registers for OritationEvent and calls applyLayout(true). That path,
 * also used on every orientation event, refills the numbers, reapplies the window attributes and
 * refreshes the list.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraPhotoDialogRecycleAdapter;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class PhotoSelectDialog extends Dialog {

    /**
     * These start at 0 but are set by applyLayout in the constructor before any division uses
     * them.
     */
    private double refHeight, refWidth;
    private int dialogWidth, dialogHeight, offsetX, offsetY;
    private CameraPhotoDialogRecycleAdapter adapter;

    public PhotoSelectDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
        applyLayout(false);
    }

    /**
     * With requestNow true, this also reapplies the window attributes and refreshes the list. The
     * constructor passes false because no adapter or content view exists yet.
     */
    private void applyLayout(boolean requestNow) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDialogWidth(660);
            setDialogHeight(576);
            setOffsetX(522);
            setOffsetY(80);
            setRefWidth(1280);
            setRefHeight(720);
        } else {
            setDialogWidth(660);
            setDialogHeight(576);
            setOffsetX(30);
            setOffsetY(108);
            setRefWidth(720);
            setRefHeight(1280);
        }
        if (requestNow) {
            updateWindowAttributes();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void updateWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example in portrait: 660 / 720.0 = 0.9167 of a 1080 real width gives 990 pixels. In
        // landscape, 660 / 1280.0 of a 2340 real width gives 1206.
        layoutParams.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * (dialogWidth / refWidth));

        // a short list wraps its content, a longer one gets a fixed height
        if (CheckNotNull.isNull(adapter) || adapter.getItemCount() > 7) {
            layoutParams.height = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * (dialogHeight / refHeight));
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Landscape example: 522 / 1280.0 of a 2340 screen width gives x = 954, and 80 / 720.0 of
        // a 1080 height gives y = 120.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (offsetX / refWidth));
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (offsetY / refHeight));
        // With TOP | LEFT, x and y are distances from the top-left corner of the screen.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.camera_dialog_bg);
    }

    public void initContent() {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_dialog_record_settings, null);

        RecyclerView recyclerView = ViewHelpUtils.findView(view, R.id.record_setting_recycler_view);
        // This adapter is given the RecyclerView itself, not the dialog.
        adapter = new CameraPhotoDialogRecycleAdapter(recyclerView);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setContentView(view);
        // The item count at this moment decides whether the height wraps or stays fixed; show
        // recomputes it later.
        updateWindowAttributes();
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the registration made in show, so no orientation events reach the closed dialog.
        EventsUtils.unRegisterEvent(this);
    }


    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        initContent();
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent orientationEvent) {
        // Recomputes the reference numbers for the new orientation and applies them immediately.
        applyLayout(true);
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so the adapter exists before notifyDataSetChanged
        // here. applyLayout(true) then resizes the window for the current orientation and item
        // count, and it notifies the adapter a second time.
        super.show();
        adapter.notifyDataSetChanged();
        EventsUtils.registerEvent(this);
        applyLayout(true);
    }

}
