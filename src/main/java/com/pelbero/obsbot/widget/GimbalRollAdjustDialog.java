/*
 * Lets the user adjust the gimbal roll bias in a small window near the top of the screen. The
 * starting value is read from GimbalScreenStatus for the current orientation and handed to
 * GimbalAdjustPresenter. Holding the up or down button starts the presenter sending rates, and
 * releasing stops it; the presenter reports angles back through onAngleChanged. Releasing a touch
 * over the input field's right drawable confirms: a command goes out only if the value moved, then
 * a tip appears and the dialog closes. changeLayout fills the size and offset fields, and
 * applyWindowLayout applies them after show and on each orientation event.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.contract.GimbalYawAngleListener;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.presenter.GimbalAdjustPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class GimbalRollAdjustDialog extends Dialog implements View.OnTouchListener, GimbalYawAngleListener {


    private TextView inputText, valueText;


    /**
     * Reference canvas used to scale xOffset and yOffset. changeLayout sets 1280 by 720 in
     * landscape and 720 by 1280 in portrait.
     */
    private double refHeight = 1280f;

    private double refWidth = 720f;
    /**
     * width and height are in dp. applyWindowLayout converts them with SizeTool.dpToPx.
     */
    private int height;
    private int width;
    private int xOffset;
    private int yOffset;
    private ImageButton upButton, downButton;
    /**
     * currentValue follows the presenter's reports, while initialValue keeps the value read in
     * onCreate. sendChangeRollOrder compares the two.
     */
    private float currentValue;
    private float initialValue;
    private GimbalAdjustPresenter presenter;

    public GimbalRollAdjustDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }


    /**
     * 方向改变时候，修改预览布局小窗口
     */
    private void changeLayout() {
        // Both branches set the same 186 by 119 dp size and the same offsets; only the reference
        // canvas differs. A yOffset of 100 is therefore 100/720 of the screen height in landscape
        // but 100/1280 in portrait.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280);

            setRefHeight(720);

            setWidth(186);

            setHeight(119);

            setXOffset(0);
            setYOffset(100);


        } else {

            setRefWidth(720);

            setRefHeight(1280);

            setWidth(186);

            setHeight(119);

            setXOffset(0);
            setYOffset(100);


        }
    }


    /**
     * The offsets scale from the reference canvas to the real screen. For example, yOffset 100 on
     * a 1280 reference with a 2560-pixel-high screen gives y = 200. Width and height go through
     * SizeTool.dpToPx instead.
     */
    private void applyWindowLayout() {

        Window window = getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());

        attributes.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());

        attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * xOffset / refWidth);

        attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * yOffset / refHeight);

        // With CENTER_HORIZONTAL, x is an offset from the horizontal centre, so an xOffset of 0
        // keeps the window centred across the screen.
        attributes.gravity = Gravity.CENTER_HORIZONTAL;

        window.setAttributes(attributes);

    }

    private void setListener() {

        upButton.setOnTouchListener(this);

        downButton.setOnTouchListener(this);

        // inputText shares this listener so that onTouch can test its release against the right
        // drawable.
        inputText.setOnTouchListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Window window = this.getWindow();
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

        setContentView(R.layout.dialog_open_gimbal_roll_adjust);


        inputText = findViewById(R.id.input_tv);

        valueText = findViewById(R.id.gimbal_tilt_value_tv);

        upButton = findViewById(R.id.tilt_up_btn);

        downButton = findViewById(R.id.tilt_down_btn);


        // Landscape reads getRollBiasHori and portrait reads getRollBiasVert. Either byte becomes both the shown
        // value and the baseline for detecting a change.
        byte angle;

        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {

            angle = GimbalScreenStatus.getInstance().getRollBiasHori();

            initialValue = currentValue = angle;

            valueText.setText(String.valueOf(angle));


        } else {

            angle = GimbalScreenStatus.getInstance().getRollBiasVert();

            initialValue = currentValue = angle;

            valueText.setText(String.valueOf(angle));

        }

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), inputText, valueText);


        setListener();

        if (CheckNotNull.isNull(presenter)) {
            // The presenter starts from the same angle that is shown in valueText.
            presenter = new GimbalAdjustPresenter(this, angle);
        }

        // This only fills the size and offset fields. applyWindowLayout applies them after
        // super.show() returns.
        changeLayout();

        setCanceledOnTouchOutside(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Back is consumed. With outside touches also disabled, the user closes the dialog by
        // confirming through the input field.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Returning true for every action keeps the rest of the gesture coming to this listener.
        // That ensures the matching ACTION_UP or ACTION_CANCEL arrives and clears the pressed
        // state.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                if (view == upButton) {

                    presenter.startSendAddRate();

                    upButton.setSelected(true);

                } else if (view == downButton) {

                    presenter.startReduceRate();

                    downButton.setSelected(true);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (view == upButton) {

                    presenter.stopSendAddRate();

                    upButton.setSelected(false);

                } else if (view == downButton) {

                    presenter.stopSendAddRate();

                    downButton.setSelected(false);

                } else if (view == inputText) {

                    // Index 2 of getCompoundDrawables is the right-hand drawable. The release
                    // counts as a tap on it when x, measured from the view's left edge, falls
                    // within the drawable's width of the right edge. For example, a 300-pixel
                    // field with a 40-pixel drawable accepts x from 260 upward.
                    Drawable drawable = inputText.getCompoundDrawables()[2];

                    if (drawable != null) {
                        if (event.getX() >= (inputText.getWidth() - drawable.getBounds().width())) {
                            sendChangeRollOrder();
                        }
                    }

                }

                break;


        }

        return true;
    }

    @Override
    public void onAngleChanged(float angle) {

        // The float is stored for the change test but shown truncated, so 3.7 appears as 3.
        currentValue = angle;

        valueText.setText(String.valueOf((int) angle));
    }


    private void sendChangeRollOrder() {

        // This is an exact float comparison. Any reported angle that differs from the start counts
        // as a change, even one that shows as the same whole number.
        if (currentValue != initialValue) {

            presenter.sendAdjustGimbalRollValue(121);
        }


        // The tip and dismiss run whether or not a command was sent.
        ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.String00671, Toast.LENGTH_LONG);


        dismiss();
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {


        // The fields must be refreshed for the new orientation before applyWindowLayout applies
        // them.
        changeLayout();


        applyWindowLayout();
    }

    @Override
    public void dismiss() {
        // Unregisters after closing, pairing with the registration made in show.
        super.dismiss();

        EventsUtils.unRegisterEvent(this);

    }


    @Override
    public void show() {

        EventsUtils.registerEvent(this);

        // super.show runs onCreate on the first show, which fills the fields through changeLayout
        // before applyWindowLayout applies them.
        super.show();


        applyWindowLayout();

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

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

}
