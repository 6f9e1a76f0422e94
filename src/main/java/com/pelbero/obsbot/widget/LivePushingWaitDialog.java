/*
 * Shows a centred 270 by 114 dp window with a loading image that Glide loads from a drawable
 * resource, and hides the navigation bar. onCreate runs during the first show() and calls init,
 * which inflates the layout, finds the image view and sets the size fields. show() then applies
 * the geometry to the window and starts the image load into that view. The dialog has no buttons
 * and ignores outside taps. receiveOrientionEvent recomputes and reapplies the geometry when an
 * OritationEvent reaches it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class LivePushingWaitDialog extends Dialog {

    private ImageView loadingIv;

    /**
     * Context passed to the constructor, kept for Glide.with in show().
     */
    private Context context;

    /**
     * Window geometry. Width and height are in dp, and the offsets are scaled from the
     * defaultWidth by defaultHeight reference canvas.
     */
    private int  leftMargin,topMargin, dialogWidth, dialogHeight;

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

    public LivePushingWaitDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LivePushingWaitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected LivePushingWaitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Hides an existing navigation bar. The listener hides it again after each system UI
            // visibility change.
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

        init();
    }


    /**
     * Public, so callers can run it again. Each call replaces the content view, finds a new image
     * view and resets the size fields.
     */
    public void init(){
        setContentView(R.layout.dialog_living_push_wait);
        loadingIv = findViewById(R.id.dialog_loading_iv);

        changeDialogPosition();
        // With no buttons, an outside tap cannot close the dialog. Back still cancels it unless
        // the cancelable constructor turned that off.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Converts the dp size to pixels and scales the margins to the screen. With margins of 0, x
     * and y are 0 and the window is centred.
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
        // Same 270 by 114 dp size in both orientations. Only the reference canvas swaps between
        // 1280 by 720 and 720 by 1280.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280f);
            setDefaultHeight(720f);

            setDialogWidth(270);
            setDialogHeight(114);

            setLeftMargin(0);
            setTopMargin(0);

        } else {
            setDefaultWidth(720f);
            setDefaultHeight(1280f);

            setDialogWidth(270);
            setDialogHeight(114);

            setLeftMargin(0);
            setTopMargin(0);

        }
    }


    @Override
    public void show() {
        // The first super.show() runs onCreate, so loadingIv and the size fields exist before they
        // are used below.
        super.show();

        changeWindowParam();

        // Each show starts a new load. The image is centre-cropped into the view at high priority
        // with automatic disk caching, and the platform error icon appears if the load fails.
        RequestOptions options = new RequestOptions().centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(R.drawable.sclip).listener(new RequestListener<Drawable>() {
            // Returning false from both callbacks lets Glide handle the result itself, putting the
            // loaded image or the error drawable on the view.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(options).into(loadingIv);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition();
        changeWindowParam();
    }
}
