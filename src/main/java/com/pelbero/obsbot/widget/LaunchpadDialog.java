/*
 * Hosts a full-screen launch pad built on LaunchpadPresenter. Two tabs choose which data the grid
 * shows, and in mirror mode it adds a three-page gesture pager with a preview image as the drop
 * target. The chosen tab is saved in SharedPreferences and reapplied on create and on each show,
 * and selectedPosition keeps the pager, the dot indicators and the presenter on the same page.
 * Dragging from the grid moves a cover view through the presenter, and a drop on the preview
 * assigns the gesture to that page. Show and dismiss send status events in pairs and register and
 * unregister the dialog on the event bus.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.events.ClickGimbalLockEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.LaunchPadStatus;
import com.pelbero.obsbot.events.SyncLaunchPadEvent;
import com.pelbero.obsbot.presenter.cb.LaunchpadPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class LaunchpadDialog extends Dialog implements BaseMvpView {
    /**
     * The stored value is 1 for the left tab and 2 for the right tab. A missing entry reads as 1.
     */
    public static String LAST_SELECT_KEY = "Last_Launchpad_Select";
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the grid. Each move is measured from here.
     */
    private float touchDownX;
    private float touchDownY;
    private PercentRelativeLayout padContainer;
    private TextView leftTab;
    private TextView rightTab;
    private CameraActionView galleryView;
    private RecyclerView gestureList;
    private ImageView iconLeft;
    private ImageView iconCenter;
    private ImageView iconRight;
    private ImageView dropTarget;
    private RelativeLayout overlayLayout;
    /**
     * Read in onCreate, updateLayout and dismiss, so set it before the first show for the data and
     * the visibility to agree.
     */
    private boolean mirrorMode;
    private LaunchpadPresenter presenter;
    /**
     * Compared against raw event coordinates, so it must be in screen space. While it is null,
     * every touch release outside the content dismisses.
     */
    private RectF gimbalArea;
    /**
     * The delete badge placed over the preview by a long press. It is null while no badge has been
     * created.
     */
    private ImageView dragIcon;
    /**
     * Gesture page index from 0 to 2. It starts at 1, the center page.
     */
    private int selectedPosition = 1;

    public LaunchpadDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Marks the dot that matches selectedPosition. A value outside 0 to 2 leaves all three dots
     * unchanged.
     */
    private void updateGestureIcons() {
        switch (selectedPosition) {
            case 0:
                iconLeft.setImageResource(R.drawable.dot_selected);
                iconCenter.setImageResource(R.drawable.dot_normal);
                iconRight.setImageResource(R.drawable.dot_normal);
                break;
            case 1:
                iconLeft.setImageResource(R.drawable.dot_normal);
                iconCenter.setImageResource(R.drawable.dot_selected);
                iconRight.setImageResource(R.drawable.dot_normal);
                break;
            case 2:
                iconLeft.setImageResource(R.drawable.dot_normal);
                iconCenter.setImageResource(R.drawable.dot_normal);
                iconRight.setImageResource(R.drawable.dot_selected);
                break;
        }
    }

    /**
     * Makes the window span the whole screen and sizes the pad from one base. For example, a
     * landscape height of 1080 gives a 671×648 pad with a 194 right margin; a portrait width of
     * 1080 gives the same size with a 540 bottom margin.
     */
    private void updateLayout() {
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            params.height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            params.gravity = Gravity.TOP | Gravity.END;

            mWindow.setAttributes(params);

            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                linearLayoutParams.width = (int) (screenHeight * 0.622);
                linearLayoutParams.height = (int) (screenHeight * 0.600);
                linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                linearLayoutParams.rightMargin = (int) (screenHeight * 0.18);
            } else {
                int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                linearLayoutParams.width = (int) (screenWidth * 0.622);
                linearLayoutParams.height = (int) (screenWidth * 0.600);
                linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                linearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                linearLayoutParams.bottomMargin = (int) (screenWidth * 0.5);
            }
            padContainer.setLayoutParams(linearLayoutParams);

            // Re-reads the saved tab so the presenter's right-side item matches the current tab
            // and mirror mode. Only the value 1, or a missing entry, counts as the left tab.
            SharedPreferences sp = SharePrefernceSec.getSharedPreferences();
            int lastType = sp.getInt(LAST_SELECT_KEY, 1);
            boolean isLeftSelect = lastType == 1;
            presenter.changeRightLaunchPadItem(mirrorMode, !isLeftSelect);
            // Only mirror mode shows the pager, the preview and the overlay, and loads the gesture
            // for the current page.
            if (mirrorMode) {
                galleryView.setVisibility(View.VISIBLE);
                dropTarget.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.VISIBLE);
                presenter.findDirectionPositionGesture(selectedPosition);
                updateGestureIcons();
            } else {
                galleryView.setVisibility(View.GONE);
                dropTarget.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the views and the presenter. setGestureAdapter, setPreviewBitmap and
     * setGalleryAdapter need these views, so they may only be called after onCreate.
     */
    private void initViews() {
        setContentView(R.layout.dialog_launchpad);
        iconLeft = findViewById(R.id.dot_left);
        iconCenter = findViewById(R.id.dot_center);
        iconRight = findViewById(R.id.dot_right);
        galleryView = findViewById(R.id.start_up_app);
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            galleryView.setDirection(0);
        } else {
            galleryView.setDirection(1);
        }
        // Converts a 27dp gap between pager pages to pixels.
        galleryView.setPageMargin(SizeTool.dip2px(EESmartAppContext.getContext(), 27F));
        overlayLayout = findViewById(R.id.rl_overlay);
        dropTarget = findViewById(R.id.preview_frame);
        leftTab = findViewById(R.id.tv_basic_item);
        rightTab = findViewById(R.id.tv_marked_item);
        gestureList = findViewById(R.id.rv_launch_pad);
        // A 4-column grid for the launch pad items.
        GridLayoutManager manager = new GridLayoutManager(EESmartAppContext.getContext(), 4);
        CbItemDecoration itemDecoration = new CbItemDecoration();
        gestureList.setLayoutManager(manager);
        gestureList.addItemDecoration(itemDecoration);
        gestureList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        presenter = new LaunchpadPresenter(this);
        padContainer = findViewById(R.id.rl_launch);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), leftTab, rightTab);
    }

    @Override
    public void dismiss() {
        // Sends the false counterparts of the two events sent in show. The LaunchPadStatus event
        // carries the current mirror mode.
        super.dismiss();
        EventsUtils.sendNormalEvent(new LaunchPadStatus(false, mirrorMode));
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
        EventsUtils.unRegisterEvent(this);
        // Removes the badge only while it is still attached. Once the badge's own click has
        // detached it, the field keeps the detached view until the next long press replaces it.
        if (!CheckNotNull.isNull(dragIcon)) {
            if (!CheckNotNull.isNull(dragIcon.getParent())) {
                RelativeLayout mainContainer = findViewById(R.id.rl_main_content);
                mainContainer.removeView(dragIcon);
                dragIcon = null;
            }
        }
    }

    public void setGestureAdapter(RecyclerView.Adapter adapter) {
        gestureList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Sets immersive full-screen flags, and also hides the navigation bar when one exists.
            // The listener below hides the bar again after each visibility change.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }

        initViews();
        // Restores the last tab. A stored value other than 1 selects the right tab.
        SharedPreferences sp = SharePrefernceSec.getSharedPreferences();
        int lastType = sp.getInt(LAST_SELECT_KEY, 1);
        if (lastType == 1) {
            leftTab.setSelected(true);
            rightTab.setSelected(false);
            presenter.initLeftLaunchPadData(mirrorMode);
        } else {
            leftTab.setSelected(false);
            rightTab.setSelected(true);
            presenter.initRightLanuchPadData(mirrorMode);
        }
        // Loads the gesture list for the starting page, which is 1 by default.
        presenter.initGestureList(selectedPosition);
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                presenter.initLeftLaunchPadData(mirrorMode);
                // apply writes in the background, so the choice persists without blocking the
                // click.
                sp.edit().putInt(LAST_SELECT_KEY, 1).apply();
            }
        });

        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                presenter.initRightLanuchPadData(mirrorMode);
                sp.edit().putInt(LAST_SELECT_KEY, 2).apply();
            }
        });

        // Returns true for every event, so the RecyclerView's own scrolling and item clicks do not
        // receive these touches.
        gestureList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the down point. For example, a down at
                        // (100,200) and a move at (130,180) give dX 30 and dY -20.
                        float dX = event.getRawX() - touchDownX;
                        float dY = event.getRawY() - touchDownY;
                        presenter.moveCoverView(dX, dY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Tests the release point against the preview's screen rectangle. Inside
                        // it, the dragged gesture goes to the current page; anywhere else, the
                        // moving mirror is removed. A cancel is treated like an up.
                        RectF launchPadRecyclerView = ViewHelpUtils.calcViewScreenLocation(dropTarget);
                        if (launchPadRecyclerView.contains(event.getRawX(), event.getRawY())) {
                            presenter.setNewSelectGesture(selectedPosition);
                        } else {
                            presenter.removeMoveMirror();
                        }
                        break;
                }
                return true;
            }
        });

        // The gallery's own page callback and the pager listener below do the same work, so the
        // dots and the presenter follow either source.
        galleryView.setOnGalleryPageSelectListener(new CameraActionView.OnGalleryPageSelectListener() {
            @Override
            public void onGalleryPageSelected(int position) {
                selectedPosition = position;
                presenter.findDirectionPositionGesture(selectedPosition);
                presenter.updateChangeGestureSelectIcon(selectedPosition, galleryView.getmViewPager());
                updateGestureIcons();
            }
        });

        galleryView.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                presenter.findDirectionPositionGesture(selectedPosition);
                presenter.updateChangeGestureSelectIcon(selectedPosition, galleryView.getmViewPager());
                updateGestureIcons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Acts only when the current page has a gesture. It returns false in every case.
        dropTarget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The gesture id of the selected page sits at index 1 of that page's id array
                byte gestureId = (byte) 0x00;
                switch (selectedPosition) {
                    case 0:
                        gestureId = CameraStatus.getInstance().getFirstPageGestures()[1];
                        break;
                    case 1:
                        gestureId = CameraStatus.getInstance().getSecondPageGestures()[1];
                        break;
                    case 2:
                        gestureId = CameraStatus.getInstance().getThirdPageGestures()[1];
                        break;
                }
                // A zero state means the page has no gesture, so the long press is ignored and no
                // badge appears.
                boolean hasGesture = CameraStatus.getInstance().getGestureStates().get(gestureId) != 0;
                if (!hasGesture) {
                    return false;
                }
                presenter.onLongClickVibrator();
                RelativeLayout mainContainer = findViewById(R.id.rl_main_content);

                // Drops any earlier badge, so at most one badge is added to the container at a
                // time.
                if (!CheckNotNull.isNull(dragIcon)) {
                    if (!CheckNotNull.isNull(dragIcon.getParent())) {
                        mainContainer.removeView(dragIcon);
                        dragIcon = null;
                    }
                }
                dragIcon = new ImageView(EESmartAppContext.getContext());
                dragIcon.setImageResource(R.drawable.svg_drag_icon);
                // measure(0, 0) passes UNSPECIFIED in both directions, which yields the drawable's
                // natural size.
                dragIcon.measure(0, 0);
                int measuredWidth = dragIcon.getMeasuredWidth();
                int measuredHeight = dragIcon.getMeasuredHeight();

                final int[] globalPos = new int[2];
                dropTarget.getLocationInWindow(globalPos);
                RectF previewRect = new RectF(globalPos[0], globalPos[1], globalPos[0] + dropTarget.getWidth(), globalPos[1] + dropTarget.getHeight());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centers the badge on the preview's top-right corner. For example, right 500, top
                // 300 and a 48×48 icon give margins of 476 and 276.
                layoutParams.leftMargin = (int) (previewRect.right - measuredWidth / 2F);
                layoutParams.topMargin = (int) (previewRect.top - measuredHeight / 2F);
                mainContainer.addView(dragIcon, layoutParams);
                dragIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the badge and deletes the gesture on the page that is selected
                        // at tap time.
                        mainContainer.removeView(dragIcon);
                        presenter.deleteGesture(selectedPosition);
                    }
                });
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean isInCenterArea = !CheckNotNull.isNull(gimbalArea) && gimbalArea.contains(x, y);
            if (isInCenterArea) {
                EventsUtils.sendNormalEvent(new ClickGimbalLockEvent());
            } else {
                dismiss();
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSyncLaunchPadEvent(SyncLaunchPadEvent event) {
        // presenter is null until onCreate, and the sync runs only while the dialog is visible.
        if (!CheckNotNull.isNull(presenter)) {
            if (isShowing()) {
                presenter.syncLaunchPadStastus();
            }
        }
    }

    @Override
    public void show() {
        // super.show runs first, because it creates the views on the first call and updateLayout
        // needs padContainer and presenter.
        super.show();
        updateLayout();
        EventsUtils.registerEvent(this);
        // Sends the opening events that dismiss pairs with its false counterparts.
        EventsUtils.sendNormalEvent(new LaunchPadStatus(true, mirrorMode));
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    /**
     * Expects raw screen coordinates, matching getRawX and getRawY in onTouchEvent.
     */
    public void setGimbalArea(RectF gimbalArea) {
        this.gimbalArea = gimbalArea;
    }

    public void setMirrorMode(boolean mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    /**
     * A null bitmap shows the no-preview drawable instead.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        if (!CheckNotNull.isNull(bitmap)) {
            dropTarget.setImageBitmap(bitmap);
        } else {
            dropTarget.setImageResource(R.drawable.svg_no_preview);
        }
    }

    public void setGalleryAdapter(ViewPagerAdapter adapter) {
        galleryView.setAdapter(adapter);
        // Moves to the current page with a smooth scroll, so a new adapter opens on
        // selectedPosition.
        galleryView.setCurrentItem(selectedPosition, true);
    }
}
