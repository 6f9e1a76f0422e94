/*
 * Shows a centred failure dialog with an optional header, a message and one button that dismisses
 * it. The constructors store caller text. onCreate runs during the first show() and uses that text
 * to pick the header visibility and the message. changeDialogPosition sizes the window from the
 * app language and whether a header exists. show() recomputes and applies that geometry each time.
 * While registered on the event bus between show and dismiss, an OritationEvent does the same
 * after rotation.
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
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class LivePushingFailTipsDialog extends Dialog {

    private TextView headTitleTv;

    private TextView contentTv;

    private Button confirmBtn;

    /**
     * Window geometry. Width and height are in dp, and the offsets are in units of the
     * defaultWidth by defaultHeight reference canvas. changeDialogPosition rewrites all four.
     */
    private int  leftMargin,topMargin, dialogWidth, dialogHeight;

    private LivePushingStopDialog.ConfirmStatus mConfirmStatus;

    /**
     * Header text. Null means no header, which hides the header view and also selects the shorter
     * window height.
     */
    private String headTitleStr = null;
    /**
     * Message text. Null selects the default failure string resource in onCreate.
     */
    private String contentStr;

    private double defaultHeight = 1280f ;

    private double defaultWidth = 720f ;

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

    public LivePushingFailTipsDialog(@NonNull Context context) {
        super(context);
    }

    public LivePushingFailTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LivePushingFailTipsDialog(@NonNull Context context, int themeResId, String contentStr) {
        super(context, themeResId);

        // A null or empty string is dropped, so the dialog falls back to the default message
        // instead of showing a blank one.
        if ((contentStr != null) && (!contentStr.isEmpty())){
            this.contentStr = contentStr;
        }
    }

    public LivePushingFailTipsDialog(@NonNull Context context, int themeResId, String contentStr, String headStr) {
        super(context, themeResId);

        if ((contentStr != null) && (!contentStr.isEmpty())){
            this.contentStr = contentStr;
        }

        // Likewise, an empty header counts as no header.
        if ((headStr != null) && (!headStr.isEmpty())){
            this.headTitleStr = headStr;
        }
    }

    public LivePushingFailTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // If the device has a navigation bar it is hidden now, and the listener hides it again
            // on every system UI visibility change.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }

        setContentView(R.layout.dialog_living_push_fail_tips);
        headTitleTv = findViewById(R.id.head_title_tv);

        // Example: a dialog built with headStr "Error" shows the header and gets a height of 220
        // dp. One built with a null or empty headStr gets GONE and 200 dp.
        if (headTitleStr != null){
            headTitleTv.setVisibility(View.VISIBLE);
            headTitleTv.setText(headTitleStr);
        } else {
            headTitleTv.setVisibility(View.GONE);
        }

        contentTv = findViewById(R.id.content_tv);

        if (contentStr != null) {
            contentTv.setText(contentStr);
        } else {
            contentTv.setText(R.string.liveing_pushing_fail_tips);
        }

        confirmBtn = findViewById(R.id.confirm_btn);
        // The button only closes the dialog.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        changeDialogPosition();
        // Outside taps do not close the dialog. Back still cancels it unless the cancelable
        // constructor turned that off.
        setCanceledOnTouchOutside(false);
    }


    /**
     * Converts the dp size to pixels and scales the margins from the reference canvas to the
     * screen, around the centre. Example: with language "en" and no header, the window is 360 by
     * 200 dp. The margins are 0, so x = screenWidth * 0 / 720 = 0 and the window sits centred.
     */
    private void changeWindowParam(){
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = SizeTool.dpToPx(dialogWidth,EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight,EESmartAppContext.getContext());
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext())* topMargin / defaultHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void changeDialogPosition() {
        // Both branches produce the same size: 270 dp wide when the app language is "zh" and 360
        // dp otherwise, and 220 dp high with a header or 200 dp without. Only the reference canvas
        // swaps between 1280 by 720 and 720 by 1280.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280f);
            setDefaultHeight(720f);

            final String language = SystemUtils.getAPPLanguage(EESmartAppContext.getContext());
            if (language.equals("zh")){
                setDialogWidth(270);
            } else {
                setDialogWidth(360);
            }

            if (headTitleStr != null){
                setDialogHeight(220);
            } else {
                setDialogHeight(200);
            }
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720f);
            setDefaultHeight(1280f);

            final String language = SystemUtils.getAPPLanguage(EESmartAppContext.getContext());
            if (language.equals("zh")){
                setDialogWidth(270);
            } else {
                setDialogWidth(360);
            }

            if (headTitleStr != null){
                setDialogHeight(220);
            } else {
                setDialogHeight(200);
            }

            setLeftMargin(0);
            setTopMargin(0);
        }
    }

    @Override
    public void show() {
        // Geometry is recomputed on every show, so a language or orientation change made while the
        // dialog was hidden is picked up. It is applied after super.show(), since the first show
        // runs onCreate.
        EventsUtils.registerEvent(this);
        super.show();
        changeDialogPosition();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        // Pairs with the registration in show(), so a dismissed dialog ignores rotation events.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition();
        changeWindowParam();
    }


    public void setmConfirmStatus(LivePushingStopDialog.ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

    /**
     * 消息回调
     */
    public interface ConfirmStatus{
        void confirmSucess();
    }
}
