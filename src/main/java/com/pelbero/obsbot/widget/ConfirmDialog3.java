/*
 * Shows a fixed-size, centered confirmation dialog with the day-mode warning text and cancel and
 * confirm buttons; confirm runs the optional ConfirmCallback before closing. onCreate builds the
 * view and fills the size and offset fields for the current orientation, and show applies them to
 * the window after super.show. The dialog is registered on the event bus from show until dismiss,
 * so each OritationEvent in that span refills the fields and reapplies the window layout.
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

public class ConfirmDialog3 extends Dialog {

    /**
     * Default reference sizes. They act as divisors in updateWindowLayout and are overwritten in
     * onCreate.
     */
    private double refHeight = 1280;
    private double refWidth = 720;
    /**
     * Width and height are in dp. Offsets are pixels on the reference screen and shift the window
     * away from its centered position.
     */
    private int dialogWidth , dialogHeight  , offsetX , offsetY;
    private ConfirmCallback confirmCallback ;
    public ConfirmDialog3(@NonNull Context context , int themeId) {
        super(context,themeId);

    }

    /**
     * Both branches give a 280x136 dp dialog with zero offsets and differ only in the reference
     * size, so with these numbers x and y always come out 0.
     */
    private void initLayoutByOrientation(){
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setRefWidth(1280);
            setRefHeight(720);
            setDialogWidth(280);
            setDialogHeight(136);
            setOffsetX(0);
            setOffsetY(0);
        }else{
            setRefWidth(720);
            setRefHeight(1280);
            setDialogWidth(280);
            setDialogHeight(136);
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    /**
     * Offsets are scaled from the reference screen size to the actual screen size.
     */
    private void updateWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight,EESmartAppContext.getContext());
        // Screen size times offset is an int product, which is then divided by the double
        // reference. For example, an offset of 36 on a 1080-wide screen with reference 720 gives x
        // = 54.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext())*offsetX/refWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext())*offsetY/refHeight);
        // With CENTER gravity, x and y move the window away from the screen center instead of from
        // a corner.
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Matches registerEvent in show, so a closed dialog receives no more orientation events.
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
        // Hides the navigation bar when present and hides it again on every system UI visibility
        // change.
        if(!CheckNotNull.isNull(window)){
            if(SystemUtils.hasNavBar(EESmartAppContext.getContext())){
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
        setContentView(R.layout.layout_confirm_dialog3);
        TextView title = findViewById(R.id.first_title);
        TextView content = findViewById(R.id.content_title);
        final TextView cancelBtn  = findViewById(R.id.cancel_btn);
        final TextView confirmBtn = findViewById(R.id.confirm_btn);

        // Only the content text is set here; the title keeps whatever text the layout gives it.
        content.setText(R.string.warning_day_mode);
        FontUtils.changeRegularFont(EESmartAppContext.getContext() , title , content , cancelBtn , confirmBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional; without one, confirm only closes the dialog.
                if(!CheckNotNull.isNull(confirmCallback)){
                    confirmCallback.confirmSucess();
                }
                dismiss();
            }
        });
        // The fields are filled here, but the window is not resized until show calls
        // updateWindowLayout.
        initLayoutByOrientation();
        // Touches outside do not close the dialog. The back key still can, because setCancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent orientationEvent) {
        // The fields are refilled for the new orientation before they are applied, so the window
        // uses the new reference size.
        initLayoutByOrientation();
        updateWindowLayout();
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate. That means the fields are set by the time
        // updateWindowLayout runs after it.
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowLayout();
    }

    public interface ConfirmCallback{
        void confirmSucess();
    }
}
