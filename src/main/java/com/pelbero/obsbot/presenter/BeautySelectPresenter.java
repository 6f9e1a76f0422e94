/*
 * Builds a scrolling list of 15 preview filters, tracks which one is selected, and turns each
 * selection or intensity change into a BeautyStatusEvent for the rest of the app.
 * initFilterItemData must run first, because it creates filterListData and the adapter that
 * selectBeautyBean and handleTouchSelect rely on. Touch, scroll-stop and adapter callbacks all end
 * in selectBeautyBean. That method updates the shared fields currentSlectBean and
 * currentSelectIndex, tells the view whether to show the intensity control, and posts the filter
 * through sendSelectFilter. Per-filter intensities live in SharedPreferences under each filter's
 * fx id, and the last selection is stored in SPStoreManager under "Select_BeautyBean".
 */
package com.pelbero.obsbot.presenter;

import android.content.SharedPreferences;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.BeautySelectAdapter;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.BeautyStatusEvent;
import com.pelbero.obsbot.interfaces.IBeautySelectContract;
import com.pelbero.obsbot.interfaces.ICallBackSelectBeautyBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter built in initFilterItemData receives this presenter as its
 * ICallBackSelectBeautyBean, so item taps come back through selectBeautyBean.
 */
public class BeautySelectPresenter implements ICallBackSelectBeautyBean {
    /**
     * Position i in this list holds filter level i, so RecyclerView adapter positions index
     * straight into it.
     */
    private List<BeautyBean> filterListData;
    private IBeautySelectContract iBeautySelectContract;
    private BeautySelectAdapter mBeautySelectAdapter;
    /**
     * Selected filter, or null when none; list items are matched against it with
     * BeautyBean.equals, so a restored object need not be the same instance as a list item.
     */
    private BeautyBean currentSlectBean;
    private SharedPreferences sharedPreferences;
    /**
     * Starts at -1 and is only changed by a restored selection or by selectBeautyBean; the
     * scroll-stop check compares against it to avoid reselecting the same item.
     */
    private int currentSelectIndex = -1;


    public BeautySelectPresenter(IBeautySelectContract beautySelectContract) {
        this.iBeautySelectContract = beautySelectContract;
        // Holds one float intensity per filter, keyed by the filter's fx id, written in
        // updateBeautyBeanFilterIntensity and read back here on each rebuild.
        sharedPreferences = SharePrefernceSec.getSharedPreferences();
    }


    /**
     * Rebuilds all 15 filter items from scratch, restoring the saved selection and each filter's
     * saved intensity; safe to call again, in which case it refreshes the existing adapter.
     */
    public void initFilterItemData(){
        // Clearing rather than replacing keeps the same list object that was handed to the adapter
        // when it was created.
        if (CheckNotNull.isNull(filterListData)){
            filterListData = new ArrayList<>();
        }else {
            filterListData.clear();
        }
        // Defaults to 0 so the first item is marked selected when no earlier selection is
        // restored.
        int selectFilterIndex=0;
        currentSlectBean=SPStoreManager.getInstance().getObject("Select_BeautyBean",BeautyBean.class);
        if (!CheckNotNull.isNull(currentSlectBean)){
            // The saved selection is kept only while the current beauty state has a non-empty fx
            // id; otherwise it is dropped and item 0 is marked, with currentSelectIndex left as it
            // was. Example: saved level 7 with a non-empty current fx id gives item 7 marked and
            // currentSelectIndex 7.
            if (!TextUtils.isEmpty(PreviewBeautyUtils.loadBean().getFxPackgeId())){
                selectFilterIndex=currentSlectBean.getLevelFilter();
                currentSelectIndex=selectFilterIndex;
            }else {
                currentSlectBean=null;
            }
        }
        // Each item uses its position as both filter and beauty level, zero beauty values, the fx
        // id mapped to that position, and the stored intensity for that fx id, defaulting to 1f
        // when nothing was saved.
        filterListData.add(createBeautybean(selectFilterIndex == 0, false,
                0, 0,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(0), R.string.activity_beauty_category_filter_original, R.drawable.or,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(0),1f)));

        filterListData.add(createBeautybean(selectFilterIndex == 1, false,
                1, 1,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(1), R.string.activity_beauty_category_filter_hear, R.drawable.m01,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(1),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 2, false,
                2, 2,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(2), R.string.activity_beauty_category_filter_white_tea, R.drawable.m02,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(2),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 3, false,
                3, 3,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(3), R.string.activity_beauty_category_filter_recall, R.drawable.m03,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(3),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 4, false,
                4, 4,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(4), R.string.activity_beauty_category_filter_plume, R.drawable.m04,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(4),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 5, false,
                5, 5,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(5), R.string.activity_beauty_category_filter_naivete, R.drawable.n01,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(5),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 6, false,
                6, 6,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(6), R.string.activity_beauty_category_filter_petard, R.drawable.n02,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(6),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 7, false,
                7, 7,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(7), R.string.activity_beauty_category_filter_midsummer, R.drawable.n03,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(7),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 8, false,
                8, 8,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(8), R.string.activity_beauty_category_filter_elegance, R.drawable.n04,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(8),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 9, false,
                9, 9,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(9), R.string.activity_beauty_category_filter_haight, R.drawable.n05,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(9),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 10, false,
                10, 10,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(10), R.string.activity_beauty_category_filter_freshness, R.drawable.l01,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(10),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 11, false,
                11, 11,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(11), R.string.activity_beauty_category_filter_caramel, R.drawable.l02,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(11),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 12, false,
                12, 12,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(12), R.string.activity_beauty_category_filter_alive, R.drawable.l03,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(12),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 13, false,
                13, 13,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(13), R.string.activity_beauty_category_filter_kawajima, R.drawable.l04,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(13),1f)));
        filterListData.add(createBeautybean(selectFilterIndex == 14, false,
                14, 14,
                0.0f, 0.0f, 0.0f,
                PreviewBeautyUtils.videoFxHashMap.get(14), R.string.activity_beauty_category_filter_manga, R.drawable.l05,
                sharedPreferences.getFloat(PreviewBeautyUtils.videoFxHashMap.get(14),1f)));
        // The adapter is created once and passed to the view; if the contract is null it is
        // created but never attached. Later rebuilds only push the refreshed list through
        // updateBeautyData.
        if (CheckNotNull.isNull(mBeautySelectAdapter)){
            mBeautySelectAdapter = new BeautySelectAdapter(filterListData,this);
            if (!CheckNotNull.isNull(iBeautySelectContract)){
                iBeautySelectContract.initBeautysRecycle(mBeautySelectAdapter);
            }
        }else {
            mBeautySelectAdapter.updateBeautyData(filterListData);
        }
    }

    /**
     * Copies every argument into a new bean; in this presenter selectBeauty is always passed as
     * false.
     */
    private BeautyBean createBeautybean(boolean selectFilter,boolean selectBeauty,int levelFilter,int levelBeauty,
                                        float whiteningValue, float ruddinessValue, float opacityValue, String videoFxId,
                                        int textRes, @DrawableRes int drawRes,float filterIntensity){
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
        beautyBean.setDrawRes(drawRes);
        beautyBean.setFilterIntensity(filterIntensity);
        return beautyBean;
    }


    /**
     * Ignored when the bean is null or the adapter does not exist yet. A different bean is posted
     * as the new filter, and the intensity control is hidden if it has no fx id. Picking the
     * current bean again sends nothing and instead toggles the intensity control, or hides it when
     * there is no fx id.
     */
    @Override
    public void selectBeautyBean(BeautyBean beautyBean,int selectIndex) {
        if (!CheckNotNull.isNull(beautyBean)&&!CheckNotNull.isNull(mBeautySelectAdapter)){
            // Updated even when the view contract is null, so scroll-stop comparisons stay
            // correct.
            currentSelectIndex=selectIndex;
            if (!CheckNotNull.isNull(iBeautySelectContract)){
                if (!beautyBean.equals(currentSlectBean)){
                    if (TextUtils.isEmpty(beautyBean.getFxPackgeId())){
                        iBeautySelectContract.hideDetchWindowSelectFilterIntensity();
                    }
                    sendSelectFilter(beautyBean);
                } else {
                    if (!TextUtils.isEmpty(beautyBean.getFxPackgeId())){
                       iBeautySelectContract.hideOrShowBeautyFilterIntensity();
                    }else {
                        iBeautySelectContract.hideDetchWindowSelectFilterIntensity();
                    }

                }
                // The slider gets a whole percentage, truncated by the cast: an intensity of 0.755
                // shows as 75.
                iBeautySelectContract.updateCurrentFilterIntensity((int) (beautyBean.getFilterIntensity()*100));
            }
            // Must follow the equals check above, since that check compares against the previous
            // selection.
            currentSlectBean=beautyBean;
            mBeautySelectAdapter.changeSelectItem(beautyBean,selectIndex);
        }
    }

    /**
     * Converts a percentage to the bean's fraction (60 becomes 0.6) and reposts the filter on
     * every call. The value is saved only when isStop is true, under the fx id key that
     * initFilterItemData reads. Does nothing when there is no selection.
     */
    public void updateBeautyBeanFilterIntensity(int filterIntensity,boolean isStop){
        if (!CheckNotNull.isNull(currentSlectBean)){
            currentSlectBean.setFilterIntensity(filterIntensity/100.0f);
            sendSelectFilter(currentSlectBean);
            if (isStop){
                sharedPreferences.edit().putFloat(currentSlectBean.getFxPackgeId(),filterIntensity/100.0f).apply();
            }
        }
    }

    /**
     * Starts from the current beauty state and overwrites only the filter level, fx id and
     * intensity, so beauty values chosen elsewhere are kept. setVideoFx is set true on both the
     * bean and the event.
     */
    private void sendSelectFilter(BeautyBean beautyBean){
        BeautyBean currentBeautyBeans= PreviewBeautyUtils.loadBean();
        currentBeautyBeans.setLevelFilter(beautyBean.getLevelFilter());
        currentBeautyBeans.setFxPackgeId(beautyBean.getFxPackgeId());
        currentBeautyBeans.setFilterIntensity(beautyBean.getFilterIntensity());
        currentBeautyBeans.setSetVideoFx(true);
        BeautyStatusEvent beautyStatusEvent = new BeautyStatusEvent(currentBeautyBeans);
        beautyStatusEvent.setSetVideoFx(true);
        EventsUtils.sendNormalEvent(beautyStatusEvent);
    }

    /**
     * When the selected item's view scrolls back into the list, the intensity control is shown
     * again; positions below 0 (RecyclerView.NO_POSITION) are skipped.
     */
    public void handleChildViewAttachedToWindow(View view, RecyclerView recyclerView){
        int childAdapterPosition=recyclerView.getChildAdapterPosition(view);
        if (!CheckNotNull.isNull(filterListData)&&childAdapterPosition>=0){
            BeautyBean current = filterListData.get(childAdapterPosition);
            if (current.equals(currentSlectBean)){
                if (!CheckNotNull.isNull(iBeautySelectContract)){
                    iBeautySelectContract.showNewSelectShowFilterIntensity();
                }
            }
        }
    }

    /**
     * Mirror of the attach handler: hides the intensity control when the selected item's view
     * leaves the list.
     */
    public void handleChildViewDetachedFromWindow(View view, RecyclerView recyclerView){
        int childAdapterPosition=recyclerView.getChildAdapterPosition(view);
        if (!CheckNotNull.isNull(filterListData)&&childAdapterPosition>=0){
            BeautyBean current = filterListData.get(childAdapterPosition);
            if (current.equals(currentSlectBean)){
                if (!CheckNotNull.isNull(iBeautySelectContract)){
                    iBeautySelectContract.hideDetchWindowSelectFilterIntensity();
                }
            }
        }
    }

    /**
     * Selects the item at the centre of the visible range once scrolling stops, but only if
     * something is already selected. The list must use a LinearLayoutManager because of the cast
     * below.
     */
    public void handleStopScrollCheckBeautyFilterIntensity(RecyclerView recyclerView){
        if (!CheckNotNull.isNull(currentSlectBean)){
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (!CheckNotNull.isNull(layoutManager)){
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition=layoutManager.findLastVisibleItemPosition();
                // Requiring first < last skips an empty list and one where a single item is
                // visible.
                if (firstPosition>=0&&firstPosition<lastPosition){
                    // the item in the middle of the visible range becomes the selection
                    int relityIndex = Math.round((firstPosition + lastPosition) / 2f);
                    if (currentSelectIndex!=relityIndex){
                        Log.e("gaga","selectIndex = " +relityIndex);
                        selectBeautyBean(filterListData.get(relityIndex),relityIndex);
                    }
                }
            }
        }
    }

    /**
     * Clamps the position into the list, so with 15 items -3 becomes 0 and 20 becomes 14. An empty
     * list clamps to -1 and is skipped by the range check. Requires initFilterItemData to have
     * run.
     */
    public void handleTouchSelect(int position){
        if (position<0){
            position=0;
        }
        if (position>=filterListData.size()){
            position=filterListData.size()-1;
        }
        if (position>=0&&position<filterListData.size()){
            BeautyBean selecBeautyBean = filterListData.get(position);
            selectBeautyBean(selecBeautyBean,position);
        }
    }

    /**
     * Writes the key that initFilterItemData restores from; with no selection nothing is written
     * and any earlier saved bean stays.
     */
    public void saveLastSelectBeautyBean(){
        if (!CheckNotNull.isNull(currentSlectBean)){
            SPStoreManager.getInstance().saveObject("Select_BeautyBean", currentSlectBean);
        }
    }

    /**
     * Returns -1 until a selection has been restored or made.
     */
    public int getCurrentSelectIndex() {
        return currentSelectIndex;
    }
}
