/*
 * Abstract presenter shared by album grid screens. It holds the RecyclerView, its adapter, the
 * displayed models grouped by date, and a selection taken from the AlbumCache singleton. Select
 * toggles, select-all and clear-all update three structures together: the flat selectList, each
 * model's select flag, and per-date groups kept in separate video and photo maps. Changes go out
 * as SelectItemCountEvent, ModeSwitchEvent and AlbumPhotoEvent through EventsUtils, and detail
 * screens open through startActivity. Subclasses supply initLocalData, which must fill modelList
 * (and stateHashMap for detail navigation), and the lookup helpers call it lazily while modelList
 * is still null.
 */
package com.pelbero.obsbot.presenter.album;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumTypeHolder;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumLifecycleCallback;
import com.pelbero.obsbot.contract.BindViewHolderListener;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.SelectItemCountEvent;
import com.pelbero.obsbot.ui.BurstDetailActivity;
import com.pelbero.obsbot.ui.MediaDetailActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 本地图库和相册预览的基类，控制，更新UI，以及数据的存取
 */
public abstract class BaseMediaFragmentPrenter<T extends MediaModel> implements BindViewHolderListener
        , Handler.Callback, AlbumLifecycleCallback {

    public static final String TAG = BaseMediaFragmentPrenter.class.getName();

    //跳转到预览界面，当前模式
    protected AlbumType.ModelType modelType;

    protected Context context;//上下文

    //recycleView，当前的适配器
    protected BaseRecycleAdapter mPanelRecycleAdapter;//具体的适配器在子类，需要的时候转化
    protected RecyclerView mRecyclerView;

    /**
     * Taken once from AlbumCache when the presenter is built; every selection method here reads
     * and writes this same reference.
     */
    protected List<T> selectList = (List<T>) AlbumCache.getInstance().getItems(); //保存选择的数据

    //当前如果是视频模式显示，则显示的所有的视频集合
    protected CopyOnWriteArrayList<T> modelList, modelNoHeadList;
    /**
     * Date key to that date's items, in insertion order; goMediaDetailActivity counts its keys to
     * turn a grid position into an item-only index.
     */
    protected LinkedHashMap<String, CopyOnWriteArrayList<T>> stateHashMap;

    protected String perfix = "file://";//加在图片前缀
    /**
     * Chooses whether deleteSelectFile removes local files and calls syncAllCompleteDb, sets the
     * burst ratio type, and travels in every event sent here.
     */
    protected volatile boolean isInternalAlbum;//true：进入的是内部相册，false：外部相册

    protected int defaultPhtotHeight = 240;//默认图片宽高
    protected int defaultPhtotWidth = 240;//默认图片宽高

    //预览界面，全选或取消，更新当前标题的选择个数
    protected HashMap<String, CopyOnWriteArrayList<MediaModel>> selectVideoHashMap = AlbumCache.getInstance().getVideoGroups();
    /**
     * Selected items grouped by getFormatDate, videos and photos apart; a group is created on its
     * first item and dropped when it empties.
     */
    protected HashMap<String, CopyOnWriteArrayList<MediaModel>> selectPhotoHashMap = AlbumCache.getInstance().getPhotoGroups();


    /**
     * Static, so one flag is shared by every presenter instance.
     */
    protected static boolean isScrollRecycle; //是否正在拖动的过程


    public BaseMediaFragmentPrenter(
            RecyclerView mRecyclerView, BaseRecycleAdapter mPanelRecycleAdapter
            , Context context, boolean isInternalAlbum, AlbumType.ModelType modelType) {
        this.isInternalAlbum = isInternalAlbum;
        this.mRecyclerView = mRecyclerView;
        this.mPanelRecycleAdapter = mPanelRecycleAdapter;
        this.context = context;
        this.modelType = modelType;
    }


    @Override
    public abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);


    /**
     * 改变图片控件的显示状态
     *
     * @param resid 资源id
     */
    protected void changeViewState(View view, int visibilityType, int resid) {
        view.setVisibility(visibilityType);
        // A resid of 0 or less leaves the current image or background as it is and only changes
        // visibility.
        if (resid > 0) {
            // An ImageView gets the resource as its image source; any other view gets it as its
            // background.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resid);
            } else {
                view.setBackgroundResource(resid);
            }
        }
    }

    @Override
    public abstract boolean handleMessage(@NonNull Message msg);

    /**
     * 根据position得到当前的model
     */
    protected T getModel(int position) {
        // Lazy load, so callers may ask for a position before the subclass has filled the list.
        if (modelList == null) {
            initLocalData();
        }
        // Because && binds tighter than ||, this reads (loaded and position >= size) or position <
        // 0. With 10 items, positions 10 and -1 both give null instead of throwing.
        if (!CheckNotNull.isNull(modelList) && position >= modelList.size() || position < 0) {
            return null;
        }
        return modelList.get(position);
    }

    protected boolean isContainsModel(T model) {
        if (modelList == null) {
            initLocalData();
        }
        // Matching uses MediaModel equality; indexOf below gives -1 when the model is not in the
        // grid.
        return modelList.contains(model);
    }

    protected int modelPosition(T model) {
        if (modelList == null) {
            initLocalData();
        }
        return modelList.indexOf(model);
    }


    /**
     * 入口
     * Register Event
     */
    public abstract void registerEvent();

    /**
     * 出口
     */
    public abstract void unRegisterEvent();

    /**
     * 页面的数据显示
     * 是否显示全部
     */
    public abstract void showAllChoice();

    public abstract void initLocalData();


    /**
     * 删除单机页面的数据
     */
    public abstract void deleteRemoItemData();

    /**
     * 当本地数据进行了删除操作，对应的移除
     */
    public abstract void deleteLocalBurstListData();


    public abstract void stopLoadPicture(boolean isScroll);


    protected void callBackSelectSize(int selectSize) {
        //根据当前的打开的类型，回调当前选择的Item，传进去
        if (AlbumTypeHolder.getInstance().isType(modelType)) {
            EventsUtils.sendNormalEvent(new SelectItemCountEvent(selectSize, isInternalAlbum));
        }
    }

    /**
     * 通知进入选择模式
     */
    protected void callBackEnterSelectMode() {
        EventsUtils.sendNormalEvent(new ModeSwitchEvent(true, isInternalAlbum));
    }


    /**
     * 取消全选
     */
    public void cancalSelectAllMode() {
        preformSelectEvent(false);
    }

    /**
     * 统一处理全选和取消全选
     *
     * @param select 是全选还是非全选
     */
    private void preformSelectEvent(boolean select) {
        // Nothing loaded means nothing to select or clear, and no count event is sent.
        if (modelList == null) {
            return;
        }
        // The scan runs on a ThreadUtils worker; the size is re-read on each pass over the
        // copy-on-write list.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < modelList.size(); i++) {
                    MediaModel model = getModel(i);
                    // Header rows are never selected or grouped.
                    if (model.isCategory()) {
                        continue;
                    }
                    if (select) {
                        // Either a cleared flag or absence from selectList triggers the add, which
                        // brings the two back into agreement; addCategoryItem runs for every item
                        // because it ignores duplicates.
                        if (!model.isSelect() || !selectList.contains(model)) {
                            addSelectModel((T) model);
                            model.setSelect(select);
                        }
                        addCategoryItem(model);
                    } else {
                        // Only flagged items are removed, so an item sitting in selectList with
                        // its flag already false is left there.
                        if (model.isSelect()) {
                            removeSelectModel((T) model);
                            model.setSelect(select);
                            removeCatogoryItem(model);
                        }
                    }
                }

                // The adapter refresh and the count callback are posted to the main handler
                // because views must be touched on the UI thread.
                HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPanelRecycleAdapter.notifyDataSetChanged();
                        callBackSelectSize(selectList.size());
                    }
                });
            }
        });
    }

    /**
     * 进入所有的多选模式
     */
    public void enterSelectAllMode() {
        preformSelectEvent(true);
    }

    /**
     * 根据缓存状态清空选择数据，或者显示全部选择
     */
    public void enterSelectMode(boolean enter) {
        // Outside select mode the selection, the item flags and the date groups are all cleared.
        // In select mode the cached selection is shown and its size reported.
        if (!AlbumCache.getInstance().isSelectMode()) {
            // The flag reset in cancalSelectAllMode runs later on a worker, so it can finish after
            // this method returns; selectList and both date maps are emptied here right away.
            clearSelectData();
            cancalSelectAllMode();
            clearAllSelectCategoryData();
        } else {
            showAllChoice();
            callBackSelectSize(selectList.size());
        }
    }


    /**
     * @param model 统计选取分目数据
     */
    public void addCategoryItem(MediaModel model) {
        // Example: two videos of the same date form one video group with two entries; adding
        // either of them again changes nothing.
        if (model.isVideo()) {
            CopyOnWriteArrayList<MediaModel> categoryList = selectVideoHashMap.get(model.getFormatDate());
            if (CheckNotNull.isNull(categoryList)) {
                categoryList = new CopyOnWriteArrayList<>();
                categoryList.add(model);
                selectVideoHashMap.put(model.getFormatDate(), categoryList);
            } else {
                if (!categoryList.contains(model)) {
                    categoryList.add(model);
                }
            }
        } else {
            CopyOnWriteArrayList<MediaModel> categoryList = selectPhotoHashMap.get(model.getFormatDate());
            if (CheckNotNull.isNull(categoryList)) {
                categoryList = new CopyOnWriteArrayList<>();
                categoryList.add(model);
                selectPhotoHashMap.put(model.getFormatDate(), categoryList);
            } else {
                if (!categoryList.contains(model)) {
                    categoryList.add(model);
                }
            }

        }
    }

    /**
     * @param model 删除分目数据
     */
    public void removeCatogoryItem(MediaModel model) {
        if (model.isVideo()) {
            CopyOnWriteArrayList<MediaModel> categoryList = selectVideoHashMap.get(model.getFormatDate());
            if (!CheckNotNull.isNull(categoryList)) {
                categoryList.remove(model);
                // Removing an emptied group keeps one map key per date that still has a selected
                // item.
                if (categoryList.size() == 0) {
                    selectVideoHashMap.remove(model.getFormatDate());
                }
            }
        } else {
            CopyOnWriteArrayList<MediaModel> categoryList = selectPhotoHashMap.get(model.getFormatDate());
            if (!CheckNotNull.isNull(categoryList)) {
                categoryList.remove(model);
                if (categoryList.size() == 0) {
                    selectPhotoHashMap.remove(model.getFormatDate());
                }
            }
        }
    }

    /**
     * 将模型的对象统一加入到选择队列中
     *
     * @param mediaModel
     */
    protected void addSelectModel(T mediaModel) {
        // The contains check keeps selectList free of duplicates, which keeps querySelectSize
        // equal to the number of distinct selected models.
        if (!selectList.contains(mediaModel)) {
            selectList.add(mediaModel);
        }
    }


    public void clearAllSelectCategoryData() {
        selectVideoHashMap.clear();
        selectPhotoHashMap.clear();
    }


    protected void clearSelectData() {
        selectList.clear();
    }

    protected void removeSelectModel(T media) {
        // Removes the first equal entry; a model not in the list is a no-op.
        selectList.remove(media);
    }

    public int querySelectSize() {
        return selectList.size();
    }

    /**
     * 如果界面之间有关联，需要进行数据的刷新，
     * 这个方法是为了，本地的相册和预览界面的老数据，有互相引用是进行的刷新操作
     */
    public void refreshData() {
        initLocalData();
    }

    /**
     * 当前的删除
     */
    public void deleteSelectFile(List<String> realList) {
        // realList holds paths of items to keep. A selected item is kept when its small download
        // path, with BASE_SMALL_URL_PREFIX stripped, is in realList; a null realList treats every
        // selected item as deleted.
        Integer firstIndex = null;
        for (int index = 0; index < selectList.size(); index++) {
            MediaModel mediaModel = selectList.get(index);
            if (!CheckNotNull.isNull(realList) && realList.contains(mediaModel.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""))) {
                // failed on the camera: stays in the grid
            } else {
                // Only items shown in this grid get an AlbumPhotoEvent; the third argument is 2
                // for a video and 1 for a photo.
                if (isContainsModel((T) mediaModel)) {
                    int position = modelPosition((T) mediaModel);
                    if (mediaModel.isVideo()) {
                        EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2
                                , 2, isInternalAlbum, true));
                    } else {
                        EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2
                                , 1, isInternalAlbum, true));
                    }

                    if (firstIndex == null) {
                        firstIndex = position;
                    }
                }
                // For the external album the local file is deleted whether or not the item is in
                // this grid.
                if (!isInternalAlbum) {
                    String filePath = mediaModel.getFileLocalPath();
                    FileTool.deleteFile(filePath);
                }
            }
        }


        if (!isInternalAlbum) {
            // A separate list is filled so that clearing selectList below leaves what was handed
            // to syncAllCompleteDb unchanged.
            ArrayList<MediaModel> selectModelList = new ArrayList<>();
            //统计之前的同步完成的数据
            selectModelList.addAll(selectList);
            FileTool.syncAllCompleteDb(selectModelList, false);
        }

        // Afterwards selection and date groups are empty, select mode is left with a false
        // ModeSwitchEvent, and a count of 0 is reported when the type matches.
        selectList.clear();
        clearAllSelectCategoryData();
        EventsUtils.sendNormalEvent(new ModeSwitchEvent(false, isInternalAlbum));
        callBackSelectSize(selectList.size());

    }


    public void canCalAsyncTask() {

    }


    @Override
    public void onReceive(Context context, Intent data) {
        // The "deleteItem" extra is cast to MediaModel; the delete event is only sent once
        // modelList is loaded.
        MediaModel mediaModel = (MediaModel) data.getSerializableExtra("deleteItem");
        if (modelList != null) {
            if (mediaModel.isVideo()) {
                EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2
                        , 2, isInternalAlbum, true));
            } else {
                EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2
                        , 1, isInternalAlbum, true));
            }
        }

    }


    /**
     * 相册是否点击的时候进行对应的处理操作
     *
     * @param mediaModel
     * @param selectedResId   选中状态的资源id
     * @param unselectedResId 未选中状态的资源id
     */
    protected void preformMode(T mediaModel, View selectView, int selectedResId, int unselectedResId) {
        if (mediaModel == null) {
            return;
        }
        // Toggle: the flag, selectList, the indicator view and the date group change together,
        // each in the same direction.
        if (!mediaModel.isSelect()) {
            addSelectModel(mediaModel);
            mediaModel.setSelect(true);
            changeViewState(selectView, View.VISIBLE, selectedResId);
            addCategoryItem(mediaModel);
        } else {
            removeSelectModel(mediaModel);
            mediaModel.setSelect(false);
            changeViewState(selectView, View.INVISIBLE, unselectedResId);
            removeCatogoryItem(mediaModel);
        }
    }

    protected void goBurstDetailActivity(MediaModel mediaModel, int position) {
        // Ratio type 1 marks the internal album and 2 the external one.
        int ratioType = isInternalAlbum ? 1 : 2;
        Intent burstIntent = new Intent(context, BurstDetailActivity.class);
        Bundle burstData = new Bundle();
        burstData.putSerializable("Burst_Bean", mediaModel);
        burstData.putInt("Phtot_Ratio", ratioType);
        burstData.putInt("Burst_Select_Position", position);
        burstData.putBoolean("TagAlbum", isInternalAlbum);
        burstIntent.putExtras(burstData);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context does not.
        if (context instanceof Application) {
            //上下文的跳转activity的问题
            burstIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(burstIntent);
    }

    protected void goMediaDetailActivity(int position) {
        Intent intent = new Intent(context, MediaDetailActivity.class);
        String formatDate = modelList.get(position).getFormatDate();
        int formatPosition = 0;
        // formatPosition counts stateHashMap keys up to and including the item's date, one header
        // row per key, which assumes map order matches modelList order. Example: modelList
        // [H1,a,b,c,H2,e,f], position 6 (f, second date) gives formatPosition 2 and selectPosition
        // 4, f's index among items alone. A date not found counts every key.
        Set<Map.Entry<String, CopyOnWriteArrayList<T>>> entries = stateHashMap
                .entrySet();
        for (Map.Entry<String, CopyOnWriteArrayList<T>> entry : entries) {
            formatPosition += 1;
            if (formatDate != null && formatDate.equals(entry.getKey())) {
                break;
            }
        }
        intent.putExtra("selectPosition", position - formatPosition);
        // The mode is passed by enum name, not by ordinal.
        intent.putExtra("SelectType", modelType.name());
        // The detail screen's orientation follows whether the screen is currently landscape.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            intent.putExtra("OUTTER_ORITATIO", ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            intent.putExtra("OUTTER_ORITATIO", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("Album_Type", isInternalAlbum);
        context.startActivity(intent);
    }
}
