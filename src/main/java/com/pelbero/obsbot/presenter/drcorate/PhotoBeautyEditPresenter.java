/*
 * Applies beauty and filter effects to the shared edit timeline of a photo and previews them in a
 * live window. The photo's aspect ratio selects a window size and a ratio code for the view. Six
 * preset entries are built and given to the view's adapter, and the view reports the chosen preset
 * back through the selection callbacks. The timeline holds at most one built-in beauty effect,
 * adjusted in place, and one packaged filter effect, which is replaced on each choice. After every
 * change the timeline is seeked to 0 so the still frame re-renders, and the chosen values are
 * copied into the default bean, if one was set.
 */
package com.pelbero.obsbot.presenter.drcorate;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.Util;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.interfaces.IPhotoBeautyEditContract;
import com.pelbero.obsbot.interfaces.ISelectDecorateItem;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoBeautyEditPresenter extends BaseMvpPresenter<IPhotoBeautyEditContract.View>
        implements IPhotoBeautyEditContract.Presenter, ISelectDecorateItem {
    private List<BeautyBean> beautyListData;

    private List<BeautyBean> filterListData;

    /**
     * The built-in "Beauty" effect. It is created on the first beauty choice and reused afterward,
     * and it is cleared when removed so the next choice creates a new one.
     */
    private NvsTimelineVideoFx nvsTimelineVideoFx;
    /**
     * The packaged filter effect currently on the timeline. It is replaced on each filter choice
     * so that only one filter applies at a time.
     */
    private NvsTimelineVideoFx packageTimeLineVideoFx;
    /**
     * Shared with the caller through setDefaultBeautyBean. The selection callbacks write into this
     * object, so the caller sees the latest choice without any return value.
     */
    private BeautyBean defaultBeautyBean;

    public PhotoBeautyEditPresenter() {
    }

    /**
     * Same bands as the crop screen. Ratio codes are 5 square, 3 for 3:4, 4 for 4:3, 2 for 16:9
     * and 1 for 9:16. Any other shape keeps its own ratio at the screen's width, with code 0;
     * non-positive sizes send nothing.
     */
    @Override
    public void initPhotoRatio(int width, int height) {
        // Dividing in double never throws, so computing this before the size check is harmless;
        // the result is used only when both sizes are positive.
        double mRatio = (double) width / height;
        int mTimeLintWidth = 0;
        int mTimeLineHeight = 0;
        int ratio;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (0.9 < mRatio && mRatio < 1.1) {
            mTimeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            mTimeLineHeight = mTimeLintWidth;
            ratio = 5;
        } else if (0.6 < mRatio && mRatio < 0.85) { //3:4
            mTimeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            mTimeLineHeight = mTimeLintWidth * 4 / 3;
            ratio = 3;
        } else if (1.1 < mRatio && mRatio < 1.4) { //4:3
            mTimeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            mTimeLineHeight = mTimeLintWidth * 3 / 4;
            ratio = 4;
        } else if (1.5 < mRatio && mRatio < 1.9) { //16:9 1920*1080
            mTimeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            mTimeLineHeight = mTimeLintWidth * 9 / 16;
            ratio = 2;
        } else if (0.4 < mRatio && mRatio < 0.6) { //9:16 1080*1920
            mTimeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            mTimeLineHeight = mTimeLintWidth * 16 / 9;
            ratio = 1;
        } else {
            mTimeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            // Example: a 3000x1000 photo has a ratio of 3.0, which fits no band, so on a
            // 1080-pixel screen the height is (int)(1080/3.0) = 360.
            mTimeLineHeight = (int) (mTimeLintWidth / mRatio);
            ratio = 0;
        }

        getMvpView().updateLiveWindowParams(mTimeLintWidth, mTimeLineHeight, ratio);
    }

    @Override
    public void initTimeLine(NvsLiveWindow liveWindow) {
        NvsTimeline mTimeline = Util.instance().getmEditTimeLine();
        if (!CheckNotNull.isNull(mTimeline)) {
            // 1: preserve aspect ratio, fit inside the window
            liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
            NvsStreamingContext mStreamingContext = NvsStreamingContext.getInstance();
            mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
            // Seeking to 0 right after connecting draws the photo into the window straight away.
            // Without an edit timeline the window is left unconnected.
            mStreamingContext.seekTimeline(mTimeline, 0, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
        }

    }

    @Override
    public void initBeautyItemData(BeautyBean defaultBeautyBean) {
        // The existing list is cleared and reused instead of replaced, so a view that keeps this
        // list reference sees the new entries.
        if (CheckNotNull.isNull(beautyListData)) {
            beautyListData = new ArrayList<>();
        } else {
            beautyListData.clear();
        }
        int defaultFilterTag = -1;
        // Stays -1 when no default is given, so none of the six entries, numbered 0 to 5, is
        // marked as selected.
        int defaultBeautyTag = -1;
        if (!CheckNotNull.isNull(defaultBeautyBean)) {
            defaultBeautyTag = defaultBeautyBean.getLevelBeauty();
            defaultFilterTag = defaultBeautyBean.getLevelFilter();
        }
        // In each entry, index i serves as both its filter level and its beauty level, and
        // whitening, reddening and strength share one value that rises from 0 to 0.72. The
        // filter's package id is looked up in videoFxHashMap by the same index. An entry is marked
        // selected when the default bean's level equals that index.
        beautyListData.add(createBeautybean(defaultFilterTag == 0, defaultBeautyTag == 0, 0, 0, 0, 0, 0, PreviewBeautyUtils.videoFxHashMap.get(0), R.string.activity_beauty_category_filter_original));
        beautyListData.add(createBeautybean(defaultFilterTag == 1, defaultBeautyTag == 1, 1, 1, 0.18f, 0.18f, 0.18f, PreviewBeautyUtils.videoFxHashMap.get(1), R.string.activity_beauty_category_filter_hear));
        beautyListData.add(createBeautybean(defaultFilterTag == 2, defaultBeautyTag == 2, 2, 2, 0.32f, 0.32f, 0.32f, PreviewBeautyUtils.videoFxHashMap.get(2), R.string.activity_beauty_category_filter_white_tea));
        beautyListData.add(createBeautybean(defaultFilterTag == 3, defaultBeautyTag == 3, 3, 3, 0.44f, 0.44f, 0.44f, PreviewBeautyUtils.videoFxHashMap.get(3), R.string.activity_beauty_category_filter_recall));
        beautyListData.add(createBeautybean(defaultFilterTag == 4, defaultBeautyTag == 4, 4, 4, 0.56f, 0.56f, 0.56f, PreviewBeautyUtils.videoFxHashMap.get(4), R.string.activity_beauty_category_filter_plume));
        beautyListData.add(createBeautybean(defaultFilterTag == 5, defaultBeautyTag == 5, 5, 5, 0.72f, 0.72f, 0.72f, PreviewBeautyUtils.videoFxHashMap.get(5), R.string.activity_beauty_category_filter_naivete));
        getMvpView().initAdapter(beautyListData);

    }


    private BeautyBean createBeautybean(boolean defaultFilterTag, boolean defaultBeautyTag, int levelFilter, int levelBeauty, float currrentWhitening,
                                        float currrentReddening, float currrentStrength, String pakgeName, int titleId) {
        BeautyBean beautyBean = new BeautyBean();
        beautyBean.setSelectBeauty(defaultBeautyTag);
        beautyBean.setSelectFilter(defaultFilterTag);
        beautyBean.setLevelFilter(levelFilter);
        beautyBean.setLevelBeauty(levelBeauty);
        beautyBean.setCurrrentWhitening(currrentWhitening);
        beautyBean.setCurrrentReddening(currrentReddening);
        beautyBean.setCurrrentStrength(currrentStrength);
        beautyBean.setFxPackgeId(pakgeName);
        beautyBean.setTextRes(titleId);
        return beautyBean;
    }

    @Override
    public void callBackSelect(BeautyBean beautyItemBean) {
        NvsTimeline mTimeline = Util.instance().getmEditTimeLine();
        if (CheckNotNull.isNull(mTimeline)) {
            return;
        }
        long duration = mTimeline.getDuration();
        if (CheckNotNull.isNull(nvsTimelineVideoFx)) {
            // The effect spans the timeline duration at the time it is first added, and later
            // calls only change its parameters.
            nvsTimelineVideoFx = mTimeline.addBuiltinTimelineVideoFx(0, duration, "Beauty");
        }
        if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
            nvsTimelineVideoFx.setFloatVal("Strength", beautyItemBean.getCurrrentStrength());
            nvsTimelineVideoFx.setFloatVal("Whitening", beautyItemBean.getCurrrentWhitening());
            nvsTimelineVideoFx.setFloatVal("Reddening", beautyItemBean.getCurrrentReddening());
            // Seeking repaints the still frame so the new parameters appear, and this happens only
            // when the effect exists.
            seekTime(mTimeline);
        }
        if (!CheckNotNull.isNull(defaultBeautyBean)) {
            // Only beauty fields are copied here; the filter level and package id are left for
            // callbackSelectFilter.
            defaultBeautyBean.setLevelBeauty(beautyItemBean.getLevelBeauty());
            defaultBeautyBean.setCurrrentReddening(beautyItemBean.getCurrrentReddening());
            defaultBeautyBean.setCurrrentStrength(beautyItemBean.getCurrrentStrength());
            defaultBeautyBean.setCurrrentWhitening(beautyItemBean.getCurrrentWhitening());
        }
    }

    @Override
    public void callbackSelectFilter(BeautyBean filterItemBean) {
        NvsTimeline mTimeline = Util.instance().getmEditTimeLine();
        if (CheckNotNull.isNull(mTimeline)) {
            return;
        }
        long duration = mTimeline.getDuration();
        if (!CheckNotNull.isNull(packageTimeLineVideoFx)) {
            // Removing the previous filter first means that choosing a filter replaces it rather
            // than stacking a second one.
            mTimeline.removeTimelineVideoFx(packageTimeLineVideoFx);
        }
        packageTimeLineVideoFx = mTimeline.addPackagedTimelineVideoFx(0, duration, filterItemBean.getFxPackgeId());
        seekTime(mTimeline);
        if (!CheckNotNull.isNull(defaultBeautyBean)) {
            defaultBeautyBean.setLevelFilter(filterItemBean.getLevelFilter());
            defaultBeautyBean.setFxPackgeId(filterItemBean.getFxPackgeId());
        }
    }

    @Override
    public void removeTimeLineVideoFx() {
        NvsTimeline mTimeline = Util.instance().getmEditTimeLine();
        if (CheckNotNull.isNull(mTimeline)) {
            return;
        }
        if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
            mTimeline.removeTimelineVideoFx(nvsTimelineVideoFx);
            // Clearing the reference makes the next callBackSelect add a fresh beauty effect
            // instead of changing the one just removed.
            nvsTimelineVideoFx = null;
            seekTime(mTimeline);
        }

    }

    @Override
    public void removeTimeLinePackageVideoFx() {
        NvsTimeline mTimeline = Util.instance().getmEditTimeLine();
        if (CheckNotNull.isNull(mTimeline)) {
            return;
        }
        if (!CheckNotNull.isNull(packageTimeLineVideoFx)) {
            // The field keeps its reference after removal, so the next filter choice passes it to
            // removeTimelineVideoFx again.
            mTimeline.removeTimelineVideoFx(packageTimeLineVideoFx);
            seekTime(mTimeline);
        }
    }

    @Override
    public void setDefaultBeautyBean(BeautyBean defaultBeautyBean) {
        this.defaultBeautyBean = defaultBeautyBean;
    }

    private void seekTime(NvsTimeline mTimeline) {
        // Seeking to 0 redraws the single photo frame with the current effects, which is how every
        // change becomes visible in the preview.
        NvsStreamingContext.getInstance().seekTimeline(mTimeline, 0, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
    }
}
