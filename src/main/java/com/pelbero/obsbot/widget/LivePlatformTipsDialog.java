/*
 * Shows a fixed-size, centred tip dialog with a title, a tip text and one confirm button, hides
 * the navigation bar, and follows screen rotation. onCreate runs during the first show(). It
 * inflates the layout, wires the confirm click and fills the size fields through
 * changeDialogPosition. show() then writes those fields into the window through changeWindowParam.
 * Between show and dismiss the dialog is registered on the event bus, so an OritationEvent
 * recomputes and reapplies the size and offset.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class LivePlatformTipsDialog extends Dialog {
    /**
     * Window geometry. Width and height are in dp, and the offsets are in units of the reference
     * canvas held in defaultWidth and defaultHeight. changeDialogPosition rewrites all four.
     */
    private int  leftMargin,topMargin, dialogWidth, dialogHeight;

    private ConfirmStatus mConfirmStatus;

    /**
     * Reference canvas height that topMargin is scaled against. changeDialogPosition swaps it with
     * defaultWidth between 1280 and 720 when the orientation changes.
     */
    private double defaultHeight = 1280f ;

    private double defaultWidth = 720f ;

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public LivePlatformTipsDialog(@NonNull Context context) {
        super(context);
    }

    public LivePlatformTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);



    }

    protected LivePlatformTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // When the device has a navigation bar it is hidden at creation. The listener below
            // hides it again on every system UI visibility change, so it stays hidden after it
            // reappears.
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

        setContentView(R.layout.live_platform_tips_dialog);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        tipContentTv.setText(R.string.select_live_platform_tips);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv,
                tipContentTv, confirmTv);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one, the button only dismisses.
                if (!CheckNotNull.isNull(mConfirmStatus)){
                    mConfirmStatus.confirmSucess();
                }
                dismiss();
            }
        });

        // Fills the size fields here, before show() reaches changeWindowParam. Outside taps do not
        // close the dialog, but back still cancels it unless the cancelable constructor turned
        // that off.
        changeDialogPosition();
        setCanceledOnTouchOutside(false);
    }


    /**
     * Converts the dp size to pixels and scales the margins from the reference canvas to the real
     * screen, around the centre. Example: leftMargin 10 on a 1080 px wide portrait screen with
     * defaultWidth 720 gives x = 1080 * 10 / 720 = 15 px. With the margins of 0 set here, x and y
     * stay 0 and the dialog sits at the screen centre.
     */
    private void changeWindowParam(){
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = SizeTool.dpToPx(dialogWidth,EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight,EESmartAppContext.getContext());
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext())* topMargin / defaultHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void changeDialogPosition() {
        // Both branches give a 280 dp wide dialog whose height follows the app language: 200 dp
        // for "ja", 180 dp for "en", and 166 dp for anything else. Only the reference canvas
        // differs: 1280 by 720 in landscape, 720 by 1280 in portrait.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280f);
            setDefaultHeight(720f);
            setDialogWidth(280);
            if ("ja".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))) {
                setDialogHeight(200);
            } else if ("en".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))) {
                setDialogHeight(180);
            } else {
                setDialogHeight(166);
            }
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720f);
            setDefaultHeight(1280f);
            setDialogWidth(280);
            if ("ja".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))) {
                setDialogHeight(200);
            } else if ("en".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))) {
                setDialogHeight(180);
            } else {
                setDialogHeight(166);
            }
            setLeftMargin(0);
            setTopMargin(0);
        }
    }


    @Override
    public void show() {
        // Registering before super.show() lets rotation events arrive while the dialog is visible.
        // The window is sized after super.show() because the first show runs onCreate, which sets
        // the size fields.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        // Unregisters to match the registration in show(), so a hidden dialog stops reacting to
        // rotation.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition();
        changeWindowParam();
    }


    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

    /**
     * 消息回调
     */
    public interface ConfirmStatus{
        /**
         * Called when the confirm button is tapped, just before the dialog dismisses.
         */
        void confirmSucess();
    }
}
