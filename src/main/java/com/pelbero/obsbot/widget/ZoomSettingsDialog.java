/*
 * Shows the zoom options list, backed by CameraVideoZoomDialogAdapter, as a panel anchored at the
 * top-left and scaled from a reference canvas. The constructor fills the width, offsets and
 * reference sizes for the current orientation. onCreate builds the list and places the window.
 * While shown, each orientation event refills those fields, re-places the window and redraws the
 * list; dismiss stops the events.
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
import com.pelbero.obsbot.adapter.CameraVideoZoomDialogAdapter;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class ZoomSettingsDialog extends Dialog {

    /**
     * Reference canvas for panelWidth, xOffset and yOffset: 1280 by 720 in landscape and 720 by
     * 1280 in portrait.
     */
    private double refHeight;
    private double refWidth;

    private int panelWidth;
    private int xOffset;
    private int yOffset;
    private CameraVideoZoomDialogAdapter adapter;

    public ZoomSettingsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Fills the fields before onCreate. initAdapter places the window for the first time.
        setLayoutParams(false);
    }

    private void setLayoutParams(boolean isReNotify) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setPanelWidth(660);
            setPanelHeight(454);
            setXOffset(512);
            setYOffset(22 + 20);
            setRefWidth(1280f);
            setRefHeight(720f);
        } else {
            setPanelWidth(660);
            setPanelHeight(454);
            setXOffset(30);
            setYOffset(86 + 22);
            setRefWidth(720f);
            setRefHeight(1280f);
        }
        // Re-placement and the list refresh happen only on the event path. The null check allows
        // for an event that arrives before initAdapter.
        if (isReNotify) {
            checkLayoutParams();
            if (CheckNotNull.isNull(adapter))
                return;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * All three values scale linearly from the reference canvas. In landscape on a 2400 by 1080
     * screen, width = 2400 * 660 / 1280 = 1237, x = 2400 * 512 / 1280 = 960, and y = 1080 * 42 /
     * 720 = 63. Gravity LEFT|TOP makes x and y offsets from the top-left corner.
     */
    private void checkLayoutParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (panelWidth / refWidth));
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (xOffset / refWidth));
        attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (yOffset / refHeight));
        attributes.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_record_menu_bg);
    }

    public void initAdapter() {

        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_camera_video_sniper_layout, null, false);

        RecyclerView recyclerView = (RecyclerView) ViewHelpUtils.findView(view, R.id.video_sniper_recycler_view);

        adapter = new CameraVideoZoomDialogAdapter(this);

        LinearLayoutManager manager = new LinearLayoutManager(EESmartAppContext.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setContentView(view);
        // Placement follows setContentView so the computed attributes are applied last.
        checkLayoutParams();
    }

    public void setPanelHeight(int panelHeight) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public void setPanelWidth(int panelWidth) {
        this.panelWidth = panelWidth;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        setLayoutParams(true);
    }

    @Override
    public void show() {
        // Registers after super.show. The matching unregister is in dismiss.
        super.show();
        EventsUtils.registerEvent(this);
    }
}
