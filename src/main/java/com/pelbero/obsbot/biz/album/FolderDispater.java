/*
 * Builds the local album from the phone's media store and keeps it in step with later add and
 * delete events. A scan request from forEachFolder runs on a handler thread. The scan loads photos
 * and videos in parallel, sorts them, and fills three views (all, photos, videos). Each view is
 * kept three ways: a plain list, a list with a day header before each day's run, and a map from
 * day string to that run. The result is reported to mIDateHandler on the main thread.
 * AlbumPhotoEvent deliveries then patch the matching photo or video view and the all view in
 * place, and announce each change with a CrudEvnet.
 */
package com.pelbero.obsbot.biz.album;

import android.os.Message;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IHandlerCallback;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片视频文件夹
 */

public class FolderDispater extends BaseDataDispater implements IHandlerCallback {


    /**
     * Creates the worker handler with this object as its callback, so posted messages arrive in
     * handleMessage. Then allocates empty copy-on-write lists and insertion-ordered maps and
     * registers with the event bus. Copy-on-write lists let readers iterate while the handler
     * thread or an EventBus async thread writes.
     */
    public FolderDispater() {
        otherHandler = HandlerManager.obtain().getHandlerInOtherThread(this);
        localAllList = new CopyOnWriteArrayList<>();
        localAllNoHeadList = new CopyOnWriteArrayList<>();
        allHash = new LinkedHashMap<>();

        localPhotoList = new CopyOnWriteArrayList<>();
        localPhotoNoHeadList = new CopyOnWriteArrayList<>();
        photoHash = new LinkedHashMap<>();

        localVideoList = new CopyOnWriteArrayList<>();
        localVideoNoHeadList = new CopyOnWriteArrayList<>();
        videoHash = new LinkedHashMap<>();
        EventsUtils.registerEvent(this);
    }

    //加载线上数据
    @Override
    public void loadOnlineData(List<AlbumRemoteBean> mediaModels) {

    }

    /**
     * Message code for a scan request; handleMessage acts only on this value.
     */
    private static final int FOR_EACH_FOLDER = 3;

    /**
     * True from the moment a scan request is posted until its scan has finished.
     */
    private volatile boolean isScanning;

    /**
     * 加载数据逻辑
     *
     * @param path
     */
    @Override
    public void forEachFolder(String path) {
        // Scans at most once. A scan is skipped after a completed load has set isHadForEachFolder,
        // and while a request is still queued or running. reDefaultList runs on the calling thread
        // before the request is posted.
        if ((!isHadForEachFolder) && !isScanning && !otherHandler.hasMessages(FOR_EACH_FOLDER)) {
            isScanning = true;
            reDefaultList();
            Message message = new Message();
            message.what = FOR_EACH_FOLDER;
            message.obj = path;
            otherHandler.sendMessage(message);
        }
    }

    /**
     * Runs the scan on the handler thread and only then clears isScanning, so forEachFolder
     * refuses a new request until the current one has finished. Returning true marks every message
     * as handled, including codes it does not act on.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == FOR_EACH_FOLDER) {
            reallyHandlerFolderFile((String) msg.obj);
            isScanning = false;
        }
        return true;
    }

    /**
     * Blocks the calling thread until both media queries have returned, then builds the three
     * views. It is synchronized on this object, and receiveEvent takes the same lock, so events
     * wait while a scan is filling the collections.
     */
    public synchronized void reallyHandlerFolderFile(String path) {
        final List<MediaModel> photoList = new ArrayList<>();
        final List<MediaModel> videoList = new ArrayList<>();
        final List<MediaModel> allList = new ArrayList<>();
        // Counts down once per query. MediaAlbumUtil invokes its callback from a finally block, so
        // the latch reaches zero even when a query throws.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final String remo_camera = "remo_camera";
                MediaAlbumUtil.getAllPhotoInfo(EESmartAppContext.getContext(), remo_camera, new MediaAlbumUtil.LocalMediaCallback() {
                    @Override
                    public void onLocalMediaCallback(List<MediaModel> mediaModels) {
                        photoList.addAll(mediaModels);
                        countDownLatch.countDown();
                    }
                });
            }
        });

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final String remo_camera = "remo_camera";
                MediaAlbumUtil.getAllVideoInfos(EESmartAppContext.getContext(), remo_camera, new MediaAlbumUtil.LocalMediaCallback() {
                    @Override
                    public void onLocalMediaCallback(List<MediaModel> mediaModels) {
                        videoList.addAll(mediaModels);
                        countDownLatch.countDown();
                    }
                });
            }
        });
        try {
            // Waiting on the latch also makes the worker threads' writes to the plain ArrayLists
            // visible here. If interrupted, the flag is restored and the method goes on with
            // whatever the lists already hold.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        // With no photos and no videos the load is reported as failed. isHadForEachFolder is set
        // only when a handler is registered, so without one a later forEachFolder call scans
        // again.
        if (photoList.size() <= 0 && videoList.size() <= 0) {
            HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mIDateHandler != null) {
                        isHadForEachFolder = true;
                        mIDateHandler.loadDataFaile();
                    }
                }
            });
            return;
        }
        // allList takes videos, then photos. The sort below decides the final order, and because
        // Collections.sort is stable, this append order survives only among items the comparator
        // treats as equal.
        allList.addAll(videoList);
        allList.addAll(photoList);
        Collections.sort(videoList, DateComparator.createDateComparator());
        Collections.sort(photoList, DateComparator.createDateComparator());
        Collections.sort(allList, DateComparator.createDateComparator());
        // The no-head lists get the sorted items unchanged. addHeadModelBean then builds each
        // view's headed list and day map from the same sorted order. It needs that order because
        // it starts a new group only when the day changes.
        localAllNoHeadList.addAll(allList);
        localPhotoNoHeadList.addAll(photoList);
        localVideoNoHeadList.addAll(videoList);
        addHeadModelBean(allList, localAllList, allHash);
        addHeadModelBean(photoList, localPhotoList, photoHash);
        addHeadModelBean(videoList, localVideoList, videoHash);

        // As in the failure path, completion is reported and isHadForEachFolder set only if
        // mIDateHandler is non-null when the main thread runs this.
        HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
            @Override
            public void run() {
                if (mIDateHandler != null) {
                    isHadForEachFolder = true;
                    mIDateHandler.loadDateComplete();
                }
            }


        });

    }

    public void testQueryData(LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> hashMap) {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            CopyOnWriteArrayList<MediaModel> value = iterator.next().getValue();
            for (MediaModel mediaModel : value) {
            }
        }
    }

    /**
     * Walks sorted items and groups consecutive runs of the same formatted day. Each run starts
     * with a header model (category true, same day string), and each finished run is appended to
     * datalist and stored in hashMap under its day. Example: A and B on day p, then C on day q
     * give datalist [head p, A, B, head q, C] and map {p: [head p, A, B], q: [head q, C]}.
     * getFormatDate must not return null, since day.equals is called on it.
     */
    private void addHeadModelBean(List<MediaModel> datas, CopyOnWriteArrayList<MediaModel> datalist, HashMap<String, CopyOnWriteArrayList<MediaModel>> hashMap) {
        String oldDay = null;
        CopyOnWriteArrayList<MediaModel> modellist = null;
        for (MediaModel album : datas) {
            String day = album.getFormatDate();
            if (CheckNotNull.isNull(modellist)) {
                modellist = new CopyOnWriteArrayList<>();
            }

            // A new run starts only for a day that differs from the previous item and has no key
            // yet; otherwise the item joins the current run without a header. The very first item
            // finds modellist empty, so nothing is flushed before its header.
            if (!day.equals(oldDay) && !hashMap.containsKey(day)) {
                if (modellist != null) {
                    if (modellist.size() > 0) {
                        hashMap.put(oldDay, modellist);
                        datalist.addAll(modellist);
                        modellist = new CopyOnWriteArrayList<>();
                    }
                }
                MediaModel headAlbum = new MediaModel();
                headAlbum.setFormatDate(day);
                headAlbum.setCategory(true);
                modellist.add(headAlbum);
            }
            oldDay = day;
            modellist.add(album);
        }

        // Flushes the last run. If its day already has a key, the run is appended to that existing
        // group instead of replacing it.
        if (modellist != null) {
            CopyOnWriteArrayList<MediaModel> list = hashMap.get(oldDay);
            if (!CheckNotNull.isNull(list)) {
                list.addAll(modellist);
            } else {
                hashMap.put(oldDay, modellist);
            }
            datalist.addAll(modellist);
        }
    }

    //删除新建图片需要回调给前端
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void receiveEvent(AlbumPhotoEvent mDataEvent) {
        //是手机端来的消息不做处理
        if (mDataEvent.isInternalAlbum) {
            return;
        }
        int state = mDataEvent.stateTag;
        // Passed on in every CrudEvnet below; true when the file name contains the Beauty_ marker.
        boolean isBeautyFile = mDataEvent.mediaModel.getName().contains("Beauty_");
        // stateTag 2 deletes and 1 adds; any other value does nothing. scopeTag 1 selects the
        // photo view and any other value the video view. The all view is updated in both cases, so
        // each handled event sends two CrudEvnet notifications.
        switch (state) {
            //删除
            case 2:
                // Delete notifications always carry position 0, while add notifications carry the
                // index returned by addItemReally in the headed list.
                if (mDataEvent.scopeTag == 1) {
                    updateDeleteItem(mDataEvent.mediaModel, photoHash, localPhotoList, localPhotoNoHeadList, mDataEvent.isNeedDeleteNoHeadListData);
                    EventsUtils.sendNormalEvent(new CrudEvnet(mDataEvent.stateTag, AlbumType.ModelType.PHOTO, 0, false, isBeautyFile));
                } else {
                    updateDeleteItem(mDataEvent.mediaModel, videoHash, localVideoList, localVideoNoHeadList, mDataEvent.isNeedDeleteNoHeadListData);
                    EventsUtils.sendNormalEvent(new CrudEvnet(mDataEvent.stateTag, AlbumType.ModelType.VIDEO, 0, false, isBeautyFile));
                }
                updateDeleteItem(mDataEvent.mediaModel, allHash, localAllList, localAllNoHeadList, mDataEvent.isNeedDeleteNoHeadListData);
                EventsUtils.sendNormalEvent(new CrudEvnet(mDataEvent.stateTag, AlbumType.ModelType.ALLDATA, 0, false, isBeautyFile));
                break;
            //新增
            case 1:
                int position;
                if (mDataEvent.scopeTag == 1) {

                    position = addItemReally(mDataEvent.mediaModel, localPhotoNoHeadList, photoHash, localPhotoList);
                    EventsUtils.sendNormalEvent(new CrudEvnet(mDataEvent.stateTag, AlbumType.ModelType.PHOTO, position, false, isBeautyFile));
                } else {
                    position = addItemReally(mDataEvent.mediaModel, localVideoNoHeadList, videoHash, localVideoList);
                    EventsUtils.sendNormalEvent(new CrudEvnet(mDataEvent.stateTag, AlbumType.ModelType.VIDEO, position, false, isBeautyFile));
                }

                // The same model is inserted into the all view as well, and the index sent is the
                // one in the all view's headed list, which can differ from the photo or video
                // index.
                position = addItemReally(mDataEvent.mediaModel, localAllNoHeadList, allHash, localAllList);
                EventsUtils.sendNormalEvent(new CrudEvnet(mDataEvent.stateTag, AlbumType.ModelType.ALLDATA, position, false, isBeautyFile));
                testQueryData(videoHash);
                break;
            default:
                break;
        }
    }

    /**
     * 1.判断是不是需要创建头,不需要刷新全局集合，如果需要刷新全局集合，越界了不保证数据的正确性
     * @param mediaModel
     */
    public int addItemReally(MediaModel mediaModel, CopyOnWriteArrayList<MediaModel> noHeadList, LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> hashMap, CopyOnWriteArrayList<MediaModel> list) {
        // Inserts a new model at the top of noHeadList and into the headed list and day map,
        // returning its index in the headed list. A null model, or one already in noHeadList by
        // equals, leaves everything unchanged and returns 0.
        int position = 0;
        if (mediaModel == null) {
            return position;
        }
        if (noHeadList.contains(mediaModel)) {
            return position;
        }
        noHeadList.add(0, mediaModel);
        String formatDate = mediaModel.getFormatDate();
        //知道是否包含
        if (!hashMap.containsKey(formatDate)) {
            CopyOnWriteArrayList<MediaModel> datalist = new CopyOnWriteArrayList<>();
            // For a day with no group yet, the index is the total size of all groups whose key
            // sorts after the new day. This relies on the map iterating in descending key order,
            // which compareKeyHash restores after each insert. Example: groups c (3 entries) and a
            // (2 entries), new day b: c adds 3, a stops the loop, so the header goes to index 3,
            // the item to 4, and 3 is returned.
            for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                if (key.compareTo(formatDate) > 0) {
                    position += entry.getValue().size();
                } else {
                    break;
                }
            }
            //不包含生成头
            MediaModel headMedia = new MediaModel();
            headMedia.setCategory(true);
            headMedia.setFormatDate(mediaModel.getFormatDate());
            datalist.add(headMedia);
            datalist.add(mediaModel);

            list.add(position, headMedia);
            list.add(position + 1, mediaModel);
            hashMap.put(formatDate, datalist);
            //重新排序
            compareKeyHash(hashMap);
        } else {
            // An existing but empty group gets no insertion in the headed list or group, and 0 is
            // returned, although the model has already been added to noHeadList.
            CopyOnWriteArrayList<MediaModel> datalist = hashMap.get(formatDate);
            // The item goes right after the day's header in its group and in list, and its index in
            // list is returned.
            if (datalist.size() > 0) {
                MediaModel headModel = datalist.get(0);
                datalist.add(1, mediaModel);
                position = list.indexOf(headModel) + 1;
                list.add(position, mediaModel);
            }
        }
        return position;
    }

    /**
     * 重新排序map key从大到小
     * @param hashMap
     */
    private void compareKeyHash(LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> hashMap) {
        // A LinkedHashMap iterates in insertion order, so the entries are copied out, sorted by
        // key in descending string order, and put back after clear(). The day group lists
        // themselves are reused, not copied.
        List<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>> list = new ArrayList<>(hashMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>>() {
            // 降序排序
            @Override
            public int compare(Map.Entry<String, CopyOnWriteArrayList<MediaModel>> o1,
                               Map.Entry<String, CopyOnWriteArrayList<MediaModel>> o2) {
                return o2.getKey().compareTo(o1.getKey());
            }
        });
        hashMap.clear();
        for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry : list) {
            hashMap.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 删除策略
     * 判断删除本地记录在那个单元集合中
     * 判断删除的日期是不是当日最后一条
     * 如果最后一条刷新首页
     * 删除记录，刷新列表
     *
     * @param mediaModel                需要删除的视频
     * @param hashMap                   分割的最小日期的集合
     * @param localFolderList           全部的集合
     * @param NeedDeletelocalFolderList 全局数据
     * @param isNeedDeleteNoHeadListData 是否需要删除，全局数据
     */
    public void updateDeleteItem(MediaModel mediaModel, LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> hashMap, CopyOnWriteArrayList<MediaModel> localFolderList, CopyOnWriteArrayList<MediaModel> NeedDeletelocalFolderList, boolean isNeedDeleteNoHeadListData) {
        if (mediaModel == null) {
            return;
        }
        //1.要删除条目的日期
        String key = mediaModel.getFormatDate();
        //要删除的文件路径
        String filePath = mediaModel.getFileLocalPath();
        //在全局数据中的位置
        int deletePosition = localFolderList.indexOf(mediaModel);
        // The index is read before removal. After removal, that index minus one points at the
        // entry that came just before the deleted model.
        localFolderList.remove(mediaModel);
        NeedDeletelocalFolderList.remove(mediaModel);
        // Both lists are already updated before these checks, so a null map or a model without a
        // path only skips the group and header cleanup.
        if (hashMap == null || filePath == null) {
            return;
        }
        CopyOnWriteArrayList<MediaModel> modellist = hashMap.get(key);
        if (modellist == null) {
            return;
        }
        // The group entry is matched by file path rather than by equals, and only the first match
        // is removed. Removing inside a for-each is allowed here because a CopyOnWriteArrayList
        // iterator works on a snapshot.
        for (MediaModel model : modellist) {
            if (model != null) {
                if (filePath.equals(model.getFileLocalPath())) {
                    modellist.remove(model);
                    break;
                }
            }
        }
        // When the group is left with fewer than two entries, only its header remains, so the
        // entry at deletePosition is removed from the headed list and the day key is dropped.
        // Example: deleting x from [head, x, ...] at index 1 gives 0; if the group was [head, x],
        // it becomes [head] and the header at 0 goes. A model not found in the list gives -1, then
        // -2, and the method returns.
        deletePosition--;
        if (deletePosition >= 0) {
            if (modellist.size() < 2) {
                //删除头
                localFolderList.remove(deletePosition);
                hashMap.remove(key);
            }
        } else {
            return;
        }
    }

}
