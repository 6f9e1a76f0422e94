/*
 * Shows a small floating panel with a four-column grid of handle items, buttons that raise or
 * lower a rate while held, and a sync button. onCreate sets up the window chrome, inflates the
 * layout, creates the presenters, looks up the views and wires the buttons, in that order, then
 * registers with the event bus. dismiss unregisters it. HandleUiPresenter performs every button
 * action. The window is sized and placed on show and again shortly after each focus gain, using
 * the orientation at that moment.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CbCenterHandleRecycleAdapter;
import com.pelbero.obsbot.entity.CbHandleModel;
import com.pelbero.obsbot.events.CBCreatetionBoardEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.presenter.cb.HandleUiPresenter;
import com.pelbero.obsbot.presenter.cb.ParamsPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CbHandleDialog extends Dialog implements BaseMvpView, View.OnTouchListener {

    private RecyclerView recyclerView;

    private CbCenterHandleRecycleAdapter adapter;

    /**
     * Created in onCreate before initViews and bindListeners run; the sync handler, onTouch and
     * initViews all call into it, so none of them may run earlier.
     */
    private HandleUiPresenter handlePresenter;

    private ImageView addRateButton;

    private ImageView reduceRateButton;

    private ImageView syncButton;

    public CbHandleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Requires initViews to have assigned the three buttons first. The rate buttons get a touch
     * listener instead of a click listener because the presenter needs both the press and the
     * release.
     */
    private void bindListeners() {
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePresenter.deviceSyncBeatRate();
            }
        });
        addRateButton.setOnTouchListener(this);
        reduceRateButton.setOnTouchListener(this);
    }

    private void setupWindowLayout() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Square window, with 224 passed through SizeTool.dpToPx for both sides.
            layoutParams.width = SizeTool.dpToPx(224f, EESmartAppContext.getContext());
            layoutParams.height = SizeTool.dpToPx(224f, EESmartAppContext.getContext());
            // In landscape the window is vertically centred and, with left gravity, x is its
            // distance from the left edge at 55% of the screen width; a 2000 px wide screen gives
            // x = 1100.
            if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.55);
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // In portrait the window is centered at the bottom and raised by dpToPx(180).
                layoutParams.y = SizeTool.dpToPx(180f, EESmartAppContext.getContext());
            }
            window.setAttributes(layoutParams);
        }
    }

    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cb_handle, null);
        setContentView(view);
    }

    private void initViews() {
        handlePresenter.initRightHandleData();
        // showHandleList writes into this field, so it can only fill the grid once this lookup has
        // run.
        recyclerView = findViewById(R.id.rv_handle);

        handlePresenter.initCenterHandleData();

        addRateButton = findViewById(R.id.iv_add_rate);
        reduceRateButton = findViewById(R.id.iv_reduce_rate);
        syncButton = findViewById(R.id.iv_rate_sync);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Window flags are set before super.onCreate and the layout is inflated after it. The
     * presenter must exist before initViews, because initViews calls into handlePresenter right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //隐藏虚拟按键
        if (!CheckNotNull.isNull(getWindow())) {
            // FLAG_FULLSCREEN hides the status bar; the navigation bar is hidden separately, and
            // only when the device reports one.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // The system clears the hide-navigation flag when the user interacts, so this listener
            // hides the bar again on each visibility change.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            });
        }
        super.onCreate(savedInstanceState);
        inflateLayout();
        new ParamsPresenter(this);
        handlePresenter = new HandleUiPresenter(this);
        initViews();
        bindListeners();
        EventsUtils.registerEvent(this);
    }

    /**
     * Returns true for every event, so the buttons get no click or long-press handling of their
     * own. A press starts the matching presenter sender, and a release or cancel stops it. Cancel
     * is handled together with up so that an interrupted gesture still stops the sender instead of
     * leaving it running.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The action is not masked, so a second finger's pointer-down or pointer-up falls to the
        // default branch and changes nothing.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (view == addRateButton) {
                    handlePresenter.stopSendAddRate();
                } else if (view == reduceRateButton) {
                    handlePresenter.stopReduceRate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (view == addRateButton) {
                    handlePresenter.startSendAddRate();
                } else if (view == reduceRateButton) {
                    handlePresenter.startReduceRate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on gaining focus; the layout is re-applied 200 ms later on the shared handler,
        // using the screen width and orientation reported at that time.
        if(hasFocus) {
            HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupWindowLayout();
                }
            }, 200);
        }
    }

    @Override
    public void show() {
        super.show();
        // Placement follows super.show, whose first call creates the content; onWindowFocusChanged
        // repeats it after a delay.
        setupWindowLayout();
    }

    public void showHandleList(List<CbHandleModel> handleDataList) {
        adapter = new CbCenterHandleRecycleAdapter(handleDataList);
        final GridLayoutManager layoutManager = new GridLayoutManager(EESmartAppContext.getContext(), 4);
        final CbItemDecoration itemDecoration = new CbItemDecoration();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCBCreatetionBoardEvent(CBCreatetionBoardEvent event) {
    }

    public void showHandleIds(List<Integer> handleIds) {

    }
}
