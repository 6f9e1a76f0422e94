/*
 * Drives the grid for a camera's remote album. It binds date-header rows and thumbnail rows from
 * lists taken from AlbumDataManager, tracks what the user selects, and turns a selection into
 * delete requests to the camera or into download missions. modelList, stateHashMap and selectList
 * are inherited and shared by binding, clicks and the event handlers; stateHashMap is keyed by the
 * formatted date that doPanelTrans and receiveUpdateDownloadBeanTagEvent look up. Each Api request
 * for a delete or a burst query blocks the calling thread on a CountDownLatch, so these requests
 * run on a ThreadUtils worker or in a BACKGROUND subscriber. Downloads flow from DownLoadTaskEvent
 * to downLoadRemoItemData, then to StartDownLoadEvent, then to a size-confirm event or to
 * startDownload and DownLoadService. Each subscriber fires only after registerEvent and returns
 * early unless AlbumTypeHolder reports this presenter's modelType.
 */
package com.pelbero.obsbot.presenter.album;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.CameraBodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.PanelRecycleViewHolder;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.album.AlbumTypeHolder;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.biz.album.LastPositionCache;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.biz.enumtype.AlbumType.ModelType;
import com.pelbero.obsbot.biz.enumtype.BurstTypeChecker;
import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;
import com.pelbero.obsbot.entity.AlbumReceiveDeleteBean;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.AlbumRemoteData;
import com.pelbero.obsbot.entity.BurstPhotoContractDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.DownLoadTaskEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.ShowDownloadSizeConfirmEvent;
import com.pelbero.obsbot.events.ShowOnLineDeleteDialogEvent;
import com.pelbero.obsbot.events.StartDownLoadEvent;
import com.pelbero.obsbot.events.UpdateBurstCategoryEvent;
import com.pelbero.obsbot.events.UpdateDownloadBeanTagEvent;
import com.pelbero.obsbot.greedao.AlbumOnLineVideoDurationDao;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DateUtils;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import zlc.season.rxdownload3.core.Mission;

/**
 * Fields such as modelList, stateHashMap, selectList, selectPhotoHashMap, selectVideoHashMap,
 * context, modelType and isInternalAlbum are not declared here, so they come from
 * BaseMediaFragmentPrenter.
 */
public class OnLineAlbumPresenter<T extends MediaModel> extends BaseMediaFragmentPrenter<MediaModel> {

    /**
     * Cursor for paged burst queries: it holds the path of the last item that the previous page
     * returned. The Api callback thread writes it and the looping thread reads it, hence volatile.
     * queryBurstPhotoCycle resets it to null before each group.
     */
    private volatile String lastQueryPath;
    private boolean isNeedWorkTack;

    /**
     * Set only when the RecyclerView already has a GridLayoutManager. startDownload and
     * onItemLongClick read visible positions from it, so they expect a grid layout.
     */
    private GridLayoutManager mGridLayoutManager;


    public OnLineAlbumPresenter(RecyclerView mRecyclerView, BaseRecycleAdapter mPanelRecycleAdapter, Context context, boolean
            isNeedWorkTack, ModelType modelType, boolean isInternalAlbum) {
        super(mRecyclerView,mPanelRecycleAdapter,context,isInternalAlbum,modelType);
        this.isNeedWorkTack = isNeedWorkTack;
        // Installs the recycle and scroll listeners on the RecyclerView before the layout manager
        // is captured.
        doTrans();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            this.mGridLayoutManager= (GridLayoutManager) layoutManager;
        }
    }

    @Override
    public void initLocalData() {
        // The manager instance is chosen by album: 1 for the internal album, 2 otherwise. The
        // lists are taken only while the manager is loaded or still loading. Otherwise the fields
        // keep whatever they held before.
        AlbumDataManager albumDataManager = AlbumDataManager.getInstance(isInternalAlbum?1:2);
        if(albumDataManager.isLoaded()|| albumDataManager.isLoading()){
            switch (modelType) {
                case ALLDATA:
                    // modelList holds header rows as well as media rows. Each date's list in
                    // stateHashMap also includes its header model, which perfomSelectCategory
                    // skips through isCategory and doPanelTrans offsets with size() - 1. All three
                    // cases fill modelNoHeadList from getAllMedia, so the header-free list does
                    // not depend on modelType.
                    modelList = albumDataManager.getGroupedAll();
                    stateHashMap = albumDataManager.getAllGroups();
                    modelNoHeadList = albumDataManager.getAllMedia();
                    break;
                case PHOTO:
                    modelList = albumDataManager.getGroupedPhotos();
                    stateHashMap = albumDataManager.getPhotoGroups();
                    modelNoHeadList = albumDataManager.getAllMedia();
                    break;
                case VIDEO:
                    modelList = albumDataManager.getGroupedVideos();
                    stateHashMap = albumDataManager.getVideoGroups();
                    modelNoHeadList = albumDataManager.getAllMedia();
                    break;
            }
        }

    }

    /**
     * Sends deletions in chunks of ten, one after another. It waits for each reply or error before
     * sending the next chunk and pauses 500 ms after each chunk. Paths that the camera reports as
     * failed are appended to cacheDeleteFiledList so the caller can resend them. An empty
     * deleteList sends nothing.
     */
    private void deleteRemoteItem(List<AlbumReceiveDeleteBean.DeletePath> deleteList, List< AlbumReceiveDeleteBean.DeletePath> cacheDeleteFiledList) {
        List<List<AlbumReceiveDeleteBean.DeletePath>> deleteCycleList = new ArrayList<>();
        // Ceiling division by ten. With 23 paths, remainder is 3 and count becomes 3, giving the
        // ranges [0,10), [10,20) and [20,23).
        int remainder = deleteList.size() % 10;
        int count = deleteList.size() / 10;
        if (remainder != 0) {
            count += 1;
        }
        for (int i = 0; i < count; i++) {
            List<AlbumReceiveDeleteBean.DeletePath> deletePaths;
            // Every chunk except the last has exactly ten paths. The last one takes what is left,
            // which is ten again when the size divides evenly.
            if (i < count - 1) {
                deletePaths = deleteList.subList(i * 10, (i + 1) * 10);
            } else {
                deletePaths = deleteList.subList(i * 10, deleteList.size());
            }
            deleteCycleList.add(deletePaths);
        }
        for (int i = 0; i < deleteCycleList.size(); i++) {
            List<AlbumReceiveDeleteBean.DeletePath> perpareDeleteCycleList = deleteCycleList.get(i);
            // A new latch for each chunk holds the loop until this chunk's callback has run, so no
            // more than one delete request is in flight.
            CountDownLatch replyLatch = new CountDownLatch(1);
            Api.deleteRemoteCameraAlbumItemData(perpareDeleteCycleList, new SimpleCallback<AlbumReceiveDeleteBean>(null) {
                @Override
                public void onNext(AlbumReceiveDeleteBean receiveDeleteBean) {
                    // A reply with rval -1 carries the failed entries in file_list. Those entries
                    // are collected for the caller, and deleteSelectFile is given their path
                    // strings on another worker, so the latch is released without waiting for that
                    // work.
                    if (receiveDeleteBean.getRval() == -1) {
                        final List<AlbumReceiveDeleteBean.DeletePath> deleteFaileList = receiveDeleteBean.getFile_list();
                        if (!CheckNotNull.isNull(deleteFaileList)) {
                            cacheDeleteFiledList.addAll(deleteFaileList);
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<String> deleteFaileItemList = new ArrayList<>();
                                    for (AlbumReceiveDeleteBean.DeletePath deletePath : deleteFaileList) {
                                        deleteFaileItemList.add(deletePath.path);
                                    }
                                    deleteSelectFile(deleteFaileItemList);
                                }
                            });
                        }
                    } else {
                        // Every other rval calls deleteSelectFile(null).
                        deleteSelectFile(null);
                    }
                    replyLatch.countDown();
                }

                @Override
                public void onError(Throwable throwable) {
                    // On error nothing is added to the failure list, so the paths in this chunk
                    // are not resent. The latch is still released so the loop goes on.
                    super.onError(throwable);
                    replyLatch.countDown();
                }
            });
            try {
                // This wait has no timeout, so the loop blocks until the callback counts down. An
                // interrupt is only logged and the next chunk is still sent.
                replyLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError(e.toString());
            }
            try {
                // The 500 ms pause also runs after the last chunk, which delays the caller's next
                // step.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a worker because the burst deletes and deleteRemoteItem block. When every item is
     * selected, a single delete-all request goes out. Otherwise burst groups are deleted one at a
     * time, and the other items are batched with up to two resend rounds. The delete dialog event
     * is raised with true first and with false at the end of each path.
     */
    @Override
    public void deleteRemoItemData() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A null flat list or a null selection makes the method return before the dialog
                // event is posted.
                if (CheckNotNull.isNull(modelNoHeadList) || CheckNotNull.isNull(selectList)) {
                    return;
                }

                clearAllSelectCategoryData();
                EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(true, modelType));
                // Equal counts are taken to mean that all items are selected. Only the sizes are
                // compared, not the contents.
                if (modelNoHeadList.size() == selectList.size()) {
                    Api.deleteRemoteCameraAlbumAllData(new SimpleCallback<AlbumReceiveDeleteBean>(null) {
                        @Override
                        public void onNext(AlbumReceiveDeleteBean receiveDeleteBean) {
                            EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(false, modelType));
                            // The dialog is hidden on any reply. Local files are removed only when
                            // rval is 0.
                            if (receiveDeleteBean.getRval() == 0) {
                                deleteSelectFile(null);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(false, modelType));
                        }
                    });
                    // This return skips the final dialog-hiding line, so the callbacks above hide
                    // the dialog.
                    return;
                }

                List<AlbumReceiveDeleteBean.DeletePath> deleteList = new ArrayList<>();
                for (final MediaModel mediaModel : selectList) {
                    // Photos that BurstTypeChecker reports as burst types are deleted as a group
                    // by their camera-side path, which is the small-file URL with
                    // BASE_SMALL_URL_PREFIX stripped.
                    if (!mediaModel.isVideo() && BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        Api.deleteBurstGroup(mediaModel.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""), new SimpleCallback<AlbumRemoteData>(null) {
                            @Override
                            public void onNext(AlbumRemoteData albumRemoteData) {
                                if (albumRemoteData.getRval() == 0) {
                                    deleteSelectFile(null);
                                } else {
                                    // A group the camera did not delete is taken out of
                                    // selectList. A group it did delete triggers
                                    // deleteSelectFile(null) instead.
                                    selectList.remove(mediaModel);
                                }
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                // On error the group stays in selectList and the loop continues.
                                countDownLatch.countDown();
                            }
                        });

                        try {
                            countDownLatch.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.logError(e.toString());
                        }

                        try {
                            // 800 ms pause between burst group deletes, including after the last
                            // one.
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Items that are not burst groups are only collected here and sent
                        // together later through deleteRemoteItem.
                        AlbumReceiveDeleteBean.DeletePath deletePathBean = new AlbumReceiveDeleteBean.DeletePath();
                        deletePathBean.setPath(mediaModel.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""));
                        deleteList.add(deletePathBean);
                    }
                }
                // When the selection held only burst groups there is nothing to batch, so the
                // dialog is hidden here.
                if (deleteList.size() <= 0) {
                    EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(false, modelType));
                    return;
                }
                List<AlbumReceiveDeleteBean.DeletePath> cacheDeleteFiledList = new ArrayList<>();
                deleteRemoteItem(deleteList, cacheDeleteFiledList);
                // Second round: the failed paths replace deleteList, and the failure list is
                // cleared first so it collects only this round's failures.
                if (cacheDeleteFiledList.size() > 0) {
                    deleteList.clear();
                    deleteList.addAll(cacheDeleteFiledList);
                    cacheDeleteFiledList.clear();
                    deleteRemoteItem(deleteList, cacheDeleteFiledList);
                }

                // Third and last round, resending what the second round left. Failures after this
                // round are not sent again.
                if (cacheDeleteFiledList.size() > 0) {
                    deleteList.clear();
                    deleteList.addAll(cacheDeleteFiledList);
                    deleteRemoteItem(deleteList, cacheDeleteFiledList);
                }

                // Hides the dialog once every round of partial deletion has finished.
                EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(false, modelType));
            }
        });

    }
    /**
     * Works out how many items a burst group query must ask for and splits that count into pages
     * of at most 30. Each page after the first starts from lastQueryPath, and the callback skips
     * an item equal to it. Groups under 30 are fetched with one query instead.
     */
    private void calculateButstQuery(MediaModel mediaModel,List<CustomMission> list,boolean isDownloadOriginFile) {
        int selectSize=mediaModel.getSubCountNumber();
        // quotient is the page count for the group alone, rounded up. For 65 items, floor gives 2
        // and remainder 5 raises it to 3.
        int quotient = (int) Math.floor(selectSize/ 30.0);
        int remainder = (int)(selectSize% 30.0);
        if(remainder!=0){
            quotient=quotient+1;
        }
        // For 65 items: (65 + 3) / 30 truncates to 2, and the non-zero result is raised to 3. The
        // next line then gives 65 + 3 - 1 = 67 items to request.
        int cycleCount = (int)((selectSize+quotient)/ 30.0);
        if(cycleCount!=0){
            cycleCount=cycleCount+1;
        }

        cycleCount=selectSize+cycleCount-1;
        // Exactly 30 takes the paged path: quotient 1, (30 + 1) / 30 is 1 and is raised to 2, so
        // 30 + 2 - 1 = 31 and the pages are [30, 1].
        if(selectSize<30){
            queryBurstPhoto(mediaModel,list,isDownloadOriginFile);
        }else{
            List<Integer> cycleList = new ArrayList<>();
            int remaining=0;
            int pageSize=0;
            // i advances by each page's size until it reaches cycleCount. For 67 the pages are 30,
            // 30 and 7. If each later page repeats the previous cursor item, which the callback
            // skips, that yields 30 + 29 + 6 = 65 unique items.
            for (int i = 0; i < cycleCount; ) {
                remaining=cycleCount-i;
                if(remaining>30){
                    i= (int) (i+30.0);
                    pageSize=(int)30.0;
                    cycleList.add(pageSize);
                }else{
                    i=i+remaining;
                    pageSize=remaining;
                    cycleList.add(pageSize);
                }
            }
            queryBurstPhotoCycle(cycleList,mediaModel,list,isDownloadOriginFile);
        }
    }

    /**
     * Synchronized on the presenter because every call shares lastQueryPath, so paged queries for
     * two groups cannot interleave. Each page waits at most 2000 ms. The missions found are
     * appended to the caller's list from the callback thread.
     */
    private synchronized void queryBurstPhotoCycle(List<Integer> cycleList,MediaModel mediaModel,List<CustomMission> list,boolean isDownloadOriginFile) {
        String queryPath = mediaModel.getDownLoadSmallPath();
        // Reset so the first page starts from the group's own path rather than from a cursor left
        // by another group.
        lastQueryPath = null;

        for (int i = 0; i <cycleList.size() ; i++) {
            int queryConut=cycleList.get(i);
            // From the second page on, the request starts at the last path of the previous page.
            // If a page returned nothing, the cursor is unchanged and the same start is requested
            // again.
            if (!CheckNotNull.isNull(lastQueryPath)) {
                queryPath = lastQueryPath;
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // One flag per page. The callback and the timeout both lock this object, so a reply
            // either finishes adding missions before the flag is set or sees the flag and adds
            // nothing.
            final AtomicBoolean abandoned = new AtomicBoolean(false);
            // replace strips BASE_SMALL_URL_PREFIX from the group's URL. A cursor taken from
            // getPath contains no such prefix, so the same call leaves it unchanged.
            Api.queryBurstItemData(queryPath.replace(Constants.BASE_SMALL_URL_PREFIX, ""), queryConut, new SimpleCallback<AlbumRemoteData>(null) {
                @Override
                public void onNext(AlbumRemoteData albumRemoteData) {
                    synchronized (abandoned) {
                    if (!abandoned.get() && albumRemoteData.getRval() == 0) {
                        List<AlbumRemoteBean> arrayList = albumRemoteData.getFlie_list();
                        if (!CheckNotNull.isNull(arrayList)) {
                            if (arrayList.size() > 0) {
                                String localSaveFilePath = mediaModel.getBurstSubPath();
                                Mission mission;
                                int arrayListSize = arrayList.size();
                                for (int i = 0; i < arrayListSize; i++) {
                                    if(arrayList.get(i).getPath().equals(lastQueryPath)){ //表示上一次已经查询过
                                        continue;
                                    }else{
                                        // Only the page's last item moves the cursor, so the
                                        // earlier items in this page are still compared against
                                        // the previous cursor. If that last item equals the old
                                        // cursor, it was skipped by continue and the cursor stays
                                        // as it was.
                                        if(i==arrayListSize-1){
                                            lastQueryPath = arrayList.get(i).getPath();
                                        }
                                    }
                                    AlbumRemoteBean albumRemoteBean = arrayList.get(i);
                                    String downLoadPath = albumRemoteBean.getPath();
                                    // Every item in a group gets the same date-based prefix from
                                    // the group's creation date. The file name after the last "/"
                                    // keeps the save names apart.
                                    String saveName = DateFormater.formatDeviceGMT(mediaModel.getCreateDate(), Constants.svaeFilePrefix);
                                    String fileName = downLoadPath.substring(downLoadPath.lastIndexOf("/") + 1);
                                    // Original and small downloads differ in URL prefix and in the
                                    // "Origin" or "Small" save-name prefix.
                                    // receiveUpdateDownloadBeanTagEvent checks that prefix with
                                    // contains("Origin").
                                    if (isDownloadOriginFile) {
                                        downLoadPath = Constants.BASE_ORIGINAL_URL_PREFIX + albumRemoteBean.getPath();
                                        mission = new Mission(downLoadPath, "Origin" + saveName + fileName, localSaveFilePath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);
                                    } else {
                                        downLoadPath = Constants.BASE_SMALL_URL_PREFIX + albumRemoteBean.getPath();
                                        mission = new Mission(downLoadPath, "Small" + saveName + fileName, localSaveFilePath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);
                                    }

                                    CustomMission customMission = new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + albumRemoteBean.getPath());
                                    customMission.setCurrentDownLoadMediaModel(mediaModel);
                                    // Per-item sizes from the camera are stored on the mission.
                                    // reveiceStartDownLoadEvent adds up the main size of burst
                                    // items to estimate the original download.
                                    customMission.setBurstOrSnapGroupMainSize(albumRemoteBean.getMain_size());
                                    customMission.setBurstOrSnapGroupSubSize(albumRemoteBean.getSub_size());
                                    list.add(customMission);
                                }
                            }
                        }
                    }
                    }
                    // Counted down outside the lock in every case: abandoned page, non-zero rval,
                    // or empty list. A late reply therefore leaves the waiting loop untouched.
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    countDownLatch.countDown();
                }
            });

            try {
                // Waits at most 2000 ms per batch, then continues whether or not the reply has
                // arrived. A reply arriving later is ignored.
                if (!countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                    synchronized (abandoned) {
                        abandoned.set(true);
                    }
                }
            } catch (InterruptedException e) {
                // On interrupt the flag is not set, so a reply that arrives later still adds its
                // missions, and the loop moves on to the next page.
                e.printStackTrace();
            }
        }

    }

    /**
     * Single-request form for groups under 30: it asks for getSubCountNumber items starting at the
     * group's path and builds the same missions without cursor skipping. The wait has no timeout,
     * so a callback that never fires would block the caller.
     */
    private void queryBurstPhoto(MediaModel mediaModel,List<CustomMission> list,boolean isDownloadOriginFile) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        Api.queryBurstItemData(mediaModel.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""), mediaModel.getSubCountNumber(), new SimpleCallback<AlbumRemoteData>(null) {
            @Override
            public void onNext(AlbumRemoteData albumRemoteData) {
                if (albumRemoteData.getRval() == 0) {
                    List<AlbumRemoteBean> arrayList = albumRemoteData.getFlie_list();
                    if (!CheckNotNull.isNull(arrayList)) {
                        if (arrayList.size() > 0) {
                            String localSaveFilePath = mediaModel.getBurstSubPath();
                            Mission mission;
                            int arrayListSize = arrayList.size();
                            for (int i = 0; i < arrayListSize; i++) {
                                AlbumRemoteBean albumRemoteBean = arrayList.get(i);
                                String downLoadPath = albumRemoteBean.getPath();
                                String saveName = DateFormater.formatDeviceGMT(mediaModel.getCreateDate(), Constants.svaeFilePrefix);
                                String fileName = downLoadPath.substring(downLoadPath.lastIndexOf("/") + 1);
                                if (isDownloadOriginFile) {
                                    downLoadPath = Constants.BASE_ORIGINAL_URL_PREFIX + albumRemoteBean.getPath();
                                    mission = new Mission(downLoadPath, "Origin" + saveName + fileName, localSaveFilePath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);
                                } else {
                                    downLoadPath = Constants.BASE_SMALL_URL_PREFIX + albumRemoteBean.getPath();
                                    mission = new Mission(downLoadPath, "Small" + saveName + fileName, localSaveFilePath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);
                                }

                                CustomMission customMission = new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + albumRemoteBean.getPath());
                                customMission.setCurrentDownLoadMediaModel(mediaModel);
                                customMission.setBurstOrSnapGroupMainSize(albumRemoteBean.getMain_size());
                                customMission.setBurstOrSnapGroupSubSize(albumRemoteBean.getSub_size());
                                list.add(customMission);
                            }
                        }
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e.toString());
        }
    }

    /**
     * Builds one CustomMission per selected item, or one per burst sub-item fetched from the
     * camera, and posts them in a StartDownLoadEvent. The burst queries block, which is why
     * receiveDownLoadTaskEvent calls this on a background thread. An empty or null selection
     * returns with no event.
     */
    public void downLoadRemoItemData(final boolean isDownloadOriginFile) {
        if (CheckNotNull.isNull(selectList) || selectList.size() <= 0) {
            return;
        }
        List<CustomMission> list = new ArrayList<>();
        Mission mission;
        for (MediaModel mediaModel : selectList) {
            if (!mediaModel.isVideo() && BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
                calculateButstQuery(mediaModel,list,isDownloadOriginFile);
            } else {
                // The mission's last argument is 4 for videos and 1 for photos. Burst items built
                // in the query methods always pass 1.
                int mediaType = 1;
                if (mediaModel.isVideo()) {
                    mediaType = 4;
                }
                if (isDownloadOriginFile) {
                    mission = new Mission(mediaModel.getDownLoadOriginalPath(), "Origin" + mediaModel.getName(),
                            mediaModel.getSaveOnLineFilePath(), null, mediaModel.getDownLoadOriginalPath(), Constants.CAMREA_MAC_ADDRESS, mediaType);
                } else {
                    mission = new Mission(mediaModel.getDownLoadSmallPath(), "Small" + mediaModel.getName(),
                            mediaModel.getSaveOnLineFilePath(), null, mediaModel.getDownLoadSmallPath(), Constants.CAMREA_MAC_ADDRESS, mediaType);
                }
                CustomMission customMission = new CustomMission(mission, mediaModel.getThumFilePath());
                customMission.setCurrentDownLoadMediaModel(mediaModel);
                list.add(customMission);
            }
        }
        // The presenter whose type is current receives this in reveiceStartDownLoadEvent, which
        // decides between confirming the size first and starting at once.
        EventsUtils.sendNormalEvent(new StartDownLoadEvent(list, isDownloadOriginFile));
    }

    /**
     * Writes one burst mapping row. insertOrReplace is greenDAO's upsert, so a row with the same
     * key is overwritten rather than duplicated.
     */
    private void saveBurstInDb(String mainPath,String subPath,int burstCount,String macAddress){
        AbstractDao burstPhotoContractDbDao = DatabaseManager.getInstance().getDaoSession().getBurstPhotoContractDbDao();
        BurstPhotoContractDb burstPhotoContractDb = new BurstPhotoContractDb();
        burstPhotoContractDb.setMainPath(mainPath);
        burstPhotoContractDb.setSubPath(subPath);
        burstPhotoContractDb.setBurstCount(burstCount);
        burstPhotoContractDb.setMacAddress(macAddress);
        burstPhotoContractDbDao.insertOrReplace(burstPhotoContractDb);
    }

    /**
     * Delivered on a background thread, which downLoadRemoItemData needs because the burst queries
     * block.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveDownLoadTaskEvent(DownLoadTaskEvent mDownLoadTaskEvent) {
        if (!AlbumTypeHolder.getInstance().isType(modelType)) {
            return;
        }
        downLoadRemoItemData(mDownLoadTaskEvent.isDownloadOriginFile());
    }

    @Override
    public void registerEvent() {
        // The @Subscribe methods here receive nothing until this is called. unRegisterEvent
        // reverses it.
        EventsUtils.registerEvent(this);
    }


    /**
     * Stores the first attached child's adapter position and its top offset in LastPositionCache
     * under this presenter's modelType. The cast works for the grid because GridLayoutManager
     * extends LinearLayoutManager. With no attached children nothing is saved.
     */
    private void getPositionAndOffset() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取该view顶部的偏移量
            int lastOffset = topView.getTop();
            //得到该View的数组位置
            int lastPosition = layoutManager.getPosition(topView);
            LastPositionCache.getInstance().saveLastPosition(modelType, lastPosition, lastOffset);
        }
    }

    /**
     * Original-file downloads first go through a size confirmation, computed on a worker. Small
     * downloads start at once on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reveiceStartDownLoadEvent(final StartDownLoadEvent mStartDownLoadEvent) {

        if (!AlbumTypeHolder.getInstance().isType(modelType)) {
            return;
        }

        if (mStartDownLoadEvent.isDownloadOriginFile()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<CustomMission> list = mStartDownLoadEvent.getList();
                    long currentSelectSize = 0;
                    boolean videoComponent = false;
                    boolean photoComponent = false;
                    for (CustomMission customMission : list) {
                        // An item counts as a video when its save name contains ".MP4" with that
                        // exact case. The video's main size comes from its MediaModel.
                        if (customMission.getSaveName().contains(".MP4")) {
                            currentSelectSize = currentSelectSize + customMission.getCurrentDownLoadMediaModel().getMainSize();
                            videoComponent = true;
                        } else {
                            if (BurstTypeChecker.isBurstType(customMission.getItem_type())) {
                                // Each burst item adds its own size from the camera, while other
                                // photos add their model's main size.
                                currentSelectSize = currentSelectSize + customMission.getBurstOrSnapGroupMainSize();
                            } else {
                                currentSelectSize = currentSelectSize + customMission.getCurrentDownLoadMediaModel().getMainSize();
                            }
                            photoComponent = true;
                        }
                    }
                    // Integer division runs before the float conversion, so megabytes are
                    // truncated. For example, 3,500,000 bytes divided by 1024 gives 3417, divided
                    // by 1024 again gives 3, so 3 is sent.
                    float sizeMb = currentSelectSize / 1024 / 1024;
                    int wholeMb = (int) sizeMb;
                    EventsUtils.sendNormalEvent(new ShowDownloadSizeConfirmEvent(wholeMb, videoComponent, photoComponent, modelType, list));
                }
            });
        } else {
            startDownload(mStartDownLoadEvent.getList());
        }

    }


    /**
     * Leaves select mode and refreshes the grid, then hands the missions to DownLoadService and
     * shows a start toast. selectList is cleared before callBackSelectSize, so the callback always
     * reports 0.
     */
    public void startDownload(List<CustomMission> list) {
        for (Object mediaModel : selectList) {
            if (mediaModel instanceof MediaModel) {
                ((MediaModel) mediaModel).setSelect(false);
            }
        }
        selectList.clear();
        clearAllSelectCategoryData();
        ModeSwitchEvent mModeSwitchEvent = new ModeSwitchEvent(false, isInternalAlbum);
        mModeSwitchEvent.setEntryDownLoadTask(true);
        EventsUtils.sendNormalEvent(mModeSwitchEvent);
        AlbumCache.getInstance().setSelectMode(false);
        callBackSelectSize(selectList.size());

        // Refreshes from the first visible row to five rows past the last visible one. With rows
        // 12 to 29 visible, that is rows 12 to 34, a count of 23, if 34 is inside modelList.
        // Otherwise the whole list is refreshed.
        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition() + 5;
        if (firstVisibleItem >= 0 && firstVisibleItem < lastVisibleItem&& lastVisibleItem < modelList.size()) {
            mPanelRecycleAdapter.notifyItemRangeChanged(firstVisibleItem, lastVisibleItem - firstVisibleItem + 1);
        } else {
            mPanelRecycleAdapter.notifyItemRangeChanged(0, modelList.size());
        }
        DownLoadService.startDownloadService(EESmartAppContext.getContext(), list, 1);
        ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.download_start, Toast.LENGTH_SHORT);
    }

    /**
     * A sticky subscription, so an event posted before registration is still delivered when the
     * presenter registers. Priority 1000 places it ahead of lower-priority subscribers on the same
     * thread mode. Only internal-album presenters handle events marked as internal.
     */
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void receiveUpdateBurstCategoryEvent(UpdateBurstCategoryEvent mBurstCategoryEvent) {
        if (!isInternalAlbum || !mBurstCategoryEvent.isInternalAlbum()) {
            return;
        }
        if (!AlbumTypeHolder.getInstance().isType(modelType)) {
            return;
        }
        int outSelectPosition = mBurstCategoryEvent.getOutSelectPosition();
        // A position of -1 or one past the end of modelList is ignored.
        if (outSelectPosition != -1 && !(outSelectPosition >= modelList.size())) {
            MediaModel mediaModel = modelList.get(outSelectPosition);
            int currentCategoryCount = mBurstCategoryEvent.getCurrentCategoryCount();
            // When the event reports a category count of 0, its model is added to the selection
            // and deleteSelectFile(null) is called.
            if (currentCategoryCount == 0) {
                selectList.add(mBurstCategoryEvent.getMediaModel());
                deleteSelectFile(null);
            }
        }
    }

    @Override
    public void unRegisterEvent() {
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Marks the downloaded item so its bottom-right icon shows, and refreshes its row. The date
     * group is found from the capture time in the download URL, and the model is then matched by
     * full URL. Any exception, such as a path without the expected slashes or a non-numeric
     * segment, is logged and skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateDownloadBeanTagEvent(UpdateDownloadBeanTagEvent mEvent) {
        if (!AlbumTypeHolder.getInstance().isType(modelType)) {
            return;
        }

        try {
            String currentDate = "";
            String downLoadKey = mEvent.getSaveName();
            boolean originDownLoad = false;
            int changedPosition = 0;

            // The save name decides which URL prefix is stripped and which model path is compared
            // later.
            if (downLoadKey.contains("Origin")) {
                downLoadKey = mEvent.getDownloadUrl().replace(Constants.BASE_ORIGINAL_URL_PREFIX, "");
                originDownLoad = true;
            } else {
                downLoadKey = mEvent.getDownloadUrl().replace(Constants.BASE_SMALL_URL_PREFIX, "");
                originDownLoad = false;
            }
            // the second path segment holds the capture time in seconds
            int dateStart = downLoadKey.indexOf("/", 1) + 1;

            String language = SystemUtils.queryPhotoLanguage();
            String dateTime = downLoadKey.substring(dateStart, downLoadKey.indexOf("/", dateStart + 1));
            long parseTime = Long.parseLong(dateTime);
            parseTime = parseTime * 1000;
            // Chinese and Japanese use defaultFormatPattern and other languages the English
            // pattern. The formatted text must equal a stateHashMap key for the group to be found.
            if ("zh".equals(language) || "ja".equals(language)) {
                currentDate = DateFormater.formatDeviceGMT(parseTime, Constants.defaultFormatPattern);
            } else {
                currentDate = DateFormater.formatDeviceGMT(parseTime, Constants.defaultEnFormatPattern);
            }
            // Only the one date's group is scanned, and the first model whose URL matches stops
            // the scan.
            CopyOnWriteArrayList<MediaModel> mediaModelList = stateHashMap.get(currentDate);
            if (!CheckNotNull.isNull(mediaModelList)) {
                for (MediaModel mediaModel : mediaModelList) {
                    if (originDownLoad) {
                        if (mEvent.getDownloadUrl().equals(mediaModel.getDownLoadOriginalPath())) {
                            mediaModel.setDownloadStatus(true);
                            changedPosition = mediaModel.getOnLineAlbumPosition();
                            break;
                        }
                    } else {
                        if (mEvent.getDownloadUrl().equals(mediaModel.getDownLoadSmallPath())) {
                            mediaModel.setDownloadStatus(true);
                            changedPosition = mediaModel.getOnLineAlbumPosition();
                            break;
                        }
                    }
                }
            }

            // If no item matched, changedPosition stays 0 and row 0 is refreshed. The row comes
            // from onLineAlbumPosition, which doBodyTrans records.
            mPanelRecycleAdapter.notifyItemChanged(changedPosition);
        } catch (Exception e) {
            LogUtils.logError("receiveUpdateDownloadBeanTagEvent error " + e.toString());
        }
    }

    @Override
    public void deleteLocalBurstListData() {

    }

    @Override
    public void showAllChoice() {
        // Rebinds every row so the select marks and header subtitles follow the current select
        // state.
        mPanelRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoadPicture(boolean isStopLoad) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message.
        return false;
    }

    /**
     * Installs the recycle and scroll listeners once, from the constructor.
     */
    private void doTrans() {
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Cleared on recycle. updateVideoTime shows durationText again only for videos
                // with a known duration.
                if (holder instanceof CameraBodyRecycleViewHolder) {
                    CameraBodyRecycleViewHolder bodyHolder = ((CameraBodyRecycleViewHolder) holder);
                    // Clears marks left over from the last binding, so a recycled cell does not
                    // show another item's duration or selection.
                    bodyHolder.durationText.setVisibility(View.INVISIBLE);
                    bodyHolder.selectedMark.setVisibility(View.INVISIBLE);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the adapter checks whether to load more, and then the
                    // top position is saved for this modelType.
                    mPanelRecycleAdapter.checkLoadMore();
                    getPositionAndOffset();
                }
            }
        });

    }

    /**
     * Shows a video's duration in durationText. Without one on the model, it is looked up in the
     * database by name (the phone album writes it for a downloaded copy), formatted "mm:ss" and cached on the model, so the query
     * runs once per model with a record. With no record, durationText is left as it is.
     */
    private void updateVideoTime(MediaModel mediaModel, CameraBodyRecycleViewHolder holder) {
        if (mediaModel.isVideo()) {
            if (!TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(mediaModel.getVideoDuration());
            } else {
                // The duration is stored as text in mm:ss form, so later binds take the first
                // branch and skip the query.
                if (TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                    AlbumOnLineVideoDurationDao albumOnLineVideoDurationDao = DatabaseManager.getInstance().getDaoSession().getAlbumOnLineVideoDurationDao();
                    // With no DAO there is no lookup, and durationText keeps whatever state the
                    // recycle listener left.
                    if (!CheckNotNull.isNull(albumOnLineVideoDurationDao)) {
                        QueryBuilder<AlbumOnLineVideoDuration> queryBuilder = albumOnLineVideoDurationDao.queryBuilder();
                        queryBuilder.where(AlbumOnLineVideoDurationDao.Properties.VideoPath.eq(mediaModel.getName())); // the phone album's rows, by name alone (its pages may each write one)
                        AlbumOnLineVideoDuration albumOnLineVideoDuration = queryBuilder.limit(1).build().unique();
                        if (!CheckNotNull.isNull(albumOnLineVideoDuration)) {
                            String tempTime = DateFormater.dateString(albumOnLineVideoDuration.getVideoDurarion(), "mm:ss");
                            mediaModel.setVideoDuration(tempTime);
                            mediaModel.setVideoOriginalDuration(albumOnLineVideoDuration.getVideoDurarion());
                            holder.durationText.setVisibility(View.VISIBLE);
                            holder.durationText.setText(mediaModel.getVideoDuration());
                        }
                    }
                }

            }
        } else {
            // Photos always hide the duration.
            holder.durationText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The camera album adapter makes only these two kinds of holder.
        if (holder instanceof CameraBodyRecycleViewHolder) {
            doBodyTrans((CameraBodyRecycleViewHolder) holder, position);
        } else {
            // Every holder that is not a CameraBodyRecycleViewHolder is cast to
            // PanelRecycleViewHolder.
            doPanelTrans((PanelRecycleViewHolder) holder, position);
        }
    }

    /**
     * Binds one thumbnail cell. It records the adapter position on the model for later row
     * refreshes, then sets the thumbnail and duration, the select mark, the type icons and the
     * downloaded mark. Clicks are wired through onItemClick. A null model leaves the cell as it
     * is.
     */
    private void doBodyTrans(CameraBodyRecycleViewHolder holder, final int position) {
        final MediaModel mediaModel = getModel(position);
        if (mediaModel == null) {
            return;
        }

        // receiveUpdateDownloadBeanTagEvent reads this position to refresh the row once a download
        // finishes.
        mediaModel.setOnLineAlbumPosition(position);
        String currentFilePath = mediaModel.getName();
        // Thumbnails and durations are loaded here only for the internal album.
        if (isInternalAlbum) {
            // The thumbnail's tag holds the name of the model last bound to it. The image is
            // requested again only when that name changes, and otherwise only the duration is
            // refreshed.
            if (!currentFilePath.equals(holder.thumbnail.getTag())) {
                holder.thumbnail.setTag(currentFilePath);
                FrescoUtils.displayPhoto(holder.thumbnail, mediaModel.getThumFilePath(), holder.getCellWidth(), holder.getCellHeight(), new ImageRequestListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // The duration is updated once Fresco has set the final image, so it
                        // appears together with the picture.
                        updateVideoTime(mediaModel, holder);
                    }
                });
            } else {
                updateVideoTime(mediaModel, holder);
            }
        }

        // In select mode selectedMark shows the selected mark. Outside select mode it stays hidden.
        if (AlbumCache.getInstance().isSelectMode()) {
            if (mediaModel.isSelect()) {
                changeViewState(holder.selectedMark, View.VISIBLE, R.mipmap.obsbot_icon_desc_selected);
            } else {
                changeViewState(holder.selectedMark, View.INVISIBLE, 0);
            }
        } else {
            changeViewState(holder.selectedMark, View.INVISIBLE, R.mipmap.obsbot_icon_desc_selected);
        }

        // Videos show the type icon and the video badge. Photo types 2, 6 and 7 show their own
        // badge only when the group holds more than one sub item, and every other photo hides the
        // badge.
        if (mediaModel.isVideo()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.obsbot_icon_desc_video);
        } else {
            holder.typeIcon.setVisibility(View.INVISIBLE);
            if (mediaModel.getPhotoType() == 2) {
                if (mediaModel.getSubCountNumber() > 1) {
                    changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.obsbot_icon_desc_snap);
                } else {
                    changeViewState(holder.bottomLeftIcon, View.INVISIBLE, R.mipmap.obsbot_icon_desc_snap);
                }
            } else if (mediaModel.getPhotoType() == 6) {
                if (mediaModel.getSubCountNumber() > 1) {
                    changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.obsbot_icon_desc_mctf);
                } else {
                    changeViewState(holder.bottomLeftIcon, View.INVISIBLE, R.mipmap.obsbot_icon_desc_mctf);
                }
            } else if (mediaModel.getPhotoType() == 7) {
                if (mediaModel.getSubCountNumber() > 1) {
                    changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.obsbot_icon_desc_burst);
                } else {
                    changeViewState(holder.bottomLeftIcon, View.INVISIBLE, R.mipmap.obsbot_icon_desc_burst);
                }
            } else {
                changeViewState(holder.bottomLeftIcon, View.INVISIBLE, R.mipmap.obsbot_icon_desc_mctf);
            }
        }

        // Shows the downloaded mark set by receiveUpdateDownloadBeanTagEvent or by the model's own
        // download status.
        if (mediaModel.isDownloadStatus()) {
            holder.bottomRightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.bottomRightIcon.setVisibility(View.INVISIBLE);
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. onItemClick looks the model up again by
                // that position.
                onItemClick(holder, view, position);
            }
        });

        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press with no action, so a long press does not
                // also fire the click listener.
                return true;
            }
        });
    }

    //根据相应的日期来查询对应日期的 CopyonWriteList
    private void doPanelTrans(final PanelRecycleViewHolder holder, final int position) {
        final MediaModel mediaModel = getModel(position);
        if (mediaModel == null) {
            return;
        }
        String currentDate = mediaModel.getFormatDate();
        // queryDateTime(0) and queryDateTime(-1) give today's and yesterday's dates in the same
        // form as getFormatDate. The header shows that date text whenever neither string equals
        // it.
        String localDate = DateUtils.queryDateTime(0);
        if (currentDate.equals(localDate)) {
            holder.title.setText(R.string.main_title_today);
        } else if (mediaModel.getFormatDate().equals(DateUtils.queryDateTime(-1))) {
            holder.title.setText(R.string.main_title_yesterday);
        } else {
            holder.title.setText(getModel(position).getFormatDate());
        }
        currentDate = mediaModel.getFormatDate();
        if (AlbumCache.getInstance().isSelectMode()) {
            holder.subtitle.setVisibility(View.VISIBLE);
            if (modelType == ModelType.PHOTO) {
                CopyOnWriteArrayList<MediaModel> selectPhotoList = selectPhotoHashMap.get(currentDate);
                CopyOnWriteArrayList<MediaModel> statusPhotoList = stateHashMap.get(currentDate);
                if (CheckNotNull.isNull(statusPhotoList) || CheckNotNull.isNull(selectPhotoList)) {
                    holder.subtitle.setText(R.string.string_select);
                } else {
                    // The date's list includes its header, so size() - 1 is the item count. A
                    // group of five with four items selected shows cancel.
                    if (statusPhotoList.size() - 1 == selectPhotoList.size()) {
                        holder.subtitle.setText(R.string.string_cancle);
                    } else {
                        holder.subtitle.setText(R.string.string_select);
                    }
                }
            } else if (modelType == ModelType.VIDEO) {
                CopyOnWriteArrayList<MediaModel> selectVideoList = selectVideoHashMap.get(currentDate);
                CopyOnWriteArrayList<MediaModel> statusVideoList = stateHashMap.get(currentDate);
                if (CheckNotNull.isNull(statusVideoList) || CheckNotNull.isNull(selectVideoList)) {
                    holder.subtitle.setText(R.string.string_select);
                } else {
                    if (statusVideoList.size() - 1 == (selectVideoList.size())) {
                        holder.subtitle.setText(R.string.string_cancle);
                    } else {
                        holder.subtitle.setText(R.string.string_select);
                    }
                }
            } else {
                // In the all-media view, photo and video selections for the date are added
                // together before the comparison with the group's item count.
                int mediaCount = 0;
                CopyOnWriteArrayList<MediaModel> selectPhotoList = selectPhotoHashMap.get(currentDate);
                CopyOnWriteArrayList<MediaModel> selectVideoList = selectVideoHashMap.get(currentDate);
                if (!CheckNotNull.isNull(selectPhotoList)) {
                    mediaCount = mediaCount + selectPhotoList.size();
                }
                if (!CheckNotNull.isNull(selectVideoList)) {
                    mediaCount = mediaCount + selectVideoList.size();
                }

                CopyOnWriteArrayList<MediaModel> statusMediaList = stateHashMap.get(currentDate);
                if (CheckNotNull.isNull(statusMediaList)) {
                    holder.subtitle.setText(R.string.string_select);
                } else {
                    if (statusMediaList.size() - 1 == mediaCount) {
                        holder.subtitle.setText(R.string.string_cancle);
                    } else {
                        holder.subtitle.setText(R.string.string_select);
                    }
                }
            }
        } else {
            // Outside select mode the subtitle is hidden and reset, so it reads select when select
            // mode starts again.
            holder.subtitle.setVisibility(View.GONE);
            holder.subtitle.setText(R.string.string_select);
        }
        // The date is stored on the subtitle as its tag, and the click handler uses the captured
        // model to find its group.
        holder.subtitle.setTag(currentDate);
        holder.subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemCategoryClick(holder, position, mediaModel);
            }
        });
    }


    /**
     * In select mode a tap toggles the item, reports the new count and refreshes the date's header
     * row so its subtitle is recomputed. Outside select mode the tap opens the detail view at the
     * model's index in modelList.
     */
    public void onItemClick(CameraBodyRecycleViewHolder holder, View v, int position) {
        MediaModel model = getModel(position);
        if (!CheckNotNull.isNull(model)) {
            if (AlbumCache.getInstance().isSelectMode()) {
                preformMode(model, holder.selectedMark, R.mipmap.obsbot_icon_desc_selected, 0);
                callBackSelectSize(selectList.size());
                CopyOnWriteArrayList<MediaModel> mediaModelList = stateHashMap.get(model.getFormatDate());
                if (!CheckNotNull.isNull(mediaModelList)) {
                    if (mediaModelList.size() > 0) {
                        // The first element of a date's list is used as its header, and its index
                        // in modelList is the row that is refreshed.
                        MediaModel currentMediaModel = mediaModelList.get(0);
                        int currentPosition = modelList.indexOf(currentMediaModel);
                        mPanelRecycleAdapter.notifyItemChanged(currentPosition);
                    }
                }

            } else {
                goMediaDetailActivity(modelList.indexOf(model));
            }
        }
    }

    /**
     * A long press enters select mode if needed, then toggles the pressed item and reports the
     * selection count. The refresh call passes position as the payload of notifyItemChanged for
     * the first visible row.
     */
    private void onItemLongClick(CameraBodyRecycleViewHolder holder, View v, int position) {
        MediaModel model = getModel(position);
        if (!AlbumCache.getInstance().isSelectMode()) {
            AlbumCache.getInstance().setSelectMode(true);
            callBackEnterSelectMode();
            int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem >= 0) {
                mPanelRecycleAdapter.notifyItemChanged(firstVisibleItem, position);
            }
        }
        preformMode(model, holder.selectedMark, R.mipmap.obsbot_icon_desc_selected, 0);
        callBackSelectSize(selectList.size());
    }

    /**
     * Uses the subtitle's current text to choose the action. When it matches the localized select
     * string, all items of the date are selected. Otherwise they are all deselected, and the text
     * flips to match.
     */
    private void onItemCategoryClick(PanelRecycleViewHolder holderPanel, int position, MediaModel mediaModel) {
        if (mediaModel == null) {
            return;
        }

        CopyOnWriteArrayList<MediaModel> mediaModelList = stateHashMap.get(mediaModel.getFormatDate());
        CharSequence text = holderPanel.subtitle.getText();
        if (context.getString(R.string.string_select).contentEquals(text)) {
            perfomSelectCategory(holderPanel, mediaModelList, true);
            holderPanel.subtitle.setText(R.string.string_cancle);
        } else {
            perfomSelectCategory(holderPanel, mediaModelList, false);
            holderPanel.subtitle.setText(R.string.string_select);
        }
    }

    /**
     * Applies one select state to every item of a date, skipping the header. Selecting skips items
     * that are already selected, so none is added twice. Deselecting runs removeSelectModel and
     * removeCatogoryItem for every item. Selecting turns select mode on, but deselecting does not
     * turn it off. The grid is then rebound and both callbacks run.
     */
    private void perfomSelectCategory(PanelRecycleViewHolder holderPanel, CopyOnWriteArrayList<MediaModel> mediaModelList, boolean isSelect) {
        for (MediaModel model : mediaModelList) {
            if (model.isCategory()) {
                continue;
            }
            if (isSelect) {
                if (model.isSelect()) {
                    continue;
                }
                model.setSelect(true);
                addSelectModel(model);
                addCategoryItem(model);
            } else {
                model.setSelect(false);
                removeSelectModel(model);
                removeCatogoryItem(model);
            }
        }
        if (isSelect) {
            AlbumCache.getInstance().setSelectMode(true);
        }
        // A full rebind is used because the header subtitle and every item's mark in the date may
        // change together.
        mPanelRecycleAdapter.notifyDataSetChanged();
        callBackSelectSize(selectList.size());
        callBackEnterSelectMode();
    }

}
