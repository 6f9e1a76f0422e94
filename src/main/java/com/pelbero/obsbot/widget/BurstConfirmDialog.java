/*
 * Asks the user to cancel, save the selected items or save all, and passes the choice to a
 * ConfirmListener before closing. The Builder writes the count and the listener straight into a
 * dialog it creates up front. onCreate reads selectCount once, on the first show, to build the
 * button text. After it appears, the dialog is stretched to the full real screen size with bottom
 * gravity, and the navigation bar is kept hidden.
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

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Locale;

public class BurstConfirmDialog extends Dialog {

    private TextView cancelTv, saveSelectTv, saveAllTv, titleTipTv;
    /**
     * selectCount must be set through the Builder before the first show, because onCreate formats
     * the save-selected text from it only once.
     */
    private int selectCount, unSelectCount;
    private ConfirmListener mConfirmListener;

    public BurstConfirmDialog(Context context) {
        super(context);
    }

    public BurstConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BurstConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar if the device has one, and hides it again on every system UI
        // visibility change.
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_burst_confirm_main);
        cancelTv = findViewById(R.id.cancel_tv);
        saveSelectTv = findViewById(R.id.save_select_tv);
        saveAllTv = findViewById(R.id.save_all_tv);
        titleTipTv = findViewById(R.id.title_tip_tv);
        titleTipTv.setText(EESmartAppContext.getContext().getString(R.string.dislog_save_tip));
        // The singular string is used only for exactly 1. Zero and every other count use the
        // plural form, so 3 gives the plural text formatted with 3.
        if (selectCount == 1) {
            saveSelectTv.setText(String.format(Locale.getDefault(), EESmartAppContext.getContext().getString(R.string.dialog_burst_save_select), selectCount));
        } else {
            saveSelectTv.setText(String.format(Locale.getDefault(), EESmartAppContext.getContext().getString(R.string.dialog_burst_save_selects), selectCount));
        }
        // Applies the regular font to all four text views.
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cancelTv, saveSelectTv, saveAllTv, titleTipTv);
        eventListener();
    }

    private void eventListener() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button calls its listener method before dismissing. With no listener set, a
                // tap neither calls anything nor closes the dialog.
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.cancelSelect();
                    dismiss();
                }
            }
        });
        saveSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.saveSelect();
                    dismiss();
                }
            }
        });
        saveAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.saveAll();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Resizing happens after super.show, once the window is showing.
        changeWindowParams();
    }

    private void changeWindowParams() {
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            int realScreenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            int realScreenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            // Fills the whole real screen, not just the area above the navigation bar.
            attributes.width = realScreenWidth;
            attributes.height = realScreenHeight;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
    }

    /**
     * Receives the user's choice. dismiss is called after each callback returns.
     */
    public interface ConfirmListener {
        void cancelSelect();

        void saveSelect();

        void saveAll();
    }

    /**
     * The dialog is built in the Builder's constructor, and each setter writes directly into its
     * fields. create returns that same instance every time, so a setter called after create still
     * changes the dialog until onCreate reads the values.
     */
    public static class Builder {
        private BurstConfirmDialog mBurstConfirmDialog;

        public Builder(Context context) {
            mBurstConfirmDialog = new BurstConfirmDialog(context);
        }

        public Builder(Context context, int themeResId) {
            mBurstConfirmDialog = new BurstConfirmDialog(context, themeResId);
        }

        public Builder setSelectCount(int selectCount) {
            mBurstConfirmDialog.selectCount = selectCount;
            return this;
        }

        public Builder setUnSelectCount(int unSelectCount) {
            mBurstConfirmDialog.unSelectCount = unSelectCount;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            mBurstConfirmDialog.mConfirmListener = confirmListener;
            return this;
        }

        public BurstConfirmDialog create() {
            return mBurstConfirmDialog;
        }
    }
}
