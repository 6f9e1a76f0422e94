/*
 * Shows a fixed-size confirm or cancel dialog from the dialog_download_firmware_confirm layout and
 * reports the tapped button to an optional ConfirmListener before dismissing. setShowContent can
 * replace the content text with a string resource. A value set before onCreate is stored and
 * applied there, and a value set later is written straight to tipContentTv. show registers the
 * dialog with EventsUtils and sizes the window to 300 by 150 dp. Each OritationEvent recomputes
 * and reapplies the size, and dismiss unregisters the dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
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

public class DownLoadFirmwareConfirmDialog extends Dialog {

    private int dialogWidth;
    private int dialogHeight;
    private int topMargin;
    private int leftMargin;
    /**
     * String resource for the content text; 0 means the layout's own text is kept.
     */
    @StringRes
    private int showContent;
    private double defaultHeight = 1280;
    private double defaultWidth = 720;

    public DownLoadFirmwareConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public DownLoadFirmwareConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DownLoadFirmwareConfirmDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_firmware_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        // Kept as a field, unlike the other views, so that setShowContent can update it after
        // creation.
        tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);


        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener hears cancel before the dialog closes; without a listener the
                // button only dismisses.
                if (!CheckNotNull.isNull(mConfirmListener)) {

                    mConfirmListener.cancel();
                }

                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CheckNotNull.isNull(mConfirmListener)) {

                    mConfirmListener.confirm();
                }


                dismiss();
            }
        });
        // Only stores size values; the window itself changes in changeWindowParam, which show
        // calls.
        changeDialogPosition();
        setCanceledOnTouchOutside(false);

        // Applies content set through setShowContent before the views existed.
        if (showContent != 0) {
            tipContentTv.setText(showContent);
        }
    }

    /**
     * Both orientations use 300 by 150 dp and zero margins; only the reference dimensions for
     * margin scaling swap.
     */
    private void changeDialogPosition() {

        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {

            setDefaultWidth(1280);
            setDefaultHeight(720);


            setDialogWidth(300);
            setDialogHeight(150);

            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);

            setDialogWidth(300);
            setDialogHeight(150);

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
     * Converts the dp size to pixels and scales the margins to the screen, e.g. topMargin 64 with
     * defaultHeight 1280 on a 1920 px tall screen gives y = 96; with CENTER gravity that is an
     * offset from the centre.
     */
    private void changeWindowParam() {
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());

        layoutParams.x = (int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin) / defaultWidth);
        layoutParams.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin) / defaultHeight);

        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // Registration pairs with the unregister in dismiss, so orientation events are received
        // only while the dialog is shown.
        EventsUtils.registerEvent(this);
        super.show();
        // Runs after super.show, because the first show triggers onCreate, which fills the size
        // fields this method uses.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition();
        changeWindowParam();
    }

    /**
     * Callbacks for the two buttons; each one is called before the dialog dismisses itself.
     */
    public interface ConfirmListener {
        void confirm();

        void cancel();

    }

    private ConfirmListener mConfirmListener;

    public void setmConfirmListener(ConfirmListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    private TextView tipContentTv;

    /**
     * Stores the value for onCreate and, once the view exists, applies it at once; passing 0
     * leaves the current text unchanged.
     */
    public void setShowContent(@StringRes int showContent) {
        this.showContent = showContent;
        if (!CheckNotNull.isNull(tipContentTv) && showContent != 0) {
            tipContentTv.setText(showContent);
        }
    }
}
