/*
 * Builds and shows a centred confirmation dialog with an optional head title, a body text and two
 * buttons whose labels and text colours can be overridden. The nested Builder collects string
 * resource ids, a literal body string, colours and a ConfirmCallBack. Its onCreate inflates the
 * layout, fills it, and wires each button to report to the callback and then dismiss. Every show()
 * re-applies the window size, centring and navigation-bar hiding after the base class has shown
 * the window. Back is consumed while the dialog shows and outside touches are disabled, so the two
 * buttons are how a user closes it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class DefaultIosDialogWithColor extends Dialog {

    public DefaultIosDialogWithColor(@NonNull Context context) {
        super(context);
    }

    public DefaultIosDialogWithColor(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected DefaultIosDialogWithColor(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The window settings are applied after the base show and again on every later show, so a
        // dialog shown more than once keeps them.
        super.show();
        changeWindowParams();
    }

    public void changeWindowParams() {
        Window window = getWindow();
        // Returns without touching layout or system UI when CheckNotNull reports no window.
        if (CheckNotNull.isNull(window)) {
            return;
        }
        // The hide-navigation flag is requested only when SystemUtils.hasNavBar reports a
        // navigation bar for the app context.
        if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // setOnSystemUiVisibilityChangeListener holds a single listener, so repeated shows replace
        // it rather than stack it. Any later visibility change, such as the bar reappearing, calls
        // hideNavigationBar again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int UIVisibility) {
                SystemUtils.hideNavigationBar(window);
            }
        });

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the dp_270 dimension resource in pixels, truncated to an int by
        // getDimensionPixelOffset. Height follows the content.
        layoutParams.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_270);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the dialog shows, Back returns true and is consumed, so it neither cancels nor
        // dismisses. Other keys, and Back when the dialog is not showing, go to the base handler.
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

        /**
         * The resource-id fields use 0, the int default, as "not set", so an unset label keeps the
         * layout's own text.
         */
        @StringRes
        private int showContent;
        @StringRes
        private int negativeText;
        @StringRes
        private int positiveText;
        private boolean isShowHeadTitle;
        private ConfirmCallBack confirmCallBack;

        private String contentText;
        /**
         * -1 means "keep the layout colour". Colours are ARGB ints, so opaque white (0xFFFFFFFF)
         * is also -1 and is treated as "not set".
         */
        private int negativeTvColor = -1;
        private int positiveTvColor = -1;

        /**
         * A theme id of 0 lets Dialog fall back to the context's default dialog theme.
         */
        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder(Context context) {
            this(context, 0);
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

        public Builder setNegativeTvColor(int negativeTvColor) {
            this.negativeTvColor = negativeTvColor;
            return this;
        }

        public Builder setPositiveTvColor(int positiveTvColor) {
            this.positiveTvColor = positiveTvColor;
            return this;
        }

        public Builder setShowHeadTitle(boolean isShowHeadTitle) {
            this.isShowHeadTitle = isShowHeadTitle;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current state, so one builder can
         * produce several independent dialogs.
         */
        public DefaultIosDialogWithColor onCreate() {
            DefaultIosDialogWithColor mDefaultIosDialog = new DefaultIosDialogWithColor(context, themeResId);
            View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_default_ios_main_with_color, null);
            mDefaultIosDialog.setContentView(contentView);
            mDefaultIosDialog.setCanceledOnTouchOutside(false);
            TextView contentTv = contentView.findViewById(R.id.content_tv);
            if (showContent != 0) {
                contentTv.setText(showContent);
            }

            // A non-empty contentText is applied after the resource id and overrides it. With
            // setShowContent(R.string.a) and setContentText("Hi"), the body reads Hi. A null or
            // empty string leaves the resource text in place.
            if (!TextUtils.isEmpty(contentText)) {
                contentTv.setText(contentText);
            }
            TextView headTitleTv = contentView.findViewById(R.id.head_title_tv);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv);
            // The title is shown only when requested. The default false sets it GONE, so it takes
            // no space. The medium font is applied either way.
            if (isShowHeadTitle) {
                headTitleTv.setVisibility(View.VISIBLE);
            } else {
                headTitleTv.setVisibility(View.GONE);
            }
            Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
            if (negativeText != 0) {
                cancelBtn.setText(negativeText);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so it still sees the dialog as showing.
                    // Without a callback, the button only closes the dialog.
                    if (!CheckNotNull.isNull(confirmCallBack)) {
                        confirmCallBack.cancel();
                    }
                    mDefaultIosDialog.dismiss();
                }
            });
            Button confirmBtn = contentView.findViewById(R.id.confirm_btn);
            if (positiveText != 0) {
                confirmBtn.setText(positiveText);
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(confirmCallBack)) {
                        confirmCallBack.confirm();
                    }
                    mDefaultIosDialog.dismiss();
                }
            });
            // Colours are applied only when a setter has replaced the -1 default. Otherwise the
            // buttons keep the colours from the layout.
            if (negativeTvColor != -1) {
                cancelBtn.setTextColor(negativeTvColor);
            }
            if (positiveTvColor != -1) {
                confirmBtn.setTextColor(positiveTvColor);
            }
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), contentTv);
            return mDefaultIosDialog;
        }
    }


    public interface ConfirmCallBack {
        void confirm();

        void cancel();
    }
}
