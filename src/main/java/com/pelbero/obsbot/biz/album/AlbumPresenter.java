/*
 * Keeps the album's three views (all media, photos, videos) as three structures each: a flat list
 * sorted newest first, a display list where a header entry precedes each date's items, and a map
 * from date key to that date's entries. applyRemoteBeans turns a device listing into MediaModel
 * entries and merges the new ones into the flat lists. It then rebuilds every display list and map
 * from scratch and notifies the listener on the main thread. After that, AlbumPhotoEvent messages
 * from the event bus insert or remove single models in one view plus the all-media view, and each
 * change is broadcast as a CrudEvnet.
 */
package com.pelbero.obsbot.biz.album;

import static com.pelbero.obsbot.biz.enumtype.AlbumType.ModelType.ALLDATA;
import static com.pelbero.obsbot.biz.enumtype.AlbumType.ModelType.PHOTO;
import static com.pelbero.obsbot.biz.enumtype.AlbumType.ModelType.VIDEO;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.SuffixUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumPresenter extends AlbumDataSource implements Handler.Callback {
    /**
     * The maps are LinkedHashMap so groups keep insertion order, which insertModel walks when it
     * sums group sizes. Registering with the event bus routes AlbumPhotoEvent to receiveEvent.
     */
    public AlbumPresenter() {
        handler = HandlerManager.getInstance().createHandler(this);
        groupedAll = new CopyOnWriteArrayList<>();//保证线程安全
        allMedia = new CopyOnWriteArrayList<>();
        allGroups = new LinkedHashMap<>();
        groupedPhotos = new CopyOnWriteArrayList<>();
        photos = new CopyOnWriteArrayList<>();
        photoGroups = new LinkedHashMap<>();
        groupedVideos = new CopyOnWriteArrayList<>();
        videos = new CopyOnWriteArrayList<>();
        videoGroups = new LinkedHashMap<>();
        EventsUtils.registerEvent(this);
    }

    @Override
    public void loadFolder(String folder) {
    }


    /**
     * Builds one MediaModel per bean and keeps only those not already held, then merges, sorts and
     * regroups. Success posts loadCurrentData and sets loaded; an empty or null list, or any
     * exception, posts reloadCurrentData and sets loading instead.
     */
    private void loadRemoteList(final List<AlbumRemoteBean> list) {
        try {
            List<MediaModel> listImage = new ArrayList<>();
            List<MediaModel> listVideos = new ArrayList<>();
            List<MediaModel> listAll = new ArrayList<>();
            if (!CheckNotNull.isNull(list) && list.size() > 0) {
                String defaultAlbumPath = DirectoryPath.getDefaultAlbumPath();
                for (AlbumRemoteBean bean : list) {
                    String shortPath = bean.getPath();
                    // The capture time in seconds is the second path segment. For
                    // "/DCIM/1700000000/a.JPG", start is 5, end is 16 and substring(6, 16) gives
                    // 1700000000. A path lacking these slashes, or with a non-numeric segment,
                    // throws and lands in the catch below.
                    int start = shortPath.indexOf("/", 1);
                    int end = shortPath.indexOf("/", start + 2);
                    bean.setTime(Long.parseLong(shortPath.substring(start + 1, end)));
                    MediaModel mediaBean = new MediaModel();
                    long captureTime = bean.getTime() * 1000;//此刻时间开始分组时统一*1000处理
                    mediaBean.setCreateDate(captureTime);
                    String namePrefix = DateFormater.formatDeviceGMT(captureTime, Constants.svaeFilePrefix);
                    String formatDate;
                    // The date key's format follows the photo language: Chinese and Japanese share
                    // one pattern, all others use the English one, so one day gives different keys
                    // under different settings.
                    if ("zh".equals(SystemUtils.queryPhotoLanguage()) || "ja".equals(SystemUtils.queryPhotoLanguage())) {
                        formatDate = DateFormater.formatDeviceGMT(captureTime, Constants.defaultFormatPattern);//以照片的时间分组
                    } else {
                        formatDate = DateFormater.formatDeviceGMT(captureTime, Constants.defaultEnFormatPattern);//以照片的时间分组
                    }
                    mediaBean.setFormatDate(formatDate);

                    // The stored name is the formatted time prefix plus the last path segment, and
                    // the download status is looked up by this combined name.
                    String name = shortPath.substring(shortPath.lastIndexOf("/") + 1);
                    mediaBean.setName(namePrefix + name);
                    mediaBean.setDownloadStatus(FileTool.checkDownloadStatus(mediaBean.getName()));
                    mediaBean.setThumFilePath(Constants.BASE_THUM_URL_PREFIX + shortPath);//缩略图
                    mediaBean.setDownLoadOriginalPath(Constants.BASE_ORIGINAL_URL_PREFIX + shortPath);//原图
                    mediaBean.setDownLoadSmallPath(Constants.BASE_SMALL_URL_PREFIX + shortPath);//压缩图
                    mediaBean.setSubCountNumber(bean.getObjCount());
                    mediaBean.setSaveOnLineFilePath(defaultAlbumPath);
                    // a downloaded group keeps its members in a folder of the phone album named after it
                    mediaBean.setBurstSubPath(defaultAlbumPath + File.separator + mediaBean.getName().replace(".JPG", ""));
                    mediaBean.setMainSize(bean.getMain_size());
                    mediaBean.setSubSize(bean.getSub_size());
                    if (SuffixUtils.judgeFileType(shortPath)) {
                        mediaBean.setVideo(true);
                        // Duplicates are checked through MediaModel's equals against videos
                        // already held, not against earlier beans of the same batch.
                        if (!videos.contains(mediaBean)) listVideos.add(mediaBean);
                    } else {
                        mediaBean.setVideo(false);
                        // Without a jpg_type, only a bean with more than one object gets photo
                        // type 2; a single-object bean keeps MediaModel's initial type.
                        if (CheckNotNull.isNull(bean.getJpg_type())) {
                            //这里保护下如果没传值过来，判断是这几张进行显示
                            if (bean.getObjCount() > 1) mediaBean.setPhotoType(2);
                        } else {
                            int jpgType = bean.getJpg_type();
                            // With at least one object, jpg_type 0, 1, 2 and 3 become photo types
                            // 1, 2, 6 and 7; other values leave the type unset.
                            if (bean.getObjCount() >= 1) {
                                switch (jpgType) {
                                    case 1:
                                        mediaBean.setPhotoType(2);
                                        break;
                                    case 2:
                                        mediaBean.setPhotoType(6);
                                        break;
                                    case 0:
                                        mediaBean.setPhotoType(1);
                                        break;
                                    case 3:
                                        mediaBean.setPhotoType(7);
                                        break;
                                }
                            }
                        }
                        if (!photos.contains(mediaBean)) listImage.add(mediaBean);
                    }
                }
                // The flat lists change only when something new was found, but the listener is
                // told to load either way.
                if (listVideos.size() > 0 || listImage.size() > 0) {
                    listAll.addAll(listVideos);
                    listAll.addAll(listImage);
                    allMedia.addAll(listAll);
                    photos.addAll(listImage);
                    videos.addAll(listVideos);
                    sortByDate(allMedia);
                    sortByDate(photos);
                    sortByDate(videos);
                    // groupIntoSections only appends, so every display list and map is emptied and
                    // rebuilt from the full sorted lists; without this each existing entry and
                    // header would appear twice.
                    allGroups.clear();
                    groupedAll.clear();
                    photoGroups.clear();
                    groupedPhotos.clear();
                    videoGroups.clear();
                    groupedVideos.clear();
                    groupIntoSections(allMedia, groupedAll, allGroups, true);
                    groupIntoSections(photos, groupedPhotos, photoGroups, true);
                    groupIntoSections(videos, groupedVideos, videoGroups, true);
                }
                // Listener calls go to the main thread; with no listener set, neither flag
                // changes.
                HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            loaded = true;
                            listener.loadCurrentData();
                        }
                    }
                });
            } else {
               HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            loading = true;
                            listener.reloadCurrentData();
                        }
                    }
                });
            }
        } catch (Exception e) {
           HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        loading = true;
                        listener.reloadCurrentData();
                    }
                }
            });
        }
    }


    /**
     * 按照时间从大到小排列
     *
     * @param allMedia
     */
    private void sortByDate(CopyOnWriteArrayList<MediaModel> allMedia) {
        // Sorts a snapshot copy with the descending create-date comparator, then writes that order
        // back into the list.
        List<MediaModel> tempMaps = Arrays.asList(allMedia.toArray(new MediaModel[0]));
        Collections.sort(tempMaps, AlbumComparators.byCreateDateDesc());
        allMedia.clear();
        allMedia.addAll(tempMaps);
    }

    /**
     * Every message sent to the handler made in the constructor counts as handled, with no action.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }


    /**
     * 将媒体数据添加到分组Map中
     *
     * @param allMedia  总列表数据
     * @param groupedAll 按日期分组所属数据
     * @param allGroups  所属分组map
     * @param isOrder  未使用
     */
    private synchronized void groupIntoSections(List<MediaModel> allMedia, CopyOnWriteArrayList<MediaModel> groupedAll, HashMap<String, CopyOnWriteArrayList<MediaModel>> allGroups, boolean isOrder) {
        // Walks an already sorted list run by run: temp holds a header plus consecutive items with
        // one formatDate, and on a date change the run goes into the map and groupedAll. For dates
        // A, A, B the result is [hA, a1, a2, hB, b1], with A mapped to [hA, a1, a2] and B to [hB,
        // b1]; map values are these same lists. Each model needs a non-null formatDate.
        CopyOnWriteArrayList<MediaModel> temp = new CopyOnWriteArrayList<>();
        String key = null;
        for (MediaModel photoBean : allMedia) {
            String formatDate = photoBean.getFormatDate();
            // A date that already has a group, from an earlier non-adjacent run, gets its item
            // appended to that group and to groupedAll, with no new header.
            if (allGroups.containsKey(formatDate)) {
                CopyOnWriteArrayList<MediaModel> groupList = allGroups.get(formatDate);
                if (!CheckNotNull.isNull(groupList)) {
                    groupList.add(photoBean);
                    groupedAll.add(photoBean);
                }
            } else {
                if (!formatDate.equals(key)) {//不在一起添加之前的
                    if (temp.size() > 0) {
                        CopyOnWriteArrayList<MediaModel> groupList = allGroups.get(key);
                        if (!CheckNotNull.isNull(groupList)) {
                            groupList.addAll(temp);
                        } else {
                            allGroups.put(key, temp);
                        }
                        groupedAll.addAll(temp);
                        temp = new CopyOnWriteArrayList<>();
                    }
                    MediaModel section = new MediaModel();
                    section.setFormatDate(formatDate);
                    section.setCreateDate(photoBean.getCreateDate());
                    section.setCategory(true);
                    temp.add(section);
                    temp.add(photoBean);
                    key = formatDate;
                } else {
                    temp.add(photoBean);
                }
            }
        }
        // The last run is still in temp after the loop; an empty input leaves key null and nothing
        // is added.
        if (temp.size() > 0 && !TextUtils.isEmpty(key)) {
            CopyOnWriteArrayList<MediaModel> groupList = allGroups.get(key);
            if (!CheckNotNull.isNull(groupList)) {
                groupList.addAll(temp);
            } else {
                allGroups.put(key, temp);
            }
            groupedAll.addAll(temp);
        }
    }

    /**
     * Synchronized on the presenter, as are insertModel and removeModel, so an import never
     * interleaves with event-driven changes.
     */
    @Override
    public synchronized void applyRemoteBeans(List<AlbumRemoteBean> listBeans) {
        loadRemoteList(listBeans);
    }

    /**
     * Puts model at the head of items and into its date group. Returns the display index of a
     * newly created header, or of the model when its date group already existed.
     */
    public synchronized int insertModel(MediaModel model, CopyOnWriteArrayList<MediaModel> items, LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> groupedItemsMaps, CopyOnWriteArrayList<MediaModel> groupedLists) {
        if (model != null) {
            // A model already in items is not added again; 0 is returned, the same as for null.
            if (items.contains(model)) return 0;
            items.add(0, model);
            String formatDate = model.getFormatDate();
            int index = 0;
            // For a new date, the slot is the summed size (headers included) of groups whose key
            // sorts after the new key as a string, walking insertion order until one does not.
            // With K3 (3 entries) then K1 (2), inserting K2 gives 3: header at 3, model at 4. This
            // is date order only if the keys sort as strings in date order.
            if (!groupedItemsMaps.containsKey(formatDate)) {
                CopyOnWriteArrayList<MediaModel> list = new CopyOnWriteArrayList<>();
                for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> group : groupedItemsMaps.entrySet()) {
                    if (group.getKey().compareTo(formatDate) > 0) {
                        index += group.getValue().size();
                    } else break;
                }
                MediaModel newHead = new MediaModel();
                newHead.setCategory(true);
                newHead.setFormatDate(model.getFormatDate());
                list.add(newHead);
                list.add(model);
                groupedLists.add(index, newHead);
                groupedLists.add(index + 1, model);
                groupedItemsMaps.put(formatDate, list);
            } else {
                CopyOnWriteArrayList<MediaModel> list = groupedItemsMaps.get(formatDate);
                if (list.size() > 0) {
                    // The model goes right after the group's first entry, which both grouping
                    // paths make the header, in the group list and the display list alike.
                    int insertIndex = groupedLists.indexOf(list.get(0)) + 1;//找到头部标题坐标
                    list.add(1, model);
                    groupedLists.add(insertIndex, model);
                    index = insertIndex;
                }
            }
            return index;
        }
        return 0;
    }

    /**
     * ASYNC delivery runs off the posting thread; the synchronized insert and remove keep
     * concurrent events from interleaving. Events not for the internal album are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(AlbumPhotoEvent photoEvent) {
        if (!photoEvent.isInternalAlbum) return;
        switch (photoEvent.stateTag) {
            // scopeTag 1 selects the photo lists and any other value the video lists; the
            // all-media view is always updated too, and each view gets its own CrudEvnet and
            // index.
            case 1://插到数据源中
                if (photoEvent.scopeTag == 1) {
                    int position = insertModel(photoEvent.mediaModel, photos, photoGroups, groupedPhotos);
                    EventsUtils.sendNormalEvent(new CrudEvnet(photoEvent.stateTag, PHOTO, position, true, false));
                } else {
                    int position = insertModel(photoEvent.mediaModel, videos, videoGroups, groupedVideos);
                    EventsUtils.sendNormalEvent(new CrudEvnet(photoEvent.stateTag, VIDEO, position, true, false));
                }
                int position = insertModel(photoEvent.mediaModel, allMedia, allGroups, groupedAll);
                EventsUtils.sendNormalEvent(new CrudEvnet(photoEvent.stateTag, ALLDATA, position, true, false));
                break;
            // Removal reports position 0 to every view because removeModel returns no index.
            case 2:
                if (photoEvent.scopeTag == 1) {
                    removeModel(photoEvent.mediaModel, photoGroups, groupedPhotos, photos, photoEvent.isNeedDeleteNoHeadListData);
                    EventsUtils.sendNormalEvent(new CrudEvnet(photoEvent.stateTag, PHOTO, 0, true, false));
                } else {
                    removeModel(photoEvent.mediaModel, videoGroups, groupedVideos, videos, photoEvent.isNeedDeleteNoHeadListData);
                    EventsUtils.sendNormalEvent(new CrudEvnet(photoEvent.stateTag, VIDEO, 0, true, false));
                }
                removeModel(photoEvent.mediaModel, allGroups, groupedAll, allMedia, photoEvent.isNeedDeleteNoHeadListData);
                EventsUtils.sendNormalEvent(new CrudEvnet(photoEvent.stateTag, ALLDATA, 0, true, false));
                break;
            default:
                break;
        }

    }


    /**
     * Removes the model from the display and flat lists by equals, and from its date group by
     * matching downLoadOriginalPath; without a path or a map only the first two happen.
     */
    public synchronized void removeModel(MediaModel model, LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> groupedItemsMaps, CopyOnWriteArrayList<MediaModel> groupedLists, CopyOnWriteArrayList<MediaModel> items, boolean isNeedDeleteHead) {
        if (!CheckNotNull.isNull(model)) {
            String formatDate = model.getFormatDate();
            String path = model.getDownLoadOriginalPath();
            // Read before removal, so afterwards position - 1 points at the entry that preceded
            // the model.
            int position = groupedLists.indexOf(model);
            groupedLists.remove(model);
            items.remove(model);
            if (groupedItemsMaps != null && path != null) {
                CopyOnWriteArrayList<MediaModel> mediaModels = groupedItemsMaps.get(formatDate);
                if (mediaModels != null) {
                    for (int i = 0; i < mediaModels.size(); i++) {
                        MediaModel groupItem = mediaModels.get(i);
                        if (groupItem != null && path.equals(groupItem.getDownLoadOriginalPath())) {
                            mediaModels.remove(groupItem);
                            break;
                        }
                    }
                    // If the group has fewer than 2 entries left, only its header remains, and it
                    // precedes the model when the model followed it directly. For [hA, a1, hB,
                    // b1], removing b1 gives position 2 and leaves [hA, a1]. A model missing from
                    // the display list gives -2, so no header is touched.
                    position--;
                    if (position >= 0) {
                        if (mediaModels.size() < 2) {//只剩一个头部去掉
                            groupedLists.remove(position);
                            groupedItemsMaps.remove(formatDate);
                        }
                    }
                }
            }
        }
    }

}
