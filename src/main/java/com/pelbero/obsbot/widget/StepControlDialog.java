/*
 * Step-control dialog with left and right buttons. Holding a button keeps sending a steering
 * command in that direction, at most once every 2000 ms, and releasing the button stops it. Both
 * buttons share one touch listener that starts and stops a repeating task, and lastSendTime
 * throttles sends across presses. show sets orientation-specific reference sizes, then places the
 * window by scaling offsets from those references to the screen. Back and outside touches can't
 * close it; from the UI only the cancel text's trailing drawable does, and dismiss then stops the
 * repeat and sends setSdkState.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.concurrent.ScheduledFuture;

/**
 * 左 > 步 <右
 * 点动控制
 */

public class StepControlDialog extends Dialog implements View.OnTouchListener {
    private ImageButton ibLeft, ibRight;

    /**
     * Design-space size that the offsets are measured in; applyOrientationSizes swaps it to 1280 x
     * 720 in landscape.
     */
    private double referenceHeight = 1280;
    private double referenceWidth = 720;
    /**
     * Dialog size in dp and offsets in reference units; these are zero until applyOrientationSizes
     * runs.
     */
    private int dialogHeight;
    private int dialogWidth;
    private int offsetX;
    private int offsetY;

    public StepControlDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Hides the navigation bar when present and hides it again on each system UI
            // visibility change.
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
        setContentView(R.layout.view_step_control);
        TextView cancelText = findViewById(R.id.cancel_text);
        TextView stepText = findViewById(R.id.step_number);
        ibLeft = findViewById(R.id.iv_left);
        ibRight = findViewById(R.id.iv_right);
        setCanceledOnTouchOutside(false);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cancelText, stepText);
        bindTouchListeners();
    }

    private void bindTouchListeners() {
        ibLeft.setOnTouchListener(this);
        ibRight.setOnTouchListener(this);
        final TextView cancelView = findViewById(R.id.cancel_text);
        //dismiss when the touch ends on the drawable at the end of the text
        cancelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable. A release within its width from the right
                    // edge closes the dialog; for example, width 300 and drawable width 48 accept
                    // x >= 252. Returning true takes every touch, so the view's own touch handling
                    // never sees them.
                    Drawable drawable = cancelView.getCompoundDrawables()[2];
                    if (drawable != null && event.getX() >= (cancelView.getWidth() - drawable.getBounds().width())) {
                        StepControlDialog.this.dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is swallowed, so the cancel drawable is the only close path on screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true keeps the button receiving the rest of the gesture, so UP or CANCEL
        // reaches this listener and stops the repeat.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == ibLeft) {
                    startRepeat(false);
                    ibLeft.setSelected(true);
                } else if (v == ibRight) {
                    startRepeat(true);
                    ibRight.setSelected(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v == ibLeft) {
                    ibLeft.setSelected(false);
                } else if (v == ibRight) {
                    ibRight.setSelected(false);
                }
                // Runs for either button on UP and on CANCEL, so an interrupted press also ends
                // steering.
                stopRepeat();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Time of the last steering send. It is shared by both buttons and all presses, so the 2000 ms
     * gap holds across quick re-presses.
     */
    private volatile long lastSendTime;

    /**
     * Only one repeat runs at a time: startRepeat stops the old one first, even when the other
     * button is pressed.
     */
    private ScheduledFuture repeatTask;

    /**
     * @param direction => true:right ,false:left
     */
    private void startRepeat(final boolean direction) {
        //make sure that there is no polling thread running
        stopRepeat();
        // Always null after stopRepeat. Because lastSendTime carries over, a press 500 ms after
        // the last send skips runs until 2000 ms have passed since that send.
        if (CheckNotNull.isNull(repeatTask)) {
            repeatTask = ThreadUtils.runCycleTask(new Runnable() {
                @Override
                public void run() {
                    long currTime = System.currentTimeMillis();
                    if (currTime - lastSendTime >= 2000) {
                        CameraCommands.adjustCarSteering(direction);
                        lastSendTime = currTime;
                    }
                }
            }, 0, 2000);
        }
    }

    private void stopRepeat() {
        // Does nothing when no repeat exists, so dismiss, hide and startRepeat can call it whether
        // or not one is running.
        if (CheckNotNull.isNull(repeatTask)) {
            return;
        } else {
            repeatTask.cancel(true);
            repeatTask = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // Sizes must be set before applyWindowLayout reads them; otherwise the dialog would get 0
        // dp width and height.
        applyOrientationSizes();
        applyWindowLayout();
    }


    private void applyOrientationSizes() {
        // Both orientations use a 186 x 119 dp dialog with offsets (0, 100); only the reference
        // size swaps, so offset 100 is 100/1280 of the height in portrait and 100/720 in
        // landscape.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setReferenceWidth(1280.0);
            setReferenceHeight(720.0);
            setDialogWidth(186);
            setDialogHeight(119);
            setOffsetX(0);
            setOffsetY(100);
        } else {
            setReferenceWidth(720.0);
            setReferenceHeight(1280.0);
            setDialogWidth(186);
            setDialogHeight(119);
            setOffsetX(0);
            setOffsetY(100);
        }

    }

    /**
     * Position of dialog
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = SizeTool.dpToPx(this.dialogWidth, EESmartAppContext.getContext());
        param.height = SizeTool.dpToPx(this.dialogHeight, EESmartAppContext.getContext());
        // Offsets scale from reference units to pixels: a 2560 px tall portrait screen gives y =
        // 2560 * 100 / 1280 = 200, and x stays 0.
        param.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * this.offsetX / this.referenceWidth);
        param.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * this.offsetY / this.referenceHeight);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(param);
    }

    /**
     * The setters only store values; they take effect at the next applyWindowLayout, which show
     * calls.
     */
    public void setReferenceHeight(double referenceHeight) {
        this.referenceHeight = referenceHeight;
    }

    public void setReferenceWidth(double referenceWidth) {
        this.referenceWidth = referenceWidth;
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

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the repeat so no steering command is sent after the dialog closes.
        stopRepeat();
        // Closing also sends setSdkState with byte 1 and no callback; hide() only stops the
        // repeat.
        CameraCommands.setSdkState((byte) 1, null);
    }

    @Override
    public void hide() {
        super.hide();
        stopRepeat();
    }
}
