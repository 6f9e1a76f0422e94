/*
 * Shows a centered confirmation dialog listing an account name and password, built through the
 * nested Builder. The Builder collects the context, theme, texts and a ConfirmCallBack. Its
 * onCreate inflates the layout, fills the texts and wires both buttons, then returns a dialog the
 * caller must still show. show sizes the window and hides the navigation bar, and the back key is
 * swallowed while the dialog is showing.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import org.jetbrains.annotations.NotNull;

public class StaConfirmDialog extends Dialog {
    public StaConfirmDialog(Context context) {
        super(context);
    }

    public StaConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected StaConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The parameters come after super.show, so they are reapplied on every show, and each show
        // installs a fresh visibility listener.
        super.show();
        changeWindowParams();
    }

    /**
     * 设置dialog大小
     */
    public void changeWindowParams() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The navigation bar is hidden only when the device has one. The listener hides it
            // again whenever the system UI visibility changes.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });

            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the dp_270 dimension resource in pixels, and the height follows the
            // content.
            lp.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen
                    .dp_270);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // Back is consumed only while the dialog is showing; other keys and states go to the
        // default handling.
        if (isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    public static class Builder {
        private Context context;
        private int themeResId;
        private ConfirmCallBack confirmCallBack;
        private String accountName;
        private String accountPassword;

        public Builder(Context context) {
            // A theme of 0 lets Dialog pick the context's default dialog theme.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        //确认取消回调当前这接口
        public Builder setConfirmCallBack(ConfirmCallBack confirmCallBack) {
            this.confirmCallBack = confirmCallBack;
            return this;
        }

        /**
         * 赋值显示数据
         */
        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder setAccountPassword(String accountPassword) {
            this.accountPassword = accountPassword;
            return this;
        }

        /**
         * 创建，并且指向修改
         */
        public StaConfirmDialog onCreate() {
            // Each call creates a new dialog and inflates a new view. One Builder can therefore
            // produce several independent dialogs sharing the same callback and texts.
            final StaConfirmDialog mDefaultIosDialog = new StaConfirmDialog(context, themeResId);
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout
                    .dialog_sta_confirm_main, null);
            mDefaultIosDialog.setContentView(view);
            mDefaultIosDialog.setCanceledOnTouchOutside(false);

            TextView accountTv = view.findViewById(R.id.account_tv);
            // A null or empty name or password leaves the layout's own text in that view.
            if (!TextUtils.isEmpty(accountName)) {
                accountTv.setText(accountName);
            }

            TextView accountPasswordTv = view.findViewById(R.id.account_password_tv);
            if (!TextUtils.isEmpty(accountPassword)) {
                accountPasswordTv.setText(accountPassword);
            }

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), accountTv,
                    accountPasswordTv);

            TextView headTitleTv = view.findViewById(R.id.head_title_tv);

            FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv);

            Button leftBtn = view.findViewById(R.id.cancel_btn);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback runs before dismiss, while the dialog is still showing. Without
                    // a callback, either button only closes the dialog.
                    if (!CheckNotNull.isNull(confirmCallBack)) {
                        confirmCallBack.cancel();
                    }

                    mDefaultIosDialog.dismiss();
                }
            });

            Button rightBtn = view.findViewById(R.id.confirm_btn);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(confirmCallBack)) {
                        confirmCallBack.confirm();
                    }

                    mDefaultIosDialog.dismiss();
                }
            });

            return mDefaultIosDialog;
        }
    }


    public interface ConfirmCallBack {
        void cancel();

        void confirm();
    }
}
