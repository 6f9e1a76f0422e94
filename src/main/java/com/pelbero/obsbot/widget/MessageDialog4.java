/*
 * Shows a centered dialog with one message, an optional title and a single confirm button that
 * closes it. The constructors store the message and title only when they are non-empty, and
 * onCreate uses that to hide the title or fall back to a default message string. show() registers
 * for orientation events and recomputes the size on every show. The size depends on orientation,
 * the app language and whether a title exists, and an orientation event recomputes it while the
 * dialog is shown. dismiss() unregisters.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 单文本dialog
 */
public class MessageDialog4 extends Dialog {

    private int width;
    private int height;
    private int xOffset;
    private int yOffset;
    /**
     * Reference screen size for the offset scaling; the portrait defaults are swapped by
     * applyLayout in landscape.
     */
    private double refWidth = 720;
    private double refHeight = 1280;
    private Button confirmButton;
    private TextView messageView;
    private TextView titleView;
    private String message;
    /**
     * Stays null unless a non-empty title was passed; null both hides the title view and selects
     * the shorter height in applyLayout.
     */
    private String title = null;
    public MessageDialog4(@NonNull Context context, int themeResId, String message) {
        super(context, themeResId);
        // Null and "" both leave message null, which makes onCreate show the in_observer_state
        // string instead.
        if (message != null && !message.isEmpty()){
            this.message = message;
        }
    }

    public MessageDialog4(@NonNull Context context, int themeResId, String message,String title) {
        super(context, themeResId);
        if (message != null && !message.isEmpty()) {
            this.message = message;
        }
        if (title != null && !title.isEmpty()) {
            this.title = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            //系统UI可见性变化时重新隐藏导航栏
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_simple_message);
        titleView = findViewById(R.id.tv_message_title);
        // Hides the title view when there is no title, so the layout does not reserve room for it.
        if (title != null){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        messageView = findViewById(R.id.tv_message);
        // Falls back to the in_observer_state string when no non-empty message was passed.
        if (message != null) {
            messageView.setText(message);
        }else {
            messageView.setText(R.string.in_observer_state);
        }
        confirmButton = findViewById(R.id.bt_confirm);
        // The only button just closes the dialog; this class has no listener to notify.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        applyLayout();
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        super.show();
        // Unlike the onCreate call, this one runs on every show, so a language or orientation
        // change between shows is picked up before the window attributes are set.
        applyLayout();
        applyWindowParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyLayout();
        applyWindowParams();
    }

    private void applyLayout() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRefWidth(1280.0);
            setRefHeight(720.0);
            // Width is 270 when the app language is "zh" and 360 for any other language code.
            if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).equals("zh")){
                setWidth(270);
            }else {
                setWidth(360);
            }
            // Height is 220 with a title and 200 without. Example: a non-"zh" language with a
            // title gives 360 by 220 before SizeTool.dpToPx converts them.
            if (title != null) {
                setHeight(220);
            }else {
                setHeight(200);
            }
            setXOffset(0);
            setYOffset(0);
        } else {
            setRefWidth(720.0);
            setRefHeight(1280.0);
            if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).equals("zh")){
                setWidth(270);
            }else {
                setWidth(360);
            }
            if (title != null) {
                setHeight(220);
            }else {
                setHeight(200);
            }

            setXOffset(0);
            setYOffset(0);
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // The offsets are scaled by the screen size over the reference size; applyLayout sets them
        // to 0, so x and y stay 0 and the dialog remains centered.
        attributes.x = (int) (xOffset * (SystemUtils.getScreenWidth(EESmartAppContext.getContext())) / refWidth);
        attributes.y = (int) (yOffset * (SystemUtils.getScreenHeight(EESmartAppContext.getContext())) / refHeight);
        //居中
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // set size and position
    ///////////////////////////////////////////////////////////////////////////

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 对齐中心
     */
    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * 对齐中心
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

}
