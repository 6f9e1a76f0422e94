/*
 * Turns the remote album listing into local media lists and keeps them current as single items are
 * added or deleted. Each of three scopes (all items, photos, videos) keeps three linked
 * structures: a flat list sorted by date, a grouped list where a header row starts each date, and
 * a map from the date text to that date's rows, header first. loadOnlineData fills the flat lists,
 * sorts them and rebuilds the grouped list and map. Asynchronous AlbumPhotoEvent events then edit
 * all three in place and post a CrudEvnet with the changed row. The listener gets its load
 * callbacks on the main thread.
 */
package com.pelbero.obsbot.biz.album;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.base.GreeDaoContext;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.AlbumThumDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.greedao.AlbumThumDbDao;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IHandlerCallback;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class OnlineAlbumDispater extends BaseDataDispater implements IHandlerCallback {

    /**
     * Registers for events so receiveEvent starts getting AlbumPhotoEvent posts. The lists and
     * maps built here are inherited fields and are only mutated afterwards, so the same instances
     * stay shared with whoever reads them.
     */
    public OnlineAlbumDispater() {
        otherHandler= HandlerManager.obtain().getHandlerInOtherThread(this);
        localAllList=new CopyOnWriteArrayList();
        localAllNoHeadList=new CopyOnWriteArrayList();
        allHash=new LinkedHashMap<>();

        localPhotoList=new CopyOnWriteArrayList();
        localPhotoNoHeadList=new CopyOnWriteArrayList();
        photoHash =new LinkedHashMap<>();

        localVideoList=new CopyOnWriteArrayList();
        localVideoNoHeadList=new CopyOnWriteArrayList();
        videoHash =new LinkedHashMap<>();
        EventsUtils.registerEvent(this);
    }

    /**
     * Synchronized on this instance, so a full load and the synchronized event handler never
     * interleave their edits to the lists.
     */
    @Override
    public synchronized void loadOnlineData(List<AlbumRemoteBean> remoteList) {
            handleRemoteData(remoteList);
    }

    private void handleRemoteData(List<AlbumRemoteBean> remoteList) {
        try {
            List<MediaModel> localItems = new ArrayList<>();
            List<MediaModel> photos = new ArrayList<>();
            List<MediaModel> videos = new ArrayList<>();
            // An empty or null listing is reported as a load failure, not as an empty album, and
            // nothing already loaded is cleared.
            if (CheckNotNull.isNull(remoteList) || remoteList.size() <= 0) {
                // The listener is always called on the main thread. It is skipped if no listener
                // is set, and the flag is set only when there is one.
                HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIDateHandler != null) {
                            loadFaileFolder = true;
                            mIDateHandler.loadDataFaile();
                        }
                    }
                });
                return;
            }
            String saveFilePath = DirectoryPath.getDefaultAlbumPath();
            for (AlbumRemoteBean albumRemote : remoteList) {
                String fileName = albumRemote.getPath();
                // The second path segment must be a number of seconds. For "/d/1234/a.mp4", start
                // is 3 and end is 7, so the time is 1234 and the create date becomes 1234000 ms. A
                // path without that segment makes substring or parseLong throw, which ends in the
                // failure callback.
                int start = fileName.indexOf("/", 1) + 1;
                int end = fileName.indexOf("/", start + 1);
                long dateLong = Long.parseLong(fileName.substring(start, end));
                albumRemote.setTime(dateLong);
                MediaModel media = new MediaModel();
                long dateTime = albumRemote.getTime() * 1000L;
                media.setCreateDate(dateTime);
                String prefix = DateFormater.formatDeviceGMT(dateTime, Constants.svaeFilePrefix);
                // The English date pattern is used unless the photo language is "zh" or "ja". The
                // resulting text is also the grouping key, so changing the pattern changes how
                // items are grouped.
                if (!"zh".equals(SystemUtils.queryPhotoLanguage())&&!"ja".equals(SystemUtils.queryPhotoLanguage())) {
                    media.setFormatDate(DateFormater.formatDeviceGMT(dateTime, Constants.defaultEnFormatPattern));
                } else {
                    media.setFormatDate(DateFormater.formatDeviceGMT(dateTime, Constants.defaultFormatPattern));
                }
                // The local name is the formatted time prefix plus the last path segment, so
                // "a.mp4" becomes prefix + "a.mp4". The download status lookup uses this name.
                media.setName(prefix + fileName.substring(fileName.lastIndexOf("/") + 1));
                media.setDownloadStatus(FileTool.checkDownloadStatus(media.getName()));
                media.setThumFilePath(Constants.BASE_THUM_URL_PREFIX + fileName);
                media.setDownLoadOriginalPath(Constants.BASE_ORIGINAL_URL_PREFIX + fileName);
                media.setDownLoadSmallPath(Constants.BASE_SMALL_URL_PREFIX + fileName);
                media.setSubCountNumber(albumRemote.getObjCount());
                media.setSaveOnLineFilePath(saveFilePath);
                media.setMainSize(albumRemote.getMain_size());
                media.setSubSize(albumRemote.getSub_size());

                // When judgeFileType returns true the entry counts as video. An item already in
                // the flat list (by MediaModel equality) is skipped, so reloading the same listing
                // adds nothing twice.
                if (mSuffixUtils.judgeFileType(fileName)) {
                    media.setVideo(true);
                    if (!localVideoNoHeadList.contains(media)) {
                        videos.add(media);
                    }

                } else {
                    media.setVideo(false);
                    // With no jpg_type, only a count above 1 sets type 2. Otherwise, with a count
                    // of at least 1, jpg_type 0, 1, 2 and 3 map to photo types 1, 2, 6 and 7. Any
                    // other value, or a count of 0, leaves the photo type unset.
                    if (CheckNotNull.isNull(albumRemote.getJpg_type())) {
                        if (albumRemote.getObjCount() > 1) {
                            media.setPhotoType(2);
                        }
                    } else {
                        int type = albumRemote.getJpg_type();
                        if (albumRemote.getObjCount() >= 1) {
                            if (type == 1) {
                                media.setPhotoType(2);
                            } else if (type == 2) {
                                media.setPhotoType(6);
                            } else if (type ==0) {
                                media.setPhotoType(1);
                            } else if (type==3){
                                media.setPhotoType(7);
                            }
                        }
                    }

                    if (!localPhotoNoHeadList.contains(media)) {
                        photos.add(media);
                    }
                }
            }
            // New items are appended to the existing flat lists, so earlier loads are kept. The
            // grouped views are then rebuilt from scratch, and only when something new arrived.
            if (videos.size() > 0 || photos.size() > 0) {
                localItems.addAll(videos);
                localItems.addAll(photos);
                localAllNoHeadList.addAll(localItems);
                localPhotoNoHeadList.addAll(photos);
                localVideoNoHeadList.addAll(videos);
                // The flat lists must be in date order before grouping, because addHeadModelBean
                // starts a new header whenever the date text changes.
                sort(localAllNoHeadList);
                sort(localPhotoNoHeadList);
                sort(localVideoNoHeadList);
                // Grouped lists and maps are emptied before rebuilding. Otherwise addHeadModelBean
                // would find old keys and append rows to groups that already hold them.
                allHash.clear();
                localAllList.clear();
                photoHash.clear();
                localPhotoList.clear();
                videoHash.clear();
                localVideoList.clear();
                addHeadModelBean(localAllNoHeadList, localAllList, allHash, true);
                addHeadModelBean(localPhotoNoHeadList, localPhotoList, photoHash , true);
                addHeadModelBean(localVideoNoHeadList, localVideoList, videoHash , true);
            }
            // Completion is posted even when every remote item was a duplicate.
            HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mIDateHandler != null) {
                        isHadForEachFolder = true;
                        mIDateHandler.loadDateComplete();
                    }
                }
            });
            Log.e("gaga", "loadOnlineData handler" + System.currentTimeMillis());
        } catch (Exception e) {
            Log.e("haha", e.toString());
            HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mIDateHandler != null) {
                        loadFaileFolder = true;
                        mIDateHandler.loadDataFaile();
                    }
                }
            });
        }
    }

    /**
     * Sorts a snapshot array, then replaces the list contents in one clear and one addAll. This
     * avoids setting elements one by one through the copy-on-write list's iterator.
     */
    private void sort(CopyOnWriteArrayList<MediaModel> data) {
        List<MediaModel> sortList = Arrays.asList(data.toArray(new MediaModel[0]));
        Collections.sort(sortList, DateComparator.createDateComparator());
        data.clear();
        data.addAll(sortList);
    }

    @Override
    public void forEachFolder(String obsFOlder) {

    }


    /**
     * @param thumPath 缩略图路径
     * @param uniqueTag 设备Mac,用户名称等可区分多用户的唯一标识
     *                  */
    private  synchronized void saveOrUpdateThumInfo(String thumPath, String fileName,
                                                 long createTime, String uniqueTag){
        // insertOrReplace overwrites a row with the same key instead of failing, so saving the
        // same thumbnail twice keeps one row.
        AlbumThumDbDao albumThumDbDao= GreeDaoContext.obtain().getDaoSession().getAlbumThumDbDao();
        AlbumThumDb thumDb=new AlbumThumDb();
        thumDb.setCreateTime(createTime);
        thumDb.setLocalName(fileName);
        thumDb.setMacAddress(uniqueTag);
        thumDb.setThumPath(thumPath);
        albumThumDbDao.insertOrReplace(thumDb);
    }
    /**
     * Returns true for every message, which tells the Handler the message was consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){


        }
        return true;
    }

    /**
     * 测试在线数据集合是否正确
     */
    public void testQueryData(LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> albumMapInfo) {
        // Logs each date key with its group size, then every model in that group.
        for (Map.Entry entry : albumMapInfo.entrySet()) {
            String key = (String) entry.getKey();
            CopyOnWriteArrayList<MediaModel> mediaModels = (CopyOnWriteArrayList<MediaModel>) entry.getValue();
            Log.e("gege", key + "----" + mediaModels.size());
            for (MediaModel media : mediaModels) {
                Log.e("gege", media.toString());
            }
        }
    }

    /**
     * Walks dataList in order, buffering each date's rows with a new header in front and flushing
     * the buffer to the map and groupedList when the date changes. For dates A, A, B the result is
     * headA, a1, a2, headB, b1, with map {A: [headA, a1, a2], B: [headB, b1]}. The header being
     * element 0 of each group is relied on by addItemReally and updateDeleteItem.
     */
    private synchronized void addHeadModelBean(List<MediaModel> dataList, CopyOnWriteArrayList<MediaModel> groupedList,HashMap<String ,CopyOnWriteArrayList<MediaModel>>  classifyMap, boolean mark) {
        CopyOnWriteArrayList<MediaModel> mediaModels = new CopyOnWriteArrayList<>();
        String perviousDate = null;
        for (MediaModel media : dataList) {//Sun,11 ---2.mp4, Sun,11---3.mp4
            String currentDate = media.getFormatDate();
            // This branch runs only for a date whose group was already flushed, that is, when the
            // dates are not contiguous. Such a row goes straight to the end of that group and of
            // groupedList.
            if (classifyMap.containsKey(currentDate)) {
                CopyOnWriteArrayList<MediaModel> tempList = classifyMap.get(currentDate);
                if (!CheckNotNull.isNull(tempList)) {
                    tempList.add(media);
                    groupedList.add(media);
                }
            } else {
                if (!currentDate.equals(perviousDate)) {
                    if (mediaModels.size() > 0) {
                        CopyOnWriteArrayList<MediaModel> tempList = classifyMap.get(perviousDate);
                        if (!CheckNotNull.isNull(tempList)) {
                            tempList.addAll(mediaModels);
                        } else {
                            classifyMap.put(perviousDate, mediaModels);
                        }
                        groupedList.addAll(mediaModels);
                        mediaModels = new CopyOnWriteArrayList<>();
                    }
                    //新增设备头部标题显示
                    MediaModel headGroup = new MediaModel();
                    // The header copies the date text and create time of the first item in its
                    // group and is marked as a category row.
                    headGroup.setFormatDate(currentDate);
                    headGroup.setCreateDate(media.getCreateDate());
                    headGroup.setCategory(true);
                    mediaModels.add(headGroup);
                    mediaModels.add(media);
                    perviousDate = currentDate;
                } else {
                    mediaModels.add(media);
                }
            }
        }
        // The last buffered group is never flushed inside the loop, so it is flushed here. On
        // empty input nothing is added.
        if (mediaModels.size() > 0 && !TextUtils.isEmpty(perviousDate)) {
            CopyOnWriteArrayList<MediaModel> tempList = classifyMap.get(perviousDate);
            if (!CheckNotNull.isNull(tempList)) {
                tempList.addAll(mediaModels);
            } else {
                classifyMap.put(perviousDate, mediaModels);
            }
            groupedList.addAll(mediaModels);
        }
    }

    /**
     * 添加录像照片缓存(实时)
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.ASYNC)
    public synchronized void receiveEvent(AlbumPhotoEvent albumPhotoEvent) {
        // Runs on an EventBus background thread and is synchronized with loading. State tag 1
        // inserts the item and tag 2 deletes it. Scope tag 1 targets the photo structures and any
        // other value targets the video ones.
        if (albumPhotoEvent.isInternalAlbum) {
            int callBcakPositon;
            switch (albumPhotoEvent.stateTag) {
                case 1:
                    if (albumPhotoEvent.scopeTag == 1) {
                        //1.
                        callBcakPositon = addItemReally(albumPhotoEvent.mediaModel,localPhotoNoHeadList,photoHash, localPhotoList);
                        EventsUtils.sendNormalEvent(new CrudEvnet(albumPhotoEvent.stateTag, AlbumType.ModelType.PHOTO, callBcakPositon, true, false));
                    } else {
                        //2.
                        callBcakPositon = addItemReally(albumPhotoEvent.mediaModel,localVideoNoHeadList,videoHash,localVideoList);
                        EventsUtils.sendNormalEvent(new CrudEvnet(albumPhotoEvent.stateTag, AlbumType.ModelType.VIDEO, callBcakPositon, true, false));
                    }
                    // Every add and delete is also applied to the all-items structures, and each
                    // scope gets its own CrudEvnet carrying the row that scope returned.
                    callBcakPositon = addItemReally(albumPhotoEvent.mediaModel,localAllNoHeadList,allHash, localAllList);
                    EventsUtils.sendNormalEvent(new CrudEvnet(albumPhotoEvent.stateTag, AlbumType.ModelType.ALLDATA, callBcakPositon, true, false));
                    break;
                case 2:
                    if (albumPhotoEvent.scopeTag == 1) {
                        // Deletions report row 0 rather than the removed row.
                        updateDeleteItem(albumPhotoEvent.mediaModel,photoHash,localPhotoList,localPhotoNoHeadList,albumPhotoEvent.isNeedDeleteNoHeadListData);
                        EventsUtils.sendNormalEvent(new CrudEvnet(albumPhotoEvent.stateTag, AlbumType.ModelType.PHOTO, 0, true, false));
                    }else {
                        updateDeleteItem(albumPhotoEvent.mediaModel,videoHash,localVideoList,localVideoNoHeadList,albumPhotoEvent.isNeedDeleteNoHeadListData);
                        EventsUtils.sendNormalEvent(new CrudEvnet(albumPhotoEvent.stateTag, AlbumType.ModelType.VIDEO, 0, true, false));
                    }
                    updateDeleteItem(albumPhotoEvent.mediaModel,allHash,localAllList,localAllNoHeadList,albumPhotoEvent.isNeedDeleteNoHeadListData);
                     EventsUtils.sendNormalEvent(new CrudEvnet(albumPhotoEvent.stateTag, AlbumType.ModelType.ALLDATA, 0, true, false));
                    break;

            }
        }

    }

    /**
     * 添加头部
     * 若不存在该日期的父Item，则添加父Item和子Item；
     * 若存在，则在集合中在该父Item位置的下一位添加即可
     */

    public int addItemReally(MediaModel model,CopyOnWriteArrayList<MediaModel> localNoHeadList, LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> groupHash, CopyOnWriteArrayList<MediaModel> localList) {
        // Returns the grouped-list row to notify about: the new header's row for a new date, the
        // inserted item's row for an existing date, and 0 when model is null.
        int childIndex= 0;
        if (model!=null){
            // The flat list gets the item at the front, unless it is already present.
            if (!localNoHeadList.contains(model)){
                localNoHeadList.add(0,model);//没有头部，所有离放在#0位置
            }
            String hashKey=model.getFormatDate();
            //不包含，创建新。添加键值对
            if (!groupHash.containsKey(hashKey)){
                CopyOnWriteArrayList<MediaModel> insertSet=new CopyOnWriteArrayList<>();
                // Adds up the sizes of groups in map order until reaching a key that the new key
                // sorts after as a string. For groups "B" (3 rows) and "A" (2 rows), the new key
                // "AA" gives 3 and "C" gives 0.
                for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry:groupHash.entrySet()){
                    if ((hashKey.compareTo(entry.getKey())>0)){
                        break;
                    }
                    //childIndex 都表示需要插入到哪个位置就相当于当前position的大小
                    childIndex+=entry.getValue().size();
                }


                //新增头部
                MediaModel headGroup=new MediaModel();
                headGroup.setCategory(true);
                headGroup.setFormatDate(model.getFormatDate());
                insertSet.add(headGroup);
                insertSet.add(model);
                // The header goes at childIndex with the item right below it, so the returned
                // index is the header's row.
                localList.add(childIndex,headGroup);
                localList.add(childIndex+1,model);
                groupHash.put(hashKey,insertSet);
            }else {
                //已经包含
                CopyOnWriteArrayList<MediaModel> find=groupHash.get(hashKey);
                // For an existing date, the item becomes the first child: it goes right after the
                // head both in the group and in the full list, and childIndex is its row.
                if (find.size()>0){
                    //得到头部在本地集合下标，+1之后就是新增的item需要插入的位置
                    int insertIndex= localList.indexOf(find.get(0));
                    //此处是插入不是覆盖
                    insertIndex+=1;

                        find.add(1,model);
                        localList.add(insertIndex,model);
                        childIndex=insertIndex;

                }

            }

        }

        // In the existing-date branch, if the group is empty nothing is inserted and 0 is
        // returned.
        return childIndex;
    }

    public void updateDeleteItem( MediaModel model,LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> groupHash,CopyOnWriteArrayList<MediaModel> localList,CopyOnWriteArrayList<MediaModel> localNoHeadList,boolean isdeleteNoHeadLIst){
        // Removes the model from the grouped and flat lists regardless of the flag. From the
        // date's group it removes the first entry with the same original download path.
        if (!CheckNotNull.isNull(model)){
            String hashKey=model.getFormatDate();
            String delFilePath=model.getDownLoadOriginalPath();
            // The row is read before removal. A model not in the list gives -1, which becomes -2
            // below, so no header is removed.
            int childIndex= localList.indexOf(model);
           localList.remove(model);
            localNoHeadList.remove(model);
            if (groupHash !=null&&delFilePath!=null){
                //是否存在该keyHash
                CopyOnWriteArrayList<MediaModel>   group=groupHash.get(hashKey);
                if (group!=null){
                    for (MediaModel m:group){
                        if (m!=null){
                            // Removing inside the for-each is allowed because copy-on-write
                            // iteration reads a snapshot. The break stops after the first match.
                            if (delFilePath.equals(m.getDownLoadOriginalPath())){
                                group.remove(m);
                                break;
                            }
                        }
                    }
                    // The row just above the removed item is taken as the group header. For headA
                    // at 4 and a1 at 5, childIndex becomes 4. If only the header remains in the
                    // group, row 4 and the key are removed.
                    childIndex-=1;

                        //若本地集合中第一个下标为0（index=0）时，-1即为-1了
                        if (childIndex>=0){
                            //表示移除的是子项(或者说还有非空白头部sub页)
                        if (group.size()<2){
                            //若没有子项了，删除头部
                            localList.remove(childIndex);
                            groupHash.remove(hashKey);
                        }
                    }
                }
            }
        }
    }
    /**
     * Reorders the map by key in descending string order. For keys "10" and "2", "2" comes first,
     * because the comparison is on characters, not numbers.
     */
    private void compareKeyHash(LinkedHashMap<String,CopyOnWriteArrayList<MediaModel>> sortGroupHash){
        List<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>> list = new ArrayList<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>>(
                sortGroupHash.entrySet());
        Collections.sort(list,new Comparator<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>>() {
            //降序排序
            @Override
            public int compare(Map.Entry<String, CopyOnWriteArrayList<MediaModel>> o1,
                               Map.Entry<String, CopyOnWriteArrayList<MediaModel>> o2) {

                return o2.getKey().compareTo(o1.getKey());
            }
        });
        // A LinkedHashMap iterates in insertion order, so clearing it and re-putting the sorted
        // entries is what applies the new order.
        sortGroupHash.clear();
        for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry:list){
            sortGroupHash.put(entry.getKey(),entry.getValue());
        }
    }

}
