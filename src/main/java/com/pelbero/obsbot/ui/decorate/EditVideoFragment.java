/*
 * Runs the clip-editing panel of the video editor, with all times in microseconds. It keeps
 * dataList, a list of clip entries followed by one ADD entry, in step with track 0 of the edit
 * timeline, and a clip's track index equals its list position. Selecting, dragging, deleting or
 * importing clips, picking transitions and dragging trim handles all rewrite the track. Each then
 * re-reads every ClipInfo's timeline points, reapplies transitions and rebuilds the one-clip
 * thumbnail strip for the selected entry. Playback positions from the shared NvsVideoFragment flow
 * back to move the selection and the play line. initData relies on the media model and player
 * fragment that onAttach stores.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.view.AbstractAttachOnCreateFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.VideoTransitionAdapter;
import com.pelbero.obsbot.biz.meishe.dataInfo.ClipInfo;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.adapter.ItemDragCallback;
import com.pelbero.obsbot.edit.adapter.ShowTransitionListAdapter;
import com.pelbero.obsbot.edit.bean.ShowTransitionBean;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;
import com.pelbero.obsbot.edit.event.ImportEvent;
import com.pelbero.obsbot.edit.event.LRHandleDistanceEvent;
import com.pelbero.obsbot.edit.timelineEditor.CustomNvsTimelineTimeSpanExt;
import com.pelbero.obsbot.edit.timelineEditor.NvsTimelineEditor;
import com.pelbero.obsbot.edit.timelineEditor.NvsTimelineTimeSpan;
import com.pelbero.obsbot.edit.timelineEditor.NvsTimelineTimeSpanExt;
import com.pelbero.obsbot.edit.util.UIUtils;
import com.pelbero.obsbot.edit.widget.NvsTimelineTimeSpanExtCustom3;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.meishe.UpdateVideoTotalDurationEvent;
import com.pelbero.obsbot.interfaces.IVideoFragmentListener;
import com.pelbero.obsbot.presenter.drcorate.NvsVideoFragmentPresenter;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.TransitonUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.DeleteVideoClip;
import com.pelbero.obsbot.widget.PlayLine;
import com.pelbero.obsbot.widget.customView.CAPPlaybackHScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditVideoFragment extends AbstractAttachOnCreateFragment implements BaseMvpView {
    //播放滚动进度条，视频裁剪滚动条相关显示
    private NvsStreamingContext mStreamingContext;
    /**
     * Microseconds per second; getVideoTotalDuration multiplies its summed value by this factor.
     */
    private static final float TIMEBASE = 1e6f;
    private CAPPlaybackHScrollView mHScrool;
    private LinearLayout mHSInnerView;
    /**
     * Gate for the timeline editor's scroll listener. It is false while the streaming engine
     * reports the playback state, so scroll events then issue no seeks. It becomes true on any
     * other engine state and whenever the thumbnail strip is touched.
     */
    private boolean mIsSeekTimeline = true;
    private NvsTimeline mTimeline;
    private NvsTimelineTimeSpan mTimlineTimeSpan;
    private NvsTimelineTimeSpanExt mTimlineTimeSpanExt;
    private long videoTotalDuration;
    /**
     * Track 0 of the edit timeline. Each clip entry in dataList maps onto one clip here through
     * the track index stored in its ClipInfo.
     */
    private NvsVideoTrack videoTrack;
    private NvsTimelineEditor mTimelineEditor;
    private NvsMultiThumbnailSequenceView mMultiThumbnailSequenceView;
    private TextView mTrimDurationTv;
    private StringBuilder mShowCurrentDuration = new StringBuilder();

    private CustomNvsTimelineTimeSpanExt mTimlineTimeSpanExtCustom;
    private NvsTimelineTimeSpanExtCustom3 mTimlineTimeSpanExtCustom3;
    private PlayLine playLineCustom;
    private LinearLayout playLineLL, playLineLL1;
    private PercentRelativeLayout pr_transition;
    private RecyclerView mImageRecyclerView, transition_show_recyclerview;
    /**
     * Index into dataList of the entry whose clip or incoming transition is being edited. Trim
     * callbacks, the thumbnail strip and single transition apply all read its ClipInfo, so it must
     * point at a clip entry and never at the ADD entry, which has none.
     */
    private int currentSelectPosition;


    private CAPPlaybackHScrollView.onScrollChangedListener mScrollListener = new CAPPlaybackHScrollView.onScrollChangedListener() {
        @Override
        public void onActionDown(int mScrollX) {
        }

        @Override
        public void onActionMove(int mScrollX) {
        }

        @Override
        public void onActionUp(int mScrollX) {
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        }
    };

    private long mInPoint = 0;
    /**
     * Trim handle positions in strip time, which is the clip's source trim divided by its speed;
     * the trim callbacks multiply by speed to get back to source time. Example: a trim-in of
     * 3,000,000 µs at speed 2 is held here as 1,500,000.
     */
    private long mTrimInPoint, mTrimOutPoint;
    private StringBuilder mTrimDurationText = new StringBuilder();
    /**
     * Holds the launch file path; only element 0 is read, to seed the first clip entry.
     */
    private List<String> fileData = new ArrayList<>();
    /**
     * Scratch buffer for the paths of one ImportEvent, cleared once their entries are built.
     */
    private List<String> fileImportData = new ArrayList<>();
    /**
     * Track index of the clip last found under the play position. The initial -1 matches no clip,
     * so the first position update always reselects.
     */
    private int mLastIndex = -1;
    /**
     * Clip entries in track order, followed by a single ADD entry with no ClipInfo. The list is
     * handed to VideoTransitionAdapter, so each change here is followed by notifyDataSetChanged.
     */
    private List<VideoTransitionBean> dataList = new ArrayList<>();
    private VideoTransitionAdapter videoTransitionAdapter;

    private int[] drawables;//图片转场的背景
    private int[] drawables_image;
    private String[] strings;
    private ItemTouchHelper helper;
    private CheckBox cb_apply;
    private List<ShowTransitionBean> showTransitionList;
    private ShowTransitionListAdapter<ShowTransitionBean> showTransitionListAdapter;
    /**
     * Last transition id picked in the picker, an index into the transition arrays; checking the
     * apply-all box reuses it.
     */
    private int currentSelectTransitionId = 0;
    /**
     * Left padding of the thumbnail strip in pixels (30 dp). It is subtracted from mapped X
     * positions to place the play line.
     */
    private int sequenceLeftPadding;
    /**
     * Engine state saved when the fragment is hidden, before the engine is stopped;
     * getEditVideoFragmentCurrentEngineState returns it.
     */
    private int editVideoFragmentCurrentEngineState;
    /**
     * Set by changeVideoSize: true when some clip is wider than it is tall, which gives a 1280x720
     * timeline instead of 720x1280.
     */
    private boolean is16v9;
    private int first16V9Index;
    private MediaModel mediaModel;
    /**
     * Shared player fragment taken from the host activity in onAttach; every seek, seek-bar update
     * and engine stop goes through it.
     */
    private NvsVideoFragment nvsVideoFragment;

    public List<VideoTransitionBean> getDataList() {
        return dataList;
    }

    @Override
    public int contentLayoutId() {
        UIUtils.getInstance(EESmartAppContext.getContext().getApplicationContext());//初始化单位
        return R.layout.layout_fragment_edit_video;
    }

    @Override
    public void initData() {
        // EventBus registration is matched by the unregister in onDestroy. The order below
        // matters. fileData must hold the path before initRecyclerView builds the first entry from
        // it. initTransitionList must fill the arrays the picker needs. initMultiSequence reads
        // dataList[0], so it runs after the list exists.
        EventsUtils.registerEvent(this);
        mStreamingContext = NvsStreamingContext.getInstance();
        mTimeline = TimelineData.instance().getEditTimeLine();
        videoTrack = mTimeline.getVideoTrackByIndex(0);
        LogUtils.logError("initData==" + mediaModel.getFileLocalPath());

        fileData.add(mediaModel.getFileLocalPath());
        initTransitionList();
        initRecyclerView();
        initMultiSequence();
        changeVideoSize();
    }

    //记录的是第一张横版图片
    public void changeVideoSize() {
        //默认9：16
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                //判断是什么比例
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();//媒体文件元数据
                // Dimensions are read from the file on each call. The retriever is released before
                // parsing, and a failed release is only logged.
                metadataRetriever.setDataSource(dataList.get(index).getClipInfo().getFilePath());
                String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                try {
                    metadataRetriever.release();
                } catch (Exception e) {
                    LogUtils.logError("release==" + e);
                }
                // parseInt throws NumberFormatException when either metadata value is absent, so
                // each clip entry's file needs video width and height tags.
                int widthInt = Integer.parseInt(width);
                int heightInt = Integer.parseInt(height);
                if (widthInt > heightInt) {
                    is16v9 = true;
                    first16V9Index = index;
                    break;
                } else {
                    is16v9 = false;
                }
            }
        }
        if (is16v9) {
            mTimeline.changeVideoSize(1280, 720);
        } else {
            mTimeline.changeVideoSize(720, 1280);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible re-installs this fragment's callbacks on the shared player fragment and
        // syncs the selection and play line to the current timeline position.
        if (!hidden) {
            playVideoCallbackListener();
            updatePlayLineLocationListener();
            if (mStreamingContext != null && mTimeline != null) {
                //显示播放进度条位置
                long startTime = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                updateClipSelectAndPlayLineLocationStatus(startTime);
            }
        } else {
            // The state is captured before stopEngine is called, so the getter reports the state
            // the engine had while this panel was showing.
            editVideoFragmentCurrentEngineState = nvsVideoFragment.getMvpPresenter().getCurrentEngineState();
            nvsVideoFragment.getMvpPresenter().stopEngine();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(getContext());
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageRecyclerView.setLayoutManager(imageLayoutManager);

        // Seeds the first clip entry for the launch file with trim-in 0 and trim-out equal to the
        // file duration scaled by 1000, the microsecond units ClipInfo trims use.
        // initMultiSequence later overwrites both with the trims read back from the track.
        ClipInfo firstClipInfo = new ClipInfo();
        firstClipInfo.setFilePath(fileData.get(0));
        firstClipInfo.changeTrimIn(0);
        firstClipInfo.changeTrimOut(TransitonUtil.getFileDurationTime(fileData.get(0)) * 1000L);

        VideoTransitionBean clipEntry = new VideoTransitionBean(0, "", fileData.get(0), VideoTransitionBean.IMAGEATRANSITION, firstClipInfo, true, false);

        dataList.add(clipEntry);

        // The trailing ADD entry renders the add button. It carries a null ClipInfo, so every loop
        // that reads getClipInfo() filters entries by type first.
        VideoTransitionBean add = new VideoTransitionBean(0, "", "", VideoTransitionBean.ADD, null, false, false);

        dataList.add(add);

        videoTransitionAdapter = new VideoTransitionAdapter(getContext(), dataList, drawables);
        mImageRecyclerView.setAdapter(videoTransitionAdapter);
        ItemDragCallback callback = new ItemDragCallback(getActivity(), videoTransitionAdapter);
        helper = new ItemTouchHelper(callback);
        // ItemTouchHelper performs drag reordering of dataList through ItemDragCallback; the
        // adapter is given the same helper.
        helper.attachToRecyclerView(mImageRecyclerView);
        //绑定拖拽事件到适配器
        videoTransitionAdapter.setItemTouchHelper(helper);

        callback.setDragClearViewCallback(new ItemDragCallback.DragClearViewCallback() {
            @Override
            public void clearView(int currentPosition) {
                //拖动结束回调
                //删除videotrack的所有剪辑重新排序
                if (videoTrack != null) {
                    videoTrack.removeAllClips();
                }
                // After a drag, the whole track is rebuilt from dataList. Each clip entry is
                // inserted at its list position, and that position is stored as its track index.
                // Example: dragging the third clip to the front gives [c2, c0, c1, ADD] with track
                // indexes 0, 1 and 2. This mapping holds only while the ADD entry stays after
                // every clip.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                        dataList.get(i).getClipInfo().setClipInVideoTrackIndex(i);
                        videoTrack.insertClip(dataList.get(i).getClipInfo().getFilePath(), dataList.get(i).getClipInfo().getTrimIn(), dataList.get(i).getClipInfo().getTrimOut(), i);
                    }
                }
                //更新其他clip信息
                updateVideoTrackClipInfo();
                //更新多缩略图显示
                currentSelectPosition = currentPosition;
                clearBgTransitionSelect();
                clearBgImageSelect();
                // currentPosition is where the dragged item landed. The entry there is selected,
                // and the trim strip, seek bar and play position move to its timeline start.
                dataList.get(currentSelectPosition).setImageSelect(true);
                videoTransitionAdapter.notifyDataSetChanged();
                //显示或隐藏视频裁剪layout
                showImageLayout();
                UpdateMultiSequence();
                //更新播放滚动条总时长
                nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());

                //定位当前播放位置
                nvsVideoFragment.updateCurPlayTime(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                nvsVideoFragment.updateSeekBarProgress(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                updatePlayLine(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
            }
        });

        videoTransitionAdapter.setOnAddClickListener(new VideoTransitionAdapter.onAddClickListener() {
            @Override
            public void onAddClickListener(View view) {
                // Only posts a string event; nothing is added to dataList here.
                EventsUtils.sendNormalEvent("show_edit_source_fragment");
            }
        });
        videoTransitionAdapter.setOnImageListener(new VideoTransitionAdapter.onImageListener() {
            @Override
            public void onImageListener(View view, int position) {
                // Selecting a clip clears both kinds of highlight, marks this entry, switches to
                // the trim layout and rebuilds the strip before seeking. The play line is then
                // mapped against the new strip's scale.
                clearBgTransitionSelect();
                clearBgImageSelect();
                dataList.get(position).setImageSelect(true);
                videoTransitionAdapter.notifyDataSetChanged();

                //选中时更新图片裁剪条
                currentSelectPosition = position;
                //显示或隐藏视频裁剪layout
                showImageLayout();
                UpdateMultiSequence();

                //更新播放滚动条总时长
                nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
                //定位当前播放位置
                nvsVideoFragment.updateCurPlayTime(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                nvsVideoFragment.updateSeekBarProgress(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                updatePlayLine(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
            }
        });

        videoTransitionAdapter.setOnDeleteListener(new VideoTransitionAdapter.onDeleteListener() {
            @Override
            public void onDeleteListener(View view, int position) {
                DeleteVideoClip deleteVideoClip = new DeleteVideoClip(getActivity(), R.style.Album_dialog_noAnimation);
                deleteVideoClip.setmConfirmStatus(new DeleteVideoClip.ConfirmStatus() {
                    @Override
                    public void confirmSucess() {
                        // Two entries means one clip plus ADD, so the last remaining clip cannot
                        // be deleted.
                        if (dataList.size() <= 2) {
                            return;
                        }
                        currentSelectPosition = position;
                        // The clip is removed from the track by its stored track index. dataList
                        // changes only when that removal succeeds, which keeps the list and the
                        // track aligned.
                        boolean result = videoTrack.removeClip(dataList.get(position).getClipInfo().getClipInVideoTrackIndex(), false);
                        if (result) {
                            //后面剪辑在视频轨中的索引前移一位
                            for (int i = position + 1; i < dataList.size(); i++) {
                                if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                                    dataList.get(i).getClipInfo().setClipInVideoTrackIndex(dataList.get(i).getClipInfo().getClipInVideoTrackIndex() - 1);
                                }
                            }
                            // Deleting the final clip would leave the selection on the ADD entry,
                            // so it steps back one. Example: with [c0, c1, c2, ADD], deleting
                            // position 2 selects position 1. Deleting position 1 keeps position 1,
                            // which after removal holds c2.
                            if (dataList.get(position + 1).getType() == VideoTransitionBean.ADD) {
                                currentSelectPosition = position - 1;
                            }
                            dataList.remove(position);
                            //更新其他clip信息
                            updateVideoTrackClipInfo();
                            //更新多缩略图显示
                            clearBgTransitionSelect();
                            clearBgImageSelect();
                            dataList.get(currentSelectPosition).setImageSelect(true);
                            videoTransitionAdapter.notifyDataSetChanged();
                            UpdateMultiSequence();

                            //更新播放滚动条总时长
                            nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
                            //定位当前播放位置
                            nvsVideoFragment.updateCurPlayTime(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            nvsVideoFragment.updateSeekBarProgress(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                        }
                        // Runs after every confirmed delete that passes the size check, whether or
                        // not the track removal succeeded.
                        changeVideoSize();//有横版素材时为16:9，否则为9:16
                    }
                });
                deleteVideoClip.show();
            }
        });

        videoTransitionAdapter.setOnTransitionListener(new VideoTransitionAdapter.onTransitionListener() {
            @Override
            public void onTransitionListener(View view, int position) {
                // Tapping a transition marker highlights it, seeks to the clip's start and shows
                // the transition picker in place of the trim layout. It then marks the picker item
                // that matches the entry's stored id.
                clearBgTransitionSelect();
                clearBgImageSelect();
                dataList.get(position).setTransitionSelect(true);
                videoTransitionAdapter.notifyDataSetChanged();

                currentSelectPosition = position;
                UpdateMultiSequence();
                //更新播放滚动条总时长
                nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
                //定位当前播放位置
                nvsVideoFragment.updateCurPlayTime(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                nvsVideoFragment.updateSeekBarProgress(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());

                showTransitonLayout();
                // The entry's id is also the index into showTransitionList, so ids must stay
                // within the five built-in transitions.
                int id = dataList.get(position).getId();
                updateShowTransitionListSelectStatus(id);

            }
        });

        LinearLayoutManager transitionLayoutManager = new LinearLayoutManager(getContext());
        transitionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        transition_show_recyclerview.setLayoutManager(transitionLayoutManager);
        showTransitionList = new ArrayList<>();
        // One picker item per transition, with its array index as the id; item 0 starts selected.
        for (int i = 0; i < drawables.length; i++) {
            showTransitionList.add(new ShowTransitionBean(i, strings[i], drawables_image[i], i == 0 ? true : false));
        }
        showTransitionListAdapter = new ShowTransitionListAdapter<>(getContext(), showTransitionList);
        transition_show_recyclerview.setAdapter(showTransitionListAdapter);
        showTransitionListAdapter.setOnTransitonListener(new ShowTransitionListAdapter.onTransitonListener() {
            @Override
            public void onTransitonListener(View view, int position) {
                updateShowTransitionListSelectStatus(position);
                currentSelectTransitionId = position;
                // With apply-all checked, every clip entry gets the id. Otherwise only the
                // selected entry does, and its transition sits in the gap before it, which is
                // track slot currentSelectPosition - 1. Example: choosing for the entry at
                // position 2 sets slot 1, between clips 1 and 2.
                if (cb_apply.isChecked()) {
                    //全部应用
                    applyTransitionAll(currentSelectTransitionId);
                } else {
                    //应用当前
                    dataList.get(currentSelectPosition).setId(currentSelectTransitionId);
                    videoTrack.setBuiltinTransition(currentSelectPosition - 1, TransitonUtil.queryTransitionName(currentSelectTransitionId));
                    // Seeks to the clip start again so the preview shows the frame there after the
                    // change.
                    seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                }
                videoTransitionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Single selection in the picker: every item is cleared, then the item at id is marked. An id
     * outside the list throws IndexOutOfBoundsException.
     */
    private void updateShowTransitionListSelectStatus(int id) {
        for (int i = 0; i < showTransitionList.size(); i++) {
            showTransitionList.get(i).setSelect(false);
        }
        showTransitionList.get(id).setSelect(true);
        showTransitionListAdapter.notifyDataSetChanged();
    }

    /**
     * The three arrays run in parallel and are indexed by transition id, the same id
     * TransitonUtil.queryTransitionName receives. drawables feeds the clip strip adapter;
     * drawables_image and strings feed the picker.
     */
    private void initTransitionList() {
        drawables = new int[]{R.mipmap.icon_ed_none_t_n, R.mipmap.icon_ed_f_black_t, R.mipmap.icon_ed_f_white_t_n, R.mipmap.icon_ed_cominout_t_n, R.mipmap.icon_ed_stack_t_n};
        drawables_image = new int[]{R.mipmap.icon_ed_none_n, R.mipmap.icon_ed_f_black_n, R.mipmap.icon_ed_f_white_n, R.mipmap.icon_ed_cominout_n, R.mipmap.icon_ed_stack_n};
        strings = new String[]{getString(R.string.none), getString(R.string.black), getString(R.string.white), getString(R.string.cominout), getString(R.string.stack)};
    }

    /**
     * The panel shows either the trim tools (duration text, timeline editor, play line) or the
     * transition picker. This method and showImageLayout switch between them, setting a view only
     * when its visibility differs.
     */
    private void showTransitonLayout() {
        if (mTrimDurationTv.getVisibility() != View.GONE) {
            mTrimDurationTv.setVisibility(View.GONE);
        }
        if (mTimelineEditor.getVisibility() != View.GONE) {
            mTimelineEditor.setVisibility(View.GONE);
        }
        if (playLineCustom.getVisibility() != View.GONE) {
            playLineCustom.setVisibility(View.GONE);
        }

        if (pr_transition.getVisibility() != View.VISIBLE) {
            pr_transition.setVisibility(View.VISIBLE);
        }
    }

    private void showImageLayout() {
        if (mTrimDurationTv.getVisibility() != View.VISIBLE) {
            mTrimDurationTv.setVisibility(View.VISIBLE);
        }
        if (mTimelineEditor.getVisibility() != View.VISIBLE) {
            mTimelineEditor.setVisibility(View.VISIBLE);
        }

        if (playLineCustom.getVisibility() != View.VISIBLE) {
            playLineCustom.setVisibility(View.VISIBLE);
        }

        if (pr_transition.getVisibility() != View.GONE) {
            pr_transition.setVisibility(View.GONE);
        }
    }

    /**
     * Both clear helpers reset flags only on clip entries; the ADD entry's flags stay as they are.
     */
    private void clearBgImageSelect() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                dataList.get(i).setImageSelect(false);
            }
        }
    }

    private void clearBgTransitionSelect() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                dataList.get(i).setTransitionSelect(false);
            }
        }
    }

    @Override
    public void initView(View rootView) {
        mHScrool = (CAPPlaybackHScrollView) ViewHelpUtils.findView(rootView, R.id.act_edit_video_hsview);
        mHSInnerView = (LinearLayout) ViewHelpUtils.findView(rootView, R.id.act_edit_video_hsinnerview);
        mTrimDurationTv = (TextView) ViewHelpUtils.findView(rootView, R.id.fragment_editvideofragment);
        mImageRecyclerView = (RecyclerView) ViewHelpUtils.findView(rootView, R.id.fragment_editvideo_image_recyclerview);
        pr_transition = (PercentRelativeLayout) ViewHelpUtils.findView(rootView, R.id.edit_video_pr_transition);
        transition_show_recyclerview = (RecyclerView) ViewHelpUtils.findView(rootView, R.id.transition_recyclerview);
        cb_apply = (CheckBox) ViewHelpUtils.findView(rootView, R.id.edit_video_cb_apply);

        mTimelineEditor = (NvsTimelineEditor) ViewHelpUtils.findView(rootView, R.id.timelineEditor);
        // The thumbnail strip lives inside the timeline editor. Its mapXFromTimelinePos converts
        // strip time to pixels for the play line.
        mMultiThumbnailSequenceView = mTimelineEditor.getMultiThumbnailSequenceView();
        playLineCustom = (PlayLine) ViewHelpUtils.findView(rootView, R.id.play_line_custom);
        //线
        playLineLL1 = (LinearLayout) ViewHelpUtils.findView(rootView, R.id.play_line_ll);
        mMultiThumbnailSequenceView.setThumbnailImageFillMode(1);
    }


    @Override
    public void eventLinster() {
        mTimelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long scrollX) {
                // Scroll positions arrive in strip time. While the engine is in the playback state
                // the gate is closed, so scroll events issue no seeks.
                if (!mIsSeekTimeline) {
                    return;
                }
                if (mTimeline != null) {
                    seekTimeline(scrollX);
                    nvsVideoFragment.updateSeekBarProgress((int) scrollX);
                }
            }
        });

        mMultiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the strip reopens the gate, and returning false leaves the touch to
                // the strip's own handling.
                mIsSeekTimeline = true;
                return false;
            }
        });

        // Installed here, and again each time onHiddenChanged reports the fragment visible.
        playVideoCallbackListener();
        updatePlayLineLocationListener();

        cb_apply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box triggers apply-all with the last picked id; unchecking
                // leaves each entry's transition as it was.
                if (isChecked) {
                    applyTransitionAll(currentSelectTransitionId);
                    videoTransitionAdapter.notifyDataSetChanged();
                }
            }
        });
        // Attaches the handle listeners to the span that exists at this point. UpdateMultiSequence
        // attaches them again each time it creates a new span.
        TrimInOutListener();
    }


    private void updatePlayLineLocationListener() {
        // The player fragment pushes timeline positions here; they drive the same selection and
        // play-line update as playback progress.
        nvsVideoFragment.setUpdatePlayLineLocation(new NvsVideoFragment.updatePlayLineLocation() {
            @Override
            public void updatePlayLineLocation(long starTime) {
                updateClipSelectAndPlayLineLocationStatus(starTime);
            }
        });
    }

    private void playVideoCallbackListener() {
        //传递播放进度
        if (nvsVideoFragment != null) {
            nvsVideoFragment.setmIVideoFragmentListener(new IVideoFragmentListener() {
                @Override
                public void playBackEOF(NvsTimeline timeline) {
                    // End of playback resets the selection and play line to timeline position 0,
                    // the first clip.
                    updateClipSelectAndPlayLineLocationStatus(0);
                }

                @Override
                public void streamingEngineStateChanged(int state) {
                    // Only the playback state closes the scroll-to-seek gate; every other state
                    // reopens it.
                    if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                        mIsSeekTimeline = false;
                    } else {
                        mIsSeekTimeline = true;
                    }
                }


                @Override
                public void playbackTimelinePosition(NvsTimeline timeline, long starTime) {
                    LogUtils.logError("bbb startTime==" + starTime);
                    updateClipSelectAndPlayLineLocationStatus(starTime);
                }

                @Override
                public void playStopped(NvsTimeline timeline) {

                }
            });
            // The presenter reports a start time through this hook, and updateStartPasueStatusShow
            // handles it.
            nvsVideoFragment.getMvpPresenter().setStartPlayVideoFlagListener(new NvsVideoFragmentPresenter.startPlayVideoFlag() {
                @Override
                public void startPlayVideoFlag(long startTime) {
                    updateStartPasueStatusShow(startTime);
                }
            });
        }
    }

    /**
     * Finds the clip under a timeline position and treats its track index as its dataList
     * position. The selection and strip are rebuilt only when that clip differs from mLastIndex,
     * because UpdateMultiSequence reinitialises the editor; within the same clip only the play
     * line moves. Nothing happens while the fragment is not visible or when no clip covers the
     * position.
     */
    private void updateClipSelectAndPlayLineLocationStatus(long starTime) {
        if (!isVisible()) {
            return;
        }
        NvsVideoClip clip = videoTrack.getClipByTimelinePosition(starTime);
        if (clip == null) {
            return;
        }
        int position = clip.getIndex();
        if (position != mLastIndex) {
            clearBgTransitionSelect();
            clearBgImageSelect();
            dataList.get(position).setImageSelect(true);
            videoTransitionAdapter.notifyDataSetChanged();
            currentSelectPosition = position;
            //更新界面线位置
            showImageLayout();
            UpdateMultiSequence();
        }
        mLastIndex = position;
        updatePlayLine(starTime);
    }

    /**
     * With the trim layout showing, this only records the clip index, so the next progress update
     * will not rebuild the strip. With the transition picker showing, it selects the clip under
     * the position and switches back to the trim layout.
     */
    private void updateStartPasueStatusShow(long starTime) {
        NvsVideoClip clip = videoTrack.getClipByTimelinePosition(starTime);
        if (clip == null) {
            return;
        }
        if (pr_transition.getVisibility() == View.GONE) {
            mLastIndex = clip.getIndex();
            return;
        } else {
            //选中当前
            int position = clip.getIndex();
            clearBgTransitionSelect();
            clearBgImageSelect();
            dataList.get(position).setImageSelect(true);
            videoTransitionAdapter.notifyDataSetChanged();
            currentSelectPosition = position;
            //更新界面线位置
            showImageLayout();
            UpdateMultiSequence();
            mLastIndex = position;
            updatePlayLine(starTime);
        }

    }

    /**
     * Places the play line on the strip for the current selection. The timeline position becomes a
     * source position: the offset into the clip plus the selected entry's trim-in. This matches
     * the strip, which UpdateMultiSequence lays out from source time 0. Example: with clip inPoint
     * 5,000,000 and trim-in 1,000,000, position 6,500,000 maps to source 2,500,000. The X value is
     * capped at the trim-out pixel and shifted left by the strip padding.
     */
    private void updatePlayLine(long starTime) {
        //设置播放进度条哪一段位置显示
        NvsVideoClip clip = videoTrack.getClipByTimelinePosition(starTime);
        if (clip == null) {
            return;
        }
        long clipInPoint = clip.getInPoint();
        long clipTrimIn = clip.getTrimIn();
        long clipTrimOut = clip.getTrimOut();
        int clipInPix = mMultiThumbnailSequenceView.mapXFromTimelinePos(starTime - clipInPoint + dataList.get(currentSelectPosition).getClipInfo().getTrimIn());
        int clipOutPix = mMultiThumbnailSequenceView.mapXFromTimelinePos(SystemUtils.roundUsToTenthSecond(clipTrimOut));
        mMultiThumbnailSequenceView.mapXFromTimelinePos(SystemUtils.roundUsToTenthSecond(clipTrimIn));
        if (clipInPix > clipOutPix) {
            clipInPix = clipOutPix;
        }
        int playLineX = clipInPix - sequenceLeftPadding;
        // The line's visibility follows the timeline editor, so it stays hidden while the
        // transition picker is shown.
        if (mTimelineEditor.getVisibility() != View.VISIBLE) {
            playLineCustom.setVisibility(View.GONE);
        } else {
            playLineCustom.setVisibility(View.VISIBLE);
        }
        playLineCustom.move(playLineX);
    }

    /**
     * Sets the id on every clip entry, the first included, and fills transition slots 0 to
     * clipCount-2 in order; the last clip's turn has no following gap and is skipped. Example: 3
     * clips fill slots 0 and 1. Because the same id goes everywhere, which clip fills which slot
     * does not change the result.
     */
    private void applyTransitionAll(int currentSelectTransitionId) {
        //视频轨数据和dataList是对应的
        int videoTrackCount = videoTrack.getClipCount();
        int transitionSlot = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                dataList.get(i).setId(currentSelectTransitionId);
                if (transitionSlot < videoTrackCount - 1) {
                    videoTrack.setBuiltinTransition(transitionSlot, TransitonUtil.queryTransitionName(currentSelectTransitionId));
                }
                transitionSlot++;
            }
        }
    }

    //重新定位播放进度
    private void seekTimeline(long timelineTime) {
        nvsVideoFragment.getMvpPresenter().seekTimeline(timelineTime, 4);
    }


    //裁剪入点、出点拖动监听
    private void TrimInOutListener() {
        // Both handle listeners work the same way. The new handle value, in strip time, is stored
        // and the duration label updated. The value is multiplied by the clip's speed (1 when not
        // positive) to get source time, rounded and written into the ClipInfo. Only when bDrage is
        // true is the track clip replaced and everything downstream refreshed. With no span,
        // nothing is attached.
        if (mTimlineTimeSpanExtCustom3 != null) {
            mTimlineTimeSpanExtCustom3.setOnChangeListener(new NvsTimelineTimeSpanExtCustom3.OnTrimInChangeListener() {
                @Override
                public void onChange(long newInpoint, boolean bDrage) {
                    mTrimInPoint = newInpoint;
                    long realInPoint = newInpoint;
                    long realOutPoint = mTrimOutPoint;
                    long trimDuration = realOutPoint - realInPoint;
                    // A span under one second is labelled as exactly one second; the ClipInfo trim
                    // itself is not clamped.
                    if (realOutPoint - realInPoint < 1e6) {
                        trimDuration = 1000000;
                    }
                    setTrimDurationText(trimDuration);
                    float speed = dataList.get(currentSelectPosition).getClipInfo().getSpeed();
                    if (speed <= 0) {
                        speed = 1.0f;
                    }
                    // Example: a handle at 1,500,000 with speed 2 gives a source trim-in of
                    // 3,000,000.
                    newInpoint = (long) (newInpoint * speed);
                    // The check uses span time before speed scaling. Only spans shorter than one
                    // second send the in point through roundUsToHundredthSecond.
                    if (realOutPoint - realInPoint < 1e6) {
                        newInpoint = SystemUtils.roundUsToHundredthSecond(newInpoint);
                    }
                    // changeTrimIn receives the value rounded to a tenth of a second, applied
                    // after any hundredth-second rounding above.
                    dataList.get(currentSelectPosition).getClipInfo().changeTrimIn(SystemUtils.roundUsToTenthSecond(newInpoint));
                    // The play line follows the in handle, using the source-time value.
                    updateMovePlayLine(newInpoint);
                    if (bDrage) {
                        int clipIndex = dataList.get(currentSelectPosition).getClipInfo().getClipInVideoTrackIndex();
                        // Replaces the track clip in place. The re-trimmed copy is inserted at the
                        // clip's index, which pushes the old clip to index+1, and that old clip is
                        // then removed. The stored track index stays valid.
                        videoTrack.insertClip(
                                dataList.get(currentSelectPosition).getClipInfo().getFilePath(),
                                dataList.get(currentSelectPosition).getClipInfo().getTrimIn(),
                                dataList.get(currentSelectPosition).getClipInfo().getTrimOut(),
                                clipIndex
                        );
                        boolean result = videoTrack.removeClip(clipIndex + 1, false);
                        // Timeline points, strip, seek-bar maximum and play position are
                        // recomputed only after a successful removal, because the new trim changes
                        // this clip's length and shifts every later clip.
                        if (result) {
                            //更新其他clip信息
                            updateVideoTrackClipInfo();
                            UpdateMultiSequence();
                            //更新播放滚动条总时长
                            mTimeline.getDuration();
                            nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
                            nvsVideoFragment.updateCurPlayTime(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            nvsVideoFragment.updateSeekBarProgress(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            updatePlayLine(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                        }
                    }
                }
            });

            mTimlineTimeSpanExtCustom3.setOnChangeListener(new NvsTimelineTimeSpanExtCustom3.OnTrimOutChangeListener() {
                @Override
                public void onChange(long outPoint, boolean bDrage) {
                    // mTrimInPoint holds the other handle in strip time, so the span check uses
                    // the same units as in the in-handle listener.
                    mTrimOutPoint = outPoint;
                    long realInPoint = mTrimInPoint;
                    long realOutPoint = outPoint;
                    long trimDuration = realOutPoint - realInPoint;
                    if (realOutPoint - realInPoint < 1e6) {
                        trimDuration = 1000000;
                    }
                    setTrimDurationText(trimDuration);
                    float speed = dataList.get(currentSelectPosition).getClipInfo().getSpeed();
                    if (speed <= 0) {
                        speed = 1.0f;
                    }
                    outPoint = (long) (outPoint * speed);
                    if (mTrimOutPoint - mTrimInPoint < 1e6) {
                        outPoint = SystemUtils.roundUsToHundredthSecond(outPoint);
                    }
                    // Unlike the in-handle listener, this one does not move the play line while
                    // the out handle is dragged.
                    dataList.get(currentSelectPosition).getClipInfo().changeTrimOut(SystemUtils.roundUsToTenthSecond(outPoint));
                    if (bDrage) {
                        int clipIndex = dataList.get(currentSelectPosition).getClipInfo().getClipInVideoTrackIndex();
                        videoTrack.insertClip(
                                dataList.get(currentSelectPosition).getClipInfo().getFilePath(),
                                dataList.get(currentSelectPosition).getClipInfo().getTrimIn(),
                                dataList.get(currentSelectPosition).getClipInfo().getTrimOut(),
                                clipIndex
                        );
                        // The same insert-then-remove swap as for the in handle.
                        boolean result = videoTrack.removeClip(clipIndex + 1, false);
                        if (result) {
                            //更新其他clip信息
                            updateVideoTrackClipInfo();
                            UpdateMultiSequence();
                            //更新播放滚动条总时长
                            mTimeline.getDuration();
                            nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
                            nvsVideoFragment.updateCurPlayTime(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            nvsVideoFragment.updateSeekBarProgress(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            seekTimeline(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                            updatePlayLine(dataList.get(currentSelectPosition).getClipInfo().getInPoint());
                        }
                    }
                }
            });
        }
    }

    //播放线跟随裁剪位置移动
    private void updateMovePlayLine(long starTime) {
        // The value is mapped straight to X, without the clip offset updatePlayLine adds, because
        // it is already a source position.
        int clipInPix = mMultiThumbnailSequenceView.mapXFromTimelinePos(starTime);
        playLineCustom.move(clipInPix - sequenceLeftPadding);
    }

    //更新添加，删除 文件的素材
    private void updateVideoTrackClipInfo() {
        //更新videoTrack的信息
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                int clipIndex = dataList.get(i).getClipInfo().getClipInVideoTrackIndex();
                NvsVideoClip clip = videoTrack.getClipByIndex(clipIndex);
                if (clip != null) {
                    dataList.get(i).getClipInfo().setInPoint(SystemUtils.roundUsToTenthSecond(clip.getInPoint()));
                    dataList.get(i).getClipInfo().setOutPoint((SystemUtils.roundUsToTenthSecond(clip.getOutPoint())));
                }
            }
        }
        int transitionSlot = 0;
        // Starts at 1 because the first clip has no incoming transition. Entry i's id goes to slot
        // transitionSlot, the gap before that clip.
        for (int i = 1; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                int tranId = dataList.get(i).getId();
                // n clips have n-1 gaps, so slots stop at clipCount-2. Example: for [c0, c1, c2,
                // ADD], slot 0 takes c1's id and slot 1 takes c2's; c0's id is not used here.
                if (transitionSlot < clipCount - 1) {
                    videoTrack.setBuiltinTransition(transitionSlot, TransitonUtil.queryTransitionName(tranId));
                }
                transitionSlot++;
            }
        }
    }


    //viedo track时间转化单位微妙
    private void initMultiSequence() {
        // Builds the first single-clip track and thumbnail strip for dataList[0]. If the track
        // holds exactly one clip, that clip's trims are kept; with zero or several clips both
        // trims stay 0. The track is then emptied and the first entry's file appended. The
        // ClipInfo's trims, index 0, timeline in-point 0, out point and total duration are read
        // back from the appended clip, not from the earlier duration estimate.
        if (videoTrack == null) {
            return;
        }
        //将视频轨所有段移除
        long webTrimOut = 0, webTrimIn = 0;
        if (videoTrack.getClipCount() == 1) {
            NvsVideoClip clip = videoTrack.getClipByIndex(0);
            webTrimOut = clip.getTrimOut();
            clip.getInPoint();
            webTrimIn = clip.getTrimIn();
        }

        videoTrack.removeAllClips();
        //时间转为微妙
        videoTrack.appendClip(dataList.get(0).getClipInfo().getFilePath(), SystemUtils.roundUsToTenthSecond(webTrimIn), SystemUtils.roundUsToTenthSecond(webTrimOut));
        videoTrack.getClipCount();

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<>();
        NvsVideoClip videoClip = videoTrack.getClipByIndex(0);
        long trimIn = videoClip.getTrimIn();//微妙
        long trimOut = videoClip.getTrimOut();//微妙

        dataList.get(0).getClipInfo().changeTrimIn(SystemUtils.roundUsToTenthSecond(videoClip.getTrimIn()));
        dataList.get(0).getClipInfo().changeTrimOut(SystemUtils.roundUsToTenthSecond(videoClip.getTrimOut()));
        dataList.get(0).getClipInfo().setClipInVideoTrackIndex(0);
//第一个初始为0    (端点在timeline上的位置） 视频轨时间转为微妙，
        dataList.get(0).getClipInfo().setInPoint(0);
        dataList.get(0).getClipInfo().setOutPoint(SystemUtils.roundUsToTenthSecond(videoClip.getOutPoint()));

        // mTotalDuration is set only here and in the import handler, never by trims. The strip's
        // scale therefore stays at the clip's length when it entered the track.
        dataList.get(0).getClipInfo().setmTotalDuration(SystemUtils.roundUsToTenthSecond(videoClip.getOutPoint()) - SystemUtils.roundUsToTenthSecond(videoClip.getInPoint()));
        dataList.get(0).getClipInfo().setWidth(TransitonUtil.getMediaVideoFileWH(dataList.get(0).getClipInfo().getFilePath())[0]);
        dataList.get(0).getClipInfo().setHeight(TransitonUtil.getMediaVideoFileWH(dataList.get(0).getClipInfo().getFilePath())[1]);


        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = videoClip.getFilePath();
        //增加截取参数
        desc.trimIn = videoClip.getTrimIn();
        desc.trimOut = videoClip.getTrimOut();
        desc.inPoint = 0;
        desc.outPoint = dataList.get(0).getClipInfo().getmTotalDuration();
        desc.stillImageHint = false;
        // With a height of -1, no aspect ratio is set and no division by the height takes place.
        if (dataList.get(0).getClipInfo().getHeight() != -1) {
            desc.thumbnailAspectRatio = (float) dataList.get(0).getClipInfo().getWidth() / dataList.get(0).getClipInfo().getHeight();
        }
        descArray.add(desc);

        long viewAllDuration = dataList.get(0).getClipInfo().getmTotalDuration();
        nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
        // The strip is scaled so the whole clip fills the screen width minus 30 dp of padding on
        // each side.
        double pixelPerMicrosecond = getPixelMicrosecond(viewAllDuration);
        //获取和图片裁剪同步像素
        mTimelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
        sequenceLeftPadding = SizeTool.dip2px(getContext(), 30);

        //设置内边距同步图片
        mTimelineEditor.setSequencLeftPadding(sequenceLeftPadding);
        mTimelineEditor.setSequencRightPadding(sequenceLeftPadding);

        mTimelineEditor.initTimelineEditor(descArray, viewAllDuration);
        mTimelineEditor.getMultiThumbnailSequenceView().getLayoutParams().height = SizeTool.dip2px(getContext(), 64);

        mTimelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");
        //入点、出点按速度换算
        float speed = (float) videoClip.getSpeed();
        if (speed <= 0) {
            speed = 1.0f;
        }
        // Speed is stored on the selected entry so the trim callbacks can convert back to source
        // time; during initData currentSelectPosition is still 0 here.
        if (dataList.get(currentSelectPosition).getType() == VideoTransitionBean.IMAGEATRANSITION) {
            dataList.get(currentSelectPosition).getClipInfo().setSpeed(speed);
        }
        // Handle positions are in strip time: source trims divided by speed. Example: a trim-out
        // of 8,000,000 at speed 2 places the out handle at 4,000,000.
        mTrimInPoint = (long) (trimIn / speed);
        mTrimOutPoint = (long) (trimOut / speed);
        mTimlineTimeSpanExtCustom3 = mTimelineEditor.addTimeSpanExtCustom3(mTrimInPoint, mTrimOutPoint);
        setTrimDurationText(mTrimOutPoint - mTrimInPoint);
    }

    /**
     * Pixels per microsecond = (screen width - 2 x 30 dp) / duration. Example: if 30 dp is 90 px
     * on a 1080 px screen, a 10,000,000 µs clip gives 900 / 10,000,000 = 0.00009 px/µs, or 90 px
     * per second. A zero duration makes this double division yield infinity.
     */
    private double getPixelMicrosecond(long viewAllDuration) {
        //获取像素点
        //左右边距30dp
        double sequnceWidthDouble = SizeTool.getScreenWidth(getActivity()) - 2 * SizeTool.dip2px(getActivity(), 30);
        return sequnceWidthDouble / viewAllDuration;
    }

    //更新多缩略图显示 多视频
    private void UpdateMultiSequence() {
        // Rebuilds the timeline editor for the selected entry alone. It builds one thumbnail
        // sequence from source time 0 to the trim-out, spread over mTotalDuration on the strip. A
        // new trim span is placed at the entry's trims divided by speed, and handle listeners are
        // attached to it.
        if (videoTrack == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray = new ArrayList<>();
        ClipInfo clipInfo = dataList.get(currentSelectPosition).getClipInfo();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = clipInfo.getFilePath();
        //增加截取参数，全部采用微妙

        desc.trimIn = 0;
        desc.trimOut = clipInfo.getTrimOut();
        desc.inPoint = 0;//在时间轴上是相对于inPoint为0.outPoint为最终时长
        desc.outPoint = clipInfo.getmTotalDuration();

        if (clipInfo.getHeight() != -1) {
            desc.thumbnailAspectRatio = (float) clipInfo.getWidth() / clipInfo.getHeight();
        }
        desc.stillImageHint = false;
        descArray.add(desc);
        long viewAllDuration = dataList.get(currentSelectPosition).getClipInfo().getmTotalDuration();
        //获取像素点
        double pixelPerMicrosecond = getPixelMicrosecond(viewAllDuration);
        //获取和图片裁剪同步像素
        mTimelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
        int sequnceLeftPadding = SizeTool.dip2px(getContext(), 30);
        mTimelineEditor.setSequencLeftPadding(sequnceLeftPadding);
        mTimelineEditor.setSequencRightPadding(sequnceLeftPadding);

        mTimelineEditor.initTimelineEditor(descArray, viewAllDuration);
        mTimelineEditor.getMultiThumbnailSequenceView().getLayoutParams().height = SizeTool.dip2px(getContext(), 64);

        mTimelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");

        float speed = clipInfo.getSpeed();
        if (speed <= 0) {
            speed = 1.0f;
        }
        if (dataList.get(currentSelectPosition).getType() == VideoTransitionBean.IMAGEATRANSITION) {
            dataList.get(currentSelectPosition).getClipInfo().setSpeed(speed);
        }
        mTrimInPoint = (long) (clipInfo.getTrimIn() / speed);
        mTrimOutPoint = (long) (clipInfo.getTrimOut() / speed);
        LogUtils.logError("aaaa mTrimInPoint==" + mTrimInPoint + "mTrimOutPoint==" + mTrimOutPoint);
        mTimlineTimeSpanExtCustom3 = mTimelineEditor.addTimeSpanExtCustom3(mTrimInPoint, mTrimOutPoint);
        LogUtils.logError("aaaa  mTrimInPoint getTrimOut==" + dataList.get(currentSelectPosition).getClipInfo().getTrimOut() + "getTrimIn==" + dataList.get(currentSelectPosition).getClipInfo().getTrimIn());
        // This label shows the ClipInfo's source trim span, not divided by speed.
        setTrimDurationText(dataList.get(currentSelectPosition).getClipInfo().getTrimOut() - dataList.get(currentSelectPosition).getClipInfo().getTrimIn());
        // The span was just replaced, so its listeners must be attached again.
        TrimInOutListener();
    }

    //设置裁剪时间显示
    private void setTrimDurationText(long durationUs) {
        // The label is the clip_total_time string, a space, and the duration formatted by
        // SystemUtils.formatUsToString1; setting it also makes the text view visible.
        mTrimDurationText.setLength(0);
        mTrimDurationText.append(getResources().getString(R.string.clip_total_time));
        mTrimDurationText.append(" ");
        mTrimDurationText.append(SystemUtils.formatUsToString1(durationUs));
        if (mTrimDurationTv.getVisibility() != View.VISIBLE) {
            mTrimDurationTv.setVisibility(View.VISIBLE);
        }
        mTrimDurationTv.setText(mTrimDurationText.toString());
    }

    /**
     * Scrolls the strip to the same fraction of its width as the position is of the timeline
     * duration. Example: 5,000,000 of 20,000,000 µs on an 800 px strip scrolls to 200 px.
     */
    private void multiThumbnailSequenceViewSmooth(long positionInUs) {
        if (mMultiThumbnailSequenceView != null) {
            int multiThumbnailSequenceWidth = mTimelineEditor.getSequenceWidth();
            long duration = mTimeline.getDuration();
            float progress = (float) positionInUs / duration;
            int scrollToValue = Math.round(progress * multiThumbnailSequenceWidth);
            mMultiThumbnailSequenceView.smoothScrollTo(scrollToValue, 0);
        }
    }


    //从Activity获取数据
    @Override
    public void onAttach(Context context) {
        // The host must be EditVideoMainActivity; any other host fails this cast. initData later
        // reads the media model and player fragment stored here.
        super.onAttach(context);
        EditVideoMainActivity editVideoMainActivity = (EditVideoMainActivity) context;
        mediaModel = editVideoMainActivity.getMediaModel();
        nvsVideoFragment = editVideoMainActivity.getNvsVideoFragment();
        LogUtils.logError("bbb startTime==" + nvsVideoFragment);
    }

    @Override
    public void lazyLoadData() {

    }

    public static EditVideoFragment obtain() {
        return new EditVideoFragment();
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCompileVideoBack(String backTag) {
        //更近编辑时刷新视频轨
        if (backTag.equals("compile_video_removeallclips")) {
            //重新添加轨道  所有videotack从trimin到out，
            videoTrack = mTimeline.getVideoTrackByIndex(0);
            addTransitonClip2VideoTrack();
            //重新获取数据，更新总时长变化,多缩略图更新
            mTimeline.getDuration();
            nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
            clearBgTransitionSelect();
            clearBgImageSelect();
            // Reselects the entry at currentSelectPosition, which keeps its value from before the
            // rebuild.
            dataList.get(currentSelectPosition).setImageSelect(true);
            videoTransitionAdapter.notifyDataSetChanged();
            showImageLayout();
            UpdateMultiSequence();
            //返回到编辑界面时更新最后进度的视频帧数据。
            EditVideoMainActivity att = (EditVideoMainActivity) getActivity();
            long lastInpoint = att.getLastInpoint();
            seekTimeline(lastInpoint);
            multiThumbnailSequenceViewSmooth(lastInpoint);


        }
    }

    //将dataList中的剪辑重新加入videoTrack
    private void addTransitonClip2VideoTrack() {
        //将所有的剪辑对象加入到videoTrack中
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {

                videoTrack.appendClip(dataList.get(i).getClipInfo().getFilePath(), dataList.get(i).getClipInfo().getTrimIn(), dataList.get(i).getClipInfo().getTrimOut());
            }

        }
        int clipCount = videoTrack.getClipCount();
        int transitionSlot = 0;
        for (int i = 1; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {

                int tranId = dataList.get(i).getId();
                if (transitionSlot < clipCount - 1) {
                    videoTrack.setBuiltinTransition(transitionSlot, TransitonUtil.queryTransitionName(tranId));
                }
                transitionSlot++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMediaModelEvent(MediaModel mediaModel) {
        // Replaces the model that initData reads; initData uses only its file path.
        this.mediaModel = mediaModel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImportEvet(ImportEvent event) {
        //通过importactivity
        if ("import".equals(event.type)) {
            List paths = event.list;
            for (int i = 0; i < paths.size(); i++) {
                // Elements of the raw list are cast to MediaModel, so an element of any other type
                // throws ClassCastException.
                MediaModel mediaModel = (MediaModel) paths.get(i);
                fileImportData.add(mediaModel.getFileLocalPath());
            }
            // The trailing ADD entry is removed so new clips follow the last clip;
            // firstImportIndex marks where the new entries start.
            dataList.remove(dataList.get(dataList.size() - 1));
            int firstImportIndex = dataList.size();
            for (int i = 0; i < fileImportData.size(); i++) {
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setFilePath(fileImportData.get(i));
                long importDuration = TransitonUtil.getFileDurationTime(fileImportData.get(i));
                clipInfo.changeTrimIn(0);
                // A new entry's trim runs from 0 to the file duration scaled by 1000 and rounded
                // to a tenth of a second.
                clipInfo.changeTrimOut(SystemUtils.roundUsToTenthSecond(importDuration * 1000));
                clipInfo.setWidth(TransitonUtil.getMediaVideoFileWH(fileImportData.get(i))[0]);
                clipInfo.setHeight(TransitonUtil.getMediaVideoFileWH(fileImportData.get(i))[1]);
                VideoTransitionBean clipEntry = new VideoTransitionBean(0, "", fileImportData.get(i), VideoTransitionBean.IMAGEATRANSITION, clipInfo, false, false);
                dataList.add(clipEntry);
            }
            fileImportData.clear();
            //list多一个头，添加数据时多加一个尾
            VideoTransitionBean add = new VideoTransitionBean(0, "", "", VideoTransitionBean.ADD, null, false, false);
            dataList.add(add);
            videoTransitionAdapter.notifyDataSetChanged();


            //同步更新数据到底层
            updateVideoTrackClipInfo();
            // The existing clips' out points were refreshed just before this loop, so the first
            // new clip's predecessor holds its current timeline end. Example: if existing clips
            // end at 8,000,000 µs, the first import is added there, and its own out point becomes
            // the start for the next import.
            for (int i = firstImportIndex; i < dataList.size(); i++) {
                if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                    // Each newly imported clip entry is added at its predecessor's timeline
                    // outPoint. The resulting track index and timeline points are then written
                    // back to its ClipInfo.
                    NvsVideoClip videoClip = videoTrack.addClip(dataList.get(i).getClipInfo().getFilePath(), dataList.get(i - 1).getClipInfo().getOutPoint());
                    int clipIndex = videoClip.getIndex();
                    long trimIn = videoClip.getTrimIn();
                    long trimOut = videoClip.getTrimOut();
                    long inPoint = videoClip.getInPoint();
                    long outPoint = videoClip.getOutPoint();
                    dataList.get(i).getClipInfo().setClipInVideoTrackIndex(clipIndex);
                    dataList.get(i).getClipInfo().setInPoint(SystemUtils.roundUsToTenthSecond(inPoint));
                    dataList.get(i).getClipInfo().setOutPoint(SystemUtils.roundUsToTenthSecond(outPoint));

                    dataList.get(i).getClipInfo().setmTotalDuration(SystemUtils.roundUsToTenthSecond(outPoint) - SystemUtils.roundUsToTenthSecond(inPoint));
                }
            }

            // Transitions are reapplied over the longer track with the same slot rule, so each
            // entry's id lands in the gap before it.
            long tranCount = videoTrack.getClipCount();
            int transitionSlot = 0;
            for (int i = 1; i < dataList.size(); i++) {
                if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {

                    int tranId = dataList.get(i).getId();
                    if (transitionSlot < tranCount - 1) {
                        videoTrack.setBuiltinTransition(transitionSlot, TransitonUtil.queryTransitionName(tranId));
                    }
                    transitionSlot++;
                }
            }

            mTimeline.getDuration();
            nvsVideoFragment.updateSeekBarMaxValue(getVideoTotalDuration());
            // The apply-all box is unchecked after an import. Checking it again reapplies one
            // transition to every clip, the new ones included.
            if (cb_apply != null && cb_apply.isChecked()) {
                cb_apply.setChecked(false);
            }
        }
        //有横版素材时为16:9，否则为9:16
        changeVideoSize();
    }

    //获取视频轨总时长，微妙
    public long getVideoTotalDuration() {
        // Sums each clip entry's trim span after SystemUtils.formatUsToLong, then scales the sum
        // by TIMEBASE; the ADD entry is skipped. The result sets the seek-bar maximum and comes
        // from dataList alone, not from the track or its transitions.
        long totalSumDu = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                long trimLength = dataList.get(i).getClipInfo().getTrimOut() - dataList.get(i).getClipInfo().getTrimIn();
                totalSumDu += SystemUtils.formatUsToLong(trimLength);
            }
        }
        return (long) (totalSumDu * TIMEBASE);
    }

    public int getEditVideoFragmentCurrentEngineState() {
        return editVideoFragmentCurrentEngineState;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLRHandleDisatance(LRHandleDistanceEvent event) {
        // Stores the event's left and right handle offsets on the currently selected entry.
        dataList.get(currentSelectPosition).setLeft_dx(event.getDx_left());
        dataList.get(currentSelectPosition).setRight_dx(event.getDx_right());
    }

    private void setPlaytimeText(long timelinePlaybackTime) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in initData.
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateVideoTotalDurationEvent(UpdateVideoTotalDurationEvent event) {
    }
}
