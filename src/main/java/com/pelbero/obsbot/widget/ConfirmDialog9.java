/*
 * Shows a centered consent dialog whose message is fixed to the user-agreement-and-privacy string,
 * with a cancel button and a confirm button. onCreate, which runs inside the first super.show(),
 * builds the views and fills the size fields through applyLayout. show() registers for orientation
 * events and applies those fields to the window. An orientation event re-applies the layout and
 * the window attributes, and dismiss() unregisters. Confirm calls the stored
 * ConfirmSuccessListener and then closes the dialog, while cancel just closes it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ConfirmDialog9 extends Dialog {

    private int width;
    private int height;
    private int xOffset;
    private int yOffset;
    /**
     * Reference screen size for scaling the offsets; the defaults are portrait, and applyLayout
     * swaps them in landscape.
     */
    private double refWidth = 720;
    private double refHeight = 1280;
    private TextView cancelButton;
    private Button confirmButton;
    private ConfirmSuccessListener confirmListener;
    private TextView messageView;

    public ConfirmDialog9(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The navigation-bar handling runs only when a window exists; the content view is set
        // either way.
        if (!CheckNotNull.isNull(window)) {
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
        setContentView(R.layout.dialog_simple_message_9);
        TextView titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.bt_confirm);

        // The message is always this string resource; this class offers no setter to change it.
        messageView.setText(R.string.agree_our_user_agreement_and_privacy);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.confirmSucess();
                dismiss();
            }
        });
        // Must run before show() calls applyWindowParams, otherwise the width and height would
        // still be 0; onCreate runs inside super.show() on the first show, so the order holds.
        applyLayout();
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        // Registers before the dialog appears so orientation events reach it while shown; the
        // window attributes are applied only after super.show() has created the dialog.
        EventsUtils.registerEvent(this);
        super.show();
        applyWindowParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after super.dismiss() stops orientation updates until the next show().
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyLayout();
        applyWindowParams();
    }

    /**
     * Both orientations use 270 by 114 with zero offsets; only the reference size flips, between
     * 1280x720 and 720x1280.
     */
    private void applyLayout() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280.0);
            setRefHeight(720.0);
            setWidth(270);
            setHeight(114);
            setXOffset(0);
            setYOffset(0);
        } else {
            setRefWidth(720.0);
            setRefHeight(1280.0);
            setWidth(270);
            setHeight(114);
            setXOffset(0);
            setYOffset(0);
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // Scales an offset by the real screen size over the reference size; e.g. yOffset 64,
        // screen height 1920 and refHeight 1280 give 64*1920/1280 = 96. The offsets from
        // applyLayout are 0, so the dialog stays centered.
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

    public void setConfirmListener(ConfirmSuccessListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmSuccessListener {
        void confirmSucess();
    }
}
