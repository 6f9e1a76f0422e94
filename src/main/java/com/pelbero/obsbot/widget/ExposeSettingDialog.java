/*
 * Shows a camera exposure panel as a dialog where the user picks P, S or M mode and turns wheels
 * for EV, shutter speed and ISO, and each turn sends one packet through PacketSender. On creation
 * it reads the stored mode and values from DeviceConfigStore to fill the wheels. A switch in
 * ExposeTypeView calls back onExposeTypeChanged, which refills the wheels from the store and sends
 * the new mode. The wheel callbacks read the current type from exposeTypeView to choose which
 * command to send, and replies with result code 0 write the chosen value back into
 * DeviceConfigStore, often into the fields of two modes at once. Window size and position are
 * computed in show() from offsets fixed in onCreate, and show and dismiss post
 * DeviceStatusBarEvent with true and false.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.ExposeChoiceListener;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing the exposure mode (P, S, M) and its EV, shutter speed and ISO values.
 */
public class ExposeSettingDialog extends Dialog implements ExposeChoiceListener {
    /**
     * Vertical offset, in units of referenceHeight
     */
    private int yOffset;
    /**
     * Horizontal offset, in units of referenceWidth
     */
    private int xOffset;

    /**
     * main UI
     */
    private ImageView closeButton, modeIconS, modeIconM, modeIconP;
    private TextView titleLabel, isoLabel, shutterLabel, apertureLabel, evLabel, programLabel, manualLabel;
    private ExposeTypeView exposeTypeView;
    /**
     * evWheel carries EV for P and S, shutterWheel the shutter speed for S and M, and isoWheel the
     * ISO for M; setupExposeMode, onExposeTypeChanged and applyModeWheels each set which of them
     * are visible.
     */
    private WheelView evWheel, shutterWheel, isoWheel;

    //Reference dimensions for Setting the position and size of layers
    private double referenceHeight = 1280;
    /**
     * applyLayoutSizes overwrites both reference sizes in onCreate, so these defaults only hold
     * before creation. Because the fields are doubles, applyWindowLayout's int offset divided by
     * them is a real division, e.g. 110 / 720.0 rather than 0.
     */
    private double referenceWidth = 720;

    private int modeCodeOne = 1, modeCodeTwo = 2, modeCodeThree = 3;

    /**
     * Fetched at the end of onCreate. Each wheel callback checks it before vibrating, because
     * getSystemService can return null when the service is absent.
     */
    private Vibrator vibrator;

    /**
     * Shutter duration in seconds for each shutter speed index
     */
    private double[] shutterSpeeds =
            {0, 1 / 8000.0, 1 / 5000.0, 1 / 4000.0, 1 / 3200.0, 1 / 2500.0, 1 / 2000.0
                    , 1 / 1600.0, 1 / 1250.0, 1 / 1000.0, 1 / 800.0, 1 / 640.0, 1 / 500.0, 1 / 400.0, 1 / 320.0, 1 / 240.0, 1 / 200.0, 1 / 160.0
                    , 1 / 120.0, 1 / 100.0, 1 / 80.0, 1 / 60.0, 1 / 50.0, 1 / 40.0, 1 / 30.0, 1 / 25.0, 1 / 20.0, 1 / 15.0};

    /**
     * Only the theme reaches Dialog here; inflation and layout wait for onCreate, which Dialog
     * runs on the first show().
     */
    public ExposeSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after every dismiss, including the one from the close button, so it pairs with
        // the true event that show() posts.
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Navigation-bar handling is skipped entirely when the dialog has no window.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                // At creation the bar is hidden only when SystemUtils reports that the device has
                // one.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Any later system UI visibility change, such as the system bringing the bar back,
            // hides it again; this listener is installed whether or not hasNavBar was true.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // Inflated with a null parent, so the layout root's own layout_ size attributes are not
        // applied; the window size is set explicitly in applyWindowLayout instead.
        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.shutter_set_layout, null);
        setContentView(rootView);

        // Must follow setContentView, because findViewById searches the content that was just set;
        // it also fills the wheels from the stored exposure mode.
        bindViews();
        // Only stores reference sizes and offsets; they take effect when show() calls
        // applyWindowLayout.
        applyLayoutSizes();
        // Obtained after bindViews, so any wheel callback that ran before this point would find it
        // null and simply skip vibrating.
        vibrator = (Vibrator) EESmartAppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Set the reference height to adapt to different fringe screens
     */
    public void setReferenceHeight(double referenceHeight) {
        this.referenceHeight = referenceHeight;
    }

    public void setReferenceWidth(double referenceWidth) {
        this.referenceWidth = referenceWidth;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The body is empty, so the inset values passed by applyLayoutSizes are discarded and have no
     * effect on the window layout.
     */
    public void setTopInset(int topInset) {
    }

    public void setBottomInset(int bottomInset) {
    }

    /**
     * Sets the size and position of the shutter-speed set dialog
     */
    private void applyLayoutSizes() {
        // Relative position layout
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            // In landscape, applyWindowLayout reads only yOffset and referenceHeight from these
            // values, which puts the top edge at 110 / 720 of the screen height; the xOffset of
            // 480 is not read there.
            this.setReferenceWidth(1280f);
            this.setReferenceHeight(720f);
            this.setBottomInset(660);
            this.setTopInset(500);
            this.setXOffset(480);
            this.setYOffset(110);
        } else {
            // In portrait, applyWindowLayout reads only xOffset and referenceWidth, so the left
            // offset is 30 / 720 of the screen width, which is 45 px on a 1080 px wide screen.
            this.setReferenceWidth(720f);
            this.setReferenceHeight(1280f);
            this.setBottomInset(660);
            this.setTopInset(500);
            this.setXOffset(30);
            this.setYOffset(128);
        }

    }

    /**
     * Set the location information of the menu
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        // With no window, nothing below is changed.
        if (CheckNotNull.isNull(window)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Height is a fixed dimension resource in both orientations; only width, x, y and gravity
        // depend on orientation.
        layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.widget_shutter_dialog_height);
        // Orientation is checked again on every show, while the offsets it is combined with were
        // fixed once in onCreate.
        if (SystemUtils.isScreenLanspace(getContext())) {
            // With END gravity the x value counts inward from the right edge instead of the left.
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            // The horizontal offset is 15.5% of the screen height and does not use xOffset: a 1080
            // px height gives (int) 167.4 = 167 px.
            layoutParams.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            // Example: a 1080 px screen height gives 1080 * (110 / 720.0) = 165 px from the top.
            layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (this.yOffset / referenceHeight));
            // Width is 91.66% of the real screen height, so 1080 gives (int) 989.9 = 989 px.
            layoutParams.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
        } else {
            // Portrait width is 91.66% of the real screen width, truncated the same way.
            layoutParams.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166);
            layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (this.xOffset / referenceWidth));
            // The top offset does not use yOffset: it is 14.5% of the screen width plus the notch
            // length when Constants.isHasNotch is set, so 1080 * 0.145 = 156.6 gives 156 px with
            // no notch.
            layoutParams.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145 + (Constants.isHasNotch ? Constants.topNotchLength : 0.0F));
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        // Changes to the params take effect only after they are passed back through setAttributes.
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.bg_corner_shadow_dialog_horizontal);
    }

    /**
     * Binding UI
     */
    private void bindViews() {
        modeIconP = findViewById(R.id.shutter_speedicon);
        modeIconS = findViewById(R.id.mode_m);
        modeIconM = findViewById(R.id.mode_p);
        closeButton = findViewById(R.id.close);
        titleLabel = findViewById(R.id.shutter_text);
        isoLabel = findViewById(R.id.shutter_iso);
        shutterLabel = findViewById(R.id.shutter_seoed_spot);
        apertureLabel = findViewById(R.id.shutter_aperture_text);
        evLabel = findViewById(R.id.shutter_tv_ev);
        programLabel = findViewById(R.id.shutter_program);
        manualLabel = findViewById(R.id.shutter_manual);
        exposeTypeView = findViewById(R.id.exposeTypeView);
        evWheel = findViewById(R.id.wvDate);
        shutterWheel = findViewById(R.id.shutter_speed_s);
        isoWheel = findViewById(R.id.shutter_speed_m);

        // Fills the wheels before any selection listener below is attached, so the first setItems
        // calls cannot send a packet through these listeners.
        setupExposeMode(DeviceConfigStore.getInstance().getExposureMode());

        // onEvSelected sends a packet only in P or S and sends nothing in M, but the vibration
        // below runs in every mode.
        evWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int selectedIndex, String item) {
                LogUtils.logError("selectedIndex: " + selectedIndex + ", item: " + item);
                onEvSelected(selectedIndex);
                if (!CheckNotNull.isNull(vibrator)) {
                    // VibrationEffect exists from API 26, so SDK_INT > 25 selects a 100 ms pulse
                    // at amplitude 200 of 255; older releases fall back to the duration-only call.
                    if (Build.VERSION.SDK_INT > 25) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, 200));
                    } else {
                        vibrator.vibrate(100);
                    }
                }
            }
        });
        // Positions on this wheel are shifted by one in M and sent unchanged in S, as decided in
        // onShutterSelected.
        shutterWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int selectedIndex, String item) {
                LogUtils.logError("shutter selectedIndex: " + selectedIndex + ", item: " + item);
                onShutterSelected(selectedIndex);
                if (!CheckNotNull.isNull(vibrator)) {
                    if (Build.VERSION.SDK_INT > 25) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, 200));
                    } else {
                        vibrator.vibrate(100);
                    }
                }
            }
        });
        isoWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int selectedIndex, String item) {
                LogUtils.logError("ISO shutter selectedIndex: " + selectedIndex + ", item: " + item);
                // buildIsoList adds no label for array index 0, so wheel position p shows index p
                // + 1; adding 1 turns the position back into that index, e.g. position 0 ("100")
                // is sent as 1. This wheel does not check the exposure type before sending.
                sendIso((byte) (selectedIndex + 1));
                if (!CheckNotNull.isNull(vibrator)) {

                    if (Build.VERSION.SDK_INT > 25) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, 200));
                    } else {
                        vibrator.vibrate(100);
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted before dismiss, and dismiss then posts the status-bar event, so the two
                // events go out in this order.
                EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.ADVANCEDIALOG));
                ExposeSettingDialog.this.dismiss();
            }
        });


        FontUtils.changeRegularFont(EESmartAppContext.getContext(), isoLabel, shutterLabel, apertureLabel, evLabel, programLabel, titleLabel, manualLabel);
        // Registered last, so ExposeTypeView can reach onExposeTypeChanged only after
        // setupExposeMode has set its initial type, and that first setting sends no mode packet.
        exposeTypeView.setmIExposeChoiceType(this);
    }


    @Override
    public void show() {
        // On first use, super.show() runs onCreate, so applyLayoutSizes has already set the
        // offsets by the time applyWindowLayout reads them.
        super.show();
        applyWindowLayout();
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    /**
     * Sends the selected EV for the current exposure type (P or S)
     */
    private void onEvSelected(int index) {
        // Reads the type that exposeTypeView currently holds, set either by setupExposeMode or by
        // a user switch; M has no branch, so turning the EV wheel in M sends nothing.
        if (ExposeTypeView.ExposeType.EXPOSE_P == exposeTypeView.getmExposeType()) {
            sendProgramEv(index);
        } else if (ExposeTypeView.ExposeType.EXPOSE_S == exposeTypeView.getmExposeType()) {
            // S uses its own command, 106, but the same wheel position as the EV index that P
            // sends with 104.
            sendShutterEv(index);
        }
    }

    /**
     * Sends the selected shutter speed for the current exposure type (M or S)
     */
    private void onShutterSelected(int index) {
        // M's list has no "auto" row, so position 0 is array index 1, while S keeps "auto" at 0
        // and sends the position unchanged. Example: position 20 in M is sent as 21, labelled
        // "1/60", whereas position 20 in S is "1/80".
        if (ExposeTypeView.ExposeType.EXPOSE_M == exposeTypeView.getmExposeType()) {
            sendManualShutter(index + 1);
        } else if (ExposeTypeView.ExposeType.EXPOSE_S == exposeTypeView.getmExposeType()) {
            sendShutterPrioritySpeed(index);
        }
    }


    /**
     * Set initial data according to the exposure mode
     *
     * @param exposeMode 0: P, 1: S, 2: M
     */
    private void setupExposeMode(int exposeMode) {
        // Both stay 0 in modes that build no shutter or ISO list, and the empty wheels then get
        // null at position 0.
        int targetIndex = 0;
        int isoIndex = 0;

        List<String> evArray = new ArrayList<>();
        List<String> shutterArray = new ArrayList<>();
        List<String> isoArray = new ArrayList<>();

        // Only P and S replace this; in M the EV wheel receives null at position 0.
        byte selectedEvIndex = 0;
        // exposeMode comes from getExposureMode. Any value other than 0, 1 or 2 matches no branch:
        // all three lists stay empty and the wheels get null.
        if (exposeMode == 0) {
            // The wheel callbacks later read this type back through getmExposeType. This method
            // never changes the visibility of evWheel or manualLabel, so on first display they
            // look as the layout declares.
            exposeTypeView.setmExposeType(ExposeTypeView.ExposeType.EXPOSE_P);
            programLabel.setVisibility(View.VISIBLE);
            shutterWheel.setVisibility(View.INVISIBLE);
            isoWheel.setVisibility(View.INVISIBLE);

            modeIconP.setVisibility(View.VISIBLE);
            modeIconS.setVisibility(View.INVISIBLE);
            modeIconM.setVisibility(View.INVISIBLE);

            // Only the length of this array matters for the EV labels. The stored EV is used
            // unchanged as the wheel position.
            byte[] pEvArray = DeviceConfigStore.getInstance().getProgramEvRange();
            selectedEvIndex = DeviceConfigStore.getInstance().getProgramEv();//ev
            // The return value is ignored here, because buildExposureCompList returns its third
            // argument unchanged.
            buildExposureCompList(evArray, pEvArray, selectedEvIndex);


        } else if (exposeMode == 1) {
            exposeTypeView.setmExposeType(ExposeTypeView.ExposeType.EXPOSE_S);

            byte[] sEvArray = DeviceConfigStore.getInstance().getShutterPriorityEvRange();
            selectedEvIndex = DeviceConfigStore.getInstance().getShutterPriorityEv();//ev

            buildExposureCompList(evArray, sEvArray, selectedEvIndex);

            programLabel.setVisibility(View.INVISIBLE);
            shutterWheel.setVisibility(View.VISIBLE);
            isoWheel.setVisibility(View.INVISIBLE);
            modeIconP.setVisibility(View.VISIBLE);
            modeIconS.setVisibility(View.VISIBLE);
            modeIconM.setVisibility(View.INVISIBLE);

            // The shutter-priority list keeps index 0 as "auto", so in S the wheel positions equal
            // array indices.
            byte[] sShutArray = DeviceConfigStore.getInstance().getShutterPriorityOptions();
            int shutterSelectedIndex = DeviceConfigStore.getInstance().getShutterIndex();
            // The target is getShutterIndex unchanged, and the list can be shorter than the array
            // when the limit in buildShutterList drops its tail.
            targetIndex = buildShutterList(shutterArray, sShutArray, shutterSelectedIndex);

        } else if (exposeMode == 2) {
            exposeTypeView.setmExposeType(ExposeTypeView.ExposeType.EXPOSE_M);
            programLabel.setVisibility(View.INVISIBLE);
            shutterWheel.setVisibility(View.VISIBLE);
            isoWheel.setVisibility(View.VISIBLE);

            modeIconP.setVisibility(View.INVISIBLE);
            modeIconS.setVisibility(View.VISIBLE);
            modeIconM.setVisibility(View.VISIBLE);


            byte[] mShutArray = DeviceConfigStore.getInstance().getManualShutterRange();
            int mShutterSelectedIndex = DeviceConfigStore.getInstance().getManualShutterIndex();
            // The manual list has no "auto" row; the stored manualShutterIndex becomes the wheel
            // position directly.
            targetIndex = buildManualShutterList(shutterArray, mShutArray, mShutterSelectedIndex);

            byte[] isoOptions = DeviceConfigStore.getInstance().getManualIsoRange();
            int selectedIso = DeviceConfigStore.getInstance().getManualIsoIndex();
            // Returns the array index whose byte equals the stored ISO code, or the stored code
            // itself when no byte matches.
            isoIndex = buildIsoList(isoArray, isoOptions, selectedIso);
        }

        //ev
        if (evArray.size() > 0) {
            // Each wheel receives null rather than an empty list when nothing was added, and keeps
            // the position argument either way.
            evWheel.setItems(evArray, selectedEvIndex);
        } else {
            evWheel.setItems(null, selectedEvIndex);
        }

        //shutter
        if (shutterArray.size() > 0) {
            shutterWheel.setItems(shutterArray, targetIndex);
        } else {
            shutterWheel.setItems(null, targetIndex);
        }

        //iso
        if (isoArray.size() > 0) {
            isoWheel.setItems(isoArray, isoIndex);
        } else {
            isoWheel.setItems(null, isoIndex);
        }

    }

    /**
     * Switch among P, S, and M modes
     *
     * @param exposeMode 0: P, 1: S, 2: M
     */
    private void sendExposeMode(byte exposeMode) {
        // Command id 103 carries the mode byte. The other senders here put 104 (P EV), 106 (S EV),
        // 105 (S shutter), 110 (M shutter) or 114 (ISO) in the same argument, with the same
        // cameraCommand and 1 arguments. This call is not inside a try/catch, so an exception from
        // sendPacket reaches onExposeTypeChanged.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket response) {
                // The stored mode changes only on result code 0. A timeout or a refusal leaves
                // getExposureMode at the previous mode, although onExposeTypeChanged has already
                // redrawn the wheels.
                if (response.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setExposureMode(exposeMode);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 1, 103, 1, exposeMode);

    }

    /**
     * mode P EV
     *
     * @param ev EV index
     */
    private void sendProgramEv(int ev) {

        try {
            // ev is the EV wheel position, from 0 to 18 with 9 labelled "0.0", so the byte cast
            // keeps its value.
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket response) {
                    // Only result code 0 updates the store. A timeout or any other code leaves
                    // both EV fields unchanged while the wheel stays at the new position.
                    if (response.getResultCode() == 0) {
                        // P reads its EV from getProgramEv and S from getShutterPriorityEv. Writing both
                        // keeps them equal, so the EV wheel shows the same value after a mode
                        // switch.
                        DeviceConfigStore.getInstance().setProgramEv((byte) ev);
                        DeviceConfigStore.getInstance().setShutterPriorityEv((byte) ev);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 1, 104, 1, (byte) ev);
        } catch (Exception e) {
            // Only exceptions thrown while sending are logged here; the store is not touched, and
            // the wheel keeps the new position.
            LogUtils.logError(e.toString());
        }

    }

    /**
     * mode S EV
     *
     * @param ev EV index
     */
    private void sendShutterEv(int ev) {
        try {
            // Works like sendProgramEv but with command 106; the two store writes run in the
            // opposite order, which gives the same result.
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket response) {
                    if (response.getResultCode() == 0) {
                        DeviceConfigStore.getInstance().setShutterPriorityEv((byte) ev);
                        DeviceConfigStore.getInstance().setProgramEv((byte) ev);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 1, 106, 1, (byte) ev);
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }

    /**
     * 发送ISO，适用于M模式
     *
     * @param iso ISO
     */
    private void sendIso(byte iso) {
        // The code is stored in manualIsoIndex, which buildIsoList matches against the device bytes
        // on the next fill.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket response) {
                // A refused or timed-out request leaves manualIsoIndex at the old code, so the
                // next fill of M starts from the previous ISO. There is no try/catch around this
                // send, so an exception from sendPacket reaches the ISO wheel listener.
                if (response.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setManualIsoIndex(iso);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 1, 114, 1, iso);

    }


    /**
     * mode M shutter speed
     *
     * @param index shutter speed index
     */
    private void sendManualShutter(int index) {
        try {
            // index already includes the +1 added in onShutterSelected, so it is the manual list's
            // array index, and the same number is sent and stored.
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket response) {
                    if (response.getResultCode() == 0) {
                        DeviceConfigStore.getInstance().setManualShutterIndex((byte) index);
                        // M reads manualShutterIndex and S reads shutterIndex, so both are written and the
                        // other mode's wheel starts from this choice. Example: wheel position 20
                        // is sent as 21 and stored as manualShutterIndex 20 (setManualShutterIndex keeps one lower)
                        // and shutterIndex 21.
                        DeviceConfigStore.getInstance().setShutterIndex((byte) index);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 1, 110, 1, (byte) index);
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }

    }

    /**
     * mode S shutter speed
     *
     * @param index shutter speed index
     */
    private void sendShutterPrioritySpeed(int index) {

        try {
            // index is the S wheel position, which equals the array index because "auto" takes
            // position 0; selecting position 0 therefore sends the auto setting.
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket response) {
                    if (response.getResultCode() == 0) {

                        // The same index is written to both shutter fields: shutterIndex is read by
                        // S and manualShutterIndex by M.
                        DeviceConfigStore.getInstance().setShutterIndex((byte) index);
                        DeviceConfigStore.getInstance().setManualShutterIndex((byte) index);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 1, 105, 1, (byte) index);
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }

    }

    /**
     * Switch between P, S and M modes
     */

    @Override
    public void onExposeTypeChanged(ExposeTypeView.ExposeType type) {

        // ExposeTypeView calls this once bindViews has registered the dialog. Each case sets
        // visibilities, refills the wheels from the store and only then sends the mode packet.
        switch (type) {

            case EXPOSE_P:

                // P hides manualLabel here, and applyModeWheels then shows programLabel; isoWheel
                // is hidden here because applyModeWheels never changes its visibility.
                manualLabel.setVisibility(View.INVISIBLE);
                evWheel.setVisibility(View.VISIBLE);
                shutterWheel.setVisibility(View.INVISIBLE);
                isoWheel.setVisibility(View.INVISIBLE);

                // The refill happens before the send, so the wheels show the values stored for P
                // whatever the device later answers.
                applyModeWheels(0);

                sendExposeMode((byte) 0);

                break;
            case EXPOSE_S:

                // S shows both the EV and shutter wheels and hides both labels.
                programLabel.setVisibility(View.INVISIBLE);
                shutterWheel.setVisibility(View.VISIBLE);
                manualLabel.setVisibility(View.INVISIBLE);
                evWheel.setVisibility(View.VISIBLE);
                isoWheel.setVisibility(View.INVISIBLE);

                applyModeWheels(1);


                sendExposeMode((byte) 1);

                break;
            case EXPOSE_M:

                programLabel.setVisibility(View.INVISIBLE);
                shutterWheel.setVisibility(View.VISIBLE);
                isoWheel.setVisibility(View.VISIBLE);
                manualLabel.setVisibility(View.VISIBLE);
                // M is the only case that hides evWheel; applyModeWheels also gives it null.
                evWheel.setVisibility(View.INVISIBLE);

                applyModeWheels(2);

                sendExposeMode((byte) 2);
                break;
            // Any other type changes no view and sends no packet.
            default:
                break;
        }

    }

    /**
     * build AE compensation list and return selected index
     */
    private int buildExposureCompList(@NonNull List<String> list, byte[] datas, int selectedEv) {
        // A null array adds nothing, so the EV wheel ends up with null.
        if (!CheckNotNull.isNull(datas)) {
            // Labels come from the loop index in thirds of a stop, from -3.0 at 0 to 3.0 at 18,
            // and the byte values are never read. An array of 19 gives the full range, a shorter
            // one cuts the positive end (10 entries stop at "0.0"), and entries past 18 add
            // nothing.
            for (int i = 0, size = datas.length; i < size; i++) {

                switch (i) {
                    case 0:
                        list.add("-3.0");
                        break;
                    case 1:
                        list.add("-2.7");
                        break;
                    case 2:
                        list.add("-2.3");
                        break;
                    case 3:
                        list.add("-2.0");
                        break;
                    case 4:
                        list.add("-1.7");
                        break;
                    case 5:
                        list.add("-1.3");
                        break;
                    case 6:
                        list.add("-1.0");
                        break;
                    case 7:
                        list.add("-0.7");
                        break;
                    case 8:
                        list.add("-0.3");
                        break;
                    case 9:
                        list.add("0.0");
                        break;
                    case 10:
                        list.add("0.3");
                        break;
                    case 11:
                        list.add("0.7");
                        break;
                    case 12:
                        list.add("1.0");
                        break;
                    case 13:
                        list.add("1.3");
                        break;
                    case 14:
                        list.add("1.7");
                        break;
                    case 15:
                        list.add("2.0");
                        break;
                    case 16:
                        list.add("2.3");
                        break;
                    case 17:
                        list.add("2.7");
                        break;
                    case 18:
                        list.add("3.0");
                        break;

                }


            }

        }

        // selectedEv comes back unchanged, and both callers ignore it.
        return selectedEv;
    }

    /**
     * build the M mode shutter speed list (without "auto") and return selected index
     */
    private int buildManualShutterList(@NonNull List<String> list, byte[] datas, int selectedIndex) {
        if (!CheckNotNull.isNull(datas)) {
            int size = datas.length;

            // The limit pairs getPalNtscMode with getRecordResolution. Mode 1 gives 50 or 25, mode
            // 0 gives 60 or 30, and mode 2 gives 48 or 24. The higher value applies to resolutions
            // 0, 2 and 4, the lower to 1, 3 and 5.
            int lightMode = DeviceConfigStore.getInstance().getRecordResolution();
            int audioMode = DeviceConfigStore.getInstance().getPalNtscMode();

            // 0 means no filter. The limit stays 0 for a resolution outside 0 to 5 or a mode
            // outside 0 to 2, and then every index up to the array length gets its label, up to
            // "30" at index 57.
            double limit = 0;
            if (audioMode == 1) {
                switch (lightMode) {
                    case 0:
                        limit = 50.f;
                        break;
                    case 1:
                        limit = 25.f;
                        break;
                    case 2:
                        limit = 50.f;
                        break;
                    case 3:
                        limit = 25.f;
                        break;
                    case 4:
                        limit = 50.f;
                        break;
                    case 5:
                        limit = 25.f;
                        break;
                }
            } else if (audioMode == 0) {
                switch (lightMode) {
                    case 0:
                        limit = 60.f;
                        break;
                    case 1:
                        limit = 30.f;
                        break;
                    case 2:
                        limit = 60.f;
                        break;
                    case 3:
                        limit = 30.f;
                        break;
                    case 4:
                        limit = 60.f;
                        break;
                    case 5:
                        limit = 30.f;
                        break;
                }
            } else if (audioMode == 2) {
                switch (lightMode) {
                    case 0:
                        limit = 48.f;
                        break;
                    case 1:
                        limit = 24.f;
                        break;
                    case 2:
                        limit = 48.f;
                        break;
                    case 3:
                        limit = 24.f;
                        break;
                    case 4:
                        limit = 48.f;
                        break;
                    case 5:
                        limit = 24.f;
                        break;
                }
            }

            for (int i = 0; i < size; i++) {

                // skip shutter speeds longer than 1 / limit
                if (limit > 0) {
                    // Traced with limit 60: 1 / 60 equals shutterSpeeds[21] exactly, so index 21
                    // ("1/60") stays and 22 ("1/50") is skipped. With any limit the list also
                    // stops at index 27, the last entry of shutterSpeeds.
                    if (i >= this.shutterSpeeds.length || this.shutterSpeeds[i] > (1.f / limit)) {
                        continue;
                    }
                }

                // Index 0 has no case, so the manual list has no "auto" row and wheel position p
                // is array index p + 1; onShutterSelected adds that 1 back before sending.
                switch (i) {
                    case 1:
                        list.add("1/8000");
                        break;
                    case 2:
                        list.add("1/5000");
                        break;
                    case 3:
                        list.add("1/4000");
                        break;
                    case 4:
                        list.add("1/3200");
                        break;
                    case 5:
                        list.add("1/2500");
                        break;
                    case 6:
                        list.add("1/2000");
                        break;
                    case 7:
                        list.add("1/1600");
                        break;
                    case 8:
                        list.add("1/1250");
                        break;
                    case 9:
                        list.add("1/1000");
                        break;
                    case 10:
                        list.add("1/800");
                        break;
                    case 11:
                        list.add("1/640");
                        break;
                    case 12:
                        list.add("1/500");
                        break;
                    case 13:
                        list.add("1/400");
                        break;
                    case 14:
                        list.add("1/320");
                        break;
                    case 15:
                        list.add("1/240");
                        break;
                    case 16:
                        list.add("1/200");
                        break;
                    case 17:
                        list.add("1/160");
                        break;
                    case 18:
                        list.add("1/120");
                        break;
                    case 19:
                        list.add("1/100");
                        break;
                    case 20:
                        list.add("1/80");
                        break;
                    case 21:
                        list.add("1/60");
                        break;
                    case 22:
                        list.add("1/50");
                        break;
                    case 23:
                        list.add("1/40");
                        break;
                    case 24:
                        list.add("1/30");
                        break;
                    case 25:
                        list.add("1/25");
                        break;
                    case 26:
                        list.add("1/20");
                        break;
                    case 27:
                        list.add("1/15");
                        break;
                    case 28:
                        list.add("1/12.5");
                        break;
                    case 29:
                        list.add("1/10");
                        break;
                    case 30:
                        list.add("1/8");
                        break;
                    case 31:
                        list.add("1/6.25");
                        break;
                    case 32:
                        list.add("1/5");
                        break;
                    case 33:
                        list.add("1/4");
                        break;
                    case 34:
                        list.add("1/3");
                        break;
                    case 35:
                        list.add("1/2.5");
                        break;
                    case 36:
                        list.add("1/2");
                        break;
                    case 37:
                        list.add("1/1.67");
                        break;
                    case 38:
                        list.add("1/1.25");
                        break;
                    case 39:
                        list.add("1");
                        break;
                    case 40:
                        list.add("1.3");
                        break;
                    case 41:
                        list.add("1.6");
                        break;
                    case 42:
                        list.add("2");
                        break;
                    case 43:
                        list.add("2.5");
                        break;
                    case 44:
                        list.add("3");
                        break;
                    case 45:
                        list.add("3.2");
                        break;
                    case 46:
                        list.add("4");
                        break;
                    case 47:
                        list.add("5");
                        break;
                    case 48:
                        list.add("6");
                        break;
                    case 49:
                        list.add("7");
                        break;
                    case 50:
                        list.add("8");
                        break;
                    case 51:
                        list.add("9");
                        break;
                    case 52:
                        list.add("10");
                        break;
                    case 53:
                        list.add("13");
                        break;
                    case 54:
                        list.add("15");
                        break;
                    case 55:
                        list.add("20");
                        break;
                    case 56:
                        list.add("25");
                        break;
                    case 57:
                        list.add("30");
                        break;

                }

                if (i == selectedIndex) {
                    selectedIndex = i;
                }
            }
        }
        // The stored manualShutterIndex is returned as given and used directly as the wheel position.
        return selectedIndex;
    }

    /**
     * build shutter speed list and return selected index
     */
    private int buildShutterList(@NonNull List<String> list, byte[] datas, int selectedIndex) {
        if (!CheckNotNull.isNull(datas)) {
            // size is the device array's length; each label comes from the loop index, and the
            // bytes themselves are never read.
            int size = datas.length;

            int lightMode = DeviceConfigStore.getInstance().getRecordResolution();
            int audioMode = DeviceConfigStore.getInstance().getPalNtscMode();

            // This is the same limit table as in buildManualShutterList, and 0 again means no
            // filter.
            double limit = 0;
            if (audioMode == 1) {
                switch (lightMode) {
                    case 0:
                        limit = 50.f;
                        break;
                    case 1:
                        limit = 25.f;
                        break;
                    case 2:
                        limit = 50.f;
                        break;
                    case 3:
                        limit = 25.f;
                        break;
                    case 4:
                        limit = 50.f;
                        break;
                    case 5:
                        limit = 25.f;
                        break;
                }
            } else if (audioMode == 0) {
                switch (lightMode) {
                    case 0:
                        limit = 60.f;
                        break;
                    case 1:
                        limit = 30.f;
                        break;
                    case 2:
                        limit = 60.f;
                        break;
                    case 3:
                        limit = 30.f;
                        break;
                    case 4:
                        limit = 60.f;
                        break;
                    case 5:
                        limit = 30.f;
                        break;
                }
            } else if (audioMode == 2) {
                switch (lightMode) {
                    case 0:
                        limit = 48.f;
                        break;
                    case 1:
                        limit = 24.f;
                        break;
                    case 2:
                        limit = 48.f;
                        break;
                    case 3:
                        limit = 24.f;
                        break;
                    case 4:
                        limit = 48.f;
                        break;
                    case 5:
                        limit = 24.f;
                        break;
                }
            }

            for (int i = 0; i < size; i++) {

                // skip shutter speeds longer than 1 / limit
                if (limit > 0) {
                    // This is the same tail filter as in buildManualShutterList. Index 0 has
                    // duration 0, so "auto" always passes. With limit 30, indices 0 to 24 (auto to
                    // 1/30) remain.
                    if (i >= this.shutterSpeeds.length || this.shutterSpeeds[i] > (1.f / limit)) {
                        continue;
                    }
                }

                // Index 0 adds "auto", so wheel position p holds the label of index p.
                // sendShutterPrioritySpeed sends the position unchanged.
                switch (i) {
                    case 0:
                        list.add("auto");
                        break;
                    case 1:
                        list.add("1/8000");
                        break;
                    case 2:
                        list.add("1/5000");
                        break;
                    case 3:
                        list.add("1/4000");
                        break;
                    case 4:
                        list.add("1/3200");
                        break;
                    case 5:
                        list.add("1/2500");
                        break;
                    case 6:
                        list.add("1/2000");
                        break;
                    case 7:
                        list.add("1/1600");
                        break;
                    case 8:
                        list.add("1/1250");
                        break;
                    case 9:
                        list.add("1/1000");
                        break;
                    case 10:
                        list.add("1/800");
                        break;
                    case 11:
                        list.add("1/640");
                        break;
                    case 12:
                        list.add("1/500");
                        break;
                    case 13:
                        list.add("1/400");
                        break;
                    case 14:
                        list.add("1/320");
                        break;
                    case 15:
                        list.add("1/240");
                        break;
                    case 16:
                        list.add("1/200");
                        break;
                    case 17:
                        list.add("1/160");
                        break;
                    case 18:
                        list.add("1/120");
                        break;
                    case 19:
                        list.add("1/100");
                        break;
                    case 20:
                        list.add("1/80");
                        break;
                    case 21:
                        list.add("1/60");
                        break;
                    case 22:
                        list.add("1/50");
                        break;
                    case 23:
                        list.add("1/40");
                        break;
                    case 24:
                        list.add("1/30");
                        break;
                    case 25:
                        list.add("1/25");
                        break;
                    case 26:
                        list.add("1/20");
                        break;
                    case 27:
                        list.add("1/15");
                        break;
                    case 28:
                        list.add("1/12.5");
                        break;
                    case 29:
                        list.add("1/10");
                        break;
                    case 30:
                        list.add("1/8");
                        break;
                    case 31:
                        list.add("1/6.25");
                        break;
                    case 32:
                        list.add("1/5");
                        break;
                    case 33:
                        list.add("1/4");
                        break;
                    case 34:
                        list.add("1/3");
                        break;
                    case 35:
                        list.add("1/2.5");
                        break;
                    case 36:
                        list.add("1/2");
                        break;
                    case 37:
                        list.add("1/1.67");
                        break;
                    case 38:
                        list.add("1/1.25");
                        break;
                    case 39:
                        list.add("1");
                        break;
                    case 40:
                        list.add("1.3");
                        break;
                    case 41:
                        list.add("1.6");
                        break;
                    case 42:
                        list.add("2");
                        break;
                    case 43:
                        list.add("2.5");
                        break;
                    case 44:
                        list.add("3");
                        break;
                    case 45:
                        list.add("3.2");
                        break;
                    case 46:
                        list.add("4");
                        break;
                    case 47:
                        list.add("5");
                        break;
                    case 48:
                        list.add("6");
                        break;
                    case 49:
                        list.add("7");
                        break;
                    case 50:
                        list.add("8");
                        break;
                    case 51:
                        list.add("9");
                        break;
                    case 52:
                        list.add("10");
                        break;
                    case 53:
                        list.add("13");
                        break;
                    case 54:
                        list.add("15");
                        break;
                    case 55:
                        list.add("20");
                        break;
                    case 56:
                        list.add("25");
                        break;
                    case 57:
                        list.add("30");
                        break;

                }

                if (i == selectedIndex) {
                    selectedIndex = i;
                }
            }
        }
        // The stored shutterIndex is returned as given and used directly as the wheel position.
        return selectedIndex;
    }

    /**
     * build ISO list and return selected index
     */
    private int buildIsoList(@NonNull List<String> list, byte[] datas, int selectedIndexIso) {
        // A null array leaves the list empty, and the stored code is returned unchanged.
        if (!CheckNotNull.isNull(datas)) {
            for (int i = 0, size = datas.length; i < size; i++) {

                // Unlike the EV and shutter builders, this one reads each byte, but only to find
                // the selection; the labels still come from the position.
                byte index = datas[i];

                // Index 0 adds no label, which matches the +1 in the ISO wheel listener; indices
                // above 7 add none either.
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        list.add("100");
                        break;
                    case 2:
                        list.add("200");
                        break;
                    case 3:
                        list.add("400");
                        break;
                    case 4:
                        list.add("800");
                        break;
                    case 5:
                        list.add("1600");
                        break;
                    case 6:
                        list.add("3200");
                        break;
                    case 7:
                        list.add("6400");
                        break;
                }

                // selectedIndexIso is reused: after the first match it holds an array index, so
                // later bytes are compared against that index instead of the stored code.
                if (index == selectedIndexIso) {
                    selectedIndexIso = i;
                }
            }
        }
        // Returns the matching array index, which the callers use directly as the ISO wheel
        // position, or the stored code when nothing matched.
        return selectedIndexIso;
    }

    /**
     * Configure EV，Shutter and ISO data and set the location of dials
     *
     * @param modeType 0 ：P  1：S 2：M
     */
    private void applyModeWheels(int modeType) {

        // Unlike setupExposeMode, this method neither sets the ExposeTypeView type nor changes
        // isoWheel visibility; onExposeTypeChanged sets the ISO visibility before calling it.
        int targetIndex = 0;
        int isoIndex = 0;

        List<String> evArray = new ArrayList<>();
        List<String> shutterArray = new ArrayList<>();
        List<String> isoArray = new ArrayList<>();

        byte selectedEvIndex = 0;

        // Any value other than 0 or 1 takes the M branch, whereas setupExposeMode fills nothing
        // for an unknown value.
        switch (modeType) {
            case 0:   //模式P
            /*
                            Set data for ev, shutter data is empty
                         */
                programLabel.setVisibility(View.VISIBLE);

                // In P the shutter wheel is hidden and, with no list built, gets null at position
                // 0.
                shutterWheel.setVisibility(View.INVISIBLE);

                modeIconP.setVisibility(View.VISIBLE);
                modeIconS.setVisibility(View.INVISIBLE);
                modeIconM.setVisibility(View.INVISIBLE);

                byte[] pEvArray = DeviceConfigStore.getInstance().getProgramEvRange();
                selectedEvIndex = DeviceConfigStore.getInstance().getProgramEv();//ev

                // The result is ignored, as in setupExposeMode; the stored EV becomes the wheel
                // position.
                buildExposureCompList(evArray, pEvArray, selectedEvIndex);

                break;
            case 1: //模式S，显示ev和shutter
            /*
             Set ev and shutter data. The data of ISO controls is empty
             */
                byte[] sEvArray = DeviceConfigStore.getInstance().getShutterPriorityEvRange();
                selectedEvIndex = DeviceConfigStore.getInstance().getShutterPriorityEv();//ev
                buildExposureCompList(evArray, sEvArray, selectedEvIndex);

                programLabel.setVisibility(View.INVISIBLE);

                shutterWheel.setVisibility(View.VISIBLE);

                modeIconP.setVisibility(View.VISIBLE);
                modeIconS.setVisibility(View.VISIBLE);
                modeIconM.setVisibility(View.INVISIBLE);

                byte[] sShutArray = DeviceConfigStore.getInstance().getShutterPriorityOptions();
                int sShutterSelectedIndex = DeviceConfigStore.getInstance().getShutterIndex();
                // S fills the EV and shutter wheels, and the ISO wheel gets null.
                targetIndex = buildShutterList(shutterArray, sShutArray, sShutterSelectedIndex);
                break;
            default: //模式M，显示shutter和ISO
            /*
             Set shutter and ISO data. The EV data is empty
             */
                programLabel.setVisibility(View.INVISIBLE);

                shutterWheel.setVisibility(View.VISIBLE);

                modeIconP.setVisibility(View.INVISIBLE);
                modeIconS.setVisibility(View.VISIBLE);
                modeIconM.setVisibility(View.VISIBLE);

                byte[] mShutArray = DeviceConfigStore.getInstance().getManualShutterRange();

                int mShutterSelectedIndex = DeviceConfigStore.getInstance().getManualShutterIndex();
                // The stored manualShutterIndex is used as the wheel position, and positions start
                // at array index 1.
                targetIndex = buildManualShutterList(shutterArray, mShutArray, mShutterSelectedIndex);


                byte[] isoArray_s = DeviceConfigStore.getInstance().getManualIsoRange();
                int selectedIso = DeviceConfigStore.getInstance().getManualIsoIndex();
                // A matching byte turns the stored ISO code into an array index, which then
                // becomes the wheel position.
                isoIndex = buildIsoList(isoArray, isoArray_s, selectedIso);

                break;
        }

        //ev
        if (evArray.size() > 0) {
            // Empty lists become null here too, each with its position argument, as in
            // setupExposeMode.
            evWheel.setItems(evArray, selectedEvIndex);
        } else {
            evWheel.setItems(null, selectedEvIndex);
        }

        //shutter_speed
        if (shutterArray.size() > 0) {
            shutterWheel.setItems(shutterArray, targetIndex);
        } else {
            shutterWheel.setItems(null, targetIndex);
        }

        if (isoArray.size() > 0) {
            isoWheel.setItems(isoArray, isoIndex);
        } else {
            isoWheel.setItems(null, isoIndex);
        }

    }


}
