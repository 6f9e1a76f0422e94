/*
 * A full-screen launch pad dialog that acts as the View for LaunchpadPresenter: the presenter
 * hands back adapters and icons through the callbacks, and the dialog forwards taps, drags and
 * page changes to it. Two tabs switch the launch pad grid between touch-and-go and picture-control
 * data, and the last choice is kept in shared preferences. In gesture-setting mode a three-page
 * gesture pager and an add-gesture target appear: an item dragged from the grid onto the target
 * assigns it to the current page, and a long press offers deletion. Event bus subscription lasts
 * from show() to dismiss(). A tap outside the content either forwards a gimbal-lock click or
 * closes the dialog.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.events.ClickGimbalLockEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.LaunchPadStatus;
import com.pelbero.obsbot.events.SyncLaunchPadEvent;
import com.pelbero.obsbot.interfaces.ILaunchPadContract;
import com.pelbero.obsbot.presenter.cb.LaunchpadPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * launch pad 管理窗口
 */

public class LaunchPachDialog extends Dialog implements ILaunchPadContract.View {

    /**
     * Gesture pager; its selected page index is mirrored into currentPosition by both page
     * listeners.
     */
    private CameraActionView handGestureCav;
    private ImageView addGestureTv;
    private int currentLaunchPadSelect;
    private TextView touchAndGoTv;
    private TextView pictureControlTv;
    private RecyclerView lanuchPadRv;
    private LaunchpadPresenter mLaunchpadPresenter;
    private PercentRelativeLayout handleAreaRl;
    /**
     * Not changed inside the dialog; it is set by setSettingGestureMode and read in onCreate,
     * show, dismiss and changeWindowParams, so it should be set before show() to affect the
     * layout.
     */
    private boolean isSettingGestureMode;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the grid; ACTION_MOVE reports offsets
     * relative to this point.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Gesture page index: 0 is scissors, 1 rectangle, 2 triangle, per the switch cases below. It
     * starts on the middle page, 1.
     */
    private int currentPosition = 1;
    /**
     * Delete badge created on each qualifying long press and added to the root layout; at most one
     * is attached at a time because any previous one is removed first.
     */
    private ImageView deleteGestureIv;
    private RelativeLayout spaceLinePrl;
    private ImageView spaceLine1;
    private ImageView spaceLine2;
    private ImageView spaceLine3;
    /**
     * Screen-space area that turns an outside tap into a gimbal-lock click; while null, every
     * outside tap dismisses.
     */
    private RectF gimbalLockRecF;

    public LaunchPachDialog(Context context) {
        super(context);
    }

    public LaunchPachDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected LaunchPachDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    /**
     * Values stored under LAST_LAUNCHPAD_SELECT; readers treat any stored value other than
     * TOUCHANDGO as picture control, and a missing key as TOUCHANDGO.
     */
    public static final int TOUCHANDGO = 0x01;
    public static final int PICTURECONTROL = 0x02;
    public static String LAST_LAUNCHPAD_SELECT = "Last_Launchpad_Select";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Immersive sticky full screen hides the status bar; the navigation bar is hidden only
            // when the device reports one.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext()))
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // The system can bring the bars back on user interaction, so every visibility change
            // hides the navigation bar again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            SystemUtils.hideNavigationBar(window);
                        }
                    });
        }
        // Must run before the code below, because it inflates the views and creates the presenter
        // that the tab restore uses.
        initDialog();
        final SharedPreferences sharedPreferences = SharePrefernceSec.getSharedPreferences();
        // Restores the last tab; the presenter answers through callBackLeftAdapter or
        // callBackRightAdapter.
        if (sharedPreferences.getInt(LAST_LAUNCHPAD_SELECT, TOUCHANDGO) == TOUCHANDGO) {
            touchAndGoTv.setSelected(true);
            pictureControlTv.setSelected(false);
            mLaunchpadPresenter.initLeftLaunchPadData(isSettingGestureMode);
        } else {
            touchAndGoTv.setSelected(false);
            pictureControlTv.setSelected(true);
            mLaunchpadPresenter.initRightLanuchPadData(isSettingGestureMode);
        }
        // The presenter answers via updateGestureListAdaptr, which then selects currentPosition in
        // the pager.
        mLaunchpadPresenter.initGestureList(currentPosition);
        touchAndGoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchAndGoTv.setSelected(true);
                pictureControlTv.setSelected(false);
                mLaunchpadPresenter.initLeftLaunchPadData(isSettingGestureMode);
                // The choice is saved only on a tab click, so the next onCreate and
                // changeWindowParams restore it.
                sharedPreferences.edit().putInt(LAST_LAUNCHPAD_SELECT, TOUCHANDGO).apply();
            }
        });
        pictureControlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchAndGoTv.setSelected(false);
                pictureControlTv.setSelected(true);
                mLaunchpadPresenter.initRightLanuchPadData(isSettingGestureMode);
                sharedPreferences.edit().putInt(LAST_LAUNCHPAD_SELECT, PICTURECONTROL).apply();
            }
        });
        // Drag-and-drop from the grid. Returning true consumes every event, so the RecyclerView's
        // own touch handling never runs.
        lanuchPadRv.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Drop test in raw screen coordinates: releasing inside the add-gesture
                        // icon assigns the dragged item to the current page, and releasing
                        // anywhere else discards the floating copy.
                        final RectF screenLocation = ViewHelpUtils.calcViewScreenLocation(addGestureTv);
                        if (screenLocation.contains(event.getRawX(), event.getRawY())) {
                            Log.e("gaga", "add new gesture");
                            mLaunchpadPresenter.setNewSelectGesture(currentPosition);
                        } else {
                            mLaunchpadPresenter.removeMoveMirror();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offset from the down point; for example, down at (100,200) and moved to
                        // (160,230) sends (60,30).
                        mLaunchpadPresenter.moveCoverView(event.getRawX() - touchDownX, event.getRawY() - touchDownY);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // This listener and the page-change listener below run the same steps: store the index,
        // let the presenter find and mark that page's gesture, then redraw the split lines.
        handGestureCav.setOnGalleryPageSelectListener(new CameraActionView.OnGalleryPageSelectListener() {
            @Override
            public void onGalleryPageSelected(int position) {
                Log.e("gaga", "onGalleryPageSelected =" + position);
                currentPosition = position;
                mLaunchpadPresenter.findDirectionPositionGesture(currentPosition);
                mLaunchpadPresenter.updateChangeGestureSelectIcon(currentPosition, handGestureCav.getmViewPager());
                changeMidSplitLine();
            }
        });
        handGestureCav.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Log.e("gaga", "onPageSelected =" + position);
                mLaunchpadPresenter.findDirectionPositionGesture(currentPosition);
                mLaunchpadPresenter.updateChangeGestureSelectIcon(currentPosition, handGestureCav.getmViewPager());
                changeMidSplitLine();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Long press on the add-gesture icon. It reads byte 1 of the current page's gesture data
        // as a key; a page outside 0..2 keeps key 0.
        addGestureTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                byte currentGesture = 0;
                switch (currentPosition) {
                    case 1: // 长方形
                        currentGesture = SDkStatusManager.obtain().getGestureHalfRectanglData()[1];
                        break;
                    case 2: // 三角形
                        currentGesture = SDkStatusManager.obtain().getGestureTrigemonalData()[1];
                        break;
                    case 0:// 剪刀
                        currentGesture = SDkStatusManager.obtain().getGestureScissorData()[1];
                        break;
                    default:
                        break;
                }

                // A non-zero entry for that key means something is assigned to the gesture, and
                // only then is a delete badge shown.
                if (SDkStatusManager.obtain().getGestureSparse().get(currentGesture) != 0) {
                    mLaunchpadPresenter.onLongClickVibrator();
                    final RelativeLayout launchPadViewGroup = findViewById(R.id.root_group_prl);
                    // Drops a badge left by an earlier long press so badges do not stack.
                    if (!CheckNotNull.isNull(deleteGestureIv) && !CheckNotNull.isNull(deleteGestureIv.getParent())) {
                        launchPadViewGroup.removeView(deleteGestureIv);
                        deleteGestureIv = null;
                    }
                    deleteGestureIv = new ImageView(EESmartAppContext.getContext());
                    deleteGestureIv.setImageResource(R.drawable.gesture_delete);
                    // Measuring with 0 specs (UNSPECIFIED) yields the drawable's intrinsic size
                    // before layout, which is needed to centre the badge.
                    deleteGestureIv.measure(0, 0);
                    final int deleteIvWidth = deleteGestureIv.getMeasuredWidth();
                    final int deleteIvHeight = deleteGestureIv.getMeasuredHeight();
                    int[] location = new int[2];
                    // Window coordinates of the icon are used directly as margins inside the root
                    // layout.
                    addGestureTv.getLocationInWindow(location); //获取在窗口内的坐标
                    final RectF addGestureRect = new RectF(location[0], location[1], location[0] + addGestureTv.getWidth(),
                            location[1] + addGestureTv.getHeight());
                    RelativeLayout.LayoutParams rm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Centres the badge on the icon's top-right corner; for example, right 500 and
                    // top 300 with a 40x40 badge give margins 480 and 280.
                    rm.leftMargin = (int) (addGestureRect.right - (deleteIvWidth / 2f));
                    rm.topMargin = (int) (addGestureRect.top - (deleteIvHeight / 2f));
                    launchPadViewGroup.addView(deleteGestureIv, rm);
                    deleteGestureIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field keeps the detached view; later checks test getParent() and
                            // so skip it.
                            launchPadViewGroup.removeView(deleteGestureIv);
                            mLaunchpadPresenter.deleteGesture(currentPosition);
                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void initDialog() {
        setContentView(R.layout.launch_pad_main);
        spaceLine1 = findViewById(R.id.space_line_1);
        spaceLine2 = findViewById(R.id.space_line_2);
        spaceLine3 = findViewById(R.id.space_line_3);
        handGestureCav = findViewById(R.id.hand_gesture_cav);
        // Landscape sets pager direction 0 and portrait sets 1.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext()))
            handGestureCav.setDirection(0);
        else handGestureCav.setDirection(1);
        handGestureCav.setPageMargin(SizeTool.dip2px(EESmartAppContext.getContext(), 27));
        spaceLinePrl = findViewById(R.id.space_line_prl);
        addGestureTv = findViewById(R.id.add_gesture_tv);
        touchAndGoTv = findViewById(R.id.t_and_g_tv);
        pictureControlTv = findViewById(R.id.picture_control_tv);
        lanuchPadRv = findViewById(R.id.launch_pad_rv);
        // Four launch pad items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EESmartAppContext.getContext(), 4);
        CbItemDecoration cbItemDecoration = new CbItemDecoration();
        lanuchPadRv.setLayoutManager(gridLayoutManager);
        lanuchPadRv.addItemDecoration(cbItemDecoration);
        lanuchPadRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Must be created after the views are found and before any presenter call in onCreate or
        // show.
        mLaunchpadPresenter = new LaunchpadPresenter(this);
        handleAreaRl = findViewById(R.id.handle_area_rl);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), touchAndGoTv, pictureControlTv);
    }

    /**
     * Both tabs share one RecyclerView; switching tabs only swaps its adapter.
     */
    @Override
    public void callBackLeftAdapter(RecyclerView.Adapter adapter) {
        lanuchPadRv.setAdapter(adapter);
    }

    @Override
    public void callBackRightAdapter(RecyclerView.Adapter adapter) {
        lanuchPadRv.setAdapter(adapter);
    }

    @Override
    public void updateGestureListAdaptr(YPagerAdapter adapter) {
        handGestureCav.setAdapter(adapter);
        // Re-selects the stored page after the adapter changes, so the page survives a new gesture
        // list.
        handGestureCav.setSelection(currentPosition, true);
    }

    @Override
    public void showSelectGestureIcon(Bitmap bitmap) {
        // A null bitmap means no gesture icon, and the default add image is shown.
        if (!CheckNotNull.isNull(bitmap)) {
            Log.e("gaga", "showSelectGestureIcon" + bitmap.getWidth() + "--" + bitmap.getHeight());
            addGestureTv.setImageBitmap(bitmap);
        } else {
            addGestureTv.setImageResource(R.drawable.gesture_add);
        }
    }

    @Override
    public void show() {
        // Window attributes are adjusted after super.show(), when the window exists and onCreate
        // has run.
        super.show();
        changeWindowParams();
        // Registration here pairs with unregistration in dismiss(), so events arrive only while
        // the dialog is shown.
        EventsUtils.registerEvent(this);
        EventsUtils.sendNormalEvent(new LaunchPadStatus(true, isSettingGestureMode));
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));

    }

    @Override
    public void dismiss() {
        // Announces the closed state, stops events, and removes any delete badge still attached so
        // it is gone on the next show.
        super.dismiss();
        EventsUtils.sendNormalEvent(new LaunchPadStatus(false, isSettingGestureMode));
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
        EventsUtils.unRegisterEvent(this);
        if (!CheckNotNull.isNull(deleteGestureIv) && !CheckNotNull.isNull(deleteGestureIv.getParent())) {
            final RelativeLayout launchPadViewGroup = findViewById(R.id.root_group_prl);
            launchPadViewGroup.removeView(deleteGestureIv);
            deleteGestureIv = null;
        }

    }

    /**
     * Compared against raw event coordinates in onTouchEvent, so it must be in screen coordinates.
     */
    public void setGimbalLockRecF(RectF gimbalLockRecF) {
        this.gimbalLockRecF = gimbalLockRecF;
    }

    /**
     * Runs on the main thread and syncs only while the presenter exists and the dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSyncLaunchPadEvent(SyncLaunchPadEvent syncLaunchPadEvent) {
        if (!CheckNotNull.isNull(mLaunchpadPresenter) && isShowing()) {
            mLaunchpadPresenter.syncLaunchPadStastus();
        }
    }

    /**
     * Stretches the window to the full screen size at top-end, then sizes and places the handle
     * area from the screen's short side.
     */
    private void changeWindowParams() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            layoutParams.height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            window.setAttributes(layoutParams);
            final RelativeLayout.LayoutParams rm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                //右边布局
                final int width = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                // Landscape example: a screen height of 1080 gives 671 x 648 with a right margin
                // of 183.
                rm.width = (int) (width * 0.622);
                rm.height = (int) (width * 0.6);
                rm.addRule(RelativeLayout.ALIGN_PARENT_END);
                rm.addRule(RelativeLayout.CENTER_VERTICAL);
                rm.rightMargin = (int) (width * 0.17);
            } else {
                //下方布局
                final int width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                // Portrait example: a screen width of 1080 gives 671 x 648 with a bottom margin of
                // 540.
                rm.width = (int) (width * 0.622);
                rm.height = (int) (width * 0.6);
                rm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rm.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rm.bottomMargin = (int) (width * 0.5);
            }
            handleAreaRl.setLayoutParams(rm);
            // Re-reads the saved tab, since show() may follow a tab change in an earlier session;
            // the second argument is true for picture control.
            boolean isTouchAndGo = SharePrefernceSec.getSharedPreferences().getInt(LAST_LAUNCHPAD_SELECT, TOUCHANDGO) == TOUCHANDGO;
            mLaunchpadPresenter.changeRightLaunchPadItem(isSettingGestureMode, !isTouchAndGo);
            // Gesture pager, add target and split lines appear only in setting mode, and then the
            // current page's gesture is refreshed.
            if (isSettingGestureMode) {
                handGestureCav.setVisibility(View.VISIBLE);
                addGestureTv.setVisibility(View.VISIBLE);
                spaceLinePrl.setVisibility(View.VISIBLE);
                mLaunchpadPresenter.findDirectionPositionGesture(currentPosition);
                changeMidSplitLine();
            } else {
                handGestureCav.setVisibility(View.GONE);
                addGestureTv.setVisibility(View.GONE);
                spaceLinePrl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives touches the content did not consume. Lifting or cancelling inside gimbalLockRecF
     * posts ClickGimbalLockEvent and keeps the dialog open; anywhere else it closes.
     */
    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!CheckNotNull.isNull(gimbalLockRecF) && gimbalLockRecF.contains(rawX, rawY)) {
                EventsUtils.sendNormalEvent(new ClickGimbalLockEvent());
            } else {
                dismiss();
            }
        }
        return true;
    }

    public CameraActionView getHandGestureCav() {
        return handGestureCav;
    }

    public RecyclerView getLanuchPadRv() {
        return lanuchPadRv;
    }

    public boolean isSettingGestureMode() {
        return isSettingGestureMode;
    }

    public void setSettingGestureMode(boolean settingGestureMode) {
        isSettingGestureMode = settingGestureMode;
    }

    /**
     * Marks the current page by giving its split line the gesture_slide_n image and the other two
     * gesture_slide_f; an index outside 0..2 leaves the lines unchanged.
     */
    private void changeMidSplitLine() {
        switch (currentPosition) {
            case 0: // 剪刀
                spaceLine1.setImageResource(R.drawable.gesture_slide_n);
                spaceLine2.setImageResource(R.drawable.gesture_slide_f);
                spaceLine3.setImageResource(R.drawable.gesture_slide_f);
                break;
            case 1: // 长方形
                spaceLine1.setImageResource(R.drawable.gesture_slide_f);
                spaceLine2.setImageResource(R.drawable.gesture_slide_n);
                spaceLine3.setImageResource(R.drawable.gesture_slide_f);
                break;
            case 2: // 三角形
                spaceLine1.setImageResource(R.drawable.gesture_slide_f);
                spaceLine2.setImageResource(R.drawable.gesture_slide_f);
                spaceLine3.setImageResource(R.drawable.gesture_slide_n);
                break;
            default:
                break;
        }
    }
}
