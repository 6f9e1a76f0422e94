/*
 * Shows a confirmation dialog with a message, a cancel button and a confirm button, sized as a
 * fraction of the real screen. A caller configures it through Builder, which writes the message
 * and the ConfirmListener straight into the dialog's fields. onCreate then inflates the layout,
 * applies fonts and the stored message in initView, and wires the buttons in eventListener. Each
 * button reports to the listener and then dismisses. show() resizes the window after the base
 * show, and setShowContent can replace the message while the dialog is up.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

public class DownloadConfirmDialog extends Dialog {

    /**
     * Set only through Builder; both buttons check it, so with none set a tap neither reports nor
     * closes the dialog.
     */
    private ConfirmListener mConfirmListener;
    /**
     * Held here because the text view does not exist until onCreate; initView reads it, and either
     * setShowContent replaces it.
     */
    private String showContent;


    public DownloadConfirmDialog(Context context) {
        super(context);
    }

    public DownloadConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DownloadConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = DownloadConfirmDialog.this.getWindow();
        // Navigation hiding is skipped entirely when the dialog has no window.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                DownloadConfirmDialog.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // The system clears the hide-navigation flag when the user interacts, so each
            // visibility change hides the bar again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // The layout must be set before initView and eventListener, which look up its views by id.
        setContentView(R.layout.dialog_download_size_confirm_main);
        initView();
        eventListener();
    }

    private void initView() {
        TextView titleTv = findViewById(R.id.title_tv);
        final TextView showContentTv = findViewById(R.id.show_content_tv);
        Button cancelBtn = findViewById(R.id.cancel_btn);
        Button confirmBtn = findViewById(R.id.confirm_btn);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, showContentTv, cancelBtn, confirmBtn);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(showContent)) {
            showContentTv.setText(showContent);
        }


    }


    private void eventListener() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first and the dialog dismissed after, and both happen only
                // when a listener exists.
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.eventCancel();
                    DownloadConfirmDialog.this.dismiss();
                }
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.eventConfirm();
                    DownloadConfirmDialog.this.dismiss();

                }
            }
        });
    }

    @Override
    public void show() {
        // On first show the base call runs onCreate, so the window and layout exist before
        // changeWindowParams sizes them.
        super.show();
        changeWindowParams();
    }

    private void changeWindowParams() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes come from the real screen pixels, not dp. In landscape a 2340-pixel width gives
        // 2340 * 0.4375 = 1023.75, cast down to 1023; in portrait a 1080-pixel width gives 1080 *
        // 0.7777 = 839.
        int realWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        int realHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            lp.width = ((int) (realWidth * (0.4375)));
            // The height factor also depends on whether queryPhotoLanguage returns "zh"; any other
            // value, null included, takes the else branch.
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                lp.height = ((int) (realHeight * (0.4583)));
            } else {
                lp.height = ((int) (realHeight * (0.4861)));
            }
        } else {
            lp.width = ((int) (realWidth * (0.7777)));
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                lp.height = ((int) (realHeight * (0.2578)));
            } else {
                lp.height = ((int) (realHeight * (0.2734)));
            }
        }
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public interface ConfirmListener {
        void eventConfirm();

        void eventCancel();
    }

    /**
     * Stores the text and, if the lookup finds the view, shows it at once; if no view is found
     * yet, initView applies the stored text during onCreate.
     */
    public void setShowContent(String showContent) {
        this.showContent = showContent;
        final TextView showContentTv = findViewById(R.id.show_content_tv);
        if (showContentTv != null && !TextUtils.isEmpty(showContent)) {
            showContentTv.setText(showContent);
        }
    }


    /**
     * Wraps one dialog made in its constructor; create() returns that same instance every time, so
     * one Builder yields one dialog.
     */
    public static class Builder {
        private DownloadConfirmDialog mDownloadConfirmDialog;

        public Builder(Context context) {
            mDownloadConfirmDialog = new DownloadConfirmDialog(context);
        }

        public Builder(Context context, int themeResId) {
            mDownloadConfirmDialog = new DownloadConfirmDialog(context, themeResId);
        }


        /**
         * Writes the field without touching any view, so it takes effect only when called before
         * the dialog's first show.
         */
        public DownloadConfirmDialog.Builder setShowContent(String showContent) {
            mDownloadConfirmDialog.showContent = showContent;
            return this;
        }


        public Builder setEventConfirmLisenter(ConfirmListener confirmLisenter) {
            mDownloadConfirmDialog.mConfirmListener = confirmLisenter;
            return this;
        }


        public DownloadConfirmDialog create() {
            return mDownloadConfirmDialog;
        }

    }
}
