/*
 * Shows a fixed-size, centered dialog with a title, a left-aligned message and cancel/confirm
 * buttons, and refits its window when the screen orientation changes. On the first show(),
 * super.show() runs onCreate, which builds the views and calls applyLayout to fill the size
 * fields. show() then turns those fields into window attributes through applyWindowParams. While
 * shown, the dialog is registered for orientation events, which repeat both steps; dismiss()
 * unregisters it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ActionDialog extends Dialog {
    private int width;
    private int height;
    /**
     * Offsets from the centered position, given in reference-screen units and scaled to the real
     * screen in applyWindowParams.
     */
    private int yOffset;
    private int xOffset;
    /**
     * Reference screen size that the offsets are measured against; applyLayout swaps the two
     * values in landscape.
     */
    private double refHeight=1280;
    private double refWidth=720;
    private ConfirmSuccessListener confirmListener;

    public ActionDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The decor view is touched only when a window exists; the content view is set either way.
        if (!CheckNotNull.isNull(window)) {
            // The hide flag is set only where a navigation bar is reported, but the listener below
            // is installed on any dialog that has a window.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            //系统UI可见性变化时重新隐藏导航栏
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_action_pop);
        TextView tvTitle = findViewById(R.id.tv_title);
        AlignTextView tvMessage = findViewById(R.id.tip_content_tv);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        TextView btnConfirm = findViewById(R.id.btn_confirm);

        tvMessage.setAlign(AlignTextView.Align.ALIGN_LEFT);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tvTitle, tvMessage, btnCancel, btnConfirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes after the callback whether or not
                // one was set.
                if (!CheckNotNull.isNull(confirmListener)) {
                    confirmListener.confirmSucess();
                }
                dismiss();
            }
        });
        // Fills the size fields here so that applyWindowParams, which show() calls right after
        // super.show(), has real values on the first show.
        applyLayout();
        // Outside taps do not close the dialog; the back key still cancels it, because onKeyDown
        // is not overridden here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Registration comes before super.show(). applyWindowParams must come after it, because on
        // the first show onCreate, which sets the size fields, runs inside super.show().
        EventsUtils.registerEvent(this);
        super.show();
        applyWindowParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // Recomputes the reference size for the new orientation before re-applying the window
        // attributes that depend on it.
        applyLayout();
        applyWindowParams();
    }

    /**
     * Width 280, height 146 and zero offsets are the same in both branches; only the reference
     * size changes, 1280x720 in landscape and 720x1280 in portrait.
     */
    private void applyLayout() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280.0);
            setRefHeight(720.0);
            setWidth(280);
            setHeight(146);
            setXOffset(0);
            setYOffset(0);
        } else {
            setRefWidth(720.0);
            setRefHeight(1280.0);
            setWidth(280);
            setHeight(146);
            setXOffset(0);
            setYOffset(0);
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // Example: xOffset 40 on a 1080-pixel-wide screen with refWidth 720 gives 40*1080/720 =
        // 60; with the zero offsets from applyLayout, x and y are both 0.
        attributes.x = (int) (xOffset * (SystemUtils.getScreenWidth(EESmartAppContext.getContext())) / refWidth);
        attributes.y = (int) (yOffset * (SystemUtils.getScreenHeight(EESmartAppContext.getContext())) / refHeight);
        //居中
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // set size and position
    ///////////////////////////////////////////////////////////////////////////

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 对齐中心
     */
    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * 对齐中心
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The field is read only when confirm is tapped, so it can be set before or after show().
     */
    public void setConfirmListener(ConfirmSuccessListener confirmSucessListener) {
        this.confirmListener = confirmSucessListener;
    }

    public interface ConfirmSuccessListener {
        void confirmSucess();
    }
}
