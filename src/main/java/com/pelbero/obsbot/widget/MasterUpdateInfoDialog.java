/*
 * Shows a centred update prompt with cancel and confirm buttons, passing the choice to an optional
 * CallBackSelect and dismissing in either case. onCreate, run by the first show(), inflates the
 * layout, wires the buttons and fills the size fields through changeDialogPosition. show() then
 * applies the fields to the window and sets the message. Between show() and dismiss(), the dialog
 * is registered on the event bus, and each OritationEvent recomputes and reapplies the window
 * size.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 升级相关diaolog
 */
public class MasterUpdateInfoDialog extends Dialog {

    private CallBackSelect mcallBackSelect;
    @StringRes
    private int showContent;
    private TextView tipContentTv;
    /**
     * Margins are in units of the reference screen size below; changeWindowParam scales them to
     * the real screen to get the window offset.
     */
    private int topMargin;
    private int leftMargin;
    private double defaultHeight = 1280.0;
    private double defaultWidth = 720.0;
    /**
     * Dialog size in dp; it stays 0 until changeDialogPosition runs in onCreate.
     */
    private int dialogHeight;
    private int dialogWidth;

    public MasterUpdateInfoDialog(@NonNull Context context) {
        super(context);
    }

    public MasterUpdateInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MasterUpdateInfoDialog(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_master_update_info);
        TextView title = findViewById(R.id.title_tv);
        tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, tipContentTv, cancelTv, confirmTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the button only dismisses; otherwise the callback runs
                // before dismiss() is called.
                if (!CheckNotNull.isNull(mcallBackSelect)) {
                    mcallBackSelect.cancel();
                }
                dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(mcallBackSelect)) {
                    mcallBackSelect.updateMaster();
                }
                dismiss();
            }
        });
        changeDialogPosition();

        setCanceledOnTouchOutside(false);
    }


    /**
     * Width is 280 dp in both orientations. Height depends only on the language returned by
     * queryPhotoLanguage: 146 dp for "zh" and 156 dp for anything else, including null. Only the
     * reference screen size swaps, which has no effect while the margins are 0.
     */
    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(280);
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setDialogHeight(146);
            } else {
                setDialogHeight(156);
            }
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(280);
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setDialogHeight(146);
            } else {
                setDialogHeight(156);
            }
            setLeftMargin(0);
            setTopMargin(0);
        }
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

    /**
     * Turns the dp size into pixels and offsets the centred window by margin times screen size
     * over the reference size. For example, topMargin 64, a screen height of 1920 and
     * defaultHeight 1280 give 1920 * 64 / 1280 = 96 px. The int product is formed before the
     * double division.
     */
    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    @Override
    public void show() {
        // Registers before super.show() and resizes after it, because the first show() runs
        // onCreate, which sets the size fields and binds tipContentTv.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
        // A resource of 0 means no message was set and keeps the layout's own text.
        if (!CheckNotNull.isNull(tipContentTv) && showContent != 0) {
            tipContentTv.setText(showContent);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // Called by the event bus for each OritationEvent while registered; the size is recomputed
        // for the new orientation and language before being applied.
        changeDialogPosition();
        changeWindowParam();
    }

    public void setMcallBackSelect(CallBackSelect mcallBackSelect) {
        this.mcallBackSelect = mcallBackSelect;
    }

    /**
     * Only stores the resource; it reaches the view at the next show().
     */
    public void setShowContent(@StringRes int showContent) {
        this.showContent = showContent;
    }

    /**
     * cancel is called from the cancel button and updateMaster from the confirm button, each just
     * before the dialog dismisses.
     */
    public interface CallBackSelect {
        void cancel();

        void updateMaster();
    }
}
