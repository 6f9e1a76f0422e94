/*
 * Asks the user to confirm an update and reports the choice through MasterUpdateListener, closing
 * itself after either button. The window geometry is kept in fields. applyLayoutForOrientation
 * chooses the reference screen size, the dp size and the offsets for the current orientation, and
 * applyWindowLayout turns them into window attributes. show registers the dialog for
 * OritationEvent and dismiss unregisters it, so every orientation event received while it is
 * showing recomputes and reapplies the layout.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class MasterUpdateDialog extends Dialog {

    @StringRes
    private int titleResId;
    private MasterUpdateListener listener;
    private TextView titleView;

    /**
     * Reference screen size that the offsets are scaled against. applyLayoutForOrientation
     * overwrites both, putting 720 and 1280 in the order that matches the orientation.
     */
    private double refHeight = 1280;
    private double refWidth = 720;

    private int dialogWidth, dialogHeight;
    private int offsetX, offsetY;

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public interface MasterUpdateListener {
        void updateMaster();

        void cancel();
    }

    public MasterUpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the same 280 dp width in both orientations and swaps only the reference dimensions. The
     * height is 146 dp when the queried language is "zh" and 156 dp otherwise, and both offsets
     * are reset to 0. onCreate calls this during the first show, so values given to the public
     * setters before then are replaced.
     */
    private void applyLayoutForOrientation() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280);
            setRefHeight(720);
            setDialogWidth(280);

            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setDialogHeight(146);
            } else {
                setDialogHeight(156);
            }

            setOffsetX(0);
            setOffsetY(0);

        } else {
            setRefWidth(720);
            setRefHeight(1280);
            setDialogWidth(280);
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setDialogHeight(146);
            } else {
                setDialogHeight(156);
            }
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    /**
     * Offsets are scaled from the reference size to the real screen: offsetX 100 with refWidth 720
     * on a 1080-pixel-wide screen gives x = 1080 * 100 / 720 = 150. With the zero offsets chosen
     * above, the centered window is not shifted.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        params.x = (int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX) / refWidth);
        params.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY) / refHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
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

    public void setListener(MasterUpdateListener listener) {
        this.listener = listener;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_connect_master);
        TextView title = findViewById(R.id.tv_title);
        titleView = findViewById(R.id.tv_message);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, titleView, cancel, confirm);
        // Each button notifies the listener when one is set and then dismisses, which also
        // unregisters the dialog from orientation events.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.cancel();
                }
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.updateMaster();
                }
                dismiss();
            }
        });
        // Only the fields are filled here; show writes them to the window after super.show()
        // returns.
        applyLayoutForOrientation();

        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyLayoutForOrientation();
        applyWindowLayout();
    }


    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        super.show();
        applyWindowLayout();
        // titleView is looked up in onCreate, which super.show() runs on the first show, so it can
        // be set here. A titleResId of 0 keeps the layout's text.
        if (!CheckNotNull.isNull(titleView) && titleResId != 0) {
            titleView.setText(titleResId);
        }
    }
}
