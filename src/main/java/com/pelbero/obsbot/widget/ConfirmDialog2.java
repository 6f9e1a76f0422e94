/*
 * A two-button confirm dialog that sizes its window from dp values, centres it, and scales its
 * offsets against a base resolution. It lays itself out again when an orientation event arrives.
 * show() registers the instance on the event bus before the window appears, and dismiss()
 * unregisters it, so orientation events reach it only while it is shown. onCreate binds the views,
 * wires both buttons to the optional listener and then to dismiss, and calls applyOrientation.
 * show() then applies the window layout, and each later OritationEvent runs applyOrientation
 * followed by applyWindowLayout.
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

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ConfirmDialog2 extends Dialog {
    /**
     * Reference resolution that the offsets are expressed in; applyOrientation sets the pair to
     * 1280 by 720 in landscape and 720 by 1280 in portrait.
     */
    private double heightBase = 1280f;
    private double widthBase = 720f;

    /**
     * Window size in dp, converted by SizeTool.dpToPx in applyWindowLayout; applyOrientation sets
     * it to 300 by 150 in both orientations.
     */
    private int widthDp;

    private int heightDp;

    /**
     * Offsets in base-resolution units; applyOrientation resets both to 0, so values set before
     * the dialog is created or rotated are overwritten.
     */
    private int offsetX;
    private int offsetY;
    /**
     * String resource for the message; 0 means none and leaves the layout's own text in place.
     */
    @StringRes
    private int messageResId;

    private TextView messageView;

    public interface ConfirmListener {
        void cancel();

        void confirm();
    }

    private ConfirmListener listener;

    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setHeightBase(double heightBase) {
        this.heightBase = heightBase;
    }

    /**
     * Pairs with the registration in show(); every dismissal, including the ones triggered by both
     * buttons, unregisters the instance.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    public void setWidthBase(double widthBase) {
        this.widthBase = widthBase;
    }

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
    }

    public void setWidthDp(int widthDp) {
        this.widthDp = widthDp;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Stores the id for onCreate and applies it at once if the view already exists; an id of 0 is
     * stored but never shown.
     */
    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        if (!CheckNotNull.isNull(messageView)) {
            if (messageResId != 0) {
                messageView.setText(messageResId);
            }
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm2);
        TextView okView, cancelView, titleView;
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        cancelView = findViewById(R.id.cancel_tv);
        okView = findViewById(R.id.confirm_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, messageView, cancelView, okView);


        // Both buttons call the listener if one is set and then dismiss either way, so a dialog
        // without a listener still closes.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.cancel();
                }
                dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.confirm();
                }
                dismiss();
            }
        });

        // Runs before show() calls applyWindowLayout, so the sizes and bases it sets are the ones
        // used for the first layout.
        applyOrientation();

        // Only the buttons close the dialog; a touch outside the window does not cancel it.
        setCanceledOnTouchOutside(false);
        if (messageResId != 0) {
            messageView.setText(messageResId);
        }
    }

    private void applyOrientation() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setWidthBase(1280f);
            setHeightBase(720f);
            setWidthDp(300);
            setHeightDp(150);

            setOffsetX(0);
            setOffsetY(0);
        } else {
            setWidthBase(720f);
            setHeightBase(1280f);
            setWidthDp(300);
            setHeightDp(150);

            setOffsetX(0);
            setOffsetY(0);

        }
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = SizeTool.dpToPx(widthDp, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(heightDp, EESmartAppContext.getContext());
        // Offsets are given against the base resolution and scaled to the real screen size
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / widthBase);
        // Same scaling for y: a 1920-pixel-tall screen with offsetY 64 and heightBase 1280 gives
        // 1920 * 64 / 1280 = 96. With the zero offsets that applyOrientation sets, both x and y
        // come out 0.
        layoutParams.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / heightBase));

        // With Gravity.CENTER, x and y shift the window from its centred position rather than from
        // a corner.
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    /**
     * Called by the event bus on the posting thread, since no thread mode is given; it recomputes
     * bases and sizes for the new orientation and pushes them to the window.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyOrientation();
        applyWindowLayout();
    }

    @Override
    public void show() {

        // Registration comes before super.show(), which runs onCreate on the first call; the
        // layout is applied afterwards so it uses the values applyOrientation just set.
        EventsUtils.registerEvent(this);
        super.show();
        applyWindowLayout();
    }
}
