/*
 * Shows a centered confirmation dialog with the streaming title and warning, plus cancel and
 * confirm buttons; confirm runs the optional ConfirmCallback and then closes. Its height depends
 * on the app language, so the dialog gets 136 dp for Chinese and 148 dp for every other language.
 * onCreate builds the view and fills the size fields, and show applies them to the window after
 * super.show. Between show and dismiss the dialog listens on the event bus, and each
 * OritationEvent recomputes the fields and reapplies the window layout.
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

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class LocalizedConfirmDialog extends Dialog {

    /**
     * Default reference sizes. They are divisors in updateWindowLayout and are overwritten in
     * onCreate.
     */
    private double refHeight = 1280;
    private double refWidth = 720;
    /**
     * Width and height are in dp. Offsets are pixels on the reference screen, measured from the
     * centered position.
     */
    private int dialogWidth, dialogHeight, offsetX, offsetY;
    private ConfirmCallback confirmCallback;

    public LocalizedConfirmDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Chinese text fits a shorter dialog than other languages.
     */
    private void initLayoutByOrientation() {
        // Any app language string starting with zh takes the 136 dp branch. In all four cases the
        // width is 280 dp and both offsets are 0, so only the height and the reference size vary.
        if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")) {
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
        } else {

            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                setRefWidth(1280);
                setRefHeight(720);
                setDialogWidth(280);
                setDialogHeight(148);
                setOffsetX(0);
                setOffsetY(0);
            } else {
                setRefWidth(720);
                setRefHeight(1280);
                setDialogWidth(280);
                setDialogHeight(148);
                setOffsetX(0);
                setOffsetY(0);
            }
        }
    }

    private void updateWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        // The int product of screen size and offset is divided by the double reference. With zero
        // offsets, x and y are 0 and the window stays exactly centered.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / refWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / refHeight);
        // With CENTER gravity, x and y shift the window from the screen center.
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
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

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Hides the navigation bar when present and hides it again whenever system UI visibility
        // changes.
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
        setContentView(R.layout.layout_localized_confirm);
        TextView title = findViewById(R.id.first_title);
        TextView content = findViewById(R.id.content_title);
        final TextView cancelBtn = findViewById(R.id.cancel_btn);
        final TextView confirmBtn = findViewById(R.id.confirm_btn);

        // Both texts are set here, unlike in the day-mode variant, which sets only the content.
        title.setText(R.string.streaming_title2);
        content.setText(R.string.warning_streaming);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, content, cancelBtn, confirmBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional; confirm closes the dialog whether or not one was set.
                if (!CheckNotNull.isNull(confirmCallback)) {
                    confirmCallback.confirmSucess();
                }
                dismiss();
            }
        });
        // Reads the language and orientation once here. The window is sized later, in show.
        initLayoutByOrientation();
        // Outside touches are ignored, but the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent orientationEvent) {
        // Re-reads both language and orientation, so a language change is also picked up on the
        // next orientation event.
        initLayoutByOrientation();
        updateWindowLayout();
    }

    @Override
    public void show() {
        // Registering before super.show lets orientation events reach the dialog once it is
        // showing. The first super.show also runs onCreate, so the fields are set before
        // updateWindowLayout reads them.
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowLayout();
    }

    public interface ConfirmCallback {
        void confirmSucess();
    }
}
