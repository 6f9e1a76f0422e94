/*
 * A full-screen dialog holding car-control buttons, whose layout is picked for landscape or
 * portrait when it is created. show registers the dialog on the event bus, posts
 * CarControlEvent(true) and stretches the window to the screen size. While registered, each
 * OritationEvent resizes the window on the main thread, but the layout chosen in onCreate is kept.
 * A pull-down gesture tracked by GestureUtils across down, move and up touches dismisses the
 * dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.GestureUtils;
import com.pelbero.obsbot.events.CarControlEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarControlDialog extends Dialog {

    private ImageButton carLeftIbtn;

    private ImageButton carRightIbtn;

    private ImageButton carBackwardIbtn;

    private ImageButton carForwardIbtn;

    private ImageButton carLockIv;

    private ImageButton carSpeekIv;

    private ImageView carWheelIv;

    private GestureUtils mGestureUtils;


    public CarControlDialog(@NonNull Context context) {
        super(context);
    }

    public CarControlDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CarControlDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once here; later orientation changes only resize the window.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setContentView(R.layout.dialog_car_control);
        } else {
            setContentView(R.layout.dialog_car_control_portrait);
        }

        // GestureUtils must exist before any touch reaches onTouchEvent, which calls it without a
        // null check.
        mGestureUtils = new GestureUtils();

        initView();


    }

    /**
     * Both layouts need these ids; findViewById returns null for any id the inflated layout lacks.
     */
    private void initView() {
        carLeftIbtn = findViewById(R.id.car_left_ibtn);

        carRightIbtn = findViewById(R.id.car_right_ibtn);
        carBackwardIbtn = findViewById(R.id.car_backward_ibtn);
        carForwardIbtn = findViewById(R.id.car_forward_ibtn);

        carLockIv = findViewById(R.id.car_lock_ibtn);
        carSpeekIv = findViewById(R.id.car_speek_ibtn);
    }


    private void changeWindowParam() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Clearing the decor padding lets the content reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Screen width and height are read fresh each time, so after rotation the two sizes
            // swap.
            lp.height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            lp.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());

            window.setAttributes(lp);
        }


    }


    @Override
    public void show() {
        super.show();
        EventsUtils.registerEvent(this);
        EventsUtils.sendNormalEvent(new CarControlEvent(true));
        // Sizing runs after super.show so it applies to the shown window.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Matches the registration in show, so orientation events stop after dismissal.
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * MAIN mode delivers on the UI thread, where window attributes can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent event) {
        changeWindowParam();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGestureUtils.onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mGestureUtils.onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // The up event is recorded first so the gesture check covers the whole touch
                // sequence; a recognized PullDown is consumed, and any other touch falls through
                // to the Dialog's own handling.
                mGestureUtils.onTouchUp(event);
                if (mGestureUtils.isGesture(GestureUtils.Gesture.PullDown)) {
                    dismiss();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
