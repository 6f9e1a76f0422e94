/*
 * A confirmation dialog whose confirm button posts a FormatDeviceTFEvent on the event bus and then
 * closes, while the close button only closes. onCreate inflates the layout, applies the regular
 * font and picks the size through applyScreenLayout. show() registers for OritationEvent, shows
 * the window and applies the size and center position. Each orientation event recomputes the
 * layout, and dismiss() unregisters.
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
import com.pelbero.obsbot.events.FormatDeviceTFEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class FormatTfConfirmDialog extends Dialog {

    /**
     * Canvas against which the offsets are scaled; portrait values by default, swapped in
     * landscape.
     */
    private double designWidth = 720;
    private double designHeight = 1280;

    /**
     * Size in dp; height depends on the app language, set in applyScreenLayout.
     */
    private int width, height;
    private int xOffset, yOffset;

    public FormatTfConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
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

    private void applyScreenLayout() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDesignWidth(1280.0);
            setDesignHeight(720.0);
            setWidth(280);
            // "zh".equals also copes with a null language: "zh" gives 120 dp, any other value,
            // null included, gives 140 dp.
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setHeight(120);
            } else {
                setHeight(140);
            }
            setXOffset(0);
            setYOffset(0);
        } else {
            setDesignWidth(720.0);
            setDesignHeight(1280.0);
            setWidth(280);
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setHeight(120);
            } else {
                setHeight(140);
            }
            setXOffset(0);
            setYOffset(0);
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dp values become pixels here, e.g. 280 dp at density 3 is 840 px.
        layoutParams.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * xOffset / designWidth);
        // Offsets are zero in both orientations, so x and y end up 0 and the window stays
        // centered.
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * yOffset / designHeight);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No text is set in code, so the title and message come from the layout itself.
        setContentView(R.layout.smart_dialog_format_tf_confirm);

        TextView smartDialogTitle = findViewById(R.id.smart_dialog_title);
        TextView smartDialogContent = findViewById(R.id.smart_dialog_content);
        TextView smartDialogCloseBtn = findViewById(R.id.smart_dialog_close_btn);
        TextView smartConfirmBtn = findViewById(R.id.smart_dialog_confirm_btn);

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
                // The event is posted before dismissing so the formatting request goes out even
                // though the dialog closes at once.
                EventsUtils.sendNormalEvent(new FormatDeviceTFEvent());
                dismiss();
            }
        });
        applyScreenLayout();
        // Touching outside the window does not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyScreenLayout();
        // Recomputes sizes for the new orientation and language before writing them to the window.
        applyWindowParams();
    }

    /**
     * 注意 EventBus需要手动反注册
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, matching the register in show().
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        // The first show runs onCreate, which sets the size fields that applyWindowParams reads
        // right after.
        super.show();
        applyWindowParams();
    }
}
