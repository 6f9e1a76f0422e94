/*
 * Asks the user to confirm formatting the storage, and on confirm posts a FormatDeviceTFEvent
 * through EventsUtils instead of calling back a listener. onCreate inflates the layout, applies
 * fonts, wires cancel to a plain dismiss and confirm to the event followed by dismiss, and fills
 * the size fields through changeDialogPosition. show() registers the dialog for events and then
 * applies the fields to the window, and dismiss() unregisters it. An OritationEvent received while
 * shown recomputes and reapplies the size.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.FormatDeviceTFEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 格式化确认框
 */
public class FormatConfirmDialog extends Dialog {
    /**
     * The width and height are passed through SizeTool.dpToPx. The margins are scaled by screen
     * size over the reference size.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int topMargin;
    private int leftMargin;
    /**
     * Starting values only; changeDialogPosition overwrites them in onCreate.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;


    public FormatConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public FormatConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FormatConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other confirm dialogs, no navigation-bar hiding is set up here.
        setContentView(R.layout.dialog_format_storage_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatConfirmDialog.this.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismissing, so a subscriber receives it whether or
                // not this dialog is still registered.
                EventsUtils.sendNormalEvent(new FormatDeviceTFEvent());
                FormatConfirmDialog.this.dismiss();
            }
        });

        changeDialogPosition();
        // Outside touches do not close the dialog.
        setCanceledOnTouchOutside(false);


    }

    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(280);
            // Height depends on whether queryPhotoLanguage returns "zh": 120 dp for that value,
            // 140 dp for anything else, null included. Width is 280 dp either way.
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setDialogHeight(120);
            } else {
                setDialogHeight(140);
            }
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(280);
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                setDialogHeight(120);
            } else {
                setDialogHeight(140);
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

    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext()));
        lp.height = (SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext()));
        // With the zero margins set above, both offsets compute to 0 and Gravity.CENTER alone
        // places the dialog.
        lp.x = ((int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin) / defaultWidth));
        lp.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin) / defaultHeight);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }

    @Override
    public void show() {
        // Registered only while shown, so orientation events reach receiveOrientionEvent until
        // dismiss() unregisters.
        EventsUtils.registerEvent(FormatConfirmDialog.this);
        super.show();
        // Needs super.show() first: the first show runs onCreate, which fills the size fields read
        // here.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(FormatConfirmDialog.this);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        // Rerunning changeDialogPosition also re-reads the language, so the height follows any
        // change in it.
        changeDialogPosition();
        changeWindowParam();
    }
}
