/*
 * Builds a centred confirm dialog with an optional head title, a message, and cancel and confirm
 * buttons. The Builder collects string resource ids, a text override and a ConfirmCallBack; its
 * onCreate inflates the layout, wires the buttons and returns the dialog without showing it. Each
 * show hides the navigation bar and sets the window width. The back key is consumed while the
 * dialog shows, and with outside touches also disabled, the user can close it only through the two
 * buttons.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * Default style ios dialog
 */

public class DefaultIosDialog extends Dialog {

    public DefaultIosDialog(Context context) {
        super(context);
    }

    public DefaultIosDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DefaultIosDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        changeWindowParams();
    }

    /**
     * Runs on every show. It hides the navigation bar when one is present, registers a listener
     * that hides it again on each system UI visibility change, and sets a centred window that is
     * dp_270 wide and wraps its content in height.
     */
    public void changeWindowParams() {
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext()))
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_270);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base Dialog does not cancel while showing.
        // Other keys, and back when not showing, fall through to the default handling.
        if (isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class Builder {

        private Context context;
        private int themeResId;
        /**
         * Resource id fields use 0 as "not set", and onCreate then keeps whatever text the layout
         * provides.
         */
        @StringRes
        private int showContent;
        private ConfirmCallBack confirmCallBack;
        @StringRes
        private int negativeText;
        @StringRes
        private int positiveText;
        /**
         * When non-empty, this text overrides showContent because it is applied second.
         */
        private String contentText;
        @StringRes
        private int headTitle;
        private boolean isShowHeadTitle;


        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setShowContent(@StringRes int showContent) {
            this.showContent = showContent;
            return this;
        }

        public Builder setConfirmCallBack(ConfirmCallBack confirmCallBack) {
            this.confirmCallBack = confirmCallBack;
            return this;
        }

        public Builder setNegativeText(@StringRes int negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(@StringRes int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setShowHeadTitle(boolean showHeadTitle) {
            isShowHeadTitle = showHeadTitle;
            return this;
        }

        public Builder setHeadTitle(int headTitle) {
            this.headTitle = headTitle;
            return this;
        }

        /**
         * Each call creates a new DefaultIosDialog with the stored theme and values, so one
         * Builder can produce several dialogs. The caller still has to call show.
         */
        public DefaultIosDialog onCreate() {
            final DefaultIosDialog mDefaultIosDialog = new DefaultIosDialog(this.context, this.themeResId);
            final View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_default_ios_main, null);
            mDefaultIosDialog.setContentView(contentView);
            mDefaultIosDialog.setCanceledOnTouchOutside(false);
            TextView contentTv = contentView.findViewById(R.id.content_tv);
            // Example: with showContent set and contentText "Retry?", the resource text is applied
            // first and then replaced, so the message reads "Retry?".
            if (showContent != 0) {
                contentTv.setText(showContent);
            }
            if (!TextUtils.isEmpty(contentText)) {
                contentTv.setText(contentText);
            }
            TextView headTitleTv = contentView.findViewById(R.id.head_title_tv);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv);
            // The head title stays hidden unless setShowHeadTitle(true) was called, even when
            // setHeadTitle supplied text.
            if (isShowHeadTitle)
                headTitleTv.setVisibility(View.VISIBLE);
            else headTitleTv.setVisibility(View.GONE);

            if (headTitle != 0)
                headTitleTv.setText(headTitle);

            Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
            if (negativeText != 0) {
                cancelBtn.setText(negativeText);
            }
            // Each button calls its callback method, if a callback is set, before dismissing. With
            // a null callback the button just closes the dialog.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckNotNull.isNull(confirmCallBack))
                        confirmCallBack.cancel();
                    mDefaultIosDialog.dismiss();
                }
            });

            Button confirmBtn = contentView.findViewById(R.id.confirm_btn);
            if (positiveText != 0) {
                confirmBtn.setText(positiveText);
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckNotNull.isNull(confirmCallBack))
                        confirmCallBack.confirm();
                    mDefaultIosDialog.dismiss();
                }
            });

            // Only the message gets the regular font here. The title got the medium font above,
            // and the buttons keep the layout's font.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), contentTv);

            return mDefaultIosDialog;

        }
    }

    /**
     * confirm runs for the confirm button and cancel for the cancel button. Neither runs for the
     * back key, which the dialog consumes.
     */
    public interface ConfirmCallBack {

        void confirm();

        void cancel();


    }
}
