/*
 * A parameter-selection dialog that shows a vertical RecyclerView backed by
 * CameraPhotoSmartDialogRecycleAdapter, anchored at the top-left. The constructor fills width,
 * offsets and design canvas for the current orientation, and onCreate builds the list and applies
 * window attributes from those fields. show() refreshes the adapter and registers for
 * OritationEvent, which recomputes the fields, reapplies the window and refreshes the list.
 * dismiss() unregisters.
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
import com.pelbero.obsbot.adapter.CameraPhotoSmartDialogRecycleAdapter;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class PhotoSelectDialog2 extends Dialog {

    /**
     * Width and offsets are in design-canvas units and scale to the real screen size in
     * applyWindowParams.
     */
    private int width;
    private int xOffset, yOffset;

    private double designWidth;
    private double designHeight;

    /**
     * Created in initRecyclerView, so it is null until onCreate has run.
     */
    private CameraPhotoSmartDialogRecycleAdapter adapter;

    public PhotoSelectDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // No refresh here because the adapter does not exist yet; the window is updated later in
        // initRecyclerView.
        applyLayoutForOrientation(false);
    }

    public void setDesignHeight(double designHeight) {
        this.designHeight = designHeight;
    }

    public void setDesignWidth(double designWidth) {
        this.designWidth = designWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
    public void setUnusedSlot(int value) {
    }
    /**
     * refresh is false only at construction; true also reapplies the window and redraws the list
     * when the adapter exists.
     */
    private void applyLayoutForOrientation(boolean refresh) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setWidth(660);
            setUnusedSlot(363);
            setXOffset(512);
            setYOffset(42);
            setDesignWidth(1280.0);
            setDesignHeight(720.0);
        } else {
            setWidth(660);
            setUnusedSlot(363);
            setXOffset(30);
            setYOffset(108);
            setDesignWidth(720.0);
            setDesignHeight(1280.0);
        }
        if (refresh) {
            applyWindowParams();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width and offsets scale by screen over design size: portrait 1080x1920 gives width
        // 1080*660/720 = 990, x = 1080*30/720 = 45, y = 1920*108/1280 = 162; landscape 1920x1080
        // gives width 990, x = 768, y = 63.
        layoutParams.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (width / designWidth));
        // Height follows the list content.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (xOffset / designWidth));
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (yOffset / designHeight));
        // LEFT|TOP makes x and y distances from the screen's top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg_photo_params);
    }

    public void initRecyclerView() {
        View recyclerViewParent = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.photo_and_video_params_dialog, null);
        RecyclerView recyclerView = (RecyclerView) ViewHelpUtils.findView(recyclerViewParent, R.id.params_select_recycler);
        // The adapter is handed this dialog.
        adapter = new CameraPhotoSmartDialogRecycleAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Content is set before the window attributes so the wrap-content height measures the
        // inflated list.
        setContentView(recyclerViewParent);
        applyWindowParams();
    }

    /**
     * 注意 EventBus需要手动反注册
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the list during the first show, so the adapter exists by the time show()
        // continues.
        initRecyclerView();
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyLayoutForOrientation(true);
    }

    @Override
    public void show() {
        super.show();
        // Safe to use the adapter here only because super.show() has run onCreate; the list
        // redraws on every show.
        adapter.notifyDataSetChanged();
        // Registers after showing; the matching unregister is in dismiss().
        EventsUtils.registerEvent(this);
    }
}
