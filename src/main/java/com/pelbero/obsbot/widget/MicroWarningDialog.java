/*
 * Shows a confirmation dialog with a title, a tip, a cancel button and a confirm button, and keeps
 * the navigation bar hidden while it is open. Confirm runs the optional ComfirmListener and then
 * closes the dialog; cancel only closes it. Showing the dialog registers it on the event bus and
 * then sizes its window from the screen size, orientation and language. Each orientation event
 * received while it is shown sizes the window again, and dismissing it unregisters it from the
 * bus.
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
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class MicroWarningDialog extends Dialog {

    /**
     * Optional; while null, confirm only dismisses the dialog.
     */
    private ComfirmListener mComfirmListener;

    public MicroWarningDialog(@NonNull Context context) {
        super(context);
    }

    public MicroWarningDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MicroWarningDialog(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Everything that touches the window is skipped when there is none, but the content is
        // still set.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Every system UI visibility change calls hideNavigationBar again, so the bar is
            // hidden again whenever it reappears.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }

        setContentView(R.layout.dialog_micro_warning_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MicroWarningDialog.this.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (!CheckNotNull.isNull(mComfirmListener)) {
                    mComfirmListener.comfirm();
                }
                MicroWarningDialog.this.dismiss();
            }
        });

        // Only the two buttons close the dialog; touching outside it does nothing.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置 Window 的 宽度和高度  竖屏 的height是 竖屏时候的  width
     */
    private void changeWindowParam() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) return;
        WindowManager.LayoutParams attributes = window.getAttributes();
        int height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        int width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        double rate = 0.83;
        double rateHeight = 0;
        double rateWidth = 0;
        // Any language other than "zh", including one the query cannot find, takes the taller
        // English ratio.
        boolean isEn = !"zh".equals(SystemUtils.queryPhotoLanguage());
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            rateHeight = rate * height;
            attributes.width = (int) (rateHeight);
            rateWidth = 0.4166;
            if (isEn) {
                rateWidth = 0.472;
            }
            attributes.height = (int) (height * rateWidth);
        } else {
            rateWidth = rate * width;
            attributes.width = (int) (rateWidth);
            rateHeight = 0.4166;
            if (isEn) {
                rateHeight = 0.472;
            }
            attributes.height = (int) (width * rateHeight);
        }
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    public void setmComfirmListener(ComfirmListener mComfirmListener) {
        this.mComfirmListener = mComfirmListener;
    }

    @Override
    public void show() {
        // Registering before showing means an orientation event can resize the dialog as soon as
        // it is visible.
        EventsUtils.registerEvent(this);
        super.show();
        // The window is sized only after super.show, so every showing recomputes the size for the
        // current orientation and language.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        // Unregistering here matches the register in show, so the dialog gets bus events only
        // while it is shown.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeWindowParam();
    }


    /**
     * Callback that the confirm button runs before the dialog closes.
     */
    public interface ComfirmListener {
        void comfirm();
    }
}
