/*
 * Shows a fixed-size loading dialog that plays an animated image loaded with Glide. onCreate, run
 * by the first super.show(), sets up navigation-bar hiding and calls initView. initView inflates
 * the layout and sets the size fields from the orientation. show() then applies the window layout
 * and starts the image load into imageView. receiveOrientionEvent recomputes and reapplies the
 * layout when an orientation event is delivered to it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class LoadingDialog2 extends Dialog {
    private ImageView imageView;
    /**
     * Kept so show() can pass it to Glide.with, which ties the image request to this context.
     */
    private Context context;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Reference screen size for scaling the offsets. applyOrientation replaces both values to
     * match the current orientation.
     */
    private double baseHeight = 1280;
    private double baseWidth = 720;

    public LoadingDialog2(@NonNull Context context, int themeResID) {
        super(context, themeResID);
        this.context = context;
    }

    /**
     * Both orientations use the same 270 by 114 dp size and zero offsets; only the base dimensions
     * swap.
     */
    private void applyOrientation() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setBaseWidth(1280);
            setBaseHeight(720);
            setWidth(270);
            setHeight(114);
            setOffsetX(0);
            setOffsetY(0);
        } else {
            setBaseWidth(720);
            setBaseHeight(1280);
            setWidth(270);
            setHeight(114);
            setOffsetX(0);
            setOffsetY(0);
        }
    }

    /**
     * Converts the dp size to pixels and scales the offsets to the real screen. Example: an
     * offsetY of 64 with base height 1280 on a 2560-pixel-tall screen gives y = 2560 * 64 / 1280 =
     * 128.
     */
    private void applyLayoutParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(width, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        // offsets are scaled from the base resolution to the real screen size
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * offsetX / baseWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * offsetY / baseHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Called from onCreate. Setting the size fields here is what lets show() give the window a
     * non-zero size.
     */
    public void initView() {
        setContentView(R.layout.custom_loading_dialog2);
        imageView = findViewById(R.id.iv_img_gif);
        applyOrientation();
        setCanceledOnTouchOutside(false);

    }

    public void setBaseHeight(double baseHeight) {
        this.baseHeight = baseHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setBaseWidth(double baseWidth) {
        this.baseWidth = baseWidth;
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
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), whose first call runs onCreate and, through it, initView.
        applyLayoutParams();

        // The GIF is scaled with centerCrop, falls back to the platform error icon if loading
        // fails, is requested at high priority and is cached with Glide's automatic disk strategy.
        RequestOptions gifOptions = new RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Each show() starts a new load into the same imageView.
        Glide.with(context).load(R.drawable.loading_gif).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide go on to set the loaded image or
                // the error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(gifOptions).into(imageView);
    }

    /**
     * Recalculates the size fields and reapplies the window layout so the dialog matches the new
     * orientation.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        applyOrientation();
        applyLayoutParams();
    }
}
