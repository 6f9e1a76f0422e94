/*
 * A small dialog with left and right buttons that send a car calibration adjustment to the device
 * repeatedly while held. A touch-down on either button starts a periodic task that sends at most
 * once every 2000 ms; releasing or cancelling the touch stops it, as do hide and dismiss. The back
 * key and touches outside do not close the dialog; within this class it closes itself only on a
 * tap over the title's end drawable. show recomputes the size and offset each time, and dismiss
 * also sends smartSDKState((byte) 1, null).
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.command.SendDevicesCommand;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.concurrent.ScheduledFuture;

public class CarAdjustCalibrationDialog extends Dialog implements View.OnTouchListener{

    private int dialogWidth;

    private int dialogHeight;

    private int topMargin;

    private int leftMargin;

    /**
     * Initial reference size; changeDialogPosition overwrites both values on every show before
     * they are read.
     */
    private double defaultHeight = 1280;

    private double defaultWidth = 720;

    private ImageButton leftAdjustIbtn;

    private ImageButton rightAdjustIbtn;

    /**
     * Handle of the periodic send task; it is null when no button is held, so at most one task
     * runs at a time.
     */
    private ScheduledFuture mScheduledFuture;

    /**
     * In milliseconds, both the task period passed to runCycleTask and the minimum gap between two
     * sends.
     */
    private final int splitTime = 2000;

    /**
     * Time of the last send, starting at 0 so the first run always sends; it is volatile so a
     * write made in one run is visible to the next even on another thread.
     */
    private volatile long cacheLaseSendTime;

    public CarAdjustCalibrationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CarAdjustCalibrationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CarAdjustCalibrationDialog(@NonNull Context context) {
        this(context,0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)){
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }

        setContentView(R.layout.dialog_car_direction_adjustment);

        TextView gimbalAdjustTitle = findViewById(R.id.gimbal_adjust_title);
        TextView showAdjustValueTv = findViewById(R.id.show_adjust_value_tv);
        leftAdjustIbtn = findViewById(R.id.left_adjust_ibtn);
         rightAdjustIbtn = findViewById(R.id.right_adjust_ibtn);
        // Outside touches are ignored, and the back key is also consumed in onKeyDown.
        setCanceledOnTouchOutside(false);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), gimbalAdjustTitle, showAdjustValueTv);

        initListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener(){
        leftAdjustIbtn.setOnTouchListener(this);
        rightAdjustIbtn.setOnTouchListener(this);

        TextView gimbalAdjustTitle = findViewById(R.id.gimbal_adjust_title);
        gimbalAdjustTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP){
                    // Index 2 of getCompoundDrawables is the right-hand drawable; with none set,
                    // the title never dismisses the dialog.
                    Drawable drawable = gimbalAdjustTitle.getCompoundDrawables()[2];
                    if (drawable!=null){
                        // A tap counts when its x falls within the drawable's width of the right
                        // edge; for a 300 px title and a 48 px drawable, that is x >= 252.
                        if (event.getX()>=gimbalAdjustTitle.getWidth()-drawable.getBounds().width()){
                            dismiss();
                        }
                    }
                }
                // Every event is consumed, including the down event, so the up event is delivered
                // to this listener.
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every action means the buttons' own click handling never runs; the
        // pressed look comes only from setSelected.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v==leftAdjustIbtn){
                    startSendTimer(false);
                    leftAdjustIbtn.setSelected(true);
                }else if (v==rightAdjustIbtn){
                    startSendTimer(true);
                    rightAdjustIbtn.setSelected(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like release, so a touch taken over by a parent view still stops
            // the sends.
            case MotionEvent.ACTION_CANCEL:
                if (v==leftAdjustIbtn){
                    leftAdjustIbtn.setSelected(false);
                }else if (v==rightAdjustIbtn){
                    rightAdjustIbtn.setSelected(false);
                }
                stopSendTimer();
                break;
                default:
                    break;

        }
        return true;
    }
    private void startSendTimer(final boolean isRight){
        // Cancelling first guarantees the null check below passes and replaces any task started by
        // the other button.
        stopSendTimer();
        if(CheckNotNull.isNull(mScheduledFuture)){
            mScheduledFuture = ThreadUtils.runCycleTask(new Runnable() {
                @Override
                public void run() {
                    long curTime = System.currentTimeMillis();
                    // The gap check persists across presses, so a new press within 2000 ms of the
                    // last send skips that run instead of sending again at once.
                    if(curTime - cacheLaseSendTime >= splitTime){
                        SendDevicesCommand.sendCarAdjustCalibration(isRight);
                        cacheLaseSendTime = curTime;
                    }
                }
            }, 0, splitTime);
        }
    }
    private void stopSendTimer(){
        if(!CheckNotNull.isNull(mScheduledFuture)){
            // cancel(true) also interrupts a run in progress; clearing the field lets the next
            // press start a fresh task.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Hiding stops the sends even though the dialog stays alive and no touch-up arrives.
        stopSendTimer();
    }

    @Override
    public void show() {
        super.show();
        // The reference values must be set before changeWindowParam reads them.
        changeDialogPosition();
        changeWindowParam();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopSendTimer();
        // Runs on every dismiss after the timer stops, whichever path closed the dialog.
        SendDevicesCommand.smartSDKState((byte) 1, null);
    }

    /**
     * Both branches give the same 186x119 size and margins; only the reference width and height
     * swap.
     */
    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(186);
            setDialogHeight(119);
            setLeftMargin(0);
            setTopMargin(100);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(186);
            setDialogHeight(119);
            setLeftMargin(0);
            setTopMargin(100);
        }
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public double getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public double getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }



    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Size comes from SizeTool.dpToPx on the fixed values, not from the screen scale.
        params.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext()) ;
        // The multiplication is done in int before dividing by the double: with a top margin of
        // 100, y = 1920*100/1280 = 150 in portrait and 1080*100/720 = 150 in landscape, while
        // leftMargin 0 gives x = 0.
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        params.y= (int)(SystemUtils.getScreenHeight(EESmartAppContext.getContext())*topMargin/defaultHeight);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consuming KEYCODE_BACK keeps the back key from closing the dialog while the buttons are
        // in use.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
