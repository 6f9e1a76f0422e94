/*
 * Shows a centered notice drawn as a system overlay, with message text supplied through
 * setShowContent. Confirm closes it and then either turns device communication off or restarts the
 * app at MainActivity in a fresh task. Communication is turned off when a connection exists and
 * pingConnect was set; otherwise the app restarts. Cancel only closes it. Back presses and outside
 * touches are ignored, so only the two buttons close the dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.presenter.camera.SyncDeviceStatusPresenter;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Objects;

/**
 * sta 被占用提示
 */
public class RobberDataChannalDialog extends Dialog {


    /**
     * The text and flag are set together by setShowContent. A null or empty text leaves the
     * layout's own text in place.
     */
    private String showContent;
    private boolean pingConnect;
    private TextView titleTipsTv;

    public RobberDataChannalDialog(@NonNull Context context) {
        super(context);
    }

    public RobberDataChannalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected RobberDataChannalDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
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
        setContentView(R.layout.dialog_robber_channal);
        titleTipsTv = findViewById(R.id.tip_content_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTipsTv);
        setCanceledOnTouchOutside(false);
        eventListener();
        // Dialog.show runs onCreate before adding the window, so the type set here applies.
        // TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT from Android O, and both require the
        // app to hold overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            Objects.requireNonNull(getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // The text is applied here for the first show and again in show, because onCreate does not
        // run on later shows.
        if (!TextUtils.isEmpty(showContent) && !CheckNotNull.isNull(titleTipsTv)) {
            titleTipsTv.setText(showContent);
        }
    }


    /**
     * 事件监听
     */
    private void eventListener() {
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. The branch then needs both a live ConnectManager
                // connection and pingConnect true: connected with pingConnect false still restarts
                // MainActivity.
                dismiss();
                if (ConnectManager.getInstance().isConnected() && pingConnect) {

                    SyncDeviceStatusPresenter.obtain().setCommunication(false);

                } else {
                    final Intent intent = new Intent(EESmartAppContext.getContext(), MainActivity.class);
                    // NEW_TASK is required to start an activity from the application context.
                    // CLEAR_TASK removes the existing activities so MainActivity becomes the task
                    // root.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EESmartAppContext.getContext().startActivity(intent);
                }
            }
        });

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void setShowContent(String showContent, boolean pingConnect) {
        this.showContent = showContent;
        this.pingConnect = pingConnect;
    }

    @Override
    public void show() {
        super.show();
        if (!CheckNotNull.isNull(getWindow())) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //dialog内容位于中心
            lp.gravity = Gravity.CENTER;
            // The fixed 300 by 120 dp size is set after super.show, so it is reapplied on each
            // show.
            lp.width = SizeTool.dpToPx(300, getContext());
            lp.height = SizeTool.dpToPx(120, getContext());
            getWindow().setAttributes(lp);
        }
        if (!TextUtils.isEmpty(showContent) && !CheckNotNull.isNull(titleTipsTv)) {
            titleTipsTv.setText(showContent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is always consumed, so it can never close this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

}
