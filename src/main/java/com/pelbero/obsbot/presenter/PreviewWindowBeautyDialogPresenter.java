/*
 * Fills two horizontal lists inside a dialog view, one with six beauty levels and one with 15
 * filters, and turns adapter picks into BeautyStatusEvents. The constructor finds both
 * RecyclerViews, so the two init methods, which set their layout, spacing and adapter, rely on it
 * having run. The beauty and filter paths each start from PreviewBeautyUtils.loadBean() and
 * overwrite only their own fields. The beauty path posts with setVideoFx false and the filter path
 * with true.
 */
package com.pelbero.obsbot.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.PhotoEditBeautyAdapter;
import com.pelbero.obsbot.adapter.PhotoEditFilterAdapter;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.BeautyStatusEvent;
import com.pelbero.obsbot.interfaces.ISelectDecorateItem;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.EditBeautyItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Both adapters get this presenter as their ISelectDecorateItem and report picks through
 * callBackSelect and callbackSelectFilter.
 */
public class PreviewWindowBeautyDialogPresenter implements ISelectDecorateItem {
    private RecyclerView beautyRv, filterRv;
    private List<BeautyBean> beautyListData,filterListData;
    private PhotoEditBeautyAdapter mPhotoEditBeautyAdapter;
    private PhotoEditFilterAdapter mPhotoEditFilterAdapter;

    /**
     * Both RecyclerViews are looked up by id in the given view; the init methods use them without
     * further checks.
     */
    public PreviewWindowBeautyDialogPresenter(View view) {
        this.beautyRv = ViewHelpUtils.findView(view,R.id.beauty_rv);
        this.filterRv = ViewHelpUtils.findView(view,R.id.filter_rv);
    }

    /**
     * Marks the item whose position equals currentData's beauty level; a null currentData leaves
     * the index at -1, so no item is marked.
     */
    public void initBeautyItemData(BeautyBean currentData){
        if (CheckNotNull.isNull(beautyListData)){
            beautyListData = new ArrayList<>();
        }else {
            beautyListData.clear();
        }
        int selectBeautyIndex=-1;
        if (!CheckNotNull.isNull(currentData)){
            selectBeautyIndex = currentData.getLevelBeauty();
        }
        // Each beauty level sets whitening, reddening and strength to the same value, rising 0,
        // 0.1, 0.2, 0.3, 0.39 and 0.46 over positions 0 to 5. The fx id is a single space, and the
        // labels reuse the filter strings.
        beautyListData.add(createBeautybean(false,selectBeautyIndex == 0, 0,0,
                0.0f,0.0f,0.0f," ",
                R.string.activity_beauty_category_filter_original));

        beautyListData.add(createBeautybean(false,selectBeautyIndex == 1, 1,1,
                0.1f,0.1f,0.1f," ",
                R.string.activity_beauty_category_filter_hear));
        beautyListData.add(createBeautybean(false,selectBeautyIndex == 2, 2,2,
                0.2f,0.2f,0.2f," ",
                R.string.activity_beauty_category_filter_white_tea));
        beautyListData.add(createBeautybean(false,selectBeautyIndex == 3, 3,3,
                0.3f,0.3f,0.3f," ",
                R.string.activity_beauty_category_filter_recall));
        beautyListData.add(createBeautybean(false,selectBeautyIndex == 4, 4,4,
                0.39f,0.39f,0.39f," ",
                R.string.activity_beauty_category_filter_plume));
        beautyListData.add(createBeautybean(false,selectBeautyIndex == 5, 5,5,
                0.46f,0.46f,0.46f," ",
                R.string.activity_beauty_category_filter_naivete));
        // Horizontal layout with 12 dp between items, converted to pixels for the decoration; a
        // new adapter is set on each call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        beautyRv.setLayoutManager(linearLayoutManager);
        beautyRv.addItemDecoration(new EditBeautyItemDecoration(SizeTool.dpToPx(12,EESmartAppContext.getContext())));
        mPhotoEditBeautyAdapter = new PhotoEditBeautyAdapter(beautyListData,this);
        beautyRv.setAdapter(mPhotoEditBeautyAdapter);
    }

    /**
     * Builds the same 15 filter levels as the filter-select presenter, without thumbnails or
     * intensities. Unlike there, a null currentData leaves the index at -1, so no item is marked
     * rather than the first.
     */
    public void initFilterItemData(BeautyBean currentData){
        if (CheckNotNull.isNull(filterListData)){
            filterListData = new ArrayList<>();
        }else {
            filterListData.clear();
        }
        int selectFilterIndex=-1;
        if (!CheckNotNull.isNull(currentData)){
            selectFilterIndex=currentData.getLevelFilter();
        }
          filterListData.add(createBeautybean(selectFilterIndex == 0, false,
                  0, 0,
                  0.0f, 0.0f, 0.0f,
                  PreviewBeautyUtils.videoFxHashMap.get(0), R.string.activity_beauty_category_filter_original));

        filterListData.add(createBeautybean(selectFilterIndex == 1, false,
                1, 1,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(1), R.string.activity_beauty_category_filter_hear));
        filterListData.add(createBeautybean(selectFilterIndex == 2, false,
                2, 2,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(2), R.string.activity_beauty_category_filter_white_tea));
        filterListData.add(createBeautybean(selectFilterIndex == 3, false,
                3, 3,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(3), R.string.activity_beauty_category_filter_recall));
        filterListData.add(createBeautybean(selectFilterIndex == 4, false,
                4, 4,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(4), R.string.activity_beauty_category_filter_plume));
        filterListData.add(createBeautybean(selectFilterIndex == 5, false,
                5, 5,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(5), R.string.activity_beauty_category_filter_naivete));
        filterListData.add(createBeautybean(selectFilterIndex == 6, false,
                6, 6,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(6), R.string.activity_beauty_category_filter_petard));
        filterListData.add(createBeautybean(selectFilterIndex == 7, false,
                7, 7,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(7), R.string.activity_beauty_category_filter_midsummer));
        filterListData.add(createBeautybean(selectFilterIndex == 8, false,
                8, 8,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(8), R.string.activity_beauty_category_filter_elegance));
        filterListData.add(createBeautybean(selectFilterIndex == 9, false,
                9, 9,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(9), R.string.activity_beauty_category_filter_haight));
        filterListData.add(createBeautybean(selectFilterIndex == 10, false,
                10, 10,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(10), R.string.activity_beauty_category_filter_freshness));
        filterListData.add(createBeautybean(selectFilterIndex == 11, false,
                11, 11,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(11), R.string.activity_beauty_category_filter_caramel));
        filterListData.add(createBeautybean(selectFilterIndex == 12, false,
                12, 12,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(12), R.string.activity_beauty_category_filter_alive));
        filterListData.add(createBeautybean(selectFilterIndex == 13, false,
                13, 13,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(13), R.string.activity_beauty_category_filter_kawajima));
        filterListData.add(createBeautybean(selectFilterIndex == 14, false,
                14, 14,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(14), R.string.activity_beauty_category_filter_manga));

        // Same horizontal layout and 12 dp spacing as the beauty list; the filter adapter is also
        // given the row layout to inflate.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRv.setLayoutManager(linearLayoutManager);
        filterRv.addItemDecoration(new EditBeautyItemDecoration(SizeTool.dpToPx(12,EESmartAppContext.getContext())));
        mPhotoEditFilterAdapter = new PhotoEditFilterAdapter(filterListData,this,
                R.layout.dialog_photo_edit_filter_recycle_item);
        filterRv.setAdapter(mPhotoEditFilterAdapter);
    }

    /**
     * Thumbnail and filter intensity are not set here, so items keep whatever BeautyBean holds by
     * default.
     */
    private BeautyBean createBeautybean(boolean selectFilter,boolean selectBeauty,int levelFilter,int levelBeauty,
                                        float whiteningValue, float ruddinessValue, float opacityValue, String videoFxId,
                                        int textRes){
        BeautyBean beautyBean=new BeautyBean();
        beautyBean.setSelectBeauty(selectBeauty);
        beautyBean.setSelectFilter(selectFilter);
        beautyBean.setLevelFilter(levelFilter);
        beautyBean.setLevelBeauty(levelBeauty);
        beautyBean.setCurrrentWhitening(whiteningValue);
        beautyBean.setCurrrentReddening(ruddinessValue);
        beautyBean.setCurrrentStrength(opacityValue);
        beautyBean.setFxPackgeId(videoFxId);
        beautyBean.setTextRes(textRes);
        return beautyBean;
    }


    /**
     * Copies only the beauty level and its three values into the current state, leaving filter
     * fields as loaded; a null pick is ignored.
     */
    @Override
    public void callBackSelect(BeautyBean beautyBeans) {
        if (!CheckNotNull.isNull(beautyBeans)){
            BeautyBean currentBeautyBeans= PreviewBeautyUtils.loadBean();
            currentBeautyBeans.setCurrrentWhitening(beautyBeans.getCurrrentWhitening());
            currentBeautyBeans.setCurrrentStrength(beautyBeans.getCurrrentStrength());
            currentBeautyBeans.setCurrrentReddening(beautyBeans.getCurrrentReddening());
            currentBeautyBeans.setLevelBeauty(beautyBeans.getLevelBeauty());
            currentBeautyBeans.setSetVideoFx(false);
            BeautyStatusEvent beautyStatusEvent = new BeautyStatusEvent(currentBeautyBeans);
            beautyStatusEvent.setSetVideoFx(false);
            EventsUtils.sendNormalEvent(beautyStatusEvent);
        }
    }

    /**
     * Copies the filter level and fx id but not the intensity, so the loaded state's intensity is
     * posted unchanged; a null pick is ignored.
     */
    @Override
    public void callbackSelectFilter(BeautyBean beautyBeans) {
        if (!CheckNotNull.isNull(beautyBeans)){
            BeautyBean currentBeautyBeans= PreviewBeautyUtils.loadBean();
            currentBeautyBeans.setLevelFilter(beautyBeans.getLevelFilter());
            currentBeautyBeans.setFxPackgeId(beautyBeans.getFxPackgeId());
            currentBeautyBeans.setSetVideoFx(true);
            BeautyStatusEvent beautyStatusEvent = new BeautyStatusEvent(currentBeautyBeans);
            beautyStatusEvent.setSetVideoFx(true);
            EventsUtils.sendNormalEvent(beautyStatusEvent);
        }
    }
}
