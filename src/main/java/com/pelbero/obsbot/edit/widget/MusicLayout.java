/*
 * Builds a two-row music timeline: an SqView on top and a CustomHorizontalScrollView below it that
 * holds one block per music clip. It also adds two add-music buttons and an edit/delete bar shown
 * under the selected clip. The two rows mirror each other's scrollX through their scroll
 * listeners, so clip blocks stay aligned with the SqView's timeline. Clip times are microseconds,
 * converted to pixels with the SqView's getPixelPerMicrosecond. Clips are kept in m_areasInfo
 * keyed by in point, and the handle drags, clicks and delete all read and rekey that map and
 * mSelectAreaInfo. init runs in every constructor; initData must run before addRecordView or any
 * edit/delete-bar call, and setActivity before the add or delete buttons are tapped.
 */
package com.pelbero.obsbot.edit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.Util.Util;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.bean.SqAreaInfo;
import com.pelbero.obsbot.ui.AddMusicActivity;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.widget.DefaultIosDialogWithColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴的背景音乐布局:
 * 上方为刻度盘SqView(高55dp)，
 * 下方为与刻度盘同步滚动的CustomHorizontalScrollView(高55dp，上边距10dp)，
 * 其中包含RecordAreasLayout音乐区域及其头尾两边的占位view。
 */
public class MusicLayout extends RelativeLayout {
    private static final String TAG = "===>";
    private Activity activity;
    private SqView m_sqView;
    private CustomHorizontalScrollView horizontalScrollView;
    /**
     * Raw screen x at a handle's ACTION_DOWN, shared by both handle listeners. Each MOVE measures
     * dx from this fixed point, not from the previous MOVE.
     */
    private int m_lastX;
    /**
     * Timeline position in microseconds from the SqView's latest scroll callback; it feeds the
     * leftbase computation.
     */
    private long mCurrentPoint;
    /**
     * totalX is the content x of the timeline end, set in initSqView. sqViewSurplus is the width
     * left for addInitMusic. scrollX is the SqView scroll captured at ACTION_DOWN in onTouchEvent.
     */
    private int sqViewSurplus, totalX, scrollX;
    private Context context;
    /**
     * Total duration in microseconds; getNextInPointByInPoint returns it when no later clip
     * exists.
     */
    private long m_duration;
    /**
     * Width of each trim handle (12dp). The area container is widened by two handles and each
     * spacer narrowed by one, so a handle can sit just outside its clip's time span.
     */
    private int m_handleWidth;
    private RelativeLayout m_recordAreasLayout;
    /**
     * Clip info keyed by in point. A second clip with the same in point replaces the entry, and a
     * left-handle release moves the entry to its new key.
     */
    private Map<Long, SqAreaInfo> m_areasInfo;
    /**
     * Candidate in/out points computed on each handle MOVE and committed only on UP or CANCEL.
     */
    private long m_newInPoint, m_newOutPoint;
    private HorizontalScrollListener m_horizontalScrollListener;
    private OnSeekValueListener m_seekValueListener;
    private OnClickDeleteListener onClickDeleteListener;
    private OnClickClipListener onClickClipListener;
    private OnAddMusicCompiletedListener onAddMusicCompiletedListener;
    private boolean m_touchEnabled = false;
    /**
     * Shortest clip both handles allow: 1,000,000 microseconds, i.e. one second.
     */
    private long m_minDuration = 1000000L;
    private LinearLayout m_allViewsLayout;
    private boolean isClickFlag = false;
    /**
     * Clip that the delete dialog passes to OnClickDeleteListener. It is set by clicks, handle
     * releases and selected adds, and cleared by an outside tap or deleteRecordView.
     */
    private SqAreaInfo mSelectAreaInfo;
    private LinearLayout layoutEditDelete, addMusic, addInitMusic;
    /**
     * Signed pixel distance between halfScreenTimeStamp and the current point; it is negative when
     * the current point is later. It is the base offset for the edit/delete bar's start padding.
     */
    private int leftbase = 0;
    /**
     * Clamped left margin from the last left-handle MOVE, reused to place the edit/delete bar on
     * release.
     */
    private int leftMarginsTemp = 0;
    /**
     * Edit/delete bar start padding at SqView scroll 0. The SqView callback subtracts the current
     * scroll x so the bar tracks its clip.
     */
    private int initEditDeletePaddingValue;
    /**
     * lastX/lastRawX hold the ACTION_DOWN position in onTouchEvent; MOVE scrolls by the raw-x
     * difference.
     */
    private float lastX = 0;
    private float lastRawX = 0;
    private float moveX;
    /**
     * Set on ACTION_UP: true only if the raw x equals the DOWN raw x exactly, which treats the
     * gesture as a tap outside any clip.
     */
    private boolean isOutSideTouch;
    /**
     * Last x passed by the SqView scroll callback.
     */
    private int sqViewPos;
    private int sqViewStartPadding;
    private float moveRawX;
    /**
     * Half the screen width in pixels, and the same distance in microseconds, rounded in
     * initSqView.
     */
    private int halfScreenWidth;
    private long halfScreenTimeStamp;
    //判断横向ScrollView是否被拖拽
    private boolean horizontalScrollViewIsDraging;

    /**
     * Each constructor delegates to init, which builds the SqView, the scroll view and both
     * add-music buttons. The clip containers and the edit/delete bar are built later, in initData.
     */
    public MusicLayout(Context context) {
        super(context);
        init(context);
    }

    public MusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both add-music click handlers call overridePendingTransition on this activity, and the
     * delete button calls runOnUiThread on it, so it must be set before any of those taps.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The point is in microseconds. seekTimeline is the animation flag or the drag flag. This
     * class passes -1 for max in every call.
     */
    public interface HorizontalScrollListener {
        void horizontalScrollChanged(long point, boolean seekTimeline, long max, SqAreaInfo selectSqAreaInfo);

        void horizontalScrollStoped();
    }

    /**
     * onRightValueChange fires on right-handle release with the new out point and unchanged in
     * point. onLeftValueChange fires on left-handle release with the new in point, the old in
     * point and a clone of the updated clip.
     */
    public interface OnSeekValueListener {
        void onRightValueChange(long newOutPoint, long inPoint);

        void onLeftValueChange(long newInPoint, long oldInPoint, SqAreaInfo sqAreaInfo);

    }

    /**
     * Called only after the user confirms the delete dialog. It receives mSelectAreaInfo, which
     * may be null if nothing is selected.
     */
    public interface OnClickDeleteListener {
        void onClickDelete(SqAreaInfo info);
    }

    /**
     * onOutsideClickClip fires on a tap on this layout that no child consumed; onClickClip fires
     * when a clip block is clicked.
     */
    public interface OnClickClipListener {
        void onOutsideClickClip();

        void onClickClip(View view, SqAreaInfo info);
    }

    /**
     * Fired by addRecordView when the MusicInfo reports it is a first add.
     */
    public interface OnAddMusicCompiletedListener {
        void onAddMusicCompilete();
    }

    /**
     * Called on every ACTION_DOWN that reaches onTouchEvent.
     */
    public interface clickDown {
        void clickDownListener();
    }

    /**
     * The SqView is added first because every later view is placed with a BELOW rule on its id.
     */
    private void init(final Context context) {
        this.context = context;
        m_areasInfo = new HashMap<>();
        m_handleWidth = SizeTool.dip2px(context, 12f);
        m_sqView = new SqView(context);
        RelativeLayout.LayoutParams m_sqViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        m_sqViewParams.height = SizeTool.dip2px(context, 55f);
        // View.generateViewId exists only from API 17; older devices use a fixed resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            m_sqView.setId(View.generateViewId());
        } else {
            m_sqView.setId(R.id.sq_view);
        }
        addView(m_sqView, m_sqViewParams);

        //刻度盘的时间移动监听
        m_sqView.setHorizontalScrollListener(new SqView.HorizontalScrollListener() {
            // When the SqView stops, the scroll view is snapped to its final scrollX before the
            // outer listener is told.
            @Override
            public void horizontalScrollStoped() {
                horizontalScrollView.setScrollX(m_sqView.getScrollX());
                if (null != m_horizontalScrollListener) {
                    m_horizontalScrollListener.horizontalScrollStoped();
                }
            }

            @Override
            public void horizontalScrollChanged(int x, long point, boolean animation) {

                // The current point is saved first; the add-music handlers and the left handle's
                // DOWN use it to compute leftbase.
                mCurrentPoint = point;

                sqViewPos = x;
                // Keeps the edit/delete bar under its clip while scrolling: padding =
                // initEditDeletePaddingValue - x, floored at 0. For example, a baseline of 900
                // gives 600 at x 300 and 0 at x 1000. layoutEditDelete comes from initData, so
                // this callback expects initData to have run.
                if (layoutEditDelete.getVisibility() == VISIBLE) {
                    if (initEditDeletePaddingValue - sqViewPos <= 0) {
                        moveEditDeleteLayout(0, 0);
                    } else {
                        moveEditDeleteLayout(initEditDeletePaddingValue - sqViewPos, 0);
                    }
                }
                // 根据剩余长度更新添加音乐布局的宽度
                sqViewSurplus = totalX - sqViewStartPadding - x;
                // For example, totalX 2000, start padding 540 and x 300 give addInitMusic a width
                // of 1160 px.
                updateInitMusicWidth(context, sqViewSurplus);
                // Mirrors the SqView's scroll into the music row so clip blocks stay under their
                // times.
                horizontalScrollView.setScrollX(m_sqView.getScrollX());
                if (null != m_horizontalScrollListener) {
                    // A playback-driven scroll always asks for a timeline seek. A manual SqView
                    // scroll passes the drag flag last stored by the music row's own scroll
                    // listener.
                    if (animation) {
                        //视频主动跑
                        m_horizontalScrollListener.horizontalScrollChanged(point, animation, -1, mSelectAreaInfo);
                    } else {
                        //手动拖的
                        final boolean flag = horizontalScrollViewIsDraging;
                        m_horizontalScrollListener.horizontalScrollChanged(point, flag, -1, mSelectAreaInfo);
                    }
                }
            }

        });

        // Gets its id the same way as the SqView, because the edit/delete bar is placed below it.
        horizontalScrollView = new CustomHorizontalScrollView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            horizontalScrollView.setId(View.generateViewId());
        } else {
            horizontalScrollView.setId(R.id.horizontal_scroll_view);
        }
        RelativeLayout.LayoutParams horizontalScrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Sits 10dp under the SqView and is 55dp tall, matching the SqView row height.
        horizontalScrollViewParams.addRule(RelativeLayout.BELOW, m_sqView.getId());
        horizontalScrollViewParams.setMargins(0, SizeTool.dip2px(context, 10f), 0, 0);
        horizontalScrollViewParams.height = SizeTool.dip2px(context, 55f);
        horizontalScrollView.setLayoutParams(horizontalScrollViewParams);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        // Copies the SqView's start and end padding so both rows map the same scrollX to the same
        // content x.
        horizontalScrollView.setPaddingRelative(m_sqView.getPaddingStart(), 0, m_sqView.getPaddingEnd(), 0);
        addView(horizontalScrollView);
        //音乐布局的时间移动监听
        horizontalScrollView.setHorizontalScrollListener(new CustomHorizontalScrollView.HorizontalScrollListener() {
            @Override
            public void horizontalScrollStoped() {
                // The reverse mirror: music-row scrolls drive the SqView.
                m_sqView.setScrollX(horizontalScrollView.getScrollX());
                if (null != m_horizontalScrollListener) {
                    m_horizontalScrollListener.horizontalScrollStoped();
                }
            }

            @Override
            public void horizontalScrollChanged(int x, long point, boolean animation) {
                m_sqView.setScrollX(horizontalScrollView.getScrollX());

                // Records whether the music row reported this scroll as a drag, for the SqView
                // callback to forward.
                horizontalScrollViewIsDraging = animation;
            }

        });

        // A 55dp square add button with its left edge at half the screen width. It starts GONE and
        // is toggled by showAddMusic and hideAddMusic.
        addMusic = new LinearLayout(context);
        RelativeLayout.LayoutParams addMusicParams = new RelativeLayout.LayoutParams(SizeTool.dip2px(context, 55f),
                SizeTool.dip2px(context, 55f));
        addMusicParams.addRule(RelativeLayout.BELOW, m_sqView.getId());
        addMusicParams.setMargins(SizeTool.getScreenWidth(context) / 2, SizeTool.dip2px(context, 10f), 0, 0);
        addMusic.setBackgroundColor(context.getResources().getColor(R.color.init_music_bg_color));
        addMusic.setGravity(Gravity.CENTER);
        addMusic.setLayoutParams(addMusicParams);

        ImageView view = new ImageView(context);
        LinearLayout.LayoutParams padding = new LinearLayout.LayoutParams(SizeTool.dip2px(context, 15f), SizeTool.dip2px(context, 15f));
        padding.gravity = Gravity.CENTER;
        view.setImageResource(R.mipmap.ed_music_add_music);
        view.setLayoutParams(padding);
        addMusic.addView(view);
        addView(addMusic);
        addMusic.setVisibility(GONE);
        // Opens AddMusicActivity and precomputes where the edit/delete bar should go. For example,
        // with 0.0001 px/µs, halfScreenTimeStamp 5,400,000 and current point 8,000,000: pxValue =
        // 260 and leftbase = -260. The baseline is then -260 + scrollX + 800.
        addMusic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddMusicActivity.class);
                context.startActivity(intent);
                // Needs setActivity to have been called; activity is not set by any constructor.
                activity.overridePendingTransition(R.anim.add_music_in, 0);
                int pxValue = (int) (Math.abs(getHalfScreenTimeStamp() - mCurrentPoint) * m_sqView.getPixelPerMicrosecond());
                if (mCurrentPoint > getHalfScreenTimeStamp()) {
                    leftbase = -pxValue;
                } else {
                    leftbase = pxValue;
                }
                initEditDeletePaddingValue = leftbase + m_sqView.getScrollX() + (int) (mCurrentPoint * m_sqView.getPixelPerMicrosecond());
            }
        });


        // Full-width strip, 55dp tall, starting at half the screen width and visible at start. The
        // SqView scroll callback later replaces its width through updateInitMusicWidth.
        addInitMusic = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.init_music_layout, null, false);
        RelativeLayout.LayoutParams initMusicAddMusicParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                SizeTool.dip2px(context, 55f));
        initMusicAddMusicParams.addRule(RelativeLayout.BELOW, m_sqView.getId());
        initMusicAddMusicParams.setMargins(SizeTool.getScreenWidth(context) / 2, SizeTool.dip2px(context, 10f), 0, 0);

        addInitMusic.setBackgroundColor(context.getResources().getColor(R.color.init_music_bg_color));
        addInitMusic.setGravity(Gravity.LEFT);
        addInitMusic.setLayoutParams(initMusicAddMusicParams);

        addView(addInitMusic);
        // Same behaviour as the square add button: opens AddMusicActivity and computes leftbase
        // and the edit/delete baseline from the current point.
        addInitMusic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddMusicActivity.class);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.add_music_in, 0);
                int pxValue = (int) (Math.abs(getHalfScreenTimeStamp() - mCurrentPoint) * m_sqView.getPixelPerMicrosecond());
                if (mCurrentPoint > getHalfScreenTimeStamp()) {
                    leftbase = -pxValue;
                } else {
                    leftbase = pxValue;
                }
                initEditDeletePaddingValue = leftbase + m_sqView.getScrollX() + (int) (mCurrentPoint * m_sqView.getPixelPerMicrosecond());
            }
        });
    }

    /**
     * Builds fresh LayoutParams on every call, so the BELOW rule and the half-screen and 10dp
     * margins are set again each time. Only the width actually changes.
     */
    private void updateInitMusicWidth(Context context, int pxValue) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pxValue,
                SizeTool.dip2px(context, 55f));

        params.addRule(RelativeLayout.BELOW, m_sqView.getId());
        params.setMargins(SizeTool.getScreenWidth(context) / 2, SizeTool.dip2px(context, 10f), 0, 0);
        addInitMusic.setBackgroundColor(context.getResources().getColor(R.color.init_music_bg_color));
        addInitMusic.setGravity(Gravity.LEFT);
        addInitMusic.setLayoutParams(params);
        addInitMusic.invalidate();
    }

    /**
     * @param duration  总时长
     * @param mVideoBmp 总时间的缩略图列表
     */
    public void initData(long duration, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> mVideoBmp) {
        // initSqView runs first because the containers below are sized from the SqView's sequence
        // width and paddings.
        initSqView(duration, mVideoBmp);
        // Edit/delete bar: 35dp tall, 8dp under the music row, INVISIBLE until a clip is selected,
        // added or trimmed.
        layoutEditDelete = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.init_music_edit_delete_layout, null, false);
        RelativeLayout.LayoutParams editDeleteParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editDeleteParams.height = SizeTool.dip2px(context, 35f);
        editDeleteParams.addRule(RelativeLayout.BELOW, horizontalScrollView.getId());
        editDeleteParams.setMargins(0, SizeTool.dip2px(context, 8f), 0, 0);
        layoutEditDelete.setLayoutParams(editDeleteParams);
        layoutEditDelete.setVisibility(INVISIBLE);

        LinearLayout layout = layoutEditDelete.findViewById(R.id.music_delete_ll);
        addView(layoutEditDelete);
        // Only a confirm in the dialog reaches OnClickDeleteListener; cancel does nothing. No view
        // is removed here; deleteRecordView does that.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DefaultIosDialogWithColor.Builder(context, R.style.default_ios).setShowContent(R.string.is_delete_audio_clip).setConfirmCallBack(new DefaultIosDialogWithColor.ConfirmCallBack() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void confirm() {
                                if (onClickDeleteListener != null) {
                                    onClickDeleteListener.onClickDelete(mSelectAreaInfo);
                                }
                            }
                        }).setNegativeText(R.string.no).setPositiveText(R.string.yes).setNegativeTvColor(-1).setPositiveTvColor(-1).onCreate().show();
                    }
                });

            }
        });

        // A horizontal LinearLayout holding, in order: start spacer, clip container, end spacer.
        // It is the scroll view's only child.
        m_allViewsLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams allViewsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        horizontalScrollView.addView(m_allViewsLayout, allViewsLayoutParams);

        m_recordAreasLayout = new RelativeLayout(getContext());
        // Sequence width plus two handle widths, so a handle fits at either end of the timeline.
        LinearLayout.LayoutParams recordAreasLayoutParams = new LinearLayout.LayoutParams(m_sqView.getSequenceWidth() + 2 * m_handleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        m_recordAreasLayout.setBackgroundColor(context.getResources().getColor(R.color.color_translucent));

        final View startView = new View(context);
        // The spacer is one handle narrower than the start padding. A clip at margin m therefore
        // has its left handle at startPadding - handle + m and its middle view at startPadding +
        // m, which is exactly the timeline x of its in point.
        LinearLayout.LayoutParams startViewParam = new LinearLayout.LayoutParams(m_sqView.getStartPadding() - m_handleWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        final View endView = new View(context);
        LinearLayout.LayoutParams endViewParam = new LinearLayout.LayoutParams(m_sqView.getEndPadding() - m_handleWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        m_allViewsLayout.addView(startView, startViewParam);
        m_allViewsLayout.addView(m_recordAreasLayout, recordAreasLayoutParams);
        m_allViewsLayout.addView(endView, endViewParam);
    }

    public void initSqView(long durationInMicroSec, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> mVideoBmp) {
        // Besides the SqView, the scroll view gets the duration, and the pixel metrics below are
        // cached for scroll and layout math.
        m_sqView.initData(durationInMicroSec, mVideoBmp);
        horizontalScrollView.setTotalDuration(durationInMicroSec);
        m_duration = durationInMicroSec;
        // The timeline end in content coordinates; adding the current scroll makes it independent
        // of scroll position.
        totalX = m_sqView.mapXFromTimelinePos(durationInMicroSec) + m_sqView.getScrollX();
        sqViewStartPadding = m_sqView.getStartPadding();
        halfScreenWidth = SizeTool.getScreenWidth(context) / 2;
        // Adding 0.5 before the floor rounds to the nearest microsecond. For example, 540 px at
        // 0.0001 px/µs gives 5,400,000.
        halfScreenTimeStamp = (long) Math.floor(halfScreenWidth / m_sqView.getPixelPerMicrosecond() + 0.5);

    }


    /**
     * For example, at 0.0001 px/µs, 6 seconds is 600 px; with a half width of 540, any start
     * padding of 1140 or more becomes 1140. The bar is also made visible.
     */
    public void moveEditDeleteLayout(int startPadding, int endPadding) {
        // 最多移动到半屏宽度加6秒对应的像素
        double maxleft = 6E06 * m_sqView.getPixelPerMicrosecond();
        if (startPadding >= maxleft + getHalfScreenWidth()) {
            startPadding = (int) (getHalfScreenWidth() + maxleft);
        }
        layoutEditDelete.setPaddingRelative(startPadding, 0, endPadding, 0);
        layoutEditDelete.setVisibility(VISIBLE);
    }

    /**
     * Same as moveEditDeleteLayout but without the cap on the start padding.
     */
    public void moveEditDeleteLayoutEOF(int startPadding, int endPadding) {
        layoutEditDelete.setPaddingRelative(startPadding, 0, endPadding, 0);
        layoutEditDelete.setVisibility(VISIBLE);
    }

    /**
     * The null check covers calls made before initData creates the bar.
     */
    public void showEditDeleteLayout() {
        if (layoutEditDelete != null) {
            if (layoutEditDelete.getVisibility() != VISIBLE) {
                layoutEditDelete.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hides with GONE, unlike the INVISIBLE state the bar starts in.
     */
    public void hideEditDeleteLayout() {
        if (layoutEditDelete != null) {
            if (layoutEditDelete.getVisibility() != GONE) {
                layoutEditDelete.setVisibility(GONE);
            }
        }
    }
    //把mSelectAreaInfo的view 放到最前面来
    public void showSelectOneAreaLayoutFront() {
        if (mSelectAreaInfo != null) {
            // An area view's parent is the handle-plus-view LinearLayout built in addRecordView;
            // bringing it forward draws it above any clips it overlaps.
            LinearLayout mVideoLayout = (LinearLayout) mSelectAreaInfo.getAreaView().getParent();
            mVideoLayout.bringToFront();
            if (m_recordAreasLayout != null) {
                m_recordAreasLayout.bringChildToFront(mVideoLayout);
            }
        }
    }

    public SqView getSqView() {
        return m_sqView;
    }

    public void setSqView(SqView sqView) {
        m_sqView = sqView;
    }

    /**
     * @return 始终返回true，内部处理 点击删除的出现和隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches on this layout that no child consumed. DOWN saves the raw x and the
        // SqView scroll. MOVE scrolls the SqView by lastRawX - rawX from that saved scroll, so a
        // 50 px drag to the right scrolls to scrollX - 50. UP with no net movement counts as an
        // outside tap. Returning true keeps the MOVE and UP events of the gesture coming here.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastRawX = event.getRawX();
                scrollX = m_sqView.getScrollX();
                horizontalScrollView.getBottom();
                if (clickDown != null) {
                    clickDown.clickDownListener();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = event.getX();
                moveRawX = event.getRawX();
                int offsetX = (int) ((int) lastRawX - moveRawX);
                m_sqView.scrollTo(scrollX + offsetX, 0);
                isOutSideTouch = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // An exact float comparison: any net horizontal movement, even one pixel, turns
                // the gesture into a drag, not a tap.
                if (event.getRawX() == lastRawX) {
                    isOutSideTouch = true;
                } else {
                    isOutSideTouch = false;
                }
                if (onClickClipListener != null&&isOutSideTouch) {
                    onClickClipListener.onOutsideClickClip();
                    //点击外面了就取消选中
                    if(mSelectAreaInfo != null){
                        // The selected clip is looked up by its current in point, which the
                        // left-handle release keeps equal to its map key.
                        SqAreaInfo areaInfo = m_areasInfo.get(mSelectAreaInfo.getInPoint());
                        if(areaInfo != null){
                            areaInfo.setSelect(false);
                            mSelectAreaInfo = null;
                        }
                    }
                    //点击外面了就隐藏编辑删除布局
                    hideEditDeleteLayout();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Builds a horizontal block [left handle | labelled clip view | right handle] at left margin
     * inPoint × pixelPerMicrosecond inside the clip container. It stores a new SqAreaInfo as the
     * block's tag and in m_areasInfo. initData must have run, and musicInfo must be non-null
     * because its duration and first-add flag are read.
     */
    public void addRecordView(long inPoint, long outPoint, String desc, boolean isSelect, MusicInfo musicInfo) {
        // in point (x)
        int leftMargin = (int) (inPoint * m_sqView.getPixelPerMicrosecond());
        final SqAreaInfo sqAreaInfo = new SqAreaInfo();

        final View sqAreaView = LayoutInflater.from(context).inflate(R.layout.layout_midview, null, false);
        TextView textView = sqAreaView.findViewById(R.id.middview_tv);
        textView.setText(desc);

        // The select flag sets both the background and whether the edit/delete bar is shown.
        if (isSelect) {
            sqAreaView.setBackground(context.getResources().getDrawable(R.drawable.middview_bg_shape_select));
            sqAreaInfo.setSelect(true);
            showEditDeleteLayout();
        } else {
            sqAreaView.setBackground(context.getResources().getDrawable(R.drawable.middview_bg_shape_unselect));
            sqAreaInfo.setSelect(false);
            hideEditDeleteLayout();
        }

        // middle view
        int width = 0;
        // An out point of 0 or less leaves the middle view 0 px wide. Otherwise, for example, in
        // 3,000,000 and out 5,000,000 give 200 px.
        if (outPoint > 0) {
            width = (int) ((outPoint - inPoint) * m_sqView.getPixelPerMicrosecond());

        }

        final RelativeLayout.LayoutParams sqAreaViewParams = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);

        // left handle
        final HandImageView leftHand = new HandImageView(context);
        leftHand.setBackground(ContextCompat.getDrawable(context, R.mipmap.trimline_default_left));
        final RelativeLayout.LayoutParams leftHandParams = new RelativeLayout.LayoutParams(m_handleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        leftHand.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The listener reads the block and its SqAreaInfo at touch time, so it always sees
                // the current in and out points rather than the values at creation.
                final LinearLayout oneAreaLayout = (LinearLayout) view.getParent();
                if (oneAreaLayout == null) {
                    return true;
                }
                final RelativeLayout.LayoutParams oneAreaLayoutParams = (RelativeLayout.LayoutParams) oneAreaLayout.getLayoutParams();
                final SqAreaInfo sqAreaInfo = (SqAreaInfo) oneAreaLayout.getTag();
                if (sqAreaInfo == null) {
                    return true;
                }
                // Stops the parent from taking the gesture over, so a horizontal drag trims the
                // clip instead of scrolling.
                leftHand.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The candidate starts at the current in point, so an UP with no MOVE
                        // leaves the clip unchanged. leftbase is computed as in the add-music
                        // handlers.
                        m_lastX = (int) event.getRawX();
                        Log.e(TAG, "-------down: x: " + m_lastX);
                        m_newInPoint = sqAreaInfo.getInPoint();
                        int pxValue = (int) (Math.abs(getHalfScreenTimeStamp() - mCurrentPoint) * m_sqView.getPixelPerMicrosecond());
                        if (mCurrentPoint > getHalfScreenTimeStamp()) {
                            leftbase = -pxValue;
                        } else {
                            leftbase = pxValue;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The clip's stored in point is not changed until UP, so each MOVE
                        // recomputes from the original in point plus the total dx since DOWN.
                        hideAddMusic();
                        int x = (int) event.getRawX();
                        int dx = x - m_lastX;
                        // The lower bound is the larger of two values. The first is the out point
                        // of the first clip, in Util.AreaOutComparator order, that ends at or
                        // before this in point (0 if none). The second is the earliest in point
                        // that keeps the clip within its source length (out - totalDuration).
                        long preOutPoint = MusicLayout.this.getLastOutPointByInPoint(sqAreaInfo.getInPoint());
                        //小于前一个音频的OutPoint就从前一个的OutPoint开始
                        long max = Math.max(preOutPoint, sqAreaInfo.getOutPoint() - sqAreaInfo.getTotalDuration());
                        if (oneAreaLayoutParams != null) {
                            //原ｘ坐标,原来的
                            int old_leftMargin = (int) (sqAreaInfo.getInPoint() * m_sqView.getPixelPerMicrosecond());
                            int left = old_leftMargin;
                            // Despite its name, this is the pixel margin for the latest allowed in
                            // point, out - m_minDuration. For example, out 5,000,000 gives 400 px.
                            int width = (int) ((sqAreaInfo.getOutPoint() - m_minDuration) * m_sqView.getPixelPerMicrosecond());
                            //up的时候要用
                            long duration = (long) (dx / m_sqView.getPixelPerMicrosecond());
                            int newLeft = old_leftMargin + dx;//左边界

                            // Three cases, traced with in 3,000,000 and out 5,000,000. dx -150
                            // gives 1,500,000, below the bound 2,000,000, so the in point becomes
                            // 2,000,000 at 200 px. dx +150 gives 4,500,000, which leaves under one
                            // second, so the in point becomes 4,000,000 at 400 px. Any other drag
                            // follows the finger.
                            if ((sqAreaInfo.getInPoint() + duration) < max) {
                                left = (int) (max * m_sqView.getPixelPerMicrosecond());
                                m_newInPoint = max;
                            } else if ((sqAreaInfo.getInPoint() + duration + m_minDuration) > sqAreaInfo.getOutPoint()) {
                                left = width;
                                m_newInPoint = sqAreaInfo.getOutPoint() - m_minDuration;
                            } else {
                                left = newLeft;
                                m_newInPoint = sqAreaInfo.getInPoint() + duration;
                            }
                            // The whole block moves. The middle view then shrinks by the same
                            // pixel change, so the right end stays put.
                            oneAreaLayoutParams.setMargins(left, 0, 0, 0);
                            oneAreaLayout.setLayoutParams(oneAreaLayoutParams);
                            Log.e(TAG, "-------move: x: " + x + " dx: " + dx + " left: " + newLeft);

                            // For example, moving from 300 to 200 px gives changeX -100, and a 200
                            // px middle view becomes 300 px.
                            int changeX = (left - old_leftMargin);
                            View mid = sqAreaInfo.getAreaView();
                            if (mid != null) {
                                int midwidth = (int) ((sqAreaInfo.getOutPoint() - sqAreaInfo.getInPoint()) * m_sqView.getPixelPerMicrosecond());
                                // The cast holds because the middle view's parent is the
                                // LinearLayout block.
                                LinearLayout.LayoutParams midParams = (LinearLayout.LayoutParams) mid.getLayoutParams();
                                midParams.width = midwidth - changeX;
                                mid.setLayoutParams(midParams);
                            }
                            leftMarginsTemp = left;
                            // The edit/delete bar follows the new left edge, offset by leftbase
                            // and capped by moveEditDeleteLayout.
                            moveEditDeleteLayout(leftbase + leftMarginsTemp, 0);
                            LogUtils.logError("bbb leftHand ACTION_MOVE==" + leftbase + leftMarginsTemp);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // m_areasInfo is keyed by in point, so the entry is removed under the old
                        // key and stored again under the new one. The map and the view's tag then
                        // hold the same object, which now has the new in point.
                        long inPoint = sqAreaInfo.getInPoint();
                        // The clone is taken after the update, so the listener gets a snapshot
                        // with the new in point and the select flag set; the old in point is
                        // passed separately.
                        sqAreaInfo.setInPoint(m_newInPoint);
                        sqAreaInfo.setSelect(true);
                        SqAreaInfo tempSqAreaInfo = sqAreaInfo.clone();
                        m_areasInfo.remove(inPoint);
                        m_areasInfo.put(m_newInPoint, sqAreaInfo);
                        if (m_seekValueListener != null) {
                            m_seekValueListener.onLeftValueChange(m_newInPoint, inPoint, tempSqAreaInfo);
                        }
                        LogUtils.logError("bbb leftHand ACTION_UP==" + leftbase + leftMarginsTemp);
                        // Uses the last clamped margin saved during MOVE to place the bar.
                        moveEditDeleteLayout(leftbase + leftMarginsTemp, 0);
                        mSelectAreaInfo = sqAreaInfo;
                        // Stores the bar position at SqView scroll 0 (leftbase + block x + current
                        // scroll), so the SqView scroll callback can subtract later scrolls from
                        // it.
                        initEditDeletePaddingValue = (int) (leftbase + oneAreaLayout.getX()) + m_sqView.getScrollX();
                        Log.e(TAG, "-------up");
                        break;
                }

                return true;
            }
        });

        // right handle
        final HandImageView rightHand = new HandImageView(context);
        rightHand.setBackground(ContextCompat.getDrawable(context, R.mipmap.trimline_default_right));
        final RelativeLayout.LayoutParams rightHandParams = new RelativeLayout.LayoutParams(m_handleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        rightHand.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same tag lookup as the left handle, so the bounds below use the clip's current
                // values.
                final LinearLayout oneAreaLayout = (LinearLayout) view.getParent();
                if (oneAreaLayout == null) {
                    return true;
                }
                final SqAreaInfo sqAreaInfo = (SqAreaInfo) oneAreaLayout.getTag();
                if (sqAreaInfo == null) {
                    return true;
                }
                rightHand.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_lastX = (int) event.getRawX();
                        Log.e(TAG, "-------down: x: " + m_lastX);
                        // The candidate starts at the current out point, so an UP without a MOVE
                        // commits no change.
                        m_newOutPoint = sqAreaInfo.getOutPoint();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hideAddMusic();
                        int x = (int) event.getRawX();
                        int dx = x - m_lastX;

                        Log.e(TAG, "-------move: x: " + x + " dx: " + dx);

                        View areaView = sqAreaInfo.getAreaView();
                        // The upper bound is the smaller of two values. The first is the next
                        // clip's in point: the first in point greater than this one in
                        // Util.AreaInComparator order, or m_duration if none. The second is the
                        // end of the source, in + totalDuration. For example, in 3,000,000,
                        // totalDuration 4,000,000 and a next clip at 6,000,000 give 6,000,000.
                        long nextInPoint = MusicLayout.this.getNextInPointByInPoint(sqAreaInfo.getInPoint());
                        long lastInPoint = sqAreaInfo.getInPoint() + sqAreaInfo.getTotalDuration();
                        long min = Math.min(nextInPoint, lastInPoint);
                        if (areaView != null) {
                            int width = (int) ((sqAreaInfo.getOutPoint() - sqAreaInfo.getInPoint()) * m_sqView.getPixelPerMicrosecond());
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) areaView.getLayoutParams();


                            long duration = (long) (dx / m_sqView.getPixelPerMicrosecond());
                            //不能比最小时长还小
                            if ((sqAreaInfo.getOutPoint() + duration - m_minDuration) < sqAreaInfo.getInPoint()) {
                                m_newOutPoint = sqAreaInfo.getInPoint() + m_minDuration;
                                width = (int) (m_minDuration * m_sqView.getPixelPerMicrosecond());
                            }
                            //在锁定的位置
                            else if ((sqAreaInfo.getOutPoint() + duration) > min) {
                                m_newOutPoint = min;
                                width = (int) ((min - sqAreaInfo.getInPoint()) * m_sqView.getPixelPerMicrosecond());
                            } else {
                                m_newOutPoint = sqAreaInfo.getOutPoint() + duration;
                                width = width + dx;
                            }
                            // Only the middle view's width changes; the block is WRAP_CONTENT, so
                            // the right handle follows it.
                            params.width = width;
                            areaView.setLayoutParams(params);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The in point, and so the map key, is unchanged. The map entry is the
                        // same object as the tag, so it reflects the new out point.
                        sqAreaInfo.setOutPoint(m_newOutPoint);
                        sqAreaInfo.setSelect(true);
                        if (m_seekValueListener != null) {
                            m_seekValueListener.onRightValueChange(m_newOutPoint, sqAreaInfo.getInPoint());
                        }
                        mSelectAreaInfo = sqAreaInfo;
                        Log.e(TAG, "-------up");
                        break;
                }

                return true;
            }
        });


        // add area
        final LinearLayout oneAreaLayout = new LinearLayout(context);
        final RelativeLayout.LayoutParams oneAreaLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        oneAreaLayoutParams.setMargins(leftMargin, 0, 0, 0);

        oneAreaLayout.addView(leftHand, leftHandParams);
        oneAreaLayout.addView(sqAreaView, sqAreaViewParams);
        oneAreaLayout.addView(rightHand, rightHandParams);
        // Clears the select flag and background on every clip, then flags only this one. Handles
        // and background are redrawn from the flags by showAllSelectAreaState.
        oneAreaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAllSelectAreaState();
                SqAreaInfo sqAreaInfo = (SqAreaInfo) oneAreaLayout.getTag();
                if (m_areasInfo.containsKey(sqAreaInfo.getInPoint())) {
                    m_areasInfo.get(sqAreaInfo.getInPoint()).setSelect(true);
                }
                mSelectAreaInfo = sqAreaInfo;
                if (onClickClipListener != null) {
                    onClickClipListener.onClickClip(view, sqAreaInfo);
                }
            }
        });
        m_recordAreasLayout.addView(oneAreaLayout, oneAreaLayoutParams);
        // The newest block draws above any clips it overlaps.
        oneAreaLayout.bringToFront();

        sqAreaInfo.setInPoint(inPoint);
        sqAreaInfo.setOutPoint(outPoint);
        sqAreaInfo.setInPosition(leftMargin);
        sqAreaInfo.setAreaView(sqAreaView);
        sqAreaInfo.setLeftHandle(leftHand);
        sqAreaInfo.setRightHandle(rightHand);
        // The source length; it bounds how far either handle can extend the clip.
        sqAreaInfo.setTotalDuration(musicInfo.getDuration());

        // save the area info into the area layout
        oneAreaLayout.setTag(sqAreaInfo);

        // Only a selected clip shows its trim handles.
        if (isSelect) {
            leftHand.setVisibility(VISIBLE);
            rightHand.setVisibility(VISIBLE);
            mSelectAreaInfo = sqAreaInfo;
        } else {
            leftHand.setVisibility(INVISIBLE);
            rightHand.setVisibility(INVISIBLE);
        }

        // Replaces any existing map entry with the same in point.
        m_areasInfo.put(inPoint, sqAreaInfo);
        LogUtils.logError("bbb musicLayout==" + layoutEditDelete.getVisibility());
        // A first add becomes the selection. The edit/delete bar is placed from leftbase (computed
        // when the add button was tapped), the current scroll and the block x, and then the
        // completion listener fires.
        if (musicInfo.isFirstAdd()) {
            LogUtils.logError("bbb musicLayout isFirstAdd==" + layoutEditDelete.getVisibility());
            mSelectAreaInfo = sqAreaInfo;
            moveEditDeleteLayout(leftbase + m_sqView.getScrollX() + (int) (oneAreaLayout.getX()), 0);
            if (onAddMusicCompiletedListener != null) {
                onAddMusicCompiletedListener.onAddMusicCompilete();
            }
        }
    }

    //参考系是sqAreaInfo
    private long getLastOutPointByInPoint(long inPoint) {
        // Sorts a copy of the clips with Util.AreaOutComparator and returns the out point of the
        // first clip whose out point is at or before inPoint. It returns 0 if none qualifies or
        // the map is empty, so the result depends on the comparator's order.
        List<SqAreaInfo> list = new ArrayList<>(m_areasInfo.values());
        Collections.sort(list, new Util.AreaOutComparator());
        for (SqAreaInfo areaInfo : list) {
            if (areaInfo == null) {
                continue;
            }
            if (areaInfo.getOutPoint() <= inPoint) {
                return areaInfo.getOutPoint();
            }
        }
        return 0;
    }

    //参考系是sqAreaInfo
    private long getNextInPointByInPoint(long outPoint) {
        // The right handle passes its clip's in point here. The method returns the first in point
        // strictly greater than it, in Util.AreaInComparator order, or m_duration when none is
        // greater.
        List<SqAreaInfo> list = new ArrayList<>(m_areasInfo.values());
        Collections.sort(list, new Util.AreaInComparator());
        for (SqAreaInfo areaInfo : list) {
            if (areaInfo == null) {
                continue;
            }
            if (areaInfo.getInPoint() > outPoint) {
                return areaInfo.getInPoint();
            }
        }
        return m_duration;
    }

    /**
     * Removes the block whose in point matches, along with its map entry, and clears the selection
     * and the bar. The break is required because the map is changed while its entrySet is being
     * iterated. If nothing matches, only a layout pass is requested.
     */
    public void deleteRecordView(long inPoint) {
        for (Map.Entry<Long, SqAreaInfo> entry : m_areasInfo.entrySet()) {
            SqAreaInfo areaInfo = entry.getValue();
            if (areaInfo == null) {
                continue;
            }
            if (inPoint == areaInfo.getInPoint() && areaInfo.getAreaView() != null) {
                LinearLayout mVideoLayout = (LinearLayout) areaInfo.getAreaView().getParent();
                m_recordAreasLayout.removeView(mVideoLayout);
                m_areasInfo.remove(inPoint);
                mSelectAreaInfo = null;
                hideEditDeleteLayout();
                break;
            }
        }
        m_recordAreasLayout.requestLayout();
    }

    public RelativeLayout getM_recordAreasLayout() {
        return m_recordAreasLayout;
    }

    /**
     * Drops every clip view and map entry but keeps the containers, so addRecordView still works
     * afterwards.
     */
    public void clearAllAreas() {
        m_areasInfo.clear();
        m_recordAreasLayout.removeAllViews();
    }

    /**
     * Also removes the edit/delete bar and the containers built by initData; initData builds new
     * ones before clips can be added again.
     */
    public void clearAllMusicLayoutAreas() {
        clearAllAreas();
        layoutEditDelete.removeAllViews();
        removeView(layoutEditDelete);
        m_allViewsLayout.removeAllViews();
        horizontalScrollView.removeAllViews();

    }

    /**
     * Shows handles on every clip whose span contains inPoint, with both ends inclusive, and hides
     * the rest. Two clips meeting at 5,000,000 both show handles for that point. Select flags and
     * backgrounds are not changed.
     */
    public void selectAreaByInPoint(long inPoint) {
        for (Map.Entry<Long, SqAreaInfo> entry : m_areasInfo.entrySet()) {
            SqAreaInfo areaInfo = entry.getValue();
            if (areaInfo == null) {
                continue;
            }
            if (inPoint >= areaInfo.getInPoint() && inPoint <= areaInfo.getOutPoint()) {
                if (areaInfo.getLeftHandle() != null && areaInfo.getRightHandle() != null) {
                    m_recordAreasLayout.bringChildToFront((LinearLayout) areaInfo.getLeftHandle().getParent());
                    areaInfo.getLeftHandle().setVisibility(VISIBLE);
                    areaInfo.getRightHandle().setVisibility(VISIBLE);
                }
            } else {
                if (areaInfo.getLeftHandle() != null && areaInfo.getRightHandle() != null) {
                    areaInfo.getLeftHandle().setVisibility(INVISIBLE);
                    areaInfo.getRightHandle().setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Resets only the select flags and backgrounds; handle visibility is left as is.
     */
    public void cancelAllSelectAreaState() {
        for (Map.Entry<Long, SqAreaInfo> entry : m_areasInfo.entrySet()) {
            SqAreaInfo areaInfo = entry.getValue();
            if (areaInfo == null) {
                continue;
            }
            areaInfo.setSelect(false);
            areaInfo.getAreaView().setBackground(context.getResources().getDrawable(R.drawable.middview_bg_shape_unselect));
        }

    }

    /**
     * Applies each clip's select flag to its handles and background. anySelected stops a later
     * unselected clip from hiding the bar once a selected one has been seen. Because HashMap order
     * is arbitrary, the bar may be hidden and then shown again. An empty map leaves the bar
     * unchanged.
     */
    public void showAllSelectAreaState() {
        boolean anySelected = false;
        for (Map.Entry<Long, SqAreaInfo> entry : m_areasInfo.entrySet()) {
            SqAreaInfo areaInfo = entry.getValue();
            if (areaInfo == null) {
                continue;
            }
            if (areaInfo.getSelect()) {
                if (areaInfo.getLeftHandle() != null && areaInfo.getRightHandle() != null) {
                    m_recordAreasLayout.bringChildToFront((LinearLayout) areaInfo.getLeftHandle().getParent());
                    areaInfo.getLeftHandle().setVisibility(VISIBLE);
                    areaInfo.getRightHandle().setVisibility(VISIBLE);
                    areaInfo.getAreaView().setBackground(context.getResources().getDrawable(R.drawable.middview_bg_shape_select));
                    anySelected = true;
                    showEditDeleteLayout();
                }
            } else {
                if (areaInfo.getLeftHandle() != null && areaInfo.getRightHandle() != null) {
                    areaInfo.getLeftHandle().setVisibility(INVISIBLE);
                    areaInfo.getRightHandle().setVisibility(INVISIBLE);
                    areaInfo.getAreaView().setBackground(context.getResources().getDrawable(R.drawable.middview_bg_shape_unselect));
                    if (!anySelected) {
                        hideEditDeleteLayout();
                    }
                }
            }

        }
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        m_horizontalScrollListener = listener;
    }

    /**
     * Sets the scroll-0 baseline that the SqView scroll callback uses to place the edit/delete
     * bar.
     */
    public void setInitEditDeletePaddingValue(int initEditDeletePaddingValue) {
        this.initEditDeletePaddingValue = initEditDeletePaddingValue;
    }

    /**
     * Clears only the reference; the clip's select flag stays set.
     */
    public void clearSelectAreaInfo() {
        mSelectAreaInfo = null;
    }

    public void setOnSeekValueListener(OnSeekValueListener listener) {
        m_seekValueListener = listener;
    }

    public void setOnAddMusicCompiletedListener(OnAddMusicCompiletedListener listener) {
        onAddMusicCompiletedListener = listener;
    }

    public void setOnClickDeleteListener(OnClickDeleteListener listener) {
        onClickDeleteListener = listener;
    }

    public void setOnClickClipListener(OnClickClipListener listener) {
        onClickClipListener = listener;
    }

    /**
     * The null checks here and in the other three show/hide methods are kept even though init
     * creates both add views.
     */
    public void hideAddInitMusic() {
        if (addInitMusic != null) {
            if (addInitMusic.getVisibility() != GONE) {
                addInitMusic.setVisibility(GONE);
            }
        }
    }

    public void showAddInitMusic() {
        if (addInitMusic != null) {
            if (addInitMusic.getVisibility() != VISIBLE) {
                addInitMusic.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Called on every handle MOVE, so the square add button disappears while a clip is trimmed.
     */
    public void hideAddMusic() {
        if (addMusic != null) {
            if (addMusic.getVisibility() != GONE) {
                addMusic.setVisibility(GONE);
            }
        }
    }


    public void showAddMusic() {
        if (addMusic != null) {
            if (addMusic.getVisibility() != VISIBLE) {
                addMusic.setVisibility(VISIBLE);
            }
        }
    }

    public SqAreaInfo getmSelectAreaInfo() {
        return mSelectAreaInfo;
    }

    public void setmSelectAreaInfo(SqAreaInfo mSelectAreaInfo) {
        this.mSelectAreaInfo = mSelectAreaInfo;
    }

    /**
     * 0 until initSqView has run.
     */
    public long getHalfScreenTimeStamp() {
        return halfScreenTimeStamp;
    }

    public int getHalfScreenWidth() {
        return halfScreenWidth;
    }

    public void setClickDownListener(clickDown clickDown) {
        this.clickDown = clickDown;
    }

    /**
     * Called on every ACTION_DOWN that reaches onTouchEvent when non-null.
     */
    private clickDown clickDown;

}
