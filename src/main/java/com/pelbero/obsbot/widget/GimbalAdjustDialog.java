/*
 * Shows a small dialog for adjusting a gimbal roll bias value with two press-and-hold buttons, and
 * closes it when the user taps the end drawable of the title. onCreate reads the starting bias for
 * the current screen orientation from GimbalStatusManager, caches it and seeds a
 * GimbalAdjustPresenter with it. Touch-down on a button starts the presenter sending and touch-up
 * stops it, while the presenter reports each new value back through updateCurrentYawAngle. show
 * registers the dialog for events and sizes the window, and each orientation event recomputes the
 * size and position.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.interfaces.IGimbalYawAngleUpdate;
import com.pelbero.obsbot.presenter.GimbalAdjustPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class GimbalAdjustDialog extends Dialog implements View.OnTouchListener, IGimbalYawAngleUpdate {
    private ImageButton leftAdjustIbtn;
    private TextView gimbalAdjustTitle;
    private ImageButton rightAdjustIbtn;
    private TextView showAdjustValueTv;
    private GimbalAdjustPresenter mGimbalAdjustPresenter;

    /**
     * Reference screen size that the margins are measured against. changeWindowParam scales each
     * margin by the real screen size divided by this value: a topMargin of 100 against 1280 on a
     * 2560 px tall screen gives y = 200.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;
    private int dialogWidth;
    private int dialogHeight;
    private int topMargin;
    private int leftMargin;
    /**
     * cacheStartValue holds the bias when the dialog opened and cacheCurrentSend holds the latest
     * value the presenter reported. stopAdjustPage compares the two to decide whether anything
     * changed.
     */
    private float cacheStartValue;
    private float cacheCurrentSend;


    public GimbalAdjustDialog(@NonNull Context context) {
        super(context);
    }

    public GimbalAdjustDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GimbalAdjustDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // When a navigation bar exists it is hidden at creation. The listener hides it again on
        // every system UI visibility change, so a bar that reappears gets hidden once more.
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
        setContentView(R.layout.dialog_gimbal_adjustment);
        gimbalAdjustTitle = findViewById(R.id.gimbal_adjust_title);
        showAdjustValueTv = findViewById(R.id.show_adjust_value_tv);
        leftAdjustIbtn = findViewById(R.id.left_adjust_ibtn);
        rightAdjustIbtn = findViewById(R.id.right_adjust_ibtn);
        // Landscape reads the horizontal bias and any other orientation reads the vertical one.
        // Both caches start equal, so closing without any adjustment sends nothing.
        byte gimbalRollValue;
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            gimbalRollValue = GimbalStatusManager.obtain().getRollBiasHori();
            cacheStartValue = gimbalRollValue;
            cacheCurrentSend=gimbalRollValue;
            showAdjustValueTv.setText(String.valueOf(gimbalRollValue));
        } else {
            gimbalRollValue = GimbalStatusManager.obtain().getRollBaisVert();
            cacheStartValue = gimbalRollValue;
            cacheCurrentSend=gimbalRollValue;
            showAdjustValueTv.setText(String.valueOf(gimbalRollValue));
        }
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), gimbalAdjustTitle, showAdjustValueTv);
        eventListener();
        // The presenter is built only once and starts counting from the value shown on screen.
        if (CheckNotNull.isNull(mGimbalAdjustPresenter)) {
            mGimbalAdjustPresenter = new GimbalAdjustPresenter(this, gimbalRollValue);
        }
        // This call only stores numbers. The window is sized later by changeWindowParam, which
        // runs from show.
        changeDialogPosition();
        // Outside touches do not cancel the dialog, and the back key is consumed as well, so the
        // user closes it through the title drawable.
        setCanceledOnTouchOutside(false);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void eventListener() {
        leftAdjustIbtn.setOnTouchListener(this);
        rightAdjustIbtn.setOnTouchListener(this);
        gimbalAdjustTitle.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The method returns true for every action, so each view keeps the whole gesture and
        // receives the UP or CANCEL that follows its DOWN.
        int motionEventAction = motionEvent.getAction();
        switch (motionEventAction) {
            case MotionEvent.ACTION_DOWN:
                if (view == leftAdjustIbtn) {
                    mGimbalAdjustPresenter.startSendAddRate();
                    leftAdjustIbtn.setSelected(true);
                } else if (view == rightAdjustIbtn) {
                    mGimbalAdjustPresenter.startReduceRate();
                    rightAdjustIbtn.setSelected(true);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view == leftAdjustIbtn) {
                    mGimbalAdjustPresenter.stopSendAddRate();
                    leftAdjustIbtn.setSelected(false);
                } else if (view == rightAdjustIbtn) {
                    mGimbalAdjustPresenter.stopSendAddRate();
                    rightAdjustIbtn.setSelected(false);
                } else if (view == gimbalAdjustTitle) {
                    // Index 2 is the right compound drawable. A close fires only when the finger
                    // lifts within that drawable's width of the right edge: with a title 300 wide
                    // and a drawable 40 wide, the lift must have x >= 260.
                    final Drawable drawable = gimbalAdjustTitle.getCompoundDrawables()[2];
                    if (null != drawable) {
                        if (motionEvent.getX() >= gimbalAdjustTitle.getWidth() - drawable.getBounds().width()) {
                            stopAdjustPage();
                        }
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    private void stopAdjustPage() {
        // The adjustment is sent only if the last reported value differs from the starting one.
        // The success toast and the dismiss run either way.
        if(cacheCurrentSend!=cacheStartValue){
            mGimbalAdjustPresenter.sendAdjustGimbalRollValue(121);
        }
        ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.cali_success, Toast.LENGTH_LONG);
        dismiss();
    }


    @Override
    public void updateCurrentYawAngle(float value) {
        // The raw float is kept for the change check in stopAdjustPage, but the display is cut to
        // an int, so 3.7 shows as "3".
        cacheCurrentSend=value;
        showAdjustValueTv.setText(String.valueOf((int) value));
    }



    /**
     * Both branches use the same size and margins and differ only in the reference dimensions. The
     * same top margin of 100 therefore becomes screenHeight*100/720 in landscape and
     * screenHeight*100/1280 in portrait.
     */
    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280.0);
            setDefaultHeight(720.0);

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

    /**
     * Size is converted from dp to pixels, while the offsets are screen-proportional. This needs
     * the window attributes to exist, which is why show calls it after super.show.
     */
    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);

        attributes.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(attributes);
    }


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

    @Override
    public void show() {
        // The dialog registers for events before showing, so an orientation change that arrives
        // during show is not missed. changeWindowParam runs after super.show so that onCreate has
        // already set the content.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This unregisters after the dialog closes, pairing with the registration in show.
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        // Position and size are recomputed so the dialog follows the new orientation's reference
        // dimensions and screen size.
        changeDialogPosition();
        changeWindowParam();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consuming the back key keeps the dialog open until the title drawable is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
