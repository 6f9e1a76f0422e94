/*
 * Shows a calibration-success message with one confirm button that calls the optional
 * OnConfirmSuccessListener and dismisses. configureSizes picks dp sizes by orientation and app
 * language, and updateWindowLayout converts them to pixels and positions the window. onCreate runs
 * configureSizes during the first show, and show then calls updateWindowLayout. While the dialog
 * is shown, each OritationEvent repeats both steps, because show registers the dialog for events
 * and dismiss unregisters it.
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

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ConfirmSuccessDialog extends Dialog {

    private OnConfirmSuccessListener listener;

    /**
     * These are reference screen sizes, in the same units as offsetX and offsetY; an offset is
     * scaled by the real screen size divided by this value. They hold portrait values until
     * configureSizes replaces them.
     */
    private double designHeight = 1280;
    private double designWidth = 720;
    /**
     * Window size in dp. Both stay 0 until configureSizes runs, so updateWindowLayout must come
     * after it.
     */
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;

    public ConfirmSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both branches set a 280 dp width and a height chosen by app language: 200 dp for "ja", 180
     * for "en" and 166 for anything else, including null. They differ only in swapping the design
     * width and height, and both set the offsets to 0.
     */
    private void configureSizes() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDesignWidth(1280);
            setDesignHeight(720);
            setWidth(280);
            if ("ja".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))){
                setHeight(200);
            }else if ("en".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))){
                setHeight(180);
            }else {
                setHeight(166);
            }

            setOffsetX(0);
            setOffsetY(0);
        } else {
            setDesignWidth(720);
            setDesignHeight(1280);
            setWidth(280);
            if ("ja".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))){
                setHeight(200);
            }else if ("en".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))){
                setHeight(180);
            }else {
                setHeight(166);
            }
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    private void updateWindowLayout() {
        Window dialogWindow = getWindow();
        // getWindow is used without a null check, so this must only run once the dialog has a
        // window, as it does after super.show.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // The offset is scaled from the design size to the real screen. For example, offsetX 36
        // with designWidth 720 on a 1080 px wide screen gives x = 1080 * 36 / 720 = 54 px. Since
        // configureSizes sets both offsets to 0, x and y come out 0, and Gravity.CENTER alone
        // places the window.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / designWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / designHeight);
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }
    public void setDesignHeight(double designHeight) {
        this.designHeight = designHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        EventsUtils.unRegisterEvent(this);
    }

    public void setDesignWidth(double designWidth) {
        this.designWidth = designWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setListener(OnConfirmSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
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
        setContentView(R.layout.dialog_system_setting_success);
        TextView titleView = findViewById(R.id.tv_success_title);
        TextView messageView = findViewById(R.id.tv_success_message);
        TextView confirmView = findViewById(R.id.confirm_view);

        messageView.setText(R.string.tip_calibration_success);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, messageView, confirmView);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.confirmSucess();
                }
                dismiss();
            }
        });

        // Sizes are only stored here. They are applied by updateWindowLayout in show, which runs
        // after this onCreate has returned.
        configureSizes();
        setCanceledOnTouchOutside(false);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // Sizes are recomputed before they are applied, because the design width and height swap
        // with orientation.
        configureSizes();
        updateWindowLayout();
    }

    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowLayout();

    }

    public interface OnConfirmSuccessListener {

        void confirmSucess();
    }


}
