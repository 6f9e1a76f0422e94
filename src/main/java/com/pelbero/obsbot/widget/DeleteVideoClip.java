/*
 * Shows a fixed-size confirmation dialog built from the exit_ensure_dialog layout, with its
 * content text set to the delete_video_clip string, and reports a confirm tap to an optional
 * ConfirmStatus callback. onCreate wires the two buttons and calls changeDialogPosition, which
 * only stores the reference screen size, the dp size and the margins for the current orientation.
 * show registers the dialog with EventsUtils and then applies those stored values to the window in
 * changeWindowParam. While shown, each OritationEvent repeats both steps, and dismiss unregisters
 * the dialog, so it receives events only between show and dismiss.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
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
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class DeleteVideoClip extends Dialog {

    private int dialogWidth;
    private int dialogHeight;
    private int topMargin;
    private int leftMargin;
    /**
     * Reference screen dimensions used to scale the margins: a margin given on a defaultWidth-wide
     * layout becomes the same fraction of the real screen width.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;

    public DeleteVideoClip(@NonNull Context context) {
        super(context);
    }

    public DeleteVideoClip(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteVideoClip(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The navigation bar is hidden only when a window exists and the device reports a
        // navigation bar.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Hides the navigation bar again after every system UI visibility change, whatever the
            // new visibility value is.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.exit_ensure_dialog);

        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);

        // Only the content text is replaced; the title and button labels come from the shared
        // layout.
        tipContentTv.setText(R.string.delete_video_clip);


        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback is optional; without one, confirm just closes the dialog like
                // cancel.
                if (!CheckNotNull.isNull(mConfirmStatus)) {

                    mConfirmStatus.confirmSucess();
                }

                dismiss();
            }
        });
        // This only fills the fields; the window is resized later, when show calls
        // changeWindowParam.
        changeDialogPosition();
        // Taps outside the dialog do not close it, so the buttons decide the outcome.
        setCanceledOnTouchOutside(false);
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
     * Converts the stored dp size to pixels and scales the margins to the screen, e.g. a 1080 px
     * wide screen with leftMargin 72 and defaultWidth 720 gives x = 1080 * 72 / 720 = 108; with
     * the current margins of 0, x and y are 0.
     */
    private void changeWindowParam() {
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());

        layoutParams.x = (int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin) / defaultWidth);
        layoutParams.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin) / defaultHeight);

        // With CENTER gravity, x and y are offsets from the screen centre rather than from a
        // corner.
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Both branches give the same 280 by 136 dp size and zero margins; only the reference width
     * and height swap, which affects only margin scaling.
     */
    private void changeDialogPosition() {

        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {

            setDefaultWidth(1280);
            setDefaultHeight(720);


            setDialogWidth(280);
            setDialogHeight(136);

            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);

            setDialogWidth(280);
            setDialogHeight(136);

            setLeftMargin(0);
            setTopMargin(0);
        }
    }

    @Override
    public void show() {
        // Registered before the dialog appears so that orientation events are received for its
        // whole visible life; dismiss undoes this.
        EventsUtils.registerEvent(this);
        super.show();
        // Runs after super.show, because the first show triggers onCreate, which sets the size
        // fields this method reads.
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
     * Callback invoked when the confirm button is tapped, just before the dialog closes.
     */
    public interface ConfirmStatus {
        void confirmSucess();
    }

    private ConfirmStatus mConfirmStatus;

    /**
     * The callback is read at click time, so it can be set before or after show.
     */
    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }
}
