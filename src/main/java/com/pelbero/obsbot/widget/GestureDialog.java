/*
 * Shows a full-screen driving control panel, with a landscape or portrait layout chosen once at
 * creation, and closes it on a pull-down gesture. Touches that no child view consumes are fed to
 * GestureUtils, which is asked on release whether the gesture was PullDown. show registers for
 * events, broadcasts CarControlEvent(true) and sizes the window to the screen. Orientation events
 * resize it again, and dismiss unregisters.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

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

public class GestureDialog extends Dialog {
    /**
     * Created in onCreate, which runs inside the first show, before any touch can reach
     * onTouchEvent.
     */
    private GestureUtils gestureUtils;

    public GestureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupFullScreen() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Zero decor padding lets the content reach the window edges. Width and height are
            // then the full screen size as SystemUtils reports it, which swaps after rotation, so
            // the orientation handler calls this again.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            layoutParams.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            window.setAttributes(layoutParams);
        }
    }

    private void bindButtons() {
        final ImageButton leftForwardButton = findViewById(R.id.bt_control_l_left_forward);
        final ImageButton rightForwardButton = findViewById(R.id.bt_control_l_right_forward);
        final ImageButton stopButton = findViewById(R.id.bt_control_stop);
        final ImageButton backLeftButton = findViewById(R.id.bt_control_l_left_back);
        final ImageButton backRightButton = findViewById(R.id.bt_control_l_right_back);
        final ImageButton doubleModeButton = findViewById(R.id.bt_control_double);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is fixed here because onCreate runs once; a later orientation change resizes
        // the window but keeps this layout.
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            /**
             * 横向
             */
            setContentView(R.layout.dialog_car_control);
        } else {
            /**
             * 竖向
             */
           setContentView(R.layout.dialog_car_control2);
        }
        gestureUtils = new GestureUtils();
        bindButtons();
    }

    /**
     * Dialog calls this only for events that no view in the window handled. Down and move just
     * feed the tracker, and the gesture is evaluated on up. A pull-down dismisses and consumes the
     * event, while anything else goes on to Dialog's default handling.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                gestureUtils.onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                gestureUtils.onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                gestureUtils.onTouchUp(event);
                if (gestureUtils.isGesture(GestureUtils.Gesture.PullDown)) {
                    dismiss();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent event) {
        setupFullScreen();
    }

    @Override
    public void show() {
        super.show();
        // Registration comes before the broadcast and the resize, and dismiss undoes it, so each
        // show/dismiss pair registers once.
        EventsUtils.registerEvent(this);
        EventsUtils.sendNormalEvent(new CarControlEvent(true));
        setupFullScreen();
    }
}
