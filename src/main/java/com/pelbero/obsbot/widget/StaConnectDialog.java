/*
 * A bottom sheet that lists devices found through the router and connects to the chosen one. show
 * posts queryRunnable 300 ms later to start the presenter's query. The presenter reports back
 * through the StaConnectView methods, which toggle the connect button, show the list and show or
 * hide a loading GIF. Connect takes the presenter's cached selection, updates Constants,
 * broadcasts StaConnectEvent and dismisses. dismiss resets the list and the button, drops a
 * pending query and stops querying.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.contract.StaConnectView;
import com.pelbero.obsbot.entity.StaConnectBean;
import com.pelbero.obsbot.events.StaConnectEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.presenter.StaConnectPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.jetbrains.annotations.NotNull;

public class StaConnectDialog extends Dialog implements StaConnectView {

    private Button connectButton;

    private ImageView refreshButton;

    private RecyclerView deviceList;

    private StaConnectPresenter presenter;
    private Animation refreshAnimation;

    /**
     * Kept as a single field so that removeCallbacks in dismiss matches the instance posted in
     * show.
     */
    private final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CheckNotNull.isNull(presenter)) {
                presenter.queryRouterDeviceList();
            }
        }
    };

    public StaConnectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width at the bottom, with a height of 0.808 of the screen width, truncated; a
            // 1080 px wide screen gives 872 px.
            layoutParams.height =  (int) (0.808 * SystemUtils.getScreenWidth(EESmartAppContext.getContext()));
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    private void initViews() {
        refreshButton = findViewById(R.id.iv_refresh);
        deviceList = findViewById(R.id.rv_devices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        deviceList.setLayoutManager(layoutManager);
        deviceList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        TextView tvTitle = findViewById(R.id.tv_title);
        connectButton = findViewById(R.id.bt_connect);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), tvTitle);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), connectButton);
        // Both click handlers check presenter, because it is assigned only after initViews
        // returns.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(presenter)) {
                    StaConnectBean connectBean = presenter.getCacheSelectStaConnectBean();
                    // Without a cached selection the tap does nothing and the dialog stays open.
                    if (!CheckNotNull.isNull(connectBean)) {
                        // Disconnects only when a connection exists and its host differs from the
                        // chosen IP, so picking the current device keeps the link.
                        if(ConnectManager.getInstance().isConnected() && !Constants.host.equals(connectBean.getDeviceIp())) {
                            ConnectManager.getInstance().disconnect();
                        }
                        Constants.STACONNECTNAME = connectBean.getDeviceSSID();
                        Constants.chanHost(connectBean.getDeviceIp());
                        EventsUtils.sendNormalEvent(new StaConnectEvent());
                        StaConnectDialog.this.dismiss();
                    }
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(presenter)) {
                    // Hides the list, stops any running query before starting a new one and spins
                    // the refresh icon; hideGifLoading later stops the spin.
                    deviceList.setVisibility(View.INVISIBLE);
                    presenter.stopQuerying();
                    presenter.queryRouterDeviceList();
                    startRefreshAnimation();
                }
            }
        });
    }

    private void startRefreshAnimation() {
        // Loaded on first use and reused after that; stopRefreshAnimation does nothing before
        // then.
        if (CheckNotNull.isNull(refreshAnimation)) {
            refreshAnimation = AnimationUtils.loadAnimation(EESmartAppContext.getContext(), R.anim.refresh_anim);
        }
        refreshButton.startAnimation(refreshAnimation);
    }

    private void stopRefreshAnimation() {
        if (!CheckNotNull.isNull(refreshAnimation)) {
            refreshAnimation.cancel();
            refreshButton.clearAnimation();
        }
    }

    @Override
    public void setConnectButtonSelected(boolean selected) {
        connectButton.setSelected(selected);
        if (!selected) {
            connectButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_base_50));
        } else {
            connectButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_base));
        }
    }

    @Override
    public void showDeviceList(@NotNull RecyclerView.Adapter adapter) {
        deviceList.setVisibility(View.VISIBLE);
        deviceList.setAdapter(adapter);
    }

    @Override
    public void hideGifLoading() {
        SimpleDraweeView simpleDraweeView = findViewById(R.id.fb_device);
        simpleDraweeView.setVisibility(View.GONE);
        if (!CheckNotNull.isNull(simpleDraweeView.getController())) {
            Animatable animatable = simpleDraweeView.getController().getAnimatable();
            if (!CheckNotNull.isNull(animatable) && animatable.isRunning()) {
                animatable.stop();
            }
        }
        simpleDraweeView.setTag(null);
        stopRefreshAnimation();
    }

    @Override
    public void showGifLoading() {
        SimpleDraweeView simpleDraweeView = findViewById(R.id.fb_device);
        // Starts only while the view is hidden and has no tag. A running animatable is stored in
        // the tag until hideGifLoading clears it, so a later call starts it again.
        if (simpleDraweeView.getVisibility() != View.VISIBLE && CheckNotNull.isNull(simpleDraweeView.getTag())) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            FrescoUtils.displayGif(simpleDraweeView, R.drawable.loading, 0, 0, new ImageRequestListener() {
                @Override
                public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(s, imageInfo, animatable);
                    if (!CheckNotNull.isNull(animatable) && animatable.isRunning()) {
                        animatable.start();
                        simpleDraweeView.setTag(animatable);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // After super.dismiss, returns the list and button to their hidden and unselected look,
        // cancels a query still waiting on the handler and stops any running one. It relies on the
        // views and the presenter created in onCreate.
        super.dismiss();
        deviceList.setVisibility(View.INVISIBLE);
        connectButton.setSelected(false);
        connectButton.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_base_50));
        HandlerManager.getInstance().getHandler().removeCallbacks(queryRunnable);
        presenter.stopQuerying();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation-bar hiding is set up before the content view. The presenter is created last,
        // after initViews has wired the handlers that read it.
        Window window = getWindow();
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
        setContentView(R.layout.dialog_connect);
        initViews();
        presenter = new StaConnectPresenter(this);
    }

    @Override
    public void show() {
        super.show();
        setupWindow();
        // Posted after super.show, whose first call runs onCreate and creates the presenter. The
        // delayed run goes through the shared handler, and dismiss cancels it if it is still
        // pending.
        HandlerManager.getInstance().getHandler().postDelayed(queryRunnable, 300);
    }
}
