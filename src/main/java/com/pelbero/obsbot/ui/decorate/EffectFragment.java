/*
 * Lets the user tune a beauty effect with strength and whitening sliders, and pick one of fifteen
 * packaged filters with an adjustable intensity, on the shared edit timeline. Each effect is added
 * over the whole timeline, from 0 to its current duration. After each change, seekTime re-seeks
 * the preview at its current position. initData fetches or creates the timeline, builds the filter
 * entries and adds a zeroed built-in "Beauty" effect. It relies on the views found in initView and
 * on editVideoFragment from onAttach, so those must run first. Slider listeners, adapter callbacks
 * and onHiddenChanged all share nvsTimelineVideoFx and nvsTimelineBeautyVideoFx, removing the old
 * effect before adding its replacement.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.welmerio.mvpframework.view.AbstractAttachOnCreateFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.BeautyFilterAdapter;
import com.pelbero.obsbot.biz.meishe.TimelineUtil;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.entity.BeautyFilterBean;
import com.pelbero.obsbot.events.BeautyFilterAdjustStrengthEvent;
import com.pelbero.obsbot.interfaces.ICallBackFirstOnclickBeautyFilterBean;
import com.pelbero.obsbot.interfaces.ICallBackOnclikBeautyFilterBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.MP4BoxParse;
import com.pelbero.obsbot.widget.customView.BeautyAFilterSelect;
import com.pelbero.obsbot.widget.customView.CustomBeautyFilterProgress;

import java.util.ArrayList;
import java.util.List;

public class EffectFragment extends AbstractAttachOnCreateFragment implements BaseMvpView {

    /**
     * Taken from the host activity in onAttach; initData reads the edit data list from it.
     */
    private EditVideoFragment editVideoFragment;
    private BeautyAFilterSelect beautyAFilterSelect;
    private LinearLayout effectFilterLl;
    private RecyclerView filterContentRecy;
    private BeautyFilterAdapter beautyFilterAdapter;
    /**
     * The one list handed to the adapter; initData fills it, and the save and clear methods
     * rewrite the intensities in place.
     */
    private ArrayList<BeautyFilterBean> beautyFilterBeans = new ArrayList<>();
    /**
     * Last filter picked through either adapter callback; it stays null until the first pick, and
     * onHiddenChanged reapplies a filter only once it is set.
     */
    private BeautyFilterBean defaultSelectBeautyFilterBean;
    private FrameLayout beautyFilterAdjustStrengthLayout;
    private CustomBeautyFilterProgress beautyFilterAdjustStrengthProgress;
    /**
     * Holds the raw slider progress for strength and whitening, kept across hide and show; values
     * are divided by 100 before they reach the effect, so progress 40 becomes 0.4.
     */
    private BeautyFilterBean defaultSelectBeautyFilterBeanforBeauty = new BeautyFilterBean();
    /**
     * Latest intensity slider progress; saveBeautyFilterStrength turns it into a 0 to 1 intensity
     * on the selected entry.
     */
    private int defaultBeautyFilterStrengthProgress;
    private LinearLayout effectBeautyLl;
    private CustomBeautyFilterProgress whiteningProgress;
    private CustomBeautyFilterProgress buffingProgress;
    /**
     * The built-in "Beauty" effect covering the whole timeline; onHiddenChanged replaces it each
     * time the fragment is shown.
     */
    private NvsTimelineVideoFx nvsTimelineBeautyVideoFx;
    /**
     * Parallel to nameStrings: index i gives an entry's icon, its name and its key into
     * PreviewBeautyUtils.videoFxHashMap.
     */
    private int[] drableResoures;
    private String[] nameStrings;
    private NvsTimeline mTimeline;
    private NvsVideoTrack videoTrack;
    private List<VideoTransitionBean> dataList;
    private NvsStreamingContext mStreamingContext;
    private NvsCaptureVideoFx mNvsCaptureVideoFx;
    private SharedPreferences sharedPreferences;
    private NvsVideoClip firstVideoClip;
    private BeautyBean mBeautyBean;
    /**
     * Index into beautyFilterBeans of the entry last opened for intensity adjustment; 0 until a
     * click sets it.
     */
    private int defaultSelectBeautyFilterPosition;
    /**
     * The single packaged filter effect on the timeline; each caller removes it before adding a
     * new one, so filters never stack.
     */
    private NvsTimelineVideoFx nvsTimelineVideoFx;


    public static EffectFragment obtain(){
        return new EffectFragment();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_effect;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Reuses the edit timeline held by TimelineData; when there is none, a new one is created,
        // registered and then read back, so the field refers to the instance the holder keeps.
        mTimeline = TimelineData.instance().getEditTimeLine();
        mStreamingContext = NvsStreamingContext.getInstance();
        if (mTimeline==null) {
            mTimeline = TimelineUtil.createTimeline();
            TimelineData.init().setEditTimeLine(mTimeline);
            mTimeline = TimelineData.instance().getEditTimeLine();
        }
        // Track 0 and its clip 0 are the source for the embedded beauty data read below.
        videoTrack = mTimeline.getVideoTrackByIndex(0);
        dataList = editVideoFragment.getDataList();

        sharedPreferences = SharePrefernceSec.getSharedPreferences();
        if (videoTrack!=null){
            firstVideoClip = videoTrack.getClipByIndex(0);
        }
        // Parses beauty settings stored in the first clip's file and logs the strength when data
        // is found.
        mBeautyBean = MP4BoxParse.parseBeautyData(firstVideoClip.getFilePath());
        if (mBeautyBean!=null){
            LogUtils.logError("bbb BeautyBean ==="+mBeautyBean.getCurrrentStrength());
        }

        // Position 0 shows the beauty panel and position 1 the filter panel, with the list shown
        // and refreshed; any other position leaves both panels unchanged.
        beautyAFilterSelect.setOnClickItemListener(new BeautyAFilterSelect.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position){
                    case 0:
                        effectBeautyLl.setVisibility(View.VISIBLE);
                        effectFilterLl.setVisibility(View.GONE);
                        break;
                    case 1:
                        effectBeautyLl.setVisibility(View.GONE);
                        effectFilterLl.setVisibility(View.VISIBLE);
                        if (filterContentRecy!=null&&beautyFilterAdapter!=null){
                            filterContentRecy.setVisibility(View.VISIBLE);
                            beautyFilterAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Must have the same length as nameStrings, because the loop below indexes both arrays by
        // the same i.
        drableResoures = new int[]{R.mipmap.or,
                R.mipmap.m01_ed,
                R.mipmap.m02_ed,
                R.mipmap.m03_ed,
                R.mipmap.m04_ed,
                R.mipmap.n01_ed,
                R.mipmap.n02_ed,
                R.mipmap.n03_ed,
                R.mipmap.n04_ed,
                R.mipmap.n05_ed,
                R.mipmap.l01_ed,
                R.mipmap.l02_ed,
                R.mipmap.l03_ed,
                R.mipmap.l04_ed,
                R.mipmap.l05_ed};
        nameStrings = new String[]{"OR","M01","M02","M03","M04","N01","N02","N03","N04","N05","L01","L02","L03","L04","L05"};
        for (int i = 0; i < drableResoures.length; i++) {
            // Both levels are set to the index, and the package id is looked up by that index. The
            // intensity comes from preferences under the package id plus "custom", and defaults to
            // 1.0 when nothing is stored. For example, i = 3 yields "M03" with the fourth icon.
            BeautyFilterBean beautyFilterBean = createBeautyFilterbean(nameStrings[i],null,null,drableResoures[i],false,false,i,i,0,0,0,true,PreviewBeautyUtils.videoFxHashMap.get(i),sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(i)+"custom",(float)1.0));
            beautyFilterBeans.add(beautyFilterBean);
        }
        // The adapter exists only if initView has already run; this pushes the freshly built list
        // into it.
        if (beautyFilterAdapter!=null){
            beautyFilterAdapter.updateBeautyData(beautyFilterBeans);
        }

        //默认的美颜特效
        nvsTimelineBeautyVideoFx = mTimeline.addBuiltinTimelineVideoFx(0, mTimeline.getDuration(), "Beauty");
        // Turns the built-in default beauty off, so the preview starts at zero strength and
        // whitening until a slider moves.
        nvsTimelineBeautyVideoFx.setBooleanVal("Default Beauty Enabled", false);
        if (!CheckNotNull.isNull(nvsTimelineBeautyVideoFx)){
            nvsTimelineBeautyVideoFx.setFloatVal("Strength",(double)0);
            nvsTimelineBeautyVideoFx.setFloatVal("Whitening",(double)0);
            seekTime(mTimeline);
        }

    }

    /**
     * Copies each argument onto a new bean. currrentSmooth is stored as the strength, and
     * isSetVideoFx, the package id and the intensity are kept for the callbacks that apply the
     * filter.
     */
    private BeautyFilterBean createBeautyFilterbean(String name, String select, String type, @DrawableRes int imageResource, boolean selectBeauty, boolean selectFilter, int levelBeauty, int levelFilter, float currrentWhitening, float currrentReddening, float currrentSmooth, boolean isSetVideoFx,String videoFxFile,float filterIntensity) {
        BeautyFilterBean beautyFilterBean = new BeautyFilterBean();
        beautyFilterBean.setName(name);
        beautyFilterBean.setType(select);
        beautyFilterBean.setSelectItem(type);
        beautyFilterBean.setImageResource(imageResource);
        beautyFilterBean.setSelectBeauty(selectBeauty);
        beautyFilterBean.setSelectFilter(selectFilter);
        beautyFilterBean.setLevelFilter(levelFilter);
        beautyFilterBean.setLevelBeauty(levelBeauty);
        beautyFilterBean.setCurrrentWhitening(currrentWhitening);
        beautyFilterBean.setCurrrentReddening(currrentReddening);
        beautyFilterBean.setCurrrentStrength(currrentSmooth);
        beautyFilterBean.setSetVideoFx(isSetVideoFx);
        beautyFilterBean.setFxPackgeId(videoFxFile);
        beautyFilterBean.setFilterIntensity(filterIntensity);
        return beautyFilterBean;
    }

    @Override
    public void initView(View view) {
        // The beauty sliders are looked up inside the beauty panel and the filter list inside the
        // filter panel, so those panels must be found first.
        beautyAFilterSelect = view.findViewById(R.id.fragment_effect_beauty_filter_select);
        effectFilterLl = view.findViewById(R.id.fragment_effect_filter_ll);
        effectBeautyLl = view.findViewById(R.id.fragment_effect_beauty_ll);
        beautyFilterAdjustStrengthLayout = view.findViewById(R.id.fragment_effect_beauty_filter_adjust_strength);
        beautyFilterAdjustStrengthProgress = view.findViewById(R.id.fragment_effect_beauty_filter_adjust_strength_progress);
        whiteningProgress = effectBeautyLl.findViewById(R.id.layout_beauty_content_customBeautyFilterProgress_whitening);
        buffingProgress = effectBeautyLl.findViewById(R.id.layout_beauty_content_customBeautyFilterProgress_buffing);

        filterContentRecy = effectFilterLl.findViewById(R.id.filter_content_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterContentRecy.setLayoutManager(linearLayoutManager);
        // The first callback applies the chosen filter to the timeline. The second opens the
        // intensity panel for it and records its position for saving.
        beautyFilterAdapter = new BeautyFilterAdapter(beautyFilterBeans, new ICallBackFirstOnclickBeautyFilterBean() {
            @Override
            public void onFirstClickSelectBeaytyFilterItem(BeautyFilterBean beautyFilterBean, int position) {
                defaultSelectBeautyFilterBean = beautyFilterBean;
                //选中某一项滤镜
                if (nvsTimelineVideoFx!=null){
                    mTimeline.removeTimelineVideoFx(nvsTimelineVideoFx);
                }
                // A non-empty package id adds that packaged effect with the entry's stored
                // intensity, for example 1.0 unless a saved value was loaded.
                if (!TextUtils.isEmpty(beautyFilterBean.getFxPackgeId())){
                    nvsTimelineVideoFx = mTimeline.addPackagedTimelineVideoFx(0, mTimeline.getDuration(), beautyFilterBean.getFxPackgeId());
                    nvsTimelineVideoFx.setFilterIntensity(beautyFilterBean.getFilterIntensity());
                    seekTime(mTimeline);
                }else{
                    //这边原片滤镜的时候,生成时间轴的滤镜使用空字符串.但是时间轴的滤镜不为空
                    nvsTimelineVideoFx = mTimeline.addPackagedTimelineVideoFx(0, mTimeline.getDuration(), "");
                    seekTime(mTimeline);
                }
            }
        }, new ICallBackOnclikBeautyFilterBean() {
            @Override
            public void onClickSelectBeaytyFilterItem(BeautyFilterBean beautyFilterBean, int position) {
                defaultSelectBeautyFilterBean = beautyFilterBean;
                defaultSelectBeautyFilterPosition = position;

                beautyFilterAdjustStrengthLayout.setVisibility(View.VISIBLE);
                // Converts the 0 to 1 intensity to slider progress, so 0.75 shows as 75.
                beautyFilterAdjustStrengthProgress.setProgress((int)(beautyFilterBean.getFilterIntensity()*100));
                // Tells event subscribers that the intensity panel has opened.
                EventsUtils.sendNormalEvent(new BeautyFilterAdjustStrengthEvent());

            }
        });
        filterContentRecy.setAdapter(beautyFilterAdapter);
        LogUtils.logError("bbb initView setAdapter");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each show, the filter and beauty effects are rebuilt from the stored selections so
        // the preview matches them.
        if (!hidden){
            //每次进来，重新应用滤镜
            if (defaultSelectBeautyFilterBean!=null){
                if (nvsTimelineVideoFx!=null){
                    mTimeline.removeTimelineVideoFx(nvsTimelineVideoFx);
                }
                if (!TextUtils.isEmpty(defaultSelectBeautyFilterBean.getFxPackgeId())){
                    nvsTimelineVideoFx = mTimeline.addPackagedTimelineVideoFx(0, mTimeline.getDuration(), defaultSelectBeautyFilterBean.getFxPackgeId());
                    nvsTimelineVideoFx.setFilterIntensity(defaultSelectBeautyFilterBean.getFilterIntensity());
                    seekTime(mTimeline);
                }else{
                    //这边原片滤镜的时候,生成时间轴的滤镜使用空字符串.但是时间轴的滤镜不为空
                    nvsTimelineVideoFx = mTimeline.addPackagedTimelineVideoFx(0, mTimeline.getDuration(), "");
                    seekTime(mTimeline);
                }
            }

            // The beauty effect is removed and added again so that its range matches the
            // timeline's current duration.
            mTimeline.removeTimelineVideoFx(nvsTimelineBeautyVideoFx);
            nvsTimelineBeautyVideoFx = mTimeline.addBuiltinTimelineVideoFx(0, mTimeline.getDuration(), "Beauty");
            nvsTimelineBeautyVideoFx.setBooleanVal("Default Beauty Enabled", false);
            if (!CheckNotNull.isNull(nvsTimelineBeautyVideoFx)){
                // Stored progress is scaled to a fraction; for example, strength 60 and whitening
                // 25 become 0.6 and 0.25.
                nvsTimelineBeautyVideoFx.setFloatVal("Strength",defaultSelectBeautyFilterBeanforBeauty.getCurrrentStrength()/100.0F);
                nvsTimelineBeautyVideoFx.setFloatVal("Whitening",defaultSelectBeautyFilterBeanforBeauty.getCurrrentWhitening()/100.0F);
                seekTime(mTimeline);
            }
        }
    }

    //时间轴的刷新
    private void seekTime(NvsTimeline timeline) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        streamingContext.seekTimeline(timeline, streamingContext.getTimelineCurrentPosition(timeline), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
    }

    /**
     * The null check lets this run before initView has found the panel.
     */
    public void hideBeautyFilterAdjustStrengthLayout(){
        if (beautyFilterAdjustStrengthLayout!=null){
            beautyFilterAdjustStrengthLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void eventLinster() {
        // Each slider writes both beauty values, taking the other one from the stored bean, so
        // moving one slider never resets the other. If the beauty effect is missing, it is added
        // first.
        whiteningProgress.setOnBeautyFilterSeekBarChangeListener(new CustomBeautyFilterProgress.BeautyFilterSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is stored before the effect is touched, so onHiddenChanged can
                // rebuild the same whitening later.
                defaultSelectBeautyFilterBeanforBeauty.setCurrrentWhitening(progress);

                if (CheckNotNull.isNull(nvsTimelineBeautyVideoFx)){
                    nvsTimelineBeautyVideoFx = mTimeline.addBuiltinTimelineVideoFx(0, mTimeline.getDuration(), "Beauty");
                }
                if (!CheckNotNull.isNull(nvsTimelineBeautyVideoFx)){
                    nvsTimelineBeautyVideoFx.setFloatVal("Strength",defaultSelectBeautyFilterBeanforBeauty.getCurrrentStrength()/100.0F);
                    nvsTimelineBeautyVideoFx.setFloatVal("Whitening",(float)progress/100.0F);
                    seekTime(mTimeline);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        buffingProgress.setOnBeautyFilterSeekBarChangeListener(new CustomBeautyFilterProgress.BeautyFilterSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as whitening: stores the strength, then writes it together with the
                // stored whitening.
                defaultSelectBeautyFilterBeanforBeauty.setCurrrentStrength(progress);
                if (CheckNotNull.isNull(nvsTimelineBeautyVideoFx)){
                    nvsTimelineBeautyVideoFx = mTimeline.addBuiltinTimelineVideoFx(0, mTimeline.getDuration(), "Beauty");
                }
                if (!CheckNotNull.isNull(nvsTimelineBeautyVideoFx)){
                    nvsTimelineBeautyVideoFx.setFloatVal("Strength",(float)progress/100.0F);
                    nvsTimelineBeautyVideoFx.setFloatVal("Whitening",defaultSelectBeautyFilterBeanforBeauty.getCurrrentWhitening()/100.0F);
                    seekTime(mTimeline);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        beautyFilterAdjustStrengthProgress.setOnBeautyFilterSeekBarChangeListener(new CustomBeautyFilterProgress.BeautyFilterSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The filter effect is replaced rather than adjusted in place; progress 30 gives
                // intensity 0.3. For an entry with an empty package id, the old effect is removed
                // and nothing is added.
                defaultBeautyFilterStrengthProgress = progress;
                //选中某一项滤镜
                if (nvsTimelineVideoFx!=null){
                    mTimeline.removeTimelineVideoFx(nvsTimelineVideoFx);
                }
                if (!TextUtils.isEmpty(defaultSelectBeautyFilterBean.getFxPackgeId())){
                    nvsTimelineVideoFx = mTimeline.addPackagedTimelineVideoFx(0, mTimeline.getDuration(), defaultSelectBeautyFilterBean.getFxPackgeId());
                    nvsTimelineVideoFx.setFilterIntensity((float)defaultBeautyFilterStrengthProgress/100);
                    seekTime(mTimeline);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Resets every entry to 1.0 and then writes the slider value into the selected one, so at most
     * one entry holds a custom intensity. For example, position 4 with progress 55 gives entry 4
     * an intensity of 0.55. Preferences are not written here.
     */
    public void saveBeautyFilterStrength() {
        clearAllBeautyFilterStrength();
        beautyFilterBeans.get(defaultSelectBeautyFilterPosition).setFilterIntensity((float)defaultBeautyFilterStrengthProgress/100);
    }

    public void clearAllBeautyFilterStrength() {
        // Sets the intensity of every entry to 1.0, the same default initData uses when no stored
        // value exists.
        for (int i = 0; i < beautyFilterBeans.size(); i++) {
            BeautyFilterBean beautyFilterBean = beautyFilterBeans.get(i);
            beautyFilterBean.setFilterIntensity((float)1.0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an EditVideoMainActivity; the cast throws ClassCastException otherwise.
        editVideoFragment = ((EditVideoMainActivity)context).getEditVideoFragment();
    }

    @Override
    public void lazyLoadData() {

    }

}
