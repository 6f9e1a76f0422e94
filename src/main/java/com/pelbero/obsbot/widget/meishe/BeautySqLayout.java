/*
 * Overlays coloured marked regions on a SqView thumbnail sequence and reports which region the
 * scroll position falls in. init places the SqView and relays its scroll: it mirrors the offset
 * onto a row built later by initData and looks the current time up among the stored regions.
 * initData must run before scrolling or any region call, because it creates the row of start
 * padding, region container and end padding. Regions are kept both as views in the container, each
 * tagged with its SqAreaInfo, and in a map keyed by in-point. Pixel positions come from SqView's
 * pixels-per-microsecond value and are recomputed when that scale changes.
 */
package com.pelbero.obsbot.widget.meishe;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.edit.bean.SqAreaInfo;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BeautySqLayout extends RelativeLayout {
    private SqView mSqview;
    private Context mContext;
    private RelativeLayout mRecordareaslayout;
    /**
     * Keyed by each region's in-point, which the public methods use as the region's identifier.
     */
    private Map<Long, SqAreaInfo> mAreasinfo;
    private LinearLayout mAllviewslayout;
    private boolean mTouchenabled = false;//是否可触摸

    public BeautySqLayout(Context context) {
        super(context);
        init(context);
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        mHorizontalscrolllistener = listener;
    }

    private HorizontalScrollListener mHorizontalscrolllistener;

    public interface HorizontalScrollListener {
        void horizontalScrollChanged(long currenttime, boolean isfromuser, long stoptime);

        void horizontalScrollStoped();
    }

    public BeautySqLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        mAreasinfo = new HashMap<>();
        mSqview = new SqView(context);
        LayoutParams sqparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSqview, sqparams);

        mSqview.setHorizontalScrollListener(new SqView.HorizontalScrollListener() {
            @Override
            public void horizontalScrollStoped() {
                if (mHorizontalscrolllistener != null) {
                    mHorizontalscrolllistener.horizontalScrollStoped();
                }
            }

            @Override
            public void horizontalScrollChanged(int scrollx, long currentime, boolean isfromuser) {
                // mAllviewslayout is only created in initData, so a scroll reported before that
                // call would fail here.
                mAllviewslayout.scrollTo(scrollx, 0);
                //滑动时候判断当前位置是哪个分段中
                if (mHorizontalscrolllistener != null) {
                    // Stays -1 when no region contains the current time; otherwise it takes the
                    // in-point of the first matching region in HashMap order, which is unspecified
                    // if regions overlap.
                    long stoptime = -1;
                    Iterator<Map.Entry<Long, SqAreaInfo>> iterator = mAreasinfo.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Long, SqAreaInfo> areainfo = iterator.next();
                        if (areainfo == null || areainfo.getValue() == null) {
                            continue;
                        }
                        SqAreaInfo sqAreaInfo = areainfo.getValue();
                        Log.e("haha", "area in: " + sqAreaInfo.getInPoint() + " " + currentime + " area out: " + sqAreaInfo.getOutPoint());
                        // Both ends are inclusive: a region from 2,000,000 to 5,000,000 matches a
                        // current time of 2,000,000, 3,000,000 or 5,000,000 and yields a stoptime
                        // of 2,000,000.
                        if (currentime >= sqAreaInfo.getInPoint() && currentime <= sqAreaInfo.getOutPoint()) {
                            stoptime = sqAreaInfo.getInPoint();
                            break;
                        }
                    }

                    mHorizontalscrolllistener.horizontalScrollChanged(currentime, isfromuser, stoptime);
                }
            }
        });
        mSqview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event so SqView's own touch handling does not run;
                // returning false lets it handle the touch as usual.
                if (mTouchenabled) {
                    return true;
                }
                return false;
            }
        });
    }

    public SqView getSqView() {
        return mSqview;
    }

    public void initData(long duration, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailfilelist) {
        // SqView is set up first because the widths below come from its sequence width and
        // paddings.
        mSqview.initData(duration, thumbnailfilelist);
        mAllviewslayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams alllayoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Being added after SqView, this row is drawn on top of the thumbnails, and its padding
        // views keep region x-positions aligned with SqView's content.
        addView(mAllviewslayout, alllayoutparams);
        mRecordareaslayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams recordlayoutparams = new LinearLayout.LayoutParams(mSqview.getSequenceWidth(), LayoutParams.MATCH_PARENT);
        View view1 = new View(mContext);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(mSqview.getStartPadding(), LayoutParams.MATCH_PARENT);
        View view2 = new View(mContext);
        LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(mSqview.getEndPadding(), LayoutParams.MATCH_PARENT);

        mAllviewslayout.addView(view1, layoutparams1);
        mAllviewslayout.addView(mRecordareaslayout, recordlayoutparams);
        mAllviewslayout.addView(view2, layoutparams2);

    }

    /**
     * 主要是跟新画面布局参数
     */
    public void timeLineDurationChangeUpdateViewParams(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailfilelist) {
        //重新计算视图布局参数
        mSqview.calculatePixelPerMicrosecond(thumbnailfilelist);
        // Only the container is resized; existing region views keep their old pixel positions
        // until reLayoutAllViews runs.
        LinearLayout.LayoutParams recordlayoutparams = new LinearLayout.LayoutParams(mSqview.getSequenceWidth(), LayoutParams.MATCH_PARENT);
        mRecordareaslayout.setLayoutParams(recordlayoutparams);
    }

    /**
     * 重新布局所有view
     */
    public void reLayoutAllViews() {
        //重新计算视图布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecordareaslayout.getLayoutParams();
        layoutParams.width = mSqview.getSequenceWidth();
        mRecordareaslayout.setLayoutParams(layoutParams);
        // Each child's position is recomputed from the in- and out-points in its tag; children
        // with no tag or no layout params are skipped.
        for (int i = 0; i < mRecordareaslayout.getChildCount(); i++) {
            View view = mRecordareaslayout.getChildAt(i);
            if (view == null) {
                continue;
            }
            SqAreaInfo sqAreaInfo = (SqAreaInfo) view.getTag();
            RelativeLayout.LayoutParams areaParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (areaParams == null || sqAreaInfo == null) {
                continue;
            }
            // Example: at 0.0001 pixels per microsecond, a region from 2,000,000 to 5,000,000 gets
            // a 200px left margin and a 300px width.
            int leftMargin = (int) (sqAreaInfo.getInPoint() * mSqview.getPixelPerMicrosecond());
            int width = (int) ((sqAreaInfo.getOutPoint() - sqAreaInfo.getInPoint()) * mSqview.getPixelPerMicrosecond());
            areaParams.setMargins(leftMargin, 0, 0, 0);
            areaParams.width = width;
            view.setLayoutParams(areaParams);
        }
        mRecordareaslayout.requestLayout();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchenabled = enabled;
    }

    /**
     * @param inpoint          视频片段的入点时间
     * @param outpoint         视频片段的出点时间
     * @param backgroundcolors 背景颜色
     */
    public void addEffectView(long inpoint, long outpoint, int backgroundcolors) {
        int leftmargin = (int) (inpoint * mSqview.getPixelPerMicrosecond());
        View areaview = new View(mContext);
        areaview.setBackgroundColor(ContextCompat.getColor(EESmartAppContext.getContext(), backgroundcolors));
        // An out-point of zero or less gives a zero-width view; queryAreaExists does not count
        // such a region.
        int width = outpoint > 0 ? (int) ((outpoint - inpoint) * mSqview.getPixelPerMicrosecond()) : 0;
        // These are RelativeLayout params, matching the container, which reLayoutAllViews and
        // updateRecordView cast them back to.
        LayoutParams areaparams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        areaparams.setMargins(leftmargin, 0, 0, 0);
        // Removing any region with the same in-point first keeps at most one view per key, so the
        // map entry replaced below does not leave an orphan view.
        deleteRecordView(inpoint);
        mRecordareaslayout.addView(areaview, areaparams);
        SqAreaInfo sqAreaInfo = new SqAreaInfo();
        sqAreaInfo.setInPoint(inpoint);
        sqAreaInfo.setOutPoint(outpoint);
        sqAreaInfo.setInPosition(leftmargin);
        sqAreaInfo.setAreaView(areaview);
        areaview.setTag(sqAreaInfo);
        mAreasinfo.put(inpoint, sqAreaInfo);
    }

    /**
     * 根据片段的入点的时间移除本片段
     *
     * @param inpoint inpoint为id,根据此id删除对应的区域
     */
    public void deleteRecordView(long inpoint) {
        // Entries are matched by the stored in-point rather than by key lookup; only the first
        // match is removed, and if none matches only a relayout is requested.
        Iterator<Map.Entry<Long, SqAreaInfo>> iterator = mAreasinfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, SqAreaInfo> areainfo = iterator.next();
            if (areainfo == null || areainfo.getValue() == null) {
                continue;
            }
            SqAreaInfo sqAreaInfo = areainfo.getValue();
            if (inpoint == sqAreaInfo.getInPoint() && sqAreaInfo.getAreaView() != null) {
                mRecordareaslayout.removeView(sqAreaInfo.getAreaView());
                mAreasinfo.remove(inpoint);
                break;
            }
        }
        mRecordareaslayout.requestLayout();
    }

    /**
     * 判断所传入的是否存在标记区域
     */
    public boolean queryAreaExists(long inPoint) {
        boolean isExists = false;
        Iterator<Map.Entry<Long, SqAreaInfo>> iterator = mAreasinfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, SqAreaInfo> areainfo = iterator.next();
            if (areainfo == null || areainfo.getValue() == null) {
                continue;
            }
            SqAreaInfo sqAreaInfo = areainfo.getValue();
            // A region with a matching in-point counts only once it has a positive out-point.
            if (inPoint == sqAreaInfo.getInPoint() && sqAreaInfo.getOutPoint() > 0) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    /**
     * 更新片段时间
     *
     * @param inpoint  inpoint为id,根据此id修改对应区域id
     */
    public void updateRecordView(long inpoint, long outpoint) {
        // Only the out-point changes; the region stays stored under the same in-point key.
        SqAreaInfo sqAreaInfo = mAreasinfo.get(inpoint);
        if (sqAreaInfo == null || sqAreaInfo.getAreaView() == null) {
            return;
        }
        RelativeLayout.LayoutParams areaParams = (RelativeLayout.LayoutParams) sqAreaInfo.getAreaView().getLayoutParams();
        if (areaParams == null) {
            return;
        }
        // The left edge and the width both follow the current scale.
        int leftMargin = (int) (inpoint * mSqview.getPixelPerMicrosecond());
        sqAreaInfo.setInPosition(leftMargin);
        int width = (int) ((outpoint - inpoint) * mSqview.getPixelPerMicrosecond());
        areaParams.setMargins(leftMargin, 0, 0, 0);
        areaParams.width = width;
        sqAreaInfo.getAreaView().setLayoutParams(areaParams);
        sqAreaInfo.setOutPoint(outpoint);
        mRecordareaslayout.requestLayout();
    }

    /**
     * 清空所有得美颜区域数据
     */
    public void clearAllAreas() {
        // The null checks let this run before initData, when the container does not exist yet.
        if (!CheckNotNull.isNull(mAreasinfo)) {
            mAreasinfo.clear();
        }
        if (!CheckNotNull.isNull(mRecordareaslayout)) {
            mRecordareaslayout.removeAllViews();
        }
    }

}
