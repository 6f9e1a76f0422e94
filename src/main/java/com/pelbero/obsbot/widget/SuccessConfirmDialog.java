/*
 * Shows a fixed success message with confirm and cancel buttons. Confirm calls
 * SuccessListener.confirmSucess before closing, and cancel only closes. applyLayoutForOrientation
 * fills the geometry fields and applyWindowLayout writes them to the window. The write happens
 * after super.show() and again for each OritationEvent received between show, which registers the
 * dialog, and dismiss, which unregisters it. onCreate also hides the navigation bar and hides it
 * again on every system UI visibility change.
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

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class SuccessConfirmDialog extends Dialog {

    private SuccessListener listener;

    /**
     * Reference screen size that the offsets are scaled against. The defaults are portrait values,
     * and applyLayoutForOrientation swaps them for landscape.
     */
    private double refHeight = 1280;
    private double refWidth = 720;

    private int dialogWidth, dialogHeight;
    private int offsetX, offsetY;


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

    public interface SuccessListener {
        void confirmSucess();
    }

    public SuccessConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both orientations use a 280 by 136 dp window with zero offsets; only the reference
     * dimensions differ. onCreate runs this during the first show, so setter calls made earlier
     * for these fields are replaced.
     */
    private void applyLayoutForOrientation() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280);
            setRefHeight(720);
            setDialogWidth(280);
            setDialogHeight(136);
            setOffsetX(0);
            setOffsetY(0);
        } else {
            setRefWidth(720);
            setRefHeight(1280);
            setDialogWidth(280);
            setDialogHeight(136);
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    /**
     * Offsets are scaled from the reference size to the real screen: offsetY 64 with refHeight
     * 1280 on a 1920-pixel-tall screen gives y = 1920 * 64 / 1280 = 96. The zero offsets set above
     * leave the window centered.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        params.x = (int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX) / refWidth);
        params.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY) / refHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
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

    public void setListener(SuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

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


        setContentView(R.layout.layout_dialog_success_confirm);
        TextView title = findViewById(R.id.tv_title);
        TextView message = findViewById(R.id.tv_message);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        // The message is always the success string, replacing any text in the layout.
        message.setText(R.string.dialog_success);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, message, cancel, confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener))
                    listener.confirmSucess();
                dismiss();
            }
        });
        // Only the fields are filled here; show applies them once the window has been shown.
        applyLayoutForOrientation();

        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // The fields are recomputed before they are applied, so the reference size for the new
        // orientation is used.
        applyLayoutForOrientation();
        applyWindowLayout();
    }

    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        super.show();
        applyWindowLayout();
    }
}
