/*
 * Shows a list panel, backed by CameraVideoSubGimbalRangeDialogAdapter, in a window placed near
 * the top of the screen. The constructor stores offsets and reference sizes for the current
 * orientation. onCreate builds the RecyclerView and places the window through checkLayoutParams.
 * While shown, each orientation event recomputes those values, re-places the window and redraws
 * the list. The list is also redrawn whenever the dialog regains focus, and every show posts
 * DeviceStatusBarEvent(true).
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
import com.pelbero.obsbot.adapter.CameraVideoSubGimbalRangeDialogAdapter;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class SubGimbalRangeDialog extends Dialog {
    private CameraVideoSubGimbalRangeDialogAdapter adapter;
    /**
     * Offsets are in reference-canvas units. Landscape uses only yOffset and portrait uses only
     * xOffset; the other axis comes from fixed screen ratios in checkLayoutParams.
     */
    private int xOffset, yOffset;
    private double refHeight, refWidth;

    public SubGimbalRangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // This runs before onCreate with isReNotify false, so it only fills the fields.
        // initAdapter places the window later.
        setLayoutParams(false);
    }

    private void setLayoutParams(boolean isReNotify) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setPanelWidth(660);
            setPanelHeight(326 );
            setXOffset(94);
            setYOffset(22 + 20);
            setRefWidth(1280f);
            setRefHeight(720f);
        } else {
            setPanelWidth(660);
            setPanelHeight(326 );
            setXOffset(30);
            setYOffset(72 + 22);
            setRefWidth(720f);
            setRefHeight(1280f);
        }

        // Only the orientation-event path re-places the window and refreshes the list. The adapter
        // null check covers an event that arrives before initAdapter has run.
        if (isReNotify) {
            checkLayoutParams();
            if (CheckNotNull.isNull(adapter))
                return;
            adapter.notifyDataSetChanged();
        }
    }

    private void checkLayoutParams() {

        Window window = getWindow();
        if (CheckNotNull.isNull(window))
            return;

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (SystemUtils.isScreenLanspace(getContext())) {
            attributes.gravity = Gravity.TOP | Gravity.END;
            // In landscape, gravity TOP|END makes x an inset from the right edge, and x, y and
            // width all derive from the screen height. On a 1080-pixel-high screen, x = 167, y =
            // 1080 * 42 / 720 = 63, and width = 989 when getRealScreenHeight is also 1080.
            // refHeight is a double, so the ratio avoids integer division.
            attributes.x= (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext())*0.155);
            attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (yOffset / refHeight));
            attributes.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext())*0.9166);
        } else {
            // In portrait, the width is 0.9166 of the real screen width, and x scales xOffset 30
            // over 720. y is 0.145 of the screen width, plus the notch length when Constants
            // reports a notch. On a 1080-pixel-wide screen without a notch, x is 45 and y is 156.
            attributes.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext())*0.9166);
            attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (xOffset / refWidth));
            attributes.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext())*0.145 + ((Constants.isHasNotch) ? Constants.topNotchLength : 0));
            attributes.gravity = Gravity.START | Gravity.TOP;
        }
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_record_menu_bg);
    }

    public void initAdapter() {

        // The layout is inflated from the application context with no parent and then set as
        // content. checkLayoutParams follows setContentView so the placement is applied last.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_camera_video_sniper_layout, null, false);

        RecyclerView recyclerView = (RecyclerView) ViewHelpUtils.findView(view, R.id.video_sniper_recycler_view);

        adapter = new CameraVideoSubGimbalRangeDialogAdapter(this);

        LinearLayoutManager manager = new LinearLayoutManager(EESmartAppContext.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setContentView(view);
        checkLayoutParams();
    }

    public void setPanelWidth(int panelWidth) {
    }

    public void setPanelHeight(int panelHeight) {
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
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
        initAdapter();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Redraws the rows each time the dialog regains focus, such as when a window above it
        // closes.
        if (hasFocus && !CheckNotNull.isNull(adapter)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        setLayoutParams(true);
    }

    @Override
    public void show() {
        super.show();
        // Registration pairs with the unregister in dismiss.
        EventsUtils.registerEvent(this);
        // Posts DeviceStatusBarEvent(true) to other subscribers each time the dialog is shown.
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }
}
