/*
 * Shows a quick-settings panel with orientation, mirror-or-ratio, delay and settings buttons. It
 * acts as the FunctionSetView that FunctionSetPresenter calls back through refreshOrientation,
 * refreshDelay and refreshRect. onCreate hides the navigation bar, inflates the layout and paints
 * each button from device-state singletons, then creates the presenter and attaches click
 * handlers. show() registers on the event bus, places the window and posts
 * DeviceStatusBarEvent(true), while dismiss() unregisters and posts DeviceStatusBarEvent(false).
 * One button has two roles: in VIDEO mode it shows and toggles mirroring, and in CAMERA mode it
 * shows and changes the aspect ratio.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.contract.FunctionSetView;
import com.pelbero.obsbot.events.CameraMirrorEvent;
import com.pelbero.obsbot.events.DelayShowTimeEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.OLogStateEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.events.RectChangeEvent;
import com.pelbero.obsbot.live.PushManager;
import com.pelbero.obsbot.live.PushStatus;
import com.pelbero.obsbot.presenter.FunctionSetPresenter;
import com.pelbero.obsbot.ui.setting.CameraSettingActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunctionSetDialog extends Dialog implements FunctionSetView {

    /**
     * Created in onCreate after the first refreshState. Each click handler that uses it checks it
     * for null first.
     */
    private FunctionSetPresenter presenter;
    private TextView orientationButton;
    /**
     * Shows mirroring in VIDEO mode and aspect ratio in CAMERA mode; updateMirrorButton and
     * updateRectButton each rewrite its text, colour and icon.
     */
    private TextView mirrorButton;
    private TextView delayButton;
    private TextView settingsButton;

    public FunctionSetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Sizes everything as a fraction of the real screen height in landscape and of the real screen
     * width in portrait. On a 1920 by 1080 landscape screen this gives width (int)(0.733*1080) =
     * 791, height 239, x 156 and y 270, and END|TOP gravity measures x from the right edge. On a
     * 1080 by 1920 portrait screen it gives width 791, height 239, x 44, and y 156 plus the top
     * notch length when Constants.isHasNotch is set.
     */
    private void updateWindowLayout() {
        Window dialogWindow = getWindow();
        if (!CheckNotNull.isNull(dialogWindow)) {
            int deviceWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            int deviceHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                params.gravity = Gravity.END | Gravity.TOP;

                if (DeviceConfigStore.getInstance().getLogVideoState() == 1) {
                    params.width =(int)(0.733*deviceHeight);
                } else {
                    params.width = (int) (0.733 * deviceHeight);
                }
                params.height = (int) (0.2222 * deviceHeight);
                params.x = (int) (0.145 * deviceHeight);
                params.y = (int) (0.25 * deviceHeight);

            } else {

                // CENTER_HORIZONTAL makes x a shift from the horizontal centre rather than from an
                // edge.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

                if (DeviceConfigStore.getInstance().getLogVideoState() == 1) {
                    params.width = (int) (0.733 * deviceWidth);
                } else {
                    params.width = (int) (0.733 * deviceWidth);
                }

                params.height = (int) (0.2222 * deviceWidth);

                params.x = (int) (0.04166 * deviceWidth);

                params.y = (int) ((0.145 * deviceWidth) + (Constants.isHasNotch ? Constants.topNotchLength : 0));

            }

            dialogWindow.setAttributes(params);
        }
    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to its
     * minimum size first. A null drawable leaves the current icon in place.
     */
    private void setTopDrawable(TextView view, @DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), id);
        if (!CheckNotNull.isNull(drawable)) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Values 4 and 2 show distinct active icons in the main colour, and 0 shows the normal icon in
     * grey. Any other value leaves the button as it was.
     */
    private void updateDelayButton() {
        switch (DeviceConfigStore.getInstance().getDelayTime()) {
            case 4:
                setTopDrawable(delayButton, R.mipmap.ic_dialog_interval_4k_active);
                delayButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textMainColor));
                break;
            case 2:
                setTopDrawable(delayButton, R.mipmap.ic_dialog_interval_8k_active);
                delayButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textMainColor));
                break;
            case 0:
                setTopDrawable(delayButton, R.mipmap.ic_dialog_interval_8k_normal);
                delayButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textGrayColor));
                break;
        }
    }

    private void updateMirrorButton() {
        // The text is reset each time because in CAMERA mode the same button carries the ratio
        // label.
        mirrorButton.setText(R.string.mirror);
        // Only state 1 counts as active; any other value gives the grey, normal look.
        if (CameraStatus.getInstance().getMirrorState() == 1) {
            mirrorButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textMainColor));
            setTopDrawable(mirrorButton, R.mipmap.ic_dialog_mirror_active);
        } else {
            mirrorButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textGrayColor));
            setTopDrawable(mirrorButton, R.mipmap.ic_dialog_mirror_normal);
        }
    }

    private void updateOrientationButton() {
        // Orientation 0 shows the landscape label and icon; any other value shows portrait.
        if (GimbalScreenStatus.getInstance().getScreenOrientation() == 0) {
            orientationButton.setText(R.string.oritation_land);
            setTopDrawable(orientationButton,R.mipmap.ic_dialog_orientation_active);
        } else {
            orientationButton.setText(R.string.oritation_port);
            setTopDrawable(orientationButton,R.mipmap.ic_portrait_h);
        }
    }

    /**
     * Repurposes mirrorButton as the ratio button, always with the main colour and the ratio
     * label, and with an icon picked by orientation and ScreenRectType. RECT1_1 uses the same icon
     * in both orientations. Enum constants that are not listed leave the icon unchanged, and a
     * null type would throw NullPointerException at the switch.
     */
    private void updateRectButton() {
        mirrorButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textMainColor));
        mirrorButton.setText(R.string.ratio);
        if (GimbalScreenStatus.getInstance().getScreenOrientation() == 0) {
            ScreenRectType screenRectType = CameraStatusManager.getInstance().getScreenRectType();
            switch (screenRectType) {
                case RECT1_1:
                    setTopDrawable(mirrorButton,R.mipmap.ic_dialog_ratio_1);
                    break;
                case RECT4_3:
                    setTopDrawable(mirrorButton, R.mipmap.ic_dialog_ratio_720);
                    break;
                case RECT16_9:
                    setTopDrawable(mirrorButton, R.mipmap.ic_dialog_ratio_169);
                    break;
            }
        } else {
            ScreenRectType screenRectType = CameraStatusManager.getInstance().getScreenRectType();
            switch (screenRectType) {
                case RECT1_1:
                    setTopDrawable(mirrorButton,R.mipmap.ic_dialog_ratio_1);
                    break;
                case RECT4_3:
                    setTopDrawable(mirrorButton, R.mipmap.ic_portrait_ratio_1);
                    break;
                case RECT16_9:
                    setTopDrawable(mirrorButton, R.mipmap.ic_portrait_ratio_169);
                    break;
            }
        }

    }

    private void setButtonsVisibility(int visibility) {
    }

    private void initViews() {
        orientationButton = findViewById(R.id.oritation_button);
        mirrorButton = findViewById(R.id.mirror_button);
        delayButton = findViewById(R.id.delay_button);
        settingsButton = findViewById(R.id.settings_button);

        // setTextSize(float) takes scaled pixels, so all four labels shrink to 9sp when this
        // language test passes.
        if ("ja".endsWith(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))) {
            orientationButton.setTextSize(9);
            mirrorButton.setTextSize(9);
            delayButton.setTextSize(9);
            settingsButton.setTextSize(9);
        }
        LinearLayout allLayouts = findViewById(R.id.all_button_layout);

        if (DeviceConfigStore.getInstance().getLogVideoState() == 1) {
            setButtonsVisibility(View.GONE);
            allLayouts.setWeightSum(4);
        } else {
            setButtonsVisibility(View.VISIBLE);
            allLayouts.setWeightSum(4);
        }
    }

    private void initListeners() {
        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the presenter exists.
                if (!CheckNotNull.isNull(presenter)) {

                    // While PushManager reports any status other than NOPUSH, a toast is shown and
                    // the orientation is not changed.
                    if (PushManager.getInstance().getStatus() != PushStatus.NOPUSH) {
                        ToastUtil.showToast(getContext(), getContext().getString(R.string.push_unsupport_hint));
                        return;
                    }
                    presenter.handleOrientation();
                }

            }
        });
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(presenter)) {
                    // Dispatches on the current camera model; models other than VIDEO and CAMERA
                    // are ignored.
                    switch (CameraModuleType.getInstance().getCurrentModel()) {
                        case VIDEO:
                            presenter.handleMirrorCommand();
                            break;
                        case CAMERA:
                            presenter.handleRectCommand();
                            break;
                    }
                }
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PushManager.getInstance().getStatus() != PushStatus.NOPUSH) {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.push_unsupport_hint));
                    return;
                }
                Intent intent = new Intent(EESmartAppContext.getContext(), CameraSettingActivity.class);
                // The activity is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes 0 for a landscape screen and 1 for portrait. This matches
                // updateOrientationButton, where 0 shows the landscape label.
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    intent.putExtra("orientation", 0);
                } else {
                    intent.putExtra("orientation", 1);
                }
                EESmartAppContext.getContext().startActivity(intent);
                dismiss();
            }
        });
        delayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(presenter)) {
                    presenter.handleDelayFunction();
                }
            }
        });
    }

    /**
     * Called after the presenter changes the orientation. The label is updated first because
     * updateRectButton picks its icon from the new orientation; then the window is placed again
     * and the panel closes.
     */
    @Override
    public void refreshOrientation() {
        updateOrientationButton();
        updateWindowLayout();
        if (CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.CAMERA) {
            updateRectButton();
        }

        dismiss();
    }

    /**
     * Unlike the other refresh callbacks, this keeps the panel open; DelayShowTimeEvent tells
     * other subscribers that the delay changed.
     */
    @Override
    public void refreshDelay() {
        updateDelayButton();
        EventsUtils.sendNormalEvent(new DelayShowTimeEvent());
    }

    /**
     * Posts RectChangeEvent so other subscribers pick up the new ratio, then closes the panel.
     */
    @Override
    public void refreshRect() {
        updateRectButton();

        EventsUtils.sendNormalEvent(new RectChangeEvent());

        dismiss();
    }


    /**
     * Posting DeviceStatusBarEvent(false) pairs with the true that show() posts.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Override
    public void show() {
        // super.show() comes first because the first call runs onCreate, which creates the views
        // that the layout and event handlers update.
        super.show();
        EventsUtils.registerEvent(this);
        updateWindowLayout();
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    /**
     * Reads all state from singletons, so it can run at any time after initViews. The middle
     * button is painted for whichever camera model is current.
     */
    public void refreshState() {
        updateOrientationButton();
        switch (CameraModuleType.getInstance().getCurrentModel()){
            case VIDEO:
                updateMirrorButton();
                break;
            case CAMERA:
                updateRectButton();
                break;
        }

        updateDelayButton();
    }

    @Override
    public void onSetFailed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigation bar is hidden before super.onCreate. The listener hides it again whenever
        // system UI visibility changes, because Android clears SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // after user interaction.
        Window window = getWindow();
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_setting);
        // initViews must come before refreshState, which writes to the buttons that initViews
        // finds.
        initViews();
        refreshState();
        presenter = new FunctionSetPresenter(this);
        initListeners();
    }

    /**
     * MAIN delivery lets dismiss run on the UI thread. Only the start of recording closes the
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNormalRecordEvent(NormalRecordEvent event) {
        if (event.isRecording()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOLogStateEvent(OLogStateEvent event) {
        if (event.isOpen()) {
            setButtonsVisibility(View.GONE);
        } else {
            setButtonsVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOritationEvent(OritationEvent event) {
        // Places the window again only when the event's isLandSpace agrees with the current
        // screen; a mismatched event is ignored.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext()) && event.isLandSpace) {
            updateWindowLayout();
        } else if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext()) && !event.isLandSpace) {
            updateWindowLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receviveCameraMirrorEvent(CameraMirrorEvent event) {
        // The success flags are checked first. With neither flag set, the state becomes 0 unless
        // it is already 1, and the last branch keeps it at 1: for example, state 1 with both flags
        // false stays 1, and state 0 stays 0. The button is repainted afterwards in every case.
        if (event.isOpenSucess()) {
            CameraStatus.getInstance().setMirrorState((byte) 1);
        } else if (event.isCloseSucess()) {
            CameraStatus.getInstance().setMirrorState((byte) 0);
        } else if (!event.isOpenSucess() && CameraStatus.getInstance().getMirrorState() != 1) {
            CameraStatus.getInstance().setMirrorState((byte) 0);
        } else if (!event.isCloseSucess()) {
            CameraStatus.getInstance().setMirrorState((byte) 1);
        }
        updateMirrorButton();
    }
}
