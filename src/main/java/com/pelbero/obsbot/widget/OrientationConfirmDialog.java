/*
 * Shows a centred confirmation dialog for an orientation change. The confirm button calls the
 * optional ConfirmListener, and both buttons close the dialog. onCreate hides the navigation bar,
 * fills in the texts and records the size for the current orientation. show() registers on the
 * event bus and then displays and positions the window, and each OritationEvent recomputes size
 * and position. Taps outside the dialog do not close it, and dismiss() unregisters from the bus.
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

public class OrientationConfirmDialog extends Dialog {
    private ConfirmListener confirmListener;

    public OrientationConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The defaults are the portrait reference; updateSizeByOrientation overwrites them before the
     * window is first positioned.
     */
    private double refWidth = 720.0;
    private double refHeight = 1280.0;

    /**
     * Dialog size in dp, and offsets in reference units counted from the centre.
     */
    private int dialogWidth;
    private int dialogHeight;

    private int offsetX;
    private int offsetY;

    /**
     * Both branches set 280 by 146 and zero offsets. Only the reference size differs, and with
     * zero offsets any reference gives x = y = 0.
     */
    private void updateSizeByOrientation() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280);
            setRefHeight(720);
            setDialogWidth(280);
            setDialogHeight(146);
            setOffsetX(0);
            setOffsetY(0);
        } else {
            setRefWidth(720);
            setRefHeight(1280);
            setDialogWidth(280);
            setDialogHeight(146);
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    /**
     * The size goes through SizeTool.dpToPx, while the offsets scale by screen size over
     * reference size. CENTER gravity makes x and y shifts from the centre, so zero offsets keep
     * the dialog centred.
     */
    private void updateWindowPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        wlp.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());

        wlp.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / refWidth);
        wlp.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / refHeight);

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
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

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The listener hides the navigation bar again whenever system UI visibility changes,
            // because Android clears SYSTEM_UI_FLAG_HIDE_NAVIGATION after user interaction.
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
        setContentView(R.layout.model_change_confirm);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        TextView cancel = findViewById(R.id.cancel_button);
        TextView confirm = findViewById(R.id.confirm_button);
        title.setText(R.string.tips);
        content.setText(R.string.oritation_change_message);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, content, cancel, confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm simply closes the dialog.
                if (!CheckNotNull.isNull(confirmListener)) {
                    confirmListener.confirmSucess();
                }

                dismiss();
            }
        });
        // Stores the size here so that the first updateWindowPosition after show() uses 280 by 146
        // rather than the zero defaults.
        updateSizeByOrientation();
        // Outside taps no longer close the dialog, but cancelling with the back key is not
        // disabled.
        setCanceledOnTouchOutside(false);
    }

    /**
     * With no threadMode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        updateSizeByOrientation();
        updateWindowPosition();
    }

    @Override
    public void show() {
        // Registration comes before super.show(). Positioning comes after it, once onCreate has
        // recorded the size.
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowPosition();
    }

    /**
     * Implemented by callers to act on a confirmed change. It is called once per confirm tap,
     * before dismiss.
     */
    public interface ConfirmListener {
        void confirmSucess();
    }
}
