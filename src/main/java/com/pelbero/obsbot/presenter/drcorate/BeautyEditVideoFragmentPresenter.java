/*
 * Drives a video editor's beauty, filter, special-effect and time-effect panels. Each choice is
 * applied to the shared edit timeline from TimelineData and mirrored in the view as list adapters
 * and colored cover areas over a thumbnail strip. A beauty or filter pick adds or replaces one
 * timeline fx that spans the whole timeline. A special effect is recorded in two steps: a long
 * press starts playback at the playhead, and endEffectFx closes the range, after which
 * splitTimeData trims older records that overlap it. Time effects can reverse every clip, undo all
 * time effects, or record a relapse range whose end gets two inserted copies of a clip.
 * currentSelect must be set through setCurrentCategoty first, because the long-press, end, select
 * and delete calls branch on it; the playback callbacks scroll the strip and grow the live cover
 * while isCovering is set.
 */
package com.pelbero.obsbot.presenter.drcorate;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.PhotoEditBeautyAdapter;
import com.pelbero.obsbot.adapter.PhotoEditFilterAdapter;
import com.pelbero.obsbot.adapter.VideoEditFilterAdapter;
import com.pelbero.obsbot.biz.meishe.dataInfo.EffectRecycleBean;
import com.pelbero.obsbot.biz.meishe.dataInfo.RelapseVideoClipBean;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.biz.meishe.dataInfo.VideoEffectInfo;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.meishe.PlayVideoEvent;
import com.pelbero.obsbot.events.meishe.StopVideoEvent;
import com.pelbero.obsbot.events.meishe.UpdateVideoTotalDurationEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IBeautyFragmentContract;
import com.pelbero.obsbot.interfaces.ISelectDecorateItem;
import com.pelbero.obsbot.interfaces.IVideoFragmentListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the contract presenter, as the item-pick callback for the beauty and filter adapters,
 * as the long-press listener for both effect adapters, and as the listener for playback position,
 * end-of-stream and engine-state events.
 */
public class BeautyEditVideoFragmentPresenter extends BaseMvpPresenter<IBeautyFragmentContract.View> implements
        IBeautyFragmentContract.Presenter, ISelectDecorateItem, VideoEditFilterAdapter.OnItemLongPressListener, IVideoFragmentListener {

    /**
     * Holds one of the panel constants below and defaults to beauty. Only effect and timeLine
     * change what long press, endEffectFx, showSelectVideoEffectItem and deleteCoverView do; any
     * other value makes those calls do nothing.
     */
    public int currentSelect = BeautyEditVideoFragmentPresenter.beauty;
    /**
     * Built on the first init call and kept afterwards, so later calls only move the selection
     * flags and never rebuild the presets.
     */
    private List<BeautyBean> beautyListData;
    private List<BeautyBean> filterListData;
    private PhotoEditBeautyAdapter mEditBeautyAdapter;
    private PhotoEditFilterAdapter mEditFilterAdapter;
    /**
     * The single builtin "Beauty" fx. It is created on the first beauty pick and then reused, so
     * later picks only rewrite its three float values.
     */
    private NvsTimelineVideoFx nvsTimelineVideoFx;
    /**
     * The packaged filter fx that spans the whole timeline. It is removed and re-added on every
     * filter pick, so at most one filter from this panel sits on the timeline.
     */
    private NvsTimelineVideoFx packageTimeLineVideoFx;
    /**
     * Supplied by the view through setDefaultBeautyBean. Every beauty or filter pick, and every
     * removal, writes the current level and values into it, so the owner of the bean can read back
     * the applied state.
     */
    private BeautyBean defaultBeautyBean;

    //effect data
    private VideoEditFilterAdapter videoEditFilterAdapter;
    /**
     * Adapter for the time-effect list. Its items long-press into this presenter just like the
     * special-effect items do.
     */
    private VideoEditFilterAdapter timeLimeEffectFilterAdapter;
    private List<EffectRecycleBean> effectRecycleBeanList;
    /**
     * The four time-effect items, indexed by the long-press position. Their categories 6 to 9
     * select the branch in onItemLongPress.
     */
    private List<EffectRecycleBean> timeLineEffectList;
    /**
     * The time-effect item that was long-pressed last. endEffectFx, showSelectVideoEffectItem and
     * deleteCoverView read its category (7 reverse, 8 relapse) to choose what to do, and
     * deleteCoverView resets it to null after a reverse is undone.
     */
    private volatile EffectRecycleBean selectEffectRecycleBean;
    /**
     * The asset paths to install, built once. The order of the install result must match this
     * list, because initEffectItemData reads the result by index 0 to 5.
     */
    private List<String> sourceEffectList;

    /**
     * The playhead position captured when a recording starts. The live cover is drawn from this
     * point to each reported playback position.
     */
    private volatile long curRecordInPoint;
    /**
     * True from the start of a recording until endEffectFx. While it is set,
     * playbackTimelinePosition grows the live cover; endEffectFx returns at once when it is false,
     * so a second end call does nothing.
     */
    private volatile boolean isCovering;
    /**
     * One reused record for the recording in progress, cleared and refilled at every start. Stored
     * copies are clones, so refilling it does not alter records that were already saved.
     */
    private VideoEffectInfo currentVideoEffectInfo;
    /**
     * The position last passed to showSelectVideoEffectItem. deleteCoverView uses it to pick which
     * record to delete.
     */
    private long selectCoverInPoint;
    /**
     * Set by the reverse pick and cleared by the none pick or a reverse delete.
     * createThumSqquenceViewData forces every clip's reverse flag to this value each time it runs.
     */
    private boolean isReverseTimeLine;

    @SuppressLint("UseSparseArrays")
    private Map<Long, NvsTimelineVideoFx> mTimeLineVideofxMap = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, List<RelapseVideoClipBean>> relapseClipHashMap = new HashMap<>();
    /**
     * Special-effect records keyed by in point. The LinkedHashMap keeps insertion order, so
     * drawNewAreaEffect redraws covers in that order; a record whose in point is already a key
     * replaces the one stored there.
     */
    private Map<Long, VideoEffectInfo> videoEffectInfoHashMap = new LinkedHashMap<>();
    /**
     * Relapse records in the order they were ended. Selection and deletion search it for ranges
     * that contain a position, with both ends inclusive.
     */
    private List<VideoEffectInfo> relapseCoverViewList = new ArrayList<>();
    private Map<Long, VideoEffectInfo> relapseHashMap = new LinkedHashMap<>();

    /**
     * Panel ids held in currentSelect; setCurrentCategoty stores any int without checking it.
     */
    public static final int beauty = 1;
    public static final int filter = 2;
    public static final int effect = 3;
    public static final int timeLine = 4;
    public static final int regulate = 5;

    @Override
    public void initBeautyItemData(BeautyBean beautyBean) {
        int currentSelectId;
        if (!CheckNotNull.isNull(beautyBean)) {
            currentSelectId = beautyBean.getLevelBeauty();
        } else {
            currentSelectId = -1;
        }
        if (CheckNotNull.isNull(beautyListData)) {
            beautyListData = new ArrayList<>();
            // Level 0 carries all zero values. The fx package id of every beauty preset is a
            // single space, because beauty uses the builtin fx and not a package.
            beautyListData.add(createBeautybean(false, (currentSelectId == 0), 0, 0, 0.0f, 0.0f, 0.0f, " ", R.string.activity_beauty_category_filter_original));
            beautyListData.add(createBeautybean(false, (currentSelectId == 1), 1, 1, 0.1f, 0.1f, 0.1f, " ", R.string.activity_beauty_category_filter_hear));
            beautyListData.add(createBeautybean(false, (currentSelectId == 2), 2, 2, 0.2f, 0.2f, 0.2f, " ", R.string.activity_beauty_category_filter_white_tea));
            beautyListData.add(createBeautybean(false, (currentSelectId == 3), 3, 3, 0.3f, 0.3f, 0.3f, " ", R.string.activity_beauty_category_filter_recall));
            beautyListData.add(createBeautybean(false, (currentSelectId == 4), 4, 4, 0.39f, 0.39f, 0.39f, " ", R.string.activity_beauty_category_filter_plume));
            beautyListData.add(createBeautybean(false, (currentSelectId == 5), 5, 5, 0.46f, 0.46f, 0.46f, " ", R.string.activity_beauty_category_filter_naivete));
            // The adapter gets this presenter as its pick callback, so a tap reaches
            // callBackSelect with the bean from this list.
            mEditBeautyAdapter = new PhotoEditBeautyAdapter(beautyListData, this);
        } else {
            for (BeautyBean bean : beautyListData) {
                if (bean.getLevelBeauty() == currentSelectId) {
                    bean.setSelectBeauty(true);
                } else {
                    bean.setSelectBeauty(false);
                }
            }
            mEditBeautyAdapter.updateListData(beautyListData);
        }
        // The view can be detached at this point, so the adapter is only handed over when a view
        // exists.
        if (!CheckNotNull.isNull(getMvpView()))
            getMvpView().initRecycleViewBeautyAdapter(mEditBeautyAdapter);
    }

    @Override
    public void initFilterItemData(BeautyBean beautyBean) {
        int currentSelectId;
        if (!CheckNotNull.isNull(beautyBean)) {
            currentSelectId = beautyBean.getLevelFilter();
        } else {
            currentSelectId = -1;
        }
        if (CheckNotNull.isNull(filterListData)) {
            filterListData = new ArrayList<>();
            // The first flag passed is the filter flag, so these calls mark the filter selection,
            // while every beauty flag and float value is false or zero.
            filterListData.add(createBeautybean((currentSelectId == 0), false, 0, 0, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(0), R.string.activity_beauty_category_filter_original));
            filterListData.add(createBeautybean((currentSelectId == 1), false, 1, 1, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(1), R.string.activity_beauty_category_filter_hear));
            filterListData.add(createBeautybean((currentSelectId == 2), false, 2, 2, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(2), R.string.activity_beauty_category_filter_white_tea));
            filterListData.add(createBeautybean((currentSelectId == 3), false, 3, 3, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(3), R.string.activity_beauty_category_filter_recall));
            filterListData.add(createBeautybean((currentSelectId == 4), false, 4, 4, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(4), R.string.activity_beauty_category_filter_plume));
            filterListData.add(createBeautybean((currentSelectId == 5), false, 5, 5, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(5), R.string.activity_beauty_category_filter_naivete));
            filterListData.add(createBeautybean((currentSelectId == 6), false, 6, 6, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(6), R.string.activity_beauty_category_filter_petard));
            filterListData.add(createBeautybean((currentSelectId == 7), false, 7, 7, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(7), R.string.activity_beauty_category_filter_midsummer));
            filterListData.add(createBeautybean((currentSelectId == 8), false, 8, 8, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(8), R.string.activity_beauty_category_filter_elegance));
            filterListData.add(createBeautybean((currentSelectId == 9), false, 9, 9, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(9), R.string.activity_beauty_category_filter_haight));
            filterListData.add(createBeautybean((currentSelectId == 10), false, 10, 10, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(10), R.string.activity_beauty_category_filter_freshness));
            filterListData.add(createBeautybean((currentSelectId == 11), false, 11, 11, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(11), R.string.activity_beauty_category_filter_caramel));
            filterListData.add(createBeautybean((currentSelectId == 12), false, 12, 12, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(12), R.string.activity_beauty_category_filter_alive));
            filterListData.add(createBeautybean((currentSelectId == 13), false, 13, 13, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(13), R.string.activity_beauty_category_filter_kawajima));
            filterListData.add(createBeautybean((currentSelectId == 14), false, 14, 14, 0.0f, 0.0f, 0.0f, PreviewBeautyUtils.videoFxHashMap.get(14), R.string.activity_beauty_category_filter_manga));
            // The adapter is inflated with the filter item layout and calls back into
            // callbackSelectFilter.
            mEditFilterAdapter = new PhotoEditFilterAdapter(filterListData, this, R.layout.activity_photo_edit_filter_recycle_item);
        } else {
            for (BeautyBean bean : filterListData) {
                if (bean.getLevelFilter() == currentSelectId) {
                    bean.setSelectFilter(true);
                } else {
                    bean.setSelectFilter(false);
                }
            }
            mEditFilterAdapter.updateData(filterListData);
        }
        getMvpView().initRecycleViewFilterAdapter(mEditFilterAdapter);
    }

    @Override
    public void setCurrentCategoty(int index) {
        currentSelect = index;
    }

    @Override
    public int getCurrentCategoty() {
        return currentSelect;
    }

    /**
     * index becomes levelFilter and level becomes levelBeauty, which is why the beauty list
     * matches on one field and the filter list on the other. The filter flag comes before the
     * beauty flag in the argument list.
     */
    private BeautyBean createBeautybean(boolean isSelectFilter, boolean isSelectBeauty, int index, int level, float currrentWhitening, float currrentReddening, float currrentStrength, String fxPackgeId, int textRes) {
        BeautyBean bean = new BeautyBean();
        bean.setSelectBeauty(isSelectBeauty);
        bean.setSelectFilter(isSelectFilter);
        bean.setLevelFilter(index);
        bean.setLevelBeauty(level);
        bean.setCurrrentWhitening(currrentWhitening);
        bean.setCurrrentReddening(currrentReddening);
        bean.setCurrrentStrength(currrentStrength);
        bean.setFxPackgeId(fxPackgeId);
        bean.setTextRes(textRes);
        return bean;
    }

    @Override
    public void callBackSelect(BeautyBean bean) {
        // Applies a beauty preset. The fx spans 0 to the timeline duration read when the fx is
        // first added; on later calls the duration is read again but not used, because the fx
        // already exists. After the three values are set, the preview seeks to 0 so it redraws
        // with them.
        NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
        if (!CheckNotNull.isNull(editTimeLine)) {
            long averageImageLengthTimelineDuration = editTimeLine.getDuration();
            // Only one beauty fx is ever added. A failed add leaves the field null, so the next
            // pick tries again.
            if (CheckNotNull.isNull(nvsTimelineVideoFx)) {
                nvsTimelineVideoFx = editTimeLine.addBuiltinTimelineVideoFx(0, averageImageLengthTimelineDuration, "Beauty");
            }
            if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                nvsTimelineVideoFx.setFloatVal("Strength", bean.getCurrrentStrength());
                nvsTimelineVideoFx.setFloatVal("Whitening", bean.getCurrrentWhitening());
                nvsTimelineVideoFx.setFloatVal("Reddening", bean.getCurrrentReddening());
                seekTime(editTimeLine);
            }
            // The saved state is only written when there is a timeline, so a pick made without one
            // changes nothing at all.
            if (!CheckNotNull.isNull(defaultBeautyBean)) {
                //保存当前的美颜状态
                defaultBeautyBean.setLevelBeauty(bean.getLevelBeauty());
                defaultBeautyBean.setCurrrentReddening(bean.getCurrrentReddening());
                defaultBeautyBean.setCurrrentStrength(bean.getCurrrentStrength());
                defaultBeautyBean.setCurrrentWhitening(bean.getCurrrentWhitening());
            }
        }
    }

    @Override
    public void setDefaultBeautyBean(BeautyBean beautyBean) {
        defaultBeautyBean = beautyBean;
    }

    @Override
    public void callbackSelectFilter(BeautyBean beautyBean) {
        NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
        if (!CheckNotNull.isNull(editTimeLine)) {
            long averageImageLengthTimelineDuration = editTimeLine.getDuration();
            if (!CheckNotNull.isNull(packageTimeLineVideoFx)) {
                editTimeLine.removeTimelineVideoFx(packageTimeLineVideoFx);
            }
            packageTimeLineVideoFx = editTimeLine.addPackagedTimelineVideoFx(0, averageImageLengthTimelineDuration, beautyBean.getFxPackgeId());
            seekTime(editTimeLine);
            if (!CheckNotNull.isNull(defaultBeautyBean)) {
                //保存当前的滤镜状态
                defaultBeautyBean.setLevelFilter(beautyBean.getLevelFilter());
                defaultBeautyBean.setFxPackgeId(beautyBean.getFxPackgeId());
            }
        }
    }

    @Override
    public void removeTimeLineVideoFx(boolean isRemove) {
        if (isRemove) {
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            if (!CheckNotNull.isNull(editTimeLine) && !CheckNotNull.isNull(nvsTimelineVideoFx)) {
                editTimeLine.removeTimelineVideoFx(nvsTimelineVideoFx);
                nvsTimelineVideoFx = null;
                seekTime(editTimeLine);
                if (!CheckNotNull.isNull(defaultBeautyBean)) {
                    //保存当前的美颜状态
                    defaultBeautyBean.setLevelBeauty(0);
                    defaultBeautyBean.setCurrrentReddening(0.0f);
                    defaultBeautyBean.setCurrrentStrength(0.0f);
                    defaultBeautyBean.setCurrrentWhitening(0.0f);
                }
            }
        } else {
            nvsTimelineVideoFx = null;
        }
    }

    @Override
    public void removeTimeLinePackageVideoFx(boolean isRemove) {
        if (isRemove) {
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            if (!CheckNotNull.isNull(editTimeLine) && !CheckNotNull.isNull(packageTimeLineVideoFx)) {
                editTimeLine.removeTimelineVideoFx(packageTimeLineVideoFx);
                packageTimeLineVideoFx = null;
                seekTime(editTimeLine);
                if (!CheckNotNull.isNull(defaultBeautyBean)) {
                    //保存当前的滤镜状态
                    defaultBeautyBean.setLevelFilter(0);
                    defaultBeautyBean.setFxPackgeId(" ");
                }
            }
        } else {
            packageTimeLineVideoFx = null;
        }
    }

    @Override
    public void initEffectItemData() {
        if (CheckNotNull.isNull(sourceEffectList)) {
            sourceEffectList = new ArrayList<>();
            sourceEffectList.add("assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.3.videofx");
            sourceEffectList.add("assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.2.videofx");
            sourceEffectList.add("assets:/9AC28816-639F-4A9B-B4BA-4060ABD229A2.9.videofx");
            sourceEffectList.add("assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.2.videofx");
            sourceEffectList.add("assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.videofx");
            sourceEffectList.add("assets:/282275F5-B021-4728-9C2C-783254BB7C26.5.videofx");
            // installResult is read at indexes 0 to 5, so a result with fewer than six entries
            // makes List.get throw IndexOutOfBoundsException.
            List<String> installResult = PreviewBeautyUtils.installAssetsFx(sourceEffectList, NvsStreamingContext.getInstance());
            effectRecycleBeanList = new ArrayList<>();
            effectRecycleBeanList.add(EffectRecycleBean.createEffectRecycleBean(0, installResult.get(0), false, R.string.fragment_effect_shake, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_effect_item_shake));
            effectRecycleBeanList.add(EffectRecycleBean.createEffectRecycleBean(1, installResult.get(1), false, R.string.fragment_effect_soul, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_effect_item_soul));
            effectRecycleBeanList.add(EffectRecycleBean.createEffectRecycleBean(2, installResult.get(2), false, R.string.fragment_effect_signal, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_effect_item_signal));
            effectRecycleBeanList.add(EffectRecycleBean.createEffectRecycleBean(3, installResult.get(3), false, R.string.fragment_effect_mirror, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_effect_item_mirror));
            effectRecycleBeanList.add(EffectRecycleBean.createEffectRecycleBean(4, installResult.get(4), false, R.string.fragment_effect_illusion, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_effect_item_illusion));
            effectRecycleBeanList.add(EffectRecycleBean.createEffectRecycleBean(5, installResult.get(5), false, R.string.fragment_effect_matrix, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_effect_item_matrix));
            videoEditFilterAdapter = new VideoEditFilterAdapter(effectRecycleBeanList);
            // Long presses, not taps, start a recording, so the adapter reports them to
            // onItemLongPress.
            videoEditFilterAdapter.setmOnItemLongPressListener(this);
        }
        getMvpView().updateContentRecycleData(videoEditFilterAdapter);
    }

    @Override
    public void initTimeLineItemData() {
        // Builds the four time-effect items (categories 6 to 9) with no package id, because they
        // change clips and not fx. In onItemLongPress, category 9 falls to the default case and
        // does nothing.
        if (CheckNotNull.isNull(timeLineEffectList)) {
            timeLineEffectList = new ArrayList<>();
            // The none item has color 0, so it has no cover color of its own.
            timeLineEffectList.add(EffectRecycleBean.createEffectRecycleBean(6, null, false, R.string.fragment_effect_timeline_none, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, 0));
            timeLineEffectList.add(EffectRecycleBean.createEffectRecycleBean(7, null, false, R.string.fragment_effect_timeline_reverse, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_time_line_effect_reverse));
            timeLineEffectList.add(EffectRecycleBean.createEffectRecycleBean(8, null, false, R.string.fragment_effect_timeline_relapse, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_time_line_effect_relapse));
            timeLineEffectList.add(EffectRecycleBean.createEffectRecycleBean(9, null, false, R.string.fragment_effect_timeline_slow, R.drawable.adult_beaut_90_p, R.drawable.adult_b_n, R.color.fragment_time_line_effect_slow));
            timeLimeEffectFilterAdapter = new VideoEditFilterAdapter(timeLineEffectList);
            timeLimeEffectFilterAdapter.setmOnItemLongPressListener(this);
        }
        getMvpView().updateTimeLineEffectRecycleView(timeLimeEffectFilterAdapter);
    }

    @Override
    public void initNvsThumData() {
        NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
        if (CheckNotNull.isNull(editTimeLine)) {
            return;
        }
        double durationNumber = editTimeLine.getDuration();
        int calculatorValue = SystemUtils.getScreenWidth(EESmartAppContext.getContext()) / 2;
        if (!CheckNotNull.isNull(getMvpView())) {
            getMvpView().updateNvsThumView(durationNumber, calculatorValue, createThumSqquenceViewData(editTimeLine));
        }
    }

    /**
     * Walks every track and each clip in order. It first forces the clip's reverse flag to match
     * isReverseTimeLine, then records the clip's file path, trim in and out, and timeline in and
     * out. Calling it therefore re-applies the reverse state as a side effect, and null clips are
     * skipped.
     */
    private ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> createThumSqquenceViewData(NvsTimeline editTimeLine) {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> nvsVideoClipListInfos = new ArrayList<>();
        int trackCount = editTimeLine.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack nvsVideoTrack = editTimeLine.getVideoTrackByIndex(i);
            int totalClipCount = nvsVideoTrack.getClipCount();
            Log.e("haha", "totalClipCount =" + totalClipCount);
            for (int j = 0; j < totalClipCount; j++) {
                NvsVideoClip nvsVideoClip = nvsVideoTrack.getClipByIndex(j);
                if (nvsVideoClip != null) {
                    if (isReverseTimeLine) {
                        if (!nvsVideoClip.getPlayInReverse()) {
                            nvsVideoClip.setPlayInReverse(true);
                        }
                    } else {
                        if (nvsVideoClip.getPlayInReverse()) {
                            nvsVideoClip.setPlayInReverse(false);
                        }
                    }

                    NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                    desc.mediaFilePath = nvsVideoClip.getFilePath();
                    desc.trimIn = nvsVideoClip.getTrimIn();
                    desc.trimOut = nvsVideoClip.getTrimOut();
                    desc.inPoint = nvsVideoClip.getInPoint();
                    desc.outPoint = nvsVideoClip.getOutPoint();
                    // Every clip is described as video rather than a still image.
                    desc.stillImageHint = false;
                    nvsVideoClipListInfos.add(desc);
                }
            }
        }
        return nvsVideoClipListInfos;
    }

    /**
     * Seeks to position 0 at live-window size with flags 0. It is used after beauty and filter
     * changes so the preview redraws, which also sends the playhead back to the start.
     */
    private void seekTime(NvsTimeline editTimeLine) {
        NvsStreamingContext.getInstance().seekTimeline(editTimeLine, 0, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
    }

    @Override
    public void onItemLongPress(View view, int position) {
        Log.e("haha", "onItemLongPress=" + position + "-" + isCovering);
        if (( currentSelect ) == BeautyEditVideoFragmentPresenter.effect) {
            NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            if (!CheckNotNull.isNull(editTimeLine)) {
                // Set before playback starts, so the first position callbacks already grow the
                // cover from curRecordInPoint.
                isCovering = true;
                curRecordInPoint = nvsStreamingContext.getTimelineCurrentPosition(editTimeLine);
                // position indexes the special-effect list, whose order matches the ids installed
                // in initEffectItemData.
                EffectRecycleBean effectRecycleBean = effectRecycleBeanList.get(position);
                if (!CheckNotNull.isNull(getMvpView())) {
                    getMvpView().addCoverView(curRecordInPoint, 0, effectRecycleBean.getColorRes());
                }
                if (CheckNotNull.isNull(currentVideoEffectInfo)) {
                    currentVideoEffectInfo = new VideoEffectInfo();
                }
                currentVideoEffectInfo.clear();
                // The id is the current wall-clock time in milliseconds.
                currentVideoEffectInfo.setId(System.currentTimeMillis());
                currentVideoEffectInfo.setInPoint(curRecordInPoint);
                currentVideoEffectInfo.setColorRes(effectRecycleBean.getColorRes());
                currentVideoEffectInfo.setRecyclePosition(position);
                currentVideoEffectInfo.setFxID(effectRecycleBean.getFxPackageId());
                // The fx first runs to the end of the timeline; endEffectFx later pulls its out
                // point back to where recording stopped.
                NvsTimelineVideoFx nvsTimelineVideoFx = editTimeLine.addPackagedTimelineVideoFx(curRecordInPoint, editTimeLine.getDuration(), effectRecycleBean.getFxPackageId());
                if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                    nvsTimelineVideoFx.changeInPoint(curRecordInPoint);
                }
                // Keyed by the start position, the same key the record gets in splitTimeData. A
                // second recording started at the same position overwrites this entry.
                mTimeLineVideofxMap.put(curRecordInPoint, nvsTimelineVideoFx);
                // playVideo toggles, so a long press made while playback is running stops it
                // instead of starting it.
                playVideo(curRecordInPoint, -1);
            }
        } else if (( currentSelect ) == BeautyEditVideoFragmentPresenter.timeLine) {
            // position indexes timeLineEffectList. The stored item drives later end, select and
            // delete calls.
            selectEffectRecycleBean = timeLineEffectList.get(position);
            switch (selectEffectRecycleBean.getCategory()) {
                case 6: // none
                    // None undoes reverse and speed changes, then marks the none item as selected.
                    clearAllTimeLineEffect();
                    timeLimeEffectFilterAdapter.updateSelect(selectEffectRecycleBean);
                    break;
                case 7: // reverse
                    reverseTimeLine(selectEffectRecycleBean, position);
                    break;
                case 8: // relapse
                    relapseTimeLine(selectEffectRecycleBean, position);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Starts a relapse recording. It stops playback, and clears every cover area only when no
     * relapse copies exist yet, so earlier relapse covers stay visible. It then fills the current
     * record the way the effect branch does, but adds no fx; endEffectFx does the clip work once
     * the range closes.
     */
    private void relapseTimeLine(EffectRecycleBean selectEffectRecycleBean, int position) {
        EventsUtils.sendNormalEvent(new StopVideoEvent());
        if (relapseClipHashMap.size() == 0) {
            getMvpView().clearAllAreas();
        }
        NvsTimeline editTimeLine = TimelineData.instance().getEditTimeLine();
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (!CheckNotNull.isNull(editTimeLine)) {
            curRecordInPoint = streamingContext.getTimelineCurrentPosition(editTimeLine);
            isCovering = true;
            if (!CheckNotNull.isNull(getMvpView())) {
                getMvpView().addCoverView(curRecordInPoint, 0, selectEffectRecycleBean.getColorRes());
            }
            if (CheckNotNull.isNull(currentVideoEffectInfo)) {
                currentVideoEffectInfo = new VideoEffectInfo();
            }
            currentVideoEffectInfo.clear();
            currentVideoEffectInfo.setId(System.currentTimeMillis());
            currentVideoEffectInfo.setInPoint(curRecordInPoint);
            currentVideoEffectInfo.setColorRes(selectEffectRecycleBean.getColorRes());
            currentVideoEffectInfo.setRecyclePosition(position);
            playVideo(curRecordInPoint, -1);
        }
    }

    /**
     * The first pick sets the reverse flag, stops playback, sets every clip to play in reverse,
     * fills the current record to span 0 to the duration, draws that cover, shows the cancel
     * control and selects the item. A pick made while already reversed only clears the covers and
     * redraws the full-length one.
     */
    private void reverseTimeLine(EffectRecycleBean selectEffectRecycleBean, int position) {
        if (!isReverseTimeLine) {
            isReverseTimeLine = true;
            EventsUtils.sendNormalEvent(new StopVideoEvent());
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            if (!CheckNotNull.isNull(editTimeLine)) {
                int videoTrackCount = editTimeLine.videoTrackCount();
                for (int i = 0; i < videoTrackCount; i++) {
                    NvsVideoTrack videoTrack = editTimeLine.getVideoTrackByIndex(i);
                    if (!CheckNotNull.isNull(videoTrack)) {
                        int videoClipCount = videoTrack.getClipCount();
                        for (int j = 0; j < videoClipCount; j++) {
                            NvsVideoClip videoClip = videoTrack.getClipByIndex(j);
                            if (!videoClip.getPlayInReverse()) {
                                videoClip.setPlayInReverse(true);
                            }
                        }
                    }
                }
                if (CheckNotNull.isNull(currentVideoEffectInfo)) {
                    currentVideoEffectInfo = new VideoEffectInfo();
                }
                currentVideoEffectInfo.clear();
                currentVideoEffectInfo.setInPoint(0);
                currentVideoEffectInfo.setOutPoint(editTimeLine.getDuration());
                currentVideoEffectInfo.setRecyclePosition(position);
                currentVideoEffectInfo.setColorRes(selectEffectRecycleBean.getColorRes());
                // getMvpView() is called here without the null check that other branches make, so
                // this path expects an attached view.
                getMvpView().addCoverView(currentVideoEffectInfo.getInPoint(), currentVideoEffectInfo.getOutPoint(), currentVideoEffectInfo.getColorRes());
                getMvpView().updateCancelCoverViewStatus(View.VISIBLE);
                timeLimeEffectFilterAdapter.updateSelect(selectEffectRecycleBean);
            }
        } else {
            EventsUtils.sendNormalEvent(new StopVideoEvent());
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            getMvpView().clearAllAreas();
            if (!CheckNotNull.isNull(editTimeLine)) {
                getMvpView().addCoverView(0, editTimeLine.getDuration(), selectEffectRecycleBean.getColorRes());
            }
        }
    }

    /**
     * Undoes time effects. It clears all covers, hides the cancel control, clears the reverse flag
     * and stops playback, then for each clip restores speed 1.0 where TimelineData reports speed 0
     * at that clip's in point, and turns reverse off. Relapse copies and relapseClipHashMap are
     * left as they are.
     */
    private void clearAllTimeLineEffect() {
        getMvpView().clearAllAreas();
        getMvpView().updateCancelCoverViewStatus(View.GONE);
        isReverseTimeLine = false;
        EventsUtils.sendNormalEvent(new StopVideoEvent());
        NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
        if (!CheckNotNull.isNull(editTimeLine)) {
            int videoTrackCount = editTimeLine.videoTrackCount();
            for (int i = 0; i < videoTrackCount; i++) {
                NvsVideoTrack videoTrack = editTimeLine.getVideoTrackByIndex(i);
                if (!CheckNotNull.isNull(videoTrack)) {
                    int videoClipCount = videoTrack.getClipCount();
                    for (int j = 0; j < videoClipCount; j++) {
                        NvsVideoClip videoClip = videoTrack.getClipByIndex(j);
                        // The speed is looked up by the clip's timeline in point, not by its
                        // index.
                        float speed = TimelineData.instance().queryClipSpeed(videoClip.getInPoint());
                        if (speed == 0) {
                            videoClip.changeSpeed(1.0d);
                        }
                        if (videoClip.getPlayInReverse()) {
                            videoClip.setPlayInReverse(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts as a toggle. When the engine is not in playback, it posts a PlayVideoEvent with the
     * given in and out points; otherwise it posts a StopVideoEvent. Both callers pass -1 as the
     * out point.
     */
    private void playVideo(long curRecordInPoint, long curRecordOutPoint) {
        // engine state 3: playback
        if ((NvsStreamingContext.getInstance().getStreamingEngineState() != 3)) {
            EventsUtils.sendNormalEvent(new PlayVideoEvent(curRecordInPoint, curRecordOutPoint));
        } else {
            EventsUtils.sendNormalEvent(new StopVideoEvent());
        }
    }

    @Override
    public void playBackEOF(NvsTimeline nvsTimeline) {
        HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
            @Override
            public void run() {
                getMvpView().fullScroll(View.FOCUS_LEFT);
            }
        });
    }

    @Override
    public void playbackTimelinePosition(NvsTimeline nvsTimeline, long timelinePosition) {
        getMvpView().smoothScrollTo(nvsTimeline.getDuration(), timelinePosition);
        if (isCovering) {
            getMvpView().updateEffectView(curRecordInPoint, timelinePosition);
        }
    }

    @Override
    public void streamingEngineStateChanged(int engineState) {
        getMvpView().updateSeekTimeStatus(engineState);
    }

    /**
     * Lets the view ask whether a recording is running.
     */
    public boolean isCovering() {
        return isCovering;
    }

    @Override
    public void endEffectFx(int type) {
        if (( currentSelect ) == BeautyEditVideoFragmentPresenter.effect) {
            if (CheckNotNull.isNull(currentVideoEffectInfo) || !isCovering) {
                return;
            }
            isCovering = false;
            EventsUtils.sendNormalEvent(new StopVideoEvent());
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
            if (!CheckNotNull.isNull(editTimeLine)) {
                long timelineCurrentPosition = nvsStreamingContext.getTimelineCurrentPosition(editTimeLine);
                // When playback reaches the end, the position can read 0. If the view confirms the
                // run from the in point completed, the duration is used instead, so the record
                // does not end before it starts.
                if (timelineCurrentPosition == 0 && getMvpView().queryTimeLineIsRunComplete(currentVideoEffectInfo.getInPoint())) {
                    timelineCurrentPosition = editTimeLine.getDuration();
                }
                currentVideoEffectInfo.setOutPoint(timelineCurrentPosition);
                // The fx is found by the record's in point. If it is missing, the method returns
                // after setting the out point, and the record is neither stored nor drawn.
                NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(currentVideoEffectInfo.getInPoint());
                if (CheckNotNull.isNull(nvsTimelineVideoFx)) {
                    return;
                }
                nvsTimelineVideoFx.changeOutPoint(timelineCurrentPosition);
                // splitTimeData stores a clone of the record and redraws every cover.
                splitTimeData(editTimeLine, currentVideoEffectInfo, timelineCurrentPosition);
                nvsStreamingContext.seekTimeline(editTimeLine, timelineCurrentPosition,
                        NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
            }

        } else if (( currentSelect ) == BeautyEditVideoFragmentPresenter.timeLine) {
            // only the relapse effect (category 8) is recorded here
            if (CheckNotNull.isNull(selectEffectRecycleBean) || selectEffectRecycleBean.getCategory() != 8) {
                return;
            }
            // A second end call, or one made with no record, returns here because isCovering is
            // already false.
            if (CheckNotNull.isNull(currentVideoEffectInfo) || !isCovering) {
                return;
            }
            isCovering = false;
            EventsUtils.sendNormalEvent(new StopVideoEvent());
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
            if (!CheckNotNull.isNull(editTimeLine)) {
                long timelineCurrentPosition = nvsStreamingContext.getTimelineCurrentPosition(editTimeLine);
                if (timelineCurrentPosition == 0 && getMvpView().queryTimeLineIsRunComplete(currentVideoEffectInfo.getInPoint())) {
                    // For the relapse case the end is pulled back 100 from the duration; with a
                    // duration of 10000000 the out point becomes 9999900.
                    timelineCurrentPosition = editTimeLine.getDuration() - 100;
                }
                currentVideoEffectInfo.setOutPoint(timelineCurrentPosition);
                // A clone is stored, because currentVideoEffectInfo is cleared and refilled at the
                // next start.
                relapseCoverViewList.add(currentVideoEffectInfo.clone());
                // TimelineData maps the position to a track index, and the split happens on that
                // track.
                NvsVideoTrack videoTrackByIndex = editTimeLine.getVideoTrackByIndex(TimelineData.instance().queryTrackVideoIndex(timelineCurrentPosition));
                // This is the recording's end on the timeline. It is used both to find the clip
                // and as the split point. For example, a recording from 2 s to 5 s gives 5 s.
                long curinPoint = timelineCurrentPosition;
                NvsVideoClip selectNvsVideoClip = videoTrackByIndex.getClipByTimelinePosition(curinPoint);    //根据时间错选择clip
                if (CheckNotNull.isNull(selectNvsVideoClip)) {
                    return;
                }
                // Splitting at the recording's end leaves a clip boundary exactly at that
                // position; if the split fails, nothing is inserted and the record stays in
                // relapseCoverViewList.
                if (!videoTrackByIndex.splitClip(selectNvsVideoClip.getIndex(), curinPoint)) {
                    LogUtils.logError("%spilt clip is false!");
                    return;
                }
                nvsStreamingContext.seekTimeline(editTimeLine, timelineCurrentPosition,
                        NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);

                // Steps back one index from the selected clip (index 0 stays 0) and uses the clip
                // there as the source of the copies.
                int clipIndex = selectNvsVideoClip.getIndex();
                if (clipIndex > 0) {
                    clipIndex = clipIndex - 1;
                }
                NvsVideoClip nvsVideoClip = videoTrackByIndex.getClipByIndex(clipIndex);
                List<RelapseVideoClipBean> relapseClipList = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    // Each copy uses the source's file and trim range and is inserted at
                    // clipIndex. The index saved with it is taken after the increment: with a
                    // source at 2, the copies go in at 2 and 3 and are saved with 3 and 4.
                    NvsVideoClip videoClip = videoTrackByIndex.insertClip(nvsVideoClip.getFilePath(), nvsVideoClip.getTrimIn(), nvsVideoClip.getTrimOut(), clipIndex);
                    videoClip.changeSpeed(selectNvsVideoClip.getSpeed());
                    // Both volume gains are set to 0, so the copies are muted, and each takes the
                    // selected clip's speed.
                    videoClip.setVolumeGain(0, 0);
                    clipIndex++;
                    relapseClipList.add(RelapseVideoClipBean.obtain(videoTrackByIndex.getIndex(), videoClip, clipIndex));
                }
                // Keyed by the split position, which deleteCoverView later reads back as the
                // record's out point.
                if (!relapseClipHashMap.containsKey(timelineCurrentPosition)) {
                    relapseClipHashMap.put(timelineCurrentPosition, relapseClipList);
                } else {
                    relapseClipHashMap.get(timelineCurrentPosition).addAll(relapseClipList);
                }
                // After the inserts, every clip on the track loses its builtin transition and gets
                // pan 0 and scan 1.
                int trackClipCount = videoTrackByIndex.getClipCount();
                for (int j = 0; j < trackClipCount; j++) {
                    videoTrackByIndex.setBuiltinTransition(j, null);
                    videoTrackByIndex.getClipByIndex(j).setPanAndScan(0, 1);
                }
                // The duration grew by the inserted copies, so listeners get the new total and the
                // current position.
                EventsUtils.sendNormalEvent(new UpdateVideoTotalDurationEvent(editTimeLine.getDuration(), timelineCurrentPosition, 0));
                // The clip layout changed, so the strip is rebuilt from fresh descriptors.
                getMvpView().updateNvsThumViewPixelMicrosecond(createThumSqquenceViewData(editTimeLine));
                nvsStreamingContext.seekTimeline(editTimeLine, timelineCurrentPosition,
                        NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
            }
        }
    }

    /**
     * Stores the new record, then compares every stored record against it, and moves record bounds
     * and fx in or out points so that nothing overlaps the new range. For example, an existing 1-6
     * and a new 2-4 leave 1-2 and a cloned 4-6 with its own new fx. A record that lies inside the
     * new range is dropped from the map.
     */
    public void splitTimeData(NvsTimeline mNvsTimeline, VideoEffectInfo currentEffectInfo, long timelineCurrentPosition) {
        videoEffectInfoHashMap.put(currentEffectInfo.getInPoint(), currentEffectInfo.clone());
        if (videoEffectInfoHashMap.size() < 1) {
            return;
        }
        NvsStreamingContext.getInstance();
        List<VideoEffectInfo> removeVideoList = new ArrayList<>();
        List<VideoEffectInfo> changeVideoList = new ArrayList<>();
        for (Map.Entry<Long, VideoEffectInfo> elementEffectInfoMap : videoEffectInfoHashMap.entrySet()) {
            VideoEffectInfo videoEffectInfo = elementEffectInfoMap.getValue();
            // The new record is itself contained in its own range, so it lands in removeVideoList
            // too, which is why it is put back after the removals.
            if (videoEffectInfo.getInPoint() >= currentEffectInfo.getInPoint() && videoEffectInfo.getOutPoint() <= currentEffectInfo.getOutPoint()) {
                removeVideoList.add(videoEffectInfo);
            } else if (videoEffectInfo.getInPoint() <= currentEffectInfo.getInPoint() && videoEffectInfo.getOutPoint() >= currentEffectInfo.getOutPoint()) {
                long tempOutPoint = videoEffectInfo.getOutPoint();
                // A record that starts at the same point but ends later keeps only its tail: its
                // in point moves to the new out point.
                if (videoEffectInfo.getInPoint() == currentEffectInfo.getInPoint() && videoEffectInfo.getOutPoint() > currentEffectInfo.getOutPoint()) {
                    videoEffectInfo.setInPoint(currentEffectInfo.getOutPoint());
                    NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(videoEffectInfo.getInPoint());
                    if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                        nvsTimelineVideoFx.changeInPoint(currentEffectInfo.getOutPoint());
                    }
                } else if (videoEffectInfo.getInPoint() < currentEffectInfo.getInPoint() && videoEffectInfo.getOutPoint() > currentEffectInfo.getOutPoint()) {
                    videoEffectInfo.setOutPoint(currentEffectInfo.getInPoint());
                    NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(videoEffectInfo.getInPoint());
                    if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                        nvsTimelineVideoFx.changeOutPoint(currentEffectInfo.getInPoint());
                    }
                    VideoEffectInfo newEffectInfo = videoEffectInfo.clone();
                    newEffectInfo.setInPoint(currentEffectInfo.getOutPoint());
                    newEffectInfo.setOutPoint(tempOutPoint);
                    changeVideoList.add(newEffectInfo);
                } else {
                    videoEffectInfo.setOutPoint(currentEffectInfo.getInPoint());
                    NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(videoEffectInfo.getInPoint());
                    if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                        nvsTimelineVideoFx.changeOutPoint(currentEffectInfo.getInPoint());
                    }
                }
            } else if (videoEffectInfo.getInPoint() > currentEffectInfo.getInPoint() && videoEffectInfo.getOutPoint() > currentEffectInfo.getOutPoint() && currentEffectInfo.getOutPoint() > videoEffectInfo.getInPoint()) {
                NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(videoEffectInfo.getInPoint());
                videoEffectInfo.setInPoint(currentEffectInfo.getOutPoint());
                if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                    nvsTimelineVideoFx.changeInPoint(currentEffectInfo.getOutPoint());
                }
            } else if (videoEffectInfo.getInPoint() < currentEffectInfo.getInPoint() && videoEffectInfo.getOutPoint() <= currentEffectInfo.getOutPoint() && videoEffectInfo.getOutPoint() > currentEffectInfo.getInPoint()) {
                videoEffectInfo.setOutPoint(currentEffectInfo.getInPoint());
                NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(videoEffectInfo.getInPoint());
                if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                    nvsTimelineVideoFx.changeOutPoint(currentEffectInfo.getInPoint());
                }
            }
        }
        // Removals and additions wait until after the loop, because changing a LinkedHashMap while
        // iterating its entry set throws ConcurrentModificationException.
        for (int i = 0; i < removeVideoList.size(); i++) {
            videoEffectInfoHashMap.remove(removeVideoList.get(i).getInPoint());
        }
        for (int i = 0; i < changeVideoList.size(); i++) {
            VideoEffectInfo videoEffectInfo = changeVideoList.get(i);
            videoEffectInfoHashMap.put(videoEffectInfo.getInPoint(), videoEffectInfo.clone());
            // Each tail clone gets its own fx, added from the end position and then moved to the
            // clone's in and out points, and is keyed by the clone's in point so later lookups
            // find it.
            NvsTimelineVideoFx nvsTimelineVideoFx = mNvsTimeline.addPackagedTimelineVideoFx(timelineCurrentPosition, mNvsTimeline.getDuration(), videoEffectInfo.getFxID());
            if (!CheckNotNull.isNull(nvsTimelineVideoFx)) {
                nvsTimelineVideoFx.changeInPoint(videoEffectInfo.getInPoint());
                nvsTimelineVideoFx.changeOutPoint(videoEffectInfo.getOutPoint());
                mTimeLineVideofxMap.put(videoEffectInfo.getInPoint(), nvsTimelineVideoFx);
            }
        }
        // Puts the new record back after the removal pass took it out.
        videoEffectInfoHashMap.put(currentEffectInfo.getInPoint(), currentEffectInfo.clone());
        // All covers are cleared and redrawn from the map, so the view matches the trimmed ranges.
        getMvpView().clearAllAreas();
        drawNewAreaEffect();
    }

    /**
     * Draws one cover per special-effect record, in map order, with each record's color.
     */
    public void drawNewAreaEffect() {
        for (Map.Entry<Long, VideoEffectInfo> elementEffectInfoMap : videoEffectInfoHashMap.entrySet()) {
            VideoEffectInfo videoEffectInfo = elementEffectInfoMap.getValue();
            getMvpView().addCoverView(videoEffectInfo.getInPoint(), videoEffectInfo.getOutPoint(), videoEffectInfo.getColorRes());
        }
    }

    @Override
    public synchronized void showSelectVideoEffectItem(long inPoint) {
        selectCoverInPoint = inPoint;
        int positionF = -1;
        if (( currentSelect ) == BeautyEditVideoFragmentPresenter.effect) {
            VideoEffectInfo mSelectEffectInfo = videoEffectInfoHashMap.get(inPoint);
            if (!CheckNotNull.isNull(mSelectEffectInfo)) {
                positionF = mSelectEffectInfo.getRecyclePosition();
                videoEditFilterAdapter.updateSelectItem(positionF);
                getMvpView().updateCancelCoverViewStatus(View.VISIBLE);
            } else {
                videoEditFilterAdapter.updateSelectItem(-1);
                getMvpView().updateCancelCoverViewStatus(View.GONE);
            }
        } else if (( currentSelect ) == BeautyEditVideoFragmentPresenter.timeLine) {
            if (CheckNotNull.isNull(selectEffectRecycleBean) || selectEffectRecycleBean.getCategory() != 8) {
                return;
            }
            for (VideoEffectInfo videoEffectInfo : relapseCoverViewList) {
                if (videoEffectInfo.getInPoint() <= inPoint && videoEffectInfo.getOutPoint() >= inPoint) {
                    positionF = videoEffectInfo.getRecyclePosition();
                    break;
                }
            }
            timeLimeEffectFilterAdapter.updateSelectItem(positionF);
            if (positionF >= 0) {
                getMvpView().updateCancelCoverViewStatus(View.VISIBLE);
            } else {
                getMvpView().updateCancelCoverViewStatus(View.GONE);
            }
        }
    }

    @Override
    public void removeEffectTimeLineFx(boolean isRemove) {
        if (isRemove) {
            videoEffectInfoHashMap.clear();
            Set<Map.Entry<Long, NvsTimelineVideoFx>> entries = mTimeLineVideofxMap.entrySet();
            NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
            if (!CheckNotNull.isNull(editTimeLine)) {
                for (Map.Entry<Long, NvsTimelineVideoFx> timelineVideoFxEntry : entries) {
                    editTimeLine.removeTimelineVideoFx(timelineVideoFxEntry.getValue());
                }
            }
            mTimeLineVideofxMap.clear();
            getMvpView().clearAllAreas();
            if (!CheckNotNull.isNull(currentVideoEffectInfo)) {
                currentVideoEffectInfo.clear();
            }
        }
    }

    @Override
    public void deleteCoverView() {
        if (( currentSelect ) == BeautyEditVideoFragmentPresenter.effect) {
            VideoEffectInfo videoEffectInfo = videoEffectInfoHashMap.get(selectCoverInPoint);
            if (!CheckNotNull.isNull(videoEffectInfo)) {
                long startTime = videoEffectInfo.getInPoint();
                NvsTimelineVideoFx nvsTimelineVideoFx = mTimeLineVideofxMap.get(startTime);
                NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
                if (!CheckNotNull.isNull(nvsTimelineVideoFx) && !CheckNotNull.isNull(editTimeLine)) {
                    editTimeLine.removeTimelineVideoFx(nvsTimelineVideoFx);
                    seekTime(editTimeLine);
                }
                videoEffectInfoHashMap.remove(startTime);
                getMvpView().deleteRecordView(startTime);
            }
        } else if (( currentSelect ) == BeautyEditVideoFragmentPresenter.timeLine) {
            if (CheckNotNull.isNull(selectEffectRecycleBean)) {
                return;
            }
            // Undoing a reverse also clears selectEffectRecycleBean, so later end, select and
            // delete calls in this panel return early until another item is pressed.
            if (selectEffectRecycleBean.getCategory() == 7) {
                getMvpView().clearAllAreas();
                isReverseTimeLine = false;
                clearAllTimeLineEffect();
                selectEffectRecycleBean = null;
                timeLimeEffectFilterAdapter.updateSelectItem(-1);
            } else if (selectEffectRecycleBean.getCategory() == 8) {
                List<VideoEffectInfo> relapseTemListData = new ArrayList<>();
                for (VideoEffectInfo videoEffectInfo : relapseCoverViewList) {
                    if (videoEffectInfo.getInPoint() <= selectCoverInPoint && videoEffectInfo.getOutPoint() >= selectCoverInPoint) {
                        relapseTemListData.add(videoEffectInfo);
                        long outPoint = videoEffectInfo.getOutPoint();
                        // The record's out point equals the split position used as the key in
                        // endEffectFx, so this finds that recording's copies.
                        List<RelapseVideoClipBean> relapseVideoClipBeanList = relapseClipHashMap.get(outPoint);
                        if (!CheckNotNull.isNull(relapseVideoClipBeanList) && relapseVideoClipBeanList.size() > 0) {
                            NvsTimeline editTimeLine = TimelineData.instance().getEditTimeLine();
                            NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
                            if (!CheckNotNull.isNull(editTimeLine)) {
                                NvsVideoTrack videoTrack = editTimeLine.getVideoTrackByIndex(relapseVideoClipBeanList.get(0).getVideoTrackIndex());
                                for (RelapseVideoClipBean clipBean : relapseVideoClipBeanList) {
                                    // Each copy is removed by the timeline range it covers now,
                                    // read from the clip objects saved when it was inserted, on
                                    // the track saved with the first copy.
                                    videoTrack.removeRange(clipBean.getNvsVideoClip().getInPoint(), clipBean.getNvsVideoClip().getOutPoint(), false);
                                }
                            }
                            relapseClipHashMap.remove(outPoint);
                            getMvpView().deleteRecordView(videoEffectInfo.getInPoint());
                            // Reads the playhead after the removal, so the duration event and the
                            // seek use the shortened timeline.
                            long timelineCurrentPosition = streamingContext.getTimelineCurrentPosition(editTimeLine);
                            EventsUtils.sendNormalEvent(new UpdateVideoTotalDurationEvent(editTimeLine.getDuration(), timelineCurrentPosition, 0));
                            getMvpView().updateNvsThumViewPixelMicrosecond(createThumSqquenceViewData(editTimeLine));
                            getMvpView().updateCancelCoverViewStatus(View.GONE);
                            timeLimeEffectFilterAdapter.updateSelectItem(-1);
                            streamingContext.seekTimeline(editTimeLine, timelineCurrentPosition,
                                    NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
                        }
                    }
                }
                // Matching records are removed after the loop, because removing them from the list
                // inside the for-each would throw ConcurrentModificationException.
                relapseCoverViewList.removeAll(relapseTemListData);
            }
        }
    }

    @Override
    public void checkCurrentPositionIsSelect() {
        NvsTimeline editTimeLine = TimelineData.init().getEditTimeLine();
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        if (!CheckNotNull.isNull(editTimeLine)) {
            long timelineCurrentPosition = nvsStreamingContext.getTimelineCurrentPosition(editTimeLine);
            showSelectVideoEffectItem(timelineCurrentPosition);
        }
    }

    @Override
    public void playStopped(NvsTimeline nvsTimeline) {

    }
}
