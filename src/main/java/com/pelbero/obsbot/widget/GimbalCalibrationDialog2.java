/*
 * Shows the gimbal calibration entry panel: three advice texts, a calibrate button, an adjust
 * button and a close icon. applyLayoutConfig fills its size and top-left offset fields per
 * orientation, and updateWindowPosition turns them into pixels on each show and on every
 * orientation event. The buttons open follow-up dialogs through DialogManager using the Activity
 * from setActivity, which must be set before they are tapped. Adjust and close also dismiss this
 * panel.
 */
package com.pelbero.obsbot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Gimbal校准入口
 */
public class GimbalCalibrationDialog2 extends Dialog {

    /**
     * Width and height are in dp, and the offsets are scaled against the reference values when
     * placed. All four stay 0 until applyLayoutConfig runs.
     */
    private int height, width, offsetX, offsetY;

    private Activity activity;
    /**
     * These are non-zero defaults, so the divisions in updateWindowPosition never divide by zero,
     * even before the config is applied.
     */
    private double refWidth = 1280, refHeight = 720;

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public GimbalCalibrationDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gimbal_calibration2);
        TextView tv_advice1 = findViewById(R.id.tv_advice1);
        TextView tv_advice2 = findViewById(R.id.tv_advice2);
        TextView tv_advice3 = findViewById(R.id.tv_advice3);
        Button bt_gimbal_calibration = findViewById(R.id.bt_gimbal_calibration);
        Button bt_gimbal_adjustment = findViewById(R.id.bt_gimbal_adjustment);
        ImageView iv_close = findViewById(R.id.iv_close);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tv_advice1, tv_advice2, tv_advice3, bt_gimbal_calibration, bt_gimbal_adjustment);

        applyLayoutConfig();

        bt_gimbal_calibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the confirm dialog on top and leaves this panel open.
                DialogManager.showGimbalCaliConfirmDialog(activity, activity, R.style.MessageConfirmDialogStyle);
            }
        });
        bt_gimbal_adjustment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.showGimbalAdjustDialog(activity, R.style.MessageConfirmDialogStyle);
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.ADVANCEDIALOG));
                dismiss();
            }
        });
    }

    /**
     * 设置横竖屏参数
     */
    private void applyLayoutConfig() {
        // Both branches use a 330x136 dp panel; they differ only in the offsets and in which
        // reference value is 1280.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefHeight(1280);
            setRefWidth(720);
            setWidth(330);
            setHeight(136);
            setOffsetX(512);
            setOffsetY(50);
        } else {
            setRefHeight(720);
            setRefWidth(1280);
            setWidth(330);
            setHeight(136);
            setOffsetX(30);
            setOffsetY(108);
        }
    }

    private void updateWindowPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // x is divided by refHeight and y by refWidth. In landscape on a 2560x1440 screen, x =
        // 2560*512/1280 = 1024 and y = 1440*50/720 = 100. In portrait on 1080x1920, x =
        // 1080*30/720 = 45 and y = 1920*108/1280 = 162. The product is taken in int before the
        // division by the double.
        attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / refHeight);
        attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / refWidth);
        // With top-left gravity, x and y are distances from the top-left corner of the screen.
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        window.setAttributes(attributes);
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread. It re-reads the
     * orientation and repositions the panel.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyLayoutConfig();
        updateWindowPosition();
    }

    @Override
    public void show() {
        // Registers before super.show. The first super.show runs onCreate, which calls
        // applyLayoutConfig, so the fields are set by the time updateWindowPosition runs next.
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowPosition();
    }
}
