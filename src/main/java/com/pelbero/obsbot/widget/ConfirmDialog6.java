/*
 * Centered confirmation dialog that reuses the version-update layout with a fixed tip title and
 * text, and offers three actions. Cancel only closes; the OK view calls confirmListener and the
 * tv_version_update_url view calls secondListener, each then closing. applySizes fills the size
 * and offset fields, and updateWindowLayout turns them into window attributes. onCreate runs
 * inside the first show(), so the fields are set before show() applies them. From show() until
 * dismiss() the dialog receives orientation events and re-applies the layout on each.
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
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ConfirmDialog6 extends Dialog {
    /**
     * width and height are in dp. offsetX and offsetY are in units of the reference screen and get
     * scaled to the real screen.
     */
    private int height;
    private int width;
    private int offsetY;
    private int offsetX;

    private ConfirmListener confirmListener;
    private ConfirmListener secondListener;
    /**
     * The reference screen dimensions the offsets are measured against; portrait and landscape
     * swap them.
     */
    private double referenceHeight=1280;
    private double referenceWidth=720;

    /**
     * Both orientations set the same 290 by 200 dp size and zero offsets. Only the reference
     * dimensions swap, so each offset scales against the matching axis.
     */
    private void applySizes() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setReferenceWidth(1280);
            setReferenceHeight(720);
            setWidth(290);
            setHeight(200);
            setOffsetX(0);
            setOffsetY(0);
        } else {
            setReferenceWidth(720);
            setReferenceHeight(1280);
            setWidth(290);
            setHeight(200);
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    private void updateWindowLayout() {

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(width,EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(height,EESmartAppContext.getContext());
        // The offset scales by real screen over reference screen: an offsetX of 36 on a
        // 1080-pixel-wide screen with reference width 720 gives 1080*36/720 = 54 pixels. The
        // multiplication is done in int before dividing by the double reference. With the zero
        // offsets from applySizes, both offsets stay 0.
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / referenceWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / referenceHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    public void dismiss() {
        // Unregistering here keeps orientation events from reaching a closed dialog. All three
        // buttons close through this method.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    public void setReferenceHeight(double referenceHeight) {
        this.referenceHeight = referenceHeight;
    }

    public void setReferenceWidth(double referenceWidth) {
        this.referenceWidth = referenceWidth;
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

    public interface ConfirmListener {
        void confirmSucess();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setSecondListener(ConfirmListener secondListener) {
        this.secondListener = secondListener;
    }

    public ConfirmDialog6(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The hide flag is set only when a navigation bar is reported. The listener re-hides
            // the bar on every visibility change, because the system clears the flag once the user
            // interacts.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            SystemUtils.hideNavigationBar(window);
                        }
                    });
        }
        // The ids come from the version-update layout; the title and content texts are replaced
        // with the tip strings.
        setContentView(R.layout.view_version_update);
        TextView update_title = findViewById(R.id.tv_version_explain_title);
        TextView update_content = findViewById(R.id.tv_version_explain_content);
        TextView cancel = findViewById(R.id.txt_cancel);
        TextView ok = findViewById(R.id.tv_version_update_ok);

        TextView tv_version_update_url=findViewById(R.id.tv_version_update_url);

        update_title.setText(R.string.mini_tip_title);
        update_content.setText(R.string.mini_tip_content);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),update_title,update_content,cancel,ok,tv_version_update_url);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(confirmListener)) {
                    confirmListener.confirmSucess();
                }
                dismiss();
            }
        });

        tv_version_update_url.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(secondListener)) {
                    secondListener.confirmSucess();
                }
                dismiss();
            }
        });


        // This sets the size fields before show() makes its first updateWindowLayout call.
        applySizes();
        setCanceledOnTouchOutside(false);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. applySizes runs first so
     * the reference sizes match the new orientation before the layout is recomputed.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent evenet) {
        applySizes();
        updateWindowLayout();
    }

    @Override
    public void show() {
        // Registering before showing means an orientation event posted during the show is already
        // received. updateWindowLayout must follow super.show(), which creates the dialog and runs
        // onCreate on the first show.
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowLayout();
    }
}
