/*
 * Shows a two-field input dialog whose size and position are recomputed from the screen
 * orientation. Its content is built in onCreate, which super.show() runs on the first showing.
 * show() registers the dialog for events and sizes the window, and dismiss() unregisters it. While
 * registered, an orientation event recomputes the size fields and reapplies the window layout.
 * Submitting passes both field texts to the input listener, then notifies the success listener,
 * then dismisses.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class InputDialog extends Dialog {

    /**
     * Reference screen size that the offsets are expressed against. applyOrientation swaps the two
     * values for landscape.
     */
    private double baseWidth = 720;
    private double baseHeight = 1280;
    /**
     * Window size in dp, converted to pixels in applyLayoutParams. Both values stay 0 until
     * applyOrientation runs.
     */
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private EditText inputOne;
    private EditText inputTwo;
    private Button submitButton;
    private OnInputListener inputListener;
    private OnSuccessListener successListener;

    public InputDialog(@NonNull Context context, int themeResID) {
        super(context, themeResID);
    }

    /**
     * Both branches set the same 345 by 267 dp size and zero offsets. They differ only in the base
     * dimensions: 1280 by 720 in landscape and 720 by 1280 in portrait.
     */
    private void applyOrientation() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setBaseWidth(1280);
            setBaseHeight(720);
            setWidth(345);
            setHeight(267);
            setOffsetX(0);
            setOffsetY(0);
        } else {
            setBaseWidth(720);
            setBaseHeight(1280);
            setWidth(345);
            setHeight(267);
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    /**
     * Must run after onCreate, because width and height are 0 until applyOrientation runs there.
     * Example: an offsetX of 36 with base width 720 on a 1440-pixel-wide screen gives x = 1440 *
     * 36 / 720 = 72. With the zero offsets that applyOrientation sets, x and y stay 0.
     */
    private void applyLayoutParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // offsets are scaled from the base resolution to the real screen size
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / baseWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / baseHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after super.dismiss() stops orientation events from reaching a closed
        // dialog. show() registers again on the next showing.
        EventsUtils.unRegisterEvent(this);
    }

    public void setBaseHeight(double baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void setBaseWidth(double baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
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
        // The fields inputOne, inputTwo and submitButton are only set from here on, so they are
        // null before the first showing.
        setContentView(R.layout.custom_dialog_five);
        RelativeLayout root = findViewById(R.id.rl_dialog_root);
        LinearLayout content = findViewById(R.id.ll_dialog_root);
        inputOne = findViewById(R.id.et_input1);
        inputTwo = findViewById(R.id.et_input2);
        submitButton = findViewById(R.id.btn_submit);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), inputOne, inputTwo, submitButton);
        // Only the first field drives the submit button; text in the second field has no effect on
        // it. The button keeps its state from the layout until the first edit.
        inputOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // submit is only enabled while the first input has text
                if (s.toString() == null || s.toString().length() == 0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the root layout closes the dialog through dismiss(), so it is also unregistered
        // from events. setCanceledOnTouchOutside(false) below covers only touches outside the
        // window.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the input listener receives both texts, then the success listener
                // runs if one is set, then the dialog closes.
                inputListener.onSubmit(inputOne.getText().toString(), inputTwo.getText().toString());
                if (!CheckNotNull.isNull(successListener)) {
                    successListener.confirmSucess();
                }
                dismiss();
            }
        });
        // Fills the size fields before show() reaches applyLayoutParams.
        applyOrientation();
        setCanceledOnTouchOutside(false);

    }

    /**
     * Recomputes the base and window sizes for the current orientation and pushes them to the
     * window at once.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyOrientation();
        applyLayoutParams();
    }

    @Override
    public void show() {
        // Registration happens before super.show(). applyLayoutParams comes after it, because the
        // first super.show() runs onCreate, which sets the size fields.
        EventsUtils.registerEvent(this);
        super.show();
        applyLayoutParams();
    }

    public interface OnInputListener {
        void onSubmit(String input1, String input2);
    }

    public interface OnSuccessListener {
        void confirmSucess();
    }
}
