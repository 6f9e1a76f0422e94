/*
 * Displays a settings list, filled by CameraSmartDialogAssistSettingAdapter, in a dialog window
 * that sits near a different screen edge in each orientation. The constructor stores reference
 * offsets and reference screen sizes for the current orientation. onCreate hides the navigation
 * bar and calls initContent, which inflates the list, sets the content view, and then sizes and
 * places the window from those stored numbers. show and dismiss post a DeviceStatusBarEvent
 * carrying true and false, so listeners elsewhere learn when the dialog opens and closes.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSmartDialogAssistSettingAdapter;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

public class AssistSettingDialog extends Dialog {

    /**
     * These are doubles so that offset / reference below is a fractional division; with ints, 88 /
     * 720 would give 0.
     */
    private double refHeight;
    private double refWidth;
    private int offsetX, offsetY;
    /**
     * Stays null until initContent runs from onCreate, which is why applyLayout checks it before
     * notifying.
     */
    private CameraSmartDialogAssistSettingAdapter adapter;

    public AssistSettingDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
        applyLayout(false);
    }

    /**
     * Picks reference numbers for landscape or portrait. Offsets are pixels on a 1280x720
     * (landscape) or 720x1280 (portrait) reference screen, and updateWindowAttributes scales them
     * to the real screen.
     */
    private void applyLayout(boolean refreshNow) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setPlaceholderWidth(660);
            setPlaceholderHeight(262);
            setOffsetX(512);
            setOffsetY(88);
            setRefWidth(1280);
            setRefHeight(720);
        } else {
            setPlaceholderWidth(660);
            setPlaceholderHeight(262);
            setOffsetX(30);
            setOffsetY(108);
            setRefWidth(720);
            setRefHeight(1280);
        }

        // The constructor passes false, so there only the fields are set; the window is first
        // sized when initContent calls updateWindowAttributes.
        if (refreshNow) {
            updateWindowAttributes();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the window width to 0.9166 of the real screen's short side, always lets the height wrap
     * the list, and places the window by scaled offsets.
     */
    private void updateWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (SystemUtils.isScreenLanspace(getContext())) {
            // With TOP | END, x is measured in from the right edge and y down from the top.
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            // Landscape example with screen and real screen height both 1080: x = 1080 * 0.155 =
            // 167, y = 1080 * (88 / 720.0) = 132, width = 989. offsetX is not used in this branch.
            layoutParams.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (offsetY / refHeight));
            layoutParams.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
            layoutParams.gravity = Gravity.TOP | Gravity.END;
        } else {
            // Portrait example with screen width 1080 and no notch: width = 989, x = 1080 * (30 /
            // 720.0) = 45, y = 1080 * 0.145 = 156. offsetY is not used in this branch.
            layoutParams.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166);

            layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (offsetX / refWidth));
            // portrait: shift below the notch when there is one
            layoutParams.y = (int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145) + (Constants.isHasNotch ? Constants.topNotchLength : 0));
            // TOP | START measures x from the leading edge, which is the left edge in
            // left-to-right layouts.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
        }
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.camera_dialog_bg);
    }

    /**
     * Runs from onCreate and replaces both the adapter and the content view. The layout is
     * inflated without a parent, so its root's layout attributes are not applied, and the window
     * parameters set afterwards decide the size.
     */
    public void initContent() {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_dialog_record_settings, null);

        RecyclerView recyclerView = ViewHelpUtils.findView(view, R.id.record_setting_recycler_view);
        adapter = new CameraSmartDialogAssistSettingAdapter(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setContentView(view);
        updateWindowAttributes();
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setPlaceholderHeight(int placeholderHeight) {
    }

    public void setPlaceholderWidth(int placeholderWidth) {
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so the false event is posted only after the window is gone.
        super.dismiss();
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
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
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        initContent();
    }

    @Override
    public void show() {
        super.show();
        // The true event is posted after super.show. On the first show, super.show has also run
        // onCreate.
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }
}
