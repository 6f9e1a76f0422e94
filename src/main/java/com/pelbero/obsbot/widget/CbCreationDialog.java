/*
 * Shows a square control panel with add-rate, reduce-rate and stop buttons, placed right of centre
 * in landscape or near the bottom in portrait. onCreate sets window flags before super.onCreate,
 * inflates cb_dialog, builds ParamsPresenter and HandleUiPresenter with this dialog as their view,
 * finds the views, wires the listeners and registers for events; dismiss unregisters. Pressing and
 * releasing the add or reduce button start and stop the matching HandleUiPresenter calls, and the
 * stop button asks it to sync the beat rate. Window size and position are applied after show and
 * again 200 ms after each focus gain.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CbCenterHandleRecycleAdapter;
import com.pelbero.obsbot.adapter.CbRightHandleRecycleAdapter;
import com.pelbero.obsbot.entity.CbHandleModel;
import com.pelbero.obsbot.events.CBCreatetionBoardEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.ICbContract;
import com.pelbero.obsbot.presenter.cb.HandleUiPresenter;
import com.pelbero.obsbot.presenter.cb.ParamsPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CbCreationDialog extends Dialog implements ICbContract.View, View.OnTouchListener {
    private CbCenterHandleRecycleAdapter mCbCenterHandleRecycleAdapter;
    private CbRightHandleRecycleAdapter mCbRightHandleRecycleAdapter;
    private RecyclerView centerHandleRecycle;
    /**
     * Created in onCreate before initView, which already calls into it; every button listener
     * forwards to it.
     */
    private HandleUiPresenter mHandleUiPresenter;
    private ImageView addRateIv;
    private ImageView reduceRateIv;
    /**
     * Created in onCreate; within this class it is read only by getmParamsPresenter.
     */
    private ParamsPresenter mParamsPresenter;
    private ImageView stopIv;


    public CbCreationDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CbCreationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and is skipped when there is no window.
        // Navigation is hidden only where SystemUtils reports a nav bar, and the listener hides it
        // again whenever the system UI visibility changes, e.g. after a swipe brings the bar back.
        if (!CheckNotNull.isNull(getWindow())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (SystemUtils.hasNavBar(EESmartAppContext.getContext()))
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            });
        }
        super.onCreate(savedInstanceState);

        initDialog();

        // Both presenters must exist before initView, which calls initRightHandleData and
        // initCenterHandleData on HandleUiPresenter.
        mParamsPresenter = new ParamsPresenter(this);
        mHandleUiPresenter = new HandleUiPresenter(this);

        initView();
        transLinstener();

        // Registered once per onCreate; dismiss holds the matching unregister.
        EventsUtils.registerEvent(this);
    }

    /**
     * Must run after initView has found stopIv, addRateIv and reduceRateIv, or these calls throw
     * NullPointerException. The rate buttons use onTouch rather than a click so the presenter can
     * act for as long as a finger is down.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void transLinstener() {
        stopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandleUiPresenter.deviceSyncBeatRate();
            }
        });
        addRateIv.setOnTouchListener(this);
        reduceRateIv.setOnTouchListener(this);
    }

    private void initView() {
        mHandleUiPresenter.initRightHandleData();

        // The recycler is found before initCenterHandleData, so it is already set if
        // setCenterRecycleAdapter, which dereferences it, is reached from that call.
        centerHandleRecycle = findViewById(R.id.center_handle_recycle);
        mHandleUiPresenter.initCenterHandleData();

        addRateIv = findViewById(R.id.add_rate_iv);
        reduceRateIv = findViewById(R.id.reduce_rate_iv);
        stopIv = findViewById(R.id.stop_iv);


    }


    private void initDialog() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.cb_dialog, null));
    }


    @Override
    public void setRightRecycleAdapter(List<Integer> mRightList) {

    }

    /**
     * Lays the given items out in a four-column grid spaced by CbItemDecoration, with over-scroll
     * effects off; each call builds a fresh adapter over the list.
     */
    @Override
    public void setCenterRecycleAdapter(List<CbHandleModel> mCenterList) {
        mCbCenterHandleRecycleAdapter = new CbCenterHandleRecycleAdapter(mCenterList);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(EESmartAppContext.getContext(), 4);
        CbItemDecoration mCbItemDecoration = new CbItemDecoration();
        centerHandleRecycle.setLayoutManager(mGridLayoutManager);
        centerHandleRecycle.addItemDecoration(mCbItemDecoration);
        centerHandleRecycle.setAdapter(mCbCenterHandleRecycleAdapter);
        centerHandleRecycle.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void show() {
        super.show();
        // Size and position are applied only after super.show has put the window on screen.
        changeDialogParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters on every dismiss, matching the registration in onCreate.
        EventsUtils.unRegisterEvent(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN starts the action for the pressed button, and ACTION_UP or ACTION_CANCEL
        // stops it, so a gesture taken over by a parent still ends it. Returning true for every
        // event consumes the gesture, which is what lets the later UP or CANCEL reach this
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == addRateIv) {
                    mHandleUiPresenter.startSendAddRate();
                } else if (v == reduceRateIv) {
                    mHandleUiPresenter.startReduceRate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (v == addRateIv) {
                    mHandleUiPresenter.stopSendAddRate();
                } else if (v == reduceRateIv) {
                    mHandleUiPresenter.stopReduceRate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Null until onCreate has run.
     */
    public ParamsPresenter getmParamsPresenter() {
        return mParamsPresenter;
    }

    /**
     * Square window whose side is 224 converted by SizeTool.dpToPx. In landscape it sits at the
     * left edge and is shifted right by 55% of the screen width, e.g. 1920 px wide gives x = 1056.
     * In portrait it is bottom-centred and raised by 180 converted the same way.
     */
    private void changeDialogParams() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = SizeTool.dpToPx(224.0f, EESmartAppContext.getContext());
            layoutParams.height = SizeTool.dpToPx(224.0f, EESmartAppContext.getContext());
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.55);
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.y = SizeTool.dpToPx(180.0f, EESmartAppContext.getContext());
            }
            // Writing the attributes back is what applies the change; editing the object from
            // getAttributes alone does not move the window.
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain schedules one more changeDialogParams 200 ms later on the main-thread
        // handler from HandlerManager; losing focus schedules nothing.
        if (hasFocus) {
            HandlerManager.obtain().getHandlerInMainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeDialogParams();
                }
            }, 200);

        }
    }

    /**
     * Deliveries arrive on the main thread; the body does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCBCreatetionBoardEvent(CBCreatetionBoardEvent mcBCreatetionBoardEvent) {
    }
}
