/*
 * Shows a floating panel with two orientation options and an on/off switch, sized and placed as
 * fractions of a reference screen. onCreate loads the secure shared preferences and then inflates
 * and binds the layout. show() applies the layout for the current orientation and registers on the
 * event bus, so each OritationEvent recomputes it; dismiss() unregisters. Tapping an option sends
 * a packet through PacketSender, and only a zero result byte in the reply moves the highlight and
 * stores the new value in GimbalScreenStatus. The switch state persists under the preference key
 * VIDEO_BEAUTY_SHITCH.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class BeautySettingDialog extends Dialog {

    /**
     * Assigned in onCreate before initContentView, because bindViews reads the switch state from
     * it.
     */
    private SharedPreferences prefs;
    /**
     * Reference screen size in design units. updateWindowPosition divides by these, so
     * applyOrientationLayout sets them before every call to it.
     */
    private double refWidth;
    private double refHeight;

    /**
     * Dialog size and top-left offset, in the same design units as refWidth and refHeight.
     */
    private int dialogWidth;
    private int dialogHeight;

    private int offsetX;
    private int offsetY;

    /**
     * Chooses the landscape or portrait reference set and resizes the window at once. On a 1920 by
     * 1080 landscape screen this gives width 1920*660/1280 = 990, height 1080*272/720 = 408, x
     * 1920*512/1280 = 768 and y 162. On a 1080 by 1920 portrait screen the size is again 990 by
     * 408, with x 1080*30/720 = 45 and y 162.
     */
    private void applyOrientationLayout() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280);
            setRefHeight(720);
            setDialogWidth(660);
            setDialogHeight(272);
            setOffsetX(512);
            setOffsetY(108);
        } else {
            setRefWidth(720);
            setRefHeight(1280);
            setDialogWidth(660);
            setDialogHeight(272);
            setOffsetX(30);
            setOffsetY(108);
        }
        updateWindowPosition();
    }

    /**
     * Only recolours the given text, so callers clear the other option themselves to keep just one
     * looking selected.
     */
    private void setOptionSelected(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textMainColor));
        } else {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textGrayColor));
        }
    }

    private void updateWindowPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The int product is divided by a double and then truncated by the cast, so each result
        // rounds toward zero.
        wlp.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * dialogWidth / refWidth);
        wlp.height = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * dialogHeight / refHeight);
        wlp.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / refWidth);
        wlp.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / refHeight);
        // LEFT|TOP makes x and y distances from the screen's top-left corner.
        wlp.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(wlp);
    }

    private void initContentView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.beauty_setting_dialog, null);
        setContentView(root);
        bindViews(root);
    }

    private TextView option1Text;
    private TextView option0Text;
    private IosSwitch beautySwitch;

    private void bindViews(View rootView) {

        TextView tip = ViewHelpUtils.findView(rootView, R.id.beauty_title);
        option1Text = ViewHelpUtils.findView(rootView, R.id.option_1);
        option0Text = ViewHelpUtils.findView(rootView, R.id.option_0);
        TextView option3Text = ViewHelpUtils.findView(rootView, R.id.option_3);
        beautySwitch = ViewHelpUtils.findView(rootView, R.id.option_3_switch);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tip, option1Text, option0Text, option3Text);

        // Value 1 highlights option_1 and any other value highlights option_0; the unselected one
        // keeps the colour set in the layout.
        if (GimbalScreenStatus.getInstance().getScreenOrientation() == 1) {
            setOptionSelected(option1Text, true);
        } else {
            setOptionSelected(option0Text, true);
        }

        option0Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener and the option_1 listener send the same arguments except the last
                // byte, 0 here and 1 there, and that byte is the value stored in
                // GimbalScreenStatus on success.
                PacketSender.sendPacket(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packetBean) {
                        // Result code is read at offset 12 of the response
                        packetBean.getBuffer().seek(12);
                        // A non-zero result byte leaves the highlight and the stored orientation
                        // as they were. sendOutTime is empty, so a timeout changes nothing either.
                        if (packetBean.getBuffer().readByte() == 0) {
                            setOptionSelected(option0Text, true);
                            setOptionSelected(option1Text, false);
                            GimbalScreenStatus.getInstance().setScreenOrientation((byte) 0);
                        }
                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, ModeConstants.aiCommand, 0, 41, 3, (byte) 1, (byte) 0);

            }
        });

        option1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PacketCallback callback = new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packetBean) {
                        // Result code is read at offset 12 of the response
                        packetBean.getBuffer().seek(12);
                        if (packetBean.getBuffer().readByte() == 0) {
                            setOptionSelected(option0Text, false);
                            setOptionSelected(option1Text, true);
                            GimbalScreenStatus.getInstance().setScreenOrientation((byte) 1);
                        }
                    }

                    @Override
                    public void sendOutTime() {

                    }
                };
                PacketSender.sendPacket(callback, ModeConstants.aiCommand, 0, 41, 3, (byte) 1, (byte) 1);
            }
        });

        // An absent key reads as false, so the switch starts off on first use.
        if (prefs.getBoolean("VIDEO_BEAUTY_SHITCH", false)) {
            beautySwitch.setChecked(true);
        } else {
            beautySwitch.setChecked(false);
        }
        beautySwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean checkState) {
                // apply() writes in the background, so each toggle is persisted without blocking
                // the UI thread.
                prefs.edit().putBoolean("VIDEO_BEAUTY_SHITCH", checkState).apply();
            }
        });
    }

    /**
     * Unregisters after closing, so no OritationEvent resizes a hidden dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }


    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = SharePrefernceSec.getSharedPreferences();
        initContentView();
    }

    /**
     * With no threadMode, EventBus delivers this on the thread that posted the event, and the
     * window is resized on that thread.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyOrientationLayout();
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has built the content before the window
        // attributes change. Registration follows, so events only arrive once the layout exists.
        super.show();
        applyOrientationLayout();
        EventsUtils.registerEvent(this);
    }

    /**
     * Uses the application context and the default dialog theme.
     */
    protected BeautySettingDialog() {
        super(EESmartAppContext.getContext());
    }
}
