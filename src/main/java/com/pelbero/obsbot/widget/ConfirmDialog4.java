/*
 * A confirmation dialog with a fixed title and message, a close button and a confirm button that
 * calls an optional ConfirmListener before dismissing. onCreate inflates the layout, wires the
 * buttons and fills the size and offset fields through applyScreenLayout. show() registers with
 * the event bus, shows the window, then turns those fields into window attributes in
 * applyWindowParams. An OritationEvent reruns both steps, and dismiss() unregisters from the bus.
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

public class ConfirmDialog4 extends Dialog {

    /**
     * Reference canvas that xOffset and yOffset are measured against; applyScreenLayout swaps it
     * to 1280x720 in landscape.
     */
    private double designWidth = 720;
    private double designHeight = 1280;

    /**
     * width and height are in dp and become pixels in applyWindowParams, while the offsets are in
     * design-canvas units.
     */
    private int width, height;
    private int xOffset, yOffset;

    /**
     * Optional callback, stays null unless setConfirmListener is called.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog4(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface ConfirmListener {
        void confirmSucess();
    }

    public void setDesignHeight(double designHeight) {
        this.designHeight = designHeight;
    }

    public void setDesignWidth(double designWidth) {
        this.designWidth = designWidth;
    }

    public void setHeight(int height) {
        this.height = height;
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

    /**
     * Both branches set the same 280x146 dp size and zero offsets, so only the design canvas
     * differs, and with zero offsets the dialog sits centered in either orientation.
     */
    private void applyScreenLayout() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDesignWidth(1280.0);
            setDesignHeight(720.0);
            setWidth(280);
            setHeight(146);
            setXOffset(0);
            setYOffset(0);
        } else {
            setDesignWidth(720.0);
            setDesignHeight(1280.0);
            setWidth(280);
            setHeight(146);
            setXOffset(0);
            setYOffset(0);
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // An offset scales by screen size over design size, e.g. screen width 1080 with xOffset 60
        // on a 720 canvas gives 1080*60/720 = 90 px; with the current zero offsets x and y stay 0.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * xOffset / designWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * yOffset / designHeight);
        // With CENTER gravity, x and y shift the window away from the screen center rather than
        // from a corner.
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // When a navigation bar exists it is hidden, and every later system UI visibility change
        // hides it again so it stays hidden while the dialog is up.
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

        setContentView(R.layout.confirm_dialog4);

        TextView smartDialogTitle = findViewById(R.id.smart_dialog_title);
        TextView smartDialogContent = findViewById(R.id.smart_dialog_content);
        TextView smartDialogCloseBtn = findViewById(R.id.smart_dialog_close_btn);
        TextView smartConfirmBtn = findViewById(R.id.smart_dialog_confirm_btn);

        smartDialogTitle.setText(R.string.record_format_tip);
        smartDialogContent.setText(R.string.record_format_confirm_delete);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), smartDialogTitle, smartDialogContent, smartDialogCloseBtn, smartConfirmBtn);

        smartDialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        smartConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still dismisses.
                if (!CheckNotNull.isNull(confirmListener)) {
                    confirmListener.confirmSucess();
                }
                dismiss();
            }
        });
        // Only fills the fields here; the window attributes are applied in show() after
        // super.show(), which runs onCreate on the first show.
        applyScreenLayout();
        // Touches outside the window do not close the dialog, so it closes only through the two
        // buttons or dismiss().
        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // Layout is recomputed first so applyWindowParams reads the values for the new
        // orientation.
        applyScreenLayout();
        applyWindowParams();
    }

    /**
     * 注意 EventBus需要手动反注册
     */
    @Override
    public void dismiss() {
        // Unregistering on every dismiss pairs with the register in show(), so each show/dismiss
        // cycle leaves no subscription behind.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void show() {
        // Registers before showing so an orientation change during display is caught;
        // applyWindowParams comes after super.show() because the first show runs onCreate, which
        // sets the size fields.
        EventsUtils.registerEvent(this);
        super.show();
        applyWindowParams();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
