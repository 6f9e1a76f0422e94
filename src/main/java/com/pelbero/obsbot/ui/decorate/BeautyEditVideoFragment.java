/*
 * A video-editing panel with five tabs: beauty, filter, effect, timeline and regulate. It swaps
 * between two content areas and lets the user scroll a thumbnail strip to pick a point in the
 * video. The presenter fills the lists and draws effect areas by calling back through the
 * view-contract methods here. The fragment turns touches, tab clicks and strip scrolls into
 * presenter calls and progress events. initData depends on initView having built the tab list
 * first, and the cancel and confirm buttons close the panel through the hosting context.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.welmerio.mvpframework.view.AbstractAttachOnCreateFragment;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentFrameLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.PhotoEditBeautyAdapter;
import com.pelbero.obsbot.adapter.PhotoEditFilterAdapter;
import com.pelbero.obsbot.adapter.VideoEditFilterAdapter;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.meishe.UpdatePlayVideoProgressEvent;
import com.pelbero.obsbot.interfaces.IBeautyFragmentContract;
import com.pelbero.obsbot.interfaces.IEditCloseContentFragment;
import com.pelbero.obsbot.presenter.drcorate.BeautyEditVideoFragmentPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.EditBeautyItemDecoration;
import com.pelbero.obsbot.widget.meishe.BeautySqLayout;
import com.pelbero.obsbot.widget.meishe.SqView;

import java.util.ArrayList;
import java.util.List;

/**
 * 改变美美的参数
 */
@CreatePresenter(BeautyEditVideoFragmentPresenter.class)
public class BeautyEditVideoFragment extends AbstractAttachOnCreateFragment<IBeautyFragmentContract.View, BeautyEditVideoFragmentPresenter> implements IBeautyFragmentContract.View {

    /**
     * Button that asks the presenter to delete the cover view; timeline mode hides it through
     * updateCancelCoverViewStatus.
     */
    private TextView cancelCovertv;

    private RecyclerView beautyAndFilterRv;

    private TextView beautyTv;

    /**
     * Frame holding the thumbnail strip and effect list; shown only for the effect and timeline
     * tabs.
     */
    private PercentFrameLayout content_Fl;

    private TextView filterTv;

    private TextView effectTv;

    private TextView timelineTv;

    private TextView regulateTv;

    private TextView cancelTv;

    /**
     * Tab labels in category order; initData indexes it with the presenter's category minus one,
     * so the order here must match that numbering.
     */
    private List<TextView> selectViewList;

    /**
     * Host activity, used only to close this panel after cancel or confirm.
     */
    private IEditCloseContentFragment mIEditCloseContentFragment;

    private TextView confirmTv;
    private RecyclerView effectContentRv;
    private TextView beautyHintTv;
    private TextView useHintTv;
    private BeautySqLayout sqView;
    private SqView mSequenceView;
    /**
     * Bean passed in through obtain; each reload of the beauty or filter items reuses it.
     */
    private BeautyBean selectBeautyBean;
    /**
     * Last position reported by the thumbnail strip; horizontalScrollStoped hands it to the
     * presenter once scrolling ends.
     */
    private long currentHorThumPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IEditCloseContentFragment, so
        // only such activities can show this fragment.
        mIEditCloseContentFragment = (IEditCloseContentFragment) context;
    }

    /**
     * Factory that stores the bean under the key initData reads back, so it survives fragment
     * re-creation with its arguments.
     */
    public static BeautyEditVideoFragment obtain(BeautyBean beautyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Default_Beauty_Bean", beautyBean);
        BeautyEditVideoFragment beautyEditVideoFragment = new BeautyEditVideoFragment();
        beautyEditVideoFragment.setArguments(bundle);
        return beautyEditVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // With no arguments nothing is selected and no thumbnails are loaded, so the panel stays
        // as the layout left it.
        Bundle arguments = getArguments();
        if (!CheckNotNull.isNull(arguments)) {
            selectBeautyBean = (BeautyBean) arguments.getSerializable("Default_Beauty_Bean");
            getMvpPresenter().setDefaultBeautyBean(selectBeautyBean);
            // Category is 1-based; a value of 0 or above 5 makes the list lookup below throw
            // IndexOutOfBoundsException.
            int currentCategoty = getMvpPresenter().getCurrentCategoty();
            TextView textView = selectViewList.get(currentCategoty - 1);
            // Highlight first, then show the matching content area, then start loading the
            // thumbnail data.
            changeViewStatusColor(textView, selectViewList);
            hanldeDispatcher(currentCategoty);
            getMvpPresenter().initNvsThumData();
        }
    }


    @Override
    public void initView(View root) {
        cancelCovertv = ViewHelpUtils.findView(root, R.id.cancel_cover_tv);
        content_Fl = ViewHelpUtils.findView(root, R.id.content_fl);
        sqView = ViewHelpUtils.findView(root, R.id.sq_view);
        useHintTv = ViewHelpUtils.findView(root, R.id.use_hint_tv);
        effectContentRv = ViewHelpUtils.findView(root, R.id.effect_content_rv);
        // Both lists scroll horizontally; the effect list gets a decoration built from 32dp and
        // 15dp sizes, the beauty/filter list a default one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectContentRv.setLayoutManager(layoutManager);
        effectContentRv.addItemDecoration(new EditBeautyItemDecoration(SizeTool.dpToPx
                (32,EESmartAppContext.getContext()),
                true,SizeTool.dpToPx(15,EESmartAppContext.getContext())));
        mSequenceView = sqView.getSqView();
        // 1.77 and 0.5625 are the 16:9 and 9:16 width-to-height ratios, so each thumbnail matches
        // the video's orientation.
        int makeRatio = TimelineData.init().getMakeRatio();
        if (makeRatio == 1 || makeRatio == 16) {
            //分辨率是横屏
            mSequenceView.setThumbnailAspectRatio(1.77f);
        } else {
            mSequenceView.setThumbnailAspectRatio(0.5625f);
        }
        cancelTv = ViewHelpUtils.findView(root, R.id.cancel_tv);
        confirmTv = ViewHelpUtils.findView(root, R.id.confirm_tv);
        beautyHintTv = ViewHelpUtils.findView(root, R.id.beauty_hint_tv);
        beautyTv = ViewHelpUtils.findView(root, R.id.beauty_tv);
        filterTv = ViewHelpUtils.findView(root, R.id.filter_tv);
        effectTv = ViewHelpUtils.findView(root, R.id.effect_tv);
        timelineTv = ViewHelpUtils.findView(root, R.id.timeline_tv);
        regulateTv = ViewHelpUtils.findView(root, R.id.regulate_tv);
        beautyAndFilterRv = ViewHelpUtils.findView(root, R.id.handle_content_rcv);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        beautyAndFilterRv.setLayoutManager(layoutManager1);
        beautyAndFilterRv.addItemDecoration(new EditBeautyItemDecoration());
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),
                beautyTv, filterTv, effectTv, timelineTv, regulateTv, cancelTv, confirmTv, beautyHintTv, useHintTv);
        // Add order sets the category index used in initData: beauty 1, filter 2, effect 3,
        // timeline 4, regulate 5.
        selectViewList = new ArrayList<>();
        selectViewList.add(beautyTv);
        selectViewList.add(filterTv);
        selectViewList.add(effectTv);
        selectViewList.add(timelineTv);
        selectViewList.add(regulateTv);
    }

    @Override
    public void eventLinster() {
        cancelCovertv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().deleteCoverView();
            }
        });
        // Watches touches on the effect list without taking them over: it always returns false, so
        // scrolling and item clicks still go to the list. Lifting or cancelling a touch over an
        // item ends that item's effect.
        effectContentRv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if (view == null) {
                    return false;
                }
                // Item position comes from the child's tag; the adapter must have set an Integer
                // tag, or unboxing fails.
                int position = (int) view.getTag();
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("haha", "pos: " + position + "down");
                        break;
                    case MotionEvent.ACTION_UP:
                        getMvpPresenter().endEffectFx(position);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getMvpPresenter().endEffectFx(position);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Cancel and confirm make the same three presenter calls in the same order, differing only
        // in the true or false flag, then ask the host to close the panel.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().removeTimeLinePackageVideoFx(true);
                getMvpPresenter().removeTimeLineVideoFx(true);
                getMvpPresenter().removeEffectTimeLineFx(true);
                if (!CheckNotNull.isNull(mIEditCloseContentFragment)) {
                    mIEditCloseContentFragment.cancelOrComplete();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().removeTimeLinePackageVideoFx(false);
                getMvpPresenter().removeTimeLineVideoFx(false);
                getMvpPresenter().removeEffectTimeLineFx(false);
                if (!CheckNotNull.isNull(mIEditCloseContentFragment)) {
                    mIEditCloseContentFragment.cancelOrComplete();
                }
            }
        });


        beautyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewStatusColor(beautyTv, selectViewList);
                getMvpPresenter().setCurrentCategoty(BeautyEditVideoFragmentPresenter.beauty);
                hanldeDispatcher(BeautyEditVideoFragmentPresenter.beauty);

            }
        });

        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewStatusColor(filterTv, selectViewList);
                getMvpPresenter().setCurrentCategoty(BeautyEditVideoFragmentPresenter.filter);
                hanldeDispatcher(BeautyEditVideoFragmentPresenter.filter);
            }
        });

        effectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewStatusColor(effectTv, selectViewList);
                getMvpPresenter().setCurrentCategoty(BeautyEditVideoFragmentPresenter.effect);
                hanldeDispatcher(BeautyEditVideoFragmentPresenter.effect);
                // Effect data is loaded here rather than in hanldeDispatcher, so re-selecting this
                // tab from initData or onHiddenChanged only changes visibility. Old areas are
                // cleared before redrawing so they do not pile up.
                getMvpPresenter().initEffectItemData();//初始化特效数据
                sqView.clearAllAreas();//清除之前的视图
                getMvpPresenter().drawNewAreaEffect();
                getMvpPresenter().checkCurrentPositionIsSelect();//检测当前位置是否存在特效,提示
            }
        });

        timelineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewStatusColor(timelineTv, selectViewList);
                getMvpPresenter().setCurrentCategoty(BeautyEditVideoFragmentPresenter.timeLine);
                hanldeDispatcher(BeautyEditVideoFragmentPresenter.timeLine);
                getMvpPresenter().initTimeLineItemData();//初始化视频特效滤镜
                sqView.clearAllAreas();//清除之前的视图
                // Timeline mode has no cover to delete, so its cancel button is hidden.
                updateCancelCoverViewStatus(View.GONE);
            }
        });

        regulateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two calls repeat what hanldeDispatcher does for regulate; both end with
                // the content hidden.
                content_Fl.setVisibility(View.GONE);
                beautyAndFilterRv.setVisibility(View.GONE);
                changeViewStatusColor(regulateTv, selectViewList);
                getMvpPresenter().setCurrentCategoty(BeautyEditVideoFragmentPresenter.regulate);
                hanldeDispatcher(BeautyEditVideoFragmentPresenter.regulate);
            }
        });
        sqView.setHorizontalScrollListener(new BeautySqLayout.HorizontalScrollListener() {
            @Override
            public void horizontalScrollStoped() {
                getMvpPresenter().showSelectVideoEffectItem(currentHorThumPosition);//设置特效&滤镜视频特效
            }

            // A hand scroll switches the mode to drag, and it stays there until
            // updateSeekTimeStatus resets it. While in drag mode every position change posts a
            // progress event with a second value of 0. Scrolls caused by playback leave the mode
            // alone and post nothing.
            @Override
            public void horizontalScrollChanged(long currentPos, boolean isHandScroll, long duration) {
                if (isHandScroll) {
                    mSeektimeline = SEEK_TYPE_DRAG;
                }
                currentHorThumPosition = currentPos;
                if (mSeektimeline == SEEK_TYPE_DRAG) {
                    UpdatePlayVideoProgressEvent playVideoProgressEvent = new UpdatePlayVideoProgressEvent(currentPos, 0);
                    EventsUtils.sendNormalEvent(playVideoProgressEvent);
                }
            }

        });
    }

    /**
     * Seek modes: only drag makes strip scrolls post progress events; play and null do not.
     */
    private final int SEEK_TYPE_NULL = 0;
    private final int SEEK_TYPE_DRAG = 1;
    private final int SEEK_TYPE_PLAY = 2;

    /**
     * Starts in play mode, so scrolls before any user drag post no events.
     */
    private int mSeektimeline = SEEK_TYPE_PLAY;

    /**
     * Compares by reference: the matching view gets the selected color and every other view the
     * unselected one. A view not in the list leaves all of them unselected.
     */
    private void changeViewStatusColor(TextView tv, List<TextView> textViewList) {
        for (TextView textView : textViewList) {
            if (textView == tv) {
                tv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
            } else {
                textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            }
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_beauty_edit_video;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initRecycleViewBeautyAdapter(PhotoEditBeautyAdapter photoEditBeautyAdapter) {
        beautyAndFilterRv.setAdapter(photoEditBeautyAdapter);
    }

    @Override
    public void initRecycleViewFilterAdapter(PhotoEditFilterAdapter photoEditFilterAdapter) {
        beautyAndFilterRv.setAdapter(photoEditFilterAdapter);
    }

    @Override
    public void updateNvsThumView(double thumWith, int contentWith, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescs) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sqView.getLayoutParams();
        // Start padding is the content width minus the strip's own width and side margins. For
        // example, content 1080, width 300 and margins of 20 each give 740. End padding is the
        // full content width, so the strip can scroll all the way to either end.
        int width = contentWith - (layoutParams.width + layoutParams.leftMargin + layoutParams.rightMargin);
        mSequenceView.setStartPadding(width);
        mSequenceView.setEndPadding(contentWith);
        // The thumbnail width is truncated from double to long before it is passed to the strip.
        sqView.initData((long) thumWith, thumbnailSequenceDescs);
    }

    @Override
    public void updateContentRecycleData(VideoEditFilterAdapter videoEditAdapter) {
        // The adapter gets the list reference before it is attached; the timeline variant below
        // does the same.
        videoEditAdapter.setRecycleViw(effectContentRv);
        effectContentRv.setAdapter(videoEditAdapter);
    }

    @Override
    public void addCoverView(long coverInPointUs, long name, int pos) {
        // Guards against the presenter calling back before initView has found the strip.
        if (!CheckNotNull.isNull(sqView)) {
            sqView.addEffectView(coverInPointUs, name, pos);
        }
    }


    @Override
    public void smoothScrollTo(long timelineDuration, long pos) {
        // Turns a time into a pixel offset along the strip. For example, pos 2,500,000 of
        // 10,000,000 gives 0.25, and with a width of 2000 that becomes 500. The division is in
        // float: a zero duration gives NaN, which rounds to 0, or Infinity, which rounds to
        // Integer.MAX_VALUE.
        float offsetPadding = (float) pos / timelineDuration;
        int totalWidth = mSequenceView.getSequenceWidth();
        int startPosition = Math.round(totalWidth * offsetPadding);
        mSequenceView.smoothScrollTo(startPosition, 0);
    }

    @Override
    public void fullScroll(int direction) {
        mSequenceView.fullScroll(direction);
    }

    @Override
    public void updateEffectView(long pos, long name) {
        sqView.updateRecordView(pos, name);
    }

    @Override
    public void updateSeekTimeStatus(int type) {
        // Only type 3 restores play mode; any other value sets null mode, which also stops drag
        // events.
        if (3 == type)
            mSeektimeline = SEEK_TYPE_PLAY;
        else
            mSeektimeline = SEEK_TYPE_NULL;
    }

    @Override
    public void deleteRecordView(long pos) {
        sqView.deleteRecordView(pos);
    }

    @Override
    public void clearAllAreas() {
        sqView.clearAllAreas();
    }

    @Override
    public void updateCancelCoverViewStatus(int vis) {
        cancelCovertv.setVisibility(vis);
    }

    @Override
    public void updateTimeLineEffectRecycleView(VideoEditFilterAdapter videoEditAdapter) {
        videoEditAdapter.setRecycleViw(effectContentRv);
        effectContentRv.setAdapter(videoEditAdapter);
    }

    @Override
    public boolean queryTimeLineIsRunComplete(long runTime) {
        // Lets the presenter ask whether an effect area already covers the given time.
        return sqView.queryAreaExists(runTime);
    }

    @Override
    public void updateNvsThumViewPixelMicrosecond(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> localThumbnailSequence) {
        // Resizes the strip when the timeline duration changes, without rebuilding it as
        // updateNvsThumView does.
        sqView.timeLineDurationChangeUpdateViewParams(localThumbnailSequence);
    }

    /**
     * Sets which content area is visible for a category; beauty and filter also reload their item
     * lists from selectBeautyBean. An unknown type changes nothing.
     */
    private void hanldeDispatcher(int type) {
        switch (type) {
            case BeautyEditVideoFragmentPresenter.beauty:
                content_Fl.setVisibility(View.GONE);
                beautyAndFilterRv.setVisibility(View.VISIBLE);
                getMvpPresenter().initBeautyItemData(selectBeautyBean);
                break;
            case BeautyEditVideoFragmentPresenter.filter:
                content_Fl.setVisibility(View.GONE);
                beautyAndFilterRv.setVisibility(View.VISIBLE);
                getMvpPresenter().initFilterItemData(selectBeautyBean);
                break;
            case BeautyEditVideoFragmentPresenter.effect:
                content_Fl.setVisibility(View.VISIBLE);
                beautyAndFilterRv.setVisibility(View.GONE);
                break;
            case BeautyEditVideoFragmentPresenter.timeLine:
                content_Fl.setVisibility(View.VISIBLE);
                beautyAndFilterRv.setVisibility(View.GONE);
                break;
            case BeautyEditVideoFragmentPresenter.regulate:
                content_Fl.setVisibility(View.GONE);
                beautyAndFilterRv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the current category's layout, which for beauty and filter also reloads the
        // item list.
        if (isHidden()) {
            //隐藏的，切换回之前的
            int currentCategoty = getMvpPresenter().getCurrentCategoty();
            hanldeDispatcher(currentCategoty);
        }
    }
}
