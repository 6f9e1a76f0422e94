/*
 * Builds and maintains the local album. scanFolder runs on the work-handler thread: it empties the
 * collections, waits for two MediaLoader tasks, adds files under the folder when
 * SystemUtils.isInitOver11 holds, then sorts photos, videos and all media newest first and builds
 * a date-grouped list and a day-key map for each before notifying the listener on the main thread.
 * Later AlbumPhotoEvent posts add or remove single items in place and announce each change with a
 * CrudEvnet carrying the grouped-list position, while mediaLock keeps scans and events from
 * changing the collections at once.
 */
package com.pelbero.obsbot.biz.album;

import android.os.Handler;
import android.os.Message;

import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.BurstLocalDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.greedao.BurstLocalDbDao;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.TransformThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumLoader extends AlbumDataSource implements Handler.Callback {

    /**
     * scanFolder holds this lock while clearing and while filling, and receiveEvent holds it for a
     * whole add or remove; the slow MediaLoader wait and the folder walk run without it.
     */
    private final Object mediaLock = new Object();


    public AlbumLoader() {
        // Messages come back to handleMessage on the work handler's thread, so a scan never runs
        // on the caller's thread and queued scans run one after another.
        handler = HandlerManager.getInstance().obtainWorkHandler(this);
        groupedAll = new CopyOnWriteArrayList<>();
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

    /**
     * Splits a date-ordered list into runs that share getFormatDate, storing each run in groups
     * under its date and appending it to groupedMedia, with each run led by a new header model.
     * Example with dates A, A, B: groupedMedia becomes [hA, a1, a2, hB, b1], and groups maps A to
     * the first three entries and B to the last two. Items of one date must be adjacent; a date
     * already present in groups gets no new header.
     */
    private void groupByDate(List<MediaModel> media,
                             CopyOnWriteArrayList<MediaModel> groupedMedia,
                             HashMap<String, CopyOnWriteArrayList<MediaModel>> groups) {
        CopyOnWriteArrayList<MediaModel> list = null;
        String previousKey = null;

        for (MediaModel mediaModel : media) {
            String date = mediaModel.getFormatDate();
            if (CheckNotNull.isNull(list)) {
                list = new CopyOnWriteArrayList<>();
            }
            // A new run starts only when the date changes and has no group yet. The finished run
            // is stored under previousKey before the new date's header is added.
            if (!date.equals(previousKey) && !groups.containsKey(date)) {
                if (list.size() > 0) {
                    groups.put(previousKey, list);
                    groupedMedia.addAll(list);
                    list = new CopyOnWriteArrayList<>();
                }
                MediaModel info = new MediaModel();
                info.setFormatDate(date);
                info.setCategory(true);
                list.add(info);
            }
            list.add(mediaModel);
            previousKey = date;
        }

        // The last run is never stored inside the loop. It is appended to an existing group for
        // its date or stored as a new one; an empty media list leaves list null and changes
        // nothing.
        if (list != null) {
            CopyOnWriteArrayList<MediaModel> lastList = groups.get(previousKey);
            if (!CheckNotNull.isNull(lastList)) {
                lastList.addAll(list);
            } else {
                groups.put(previousKey, list);
            }
            groupedMedia.addAll(list);
        }
    }

    /**
     * LinkedHashMap iterates in insertion order, so the entries are sorted by key, descending, and
     * reinserted after clear. Keys compare as text, so the result is newest first only when the
     * date pattern sorts that way as text.
     */
    private void sortGroupsDesc(LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> groups) {
        List<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>> entryList = new ArrayList<>(groups.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>>() {
            @Override
            public int compare(Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry1, Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry2) {
                return entry2.getKey().compareTo(entry1.getKey());
            }
        });
        groups.clear();
        for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry : entryList) {
            groups.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void loadFolder(String folderPath) {
        // While a scan message is still waiting in the queue, a further request is dropped,
        // folderPath included. Once the queued scan has started, its message has left the queue
        // and a new one can wait behind it.
        if (!handler.hasMessages(3)) {
            Message message = new Message();
            message.what = 3;
            message.obj = folderPath;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning true for every message keeps the Handler from passing it on; only what 3 does
        // any work.
        switch (message.what) {
            case 3:
                scanFolder((String) message.obj);
                break;
        }
        return true;
    }

    /**
     * Puts media at the head of the flat list and into the grouped list and day map, then returns
     * the grouped-list index where the insert began. It returns 0 when media is null or the flat
     * list already holds an equal item.
     */
    public int insertMediaSorted(MediaModel media,
                                 CopyOnWriteArrayList<MediaModel> allMedia,
                                 LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> groups,
                                 CopyOnWriteArrayList<MediaModel> list) {
        int position = 0;

        if (media != null && !allMedia.contains(media)) {
            allMedia.add(0, media);
            String date = media.getFormatDate();

            // For a new day, the insert point is the summed size of the leading groups whose key
            // sorts after the date; sizes include headers, so the sum is a grouped-list index.
            // Example: with groups c=[h,x,y] and a=[h,z], a new day b counts 3 for c and stops at
            // a, so the header goes to index 3, media to 4, and 3 is returned.
            if (!groups.containsKey(date)) {
                CopyOnWriteArrayList<MediaModel> group = new CopyOnWriteArrayList<>();
                for (Map.Entry<String, CopyOnWriteArrayList<MediaModel>> entry : groups.entrySet()) {
                    if (entry.getKey().compareTo(date) > 0) {
                        position += entry.getValue().size();
                    } else {
                        break;
                    }
                }

                MediaModel category = new MediaModel();
                category.setCategory(true);
                category.setFormatDate(media.getFormatDate());
                group.add(category);
                group.add(media);

                list.add(position, category);
                list.add(position + 1, media);

                // Re-sorting after the put keeps the map order equal to the grouped-list order,
                // which the position sum relies on for the next insert.
                groups.put(date, group);
                sortGroupsDesc(groups);
            } else {
                CopyOnWriteArrayList<MediaModel> group = groups.get(date);
                // The item goes right after the header, so within a day the latest added comes
                // first whatever its create date. An existing but empty group gets nothing, and 0
                // is returned.
                if (group.size() > 0) {
                    MediaModel category = group.get(0);
                    group.add(1, media);
                    // Right after the day's header in the grouped list.
                    position = list.indexOf(category) + 1;
                    list.add(position, media);
                }
            }
        }

        return position;
    }
    public void scanFolder(String folderPath) {
        synchronized (mediaLock) {
            clearAll();
        }
        List<MediaModel> photoList = new ArrayList<>();
        List<MediaModel> videoList = new ArrayList<>();

        // Each scan callback adds its results and counts down once, so await returns only after
        // both have done so. countDown happens-before await returns, so the plain ArrayLists
        // filled on pool threads are visible here.
        CountDownLatch latch = new CountDownLatch(2);

        TransformThreadUtils.execute(new PhotoScanTask(this,photoList, latch));
        TransformThreadUtils.execute(new VideoScanTask(this,videoList, latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // The folder walk happens only when SystemUtils.isInitOver11() is true. A missing folder,
        // or one whose listing is null, adds nothing.
        if (SystemUtils.isInitOver11()) {
            File directory = new File(folderPath);
            if (directory.exists()) {
                File[] fileList = directory.listFiles();
                if (fileList != null) {
                    // A subfolder holding files is a downloaded group shot (one cell); other
                    // subfolders are queued and visited breadth first. Files directly under
                    // folderPath are handled here, deeper ones in the loop below, with identical
                    // classification.
                    LinkedList<File> fileDeque = new LinkedList<>();
                    for (File file : fileList) {
                        if (file.isDirectory()) {
                            MediaModel group = loadBurstGroup(file);
                            if (group != null) {
                                photoList.add(group);
                            } else {
                                fileDeque.add(file);
                            }
                        } else {
                            String path = file.getAbsolutePath();
                            MediaModel mediaModel = new MediaModel();
                            mediaModel.setFileSize(file.length());
                            mediaModel.setCreateDate(file.lastModified());
                            // Chinese or Japanese photo language picks defaultFormatPattern for
                            // the day key, and any other language picks defaultEnFormatPattern.
                            // The nested walk and loadBurstGroup make the same choice, so their
                            // keys match.
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())
                                    || "ja".equals(SystemUtils.queryPhotoLanguage())) {
                                mediaModel.setFormatDate(DateFormater.dateString(file.lastModified(), Constants.defaultFormatPattern));
                            } else {
                                mediaModel.setFormatDate(DateFormater.dateString(file.lastModified(), Constants.defaultEnFormatPattern));
                            }
                            mediaModel.setName(file.getName());
                            mediaModel.setFileLocalPath(path);
                            // Paths that judgeFileType accepts become videos with photo type 4,
                            // and every other file becomes a photo with type 1; group cells use
                            // type 2.
                            if (suffixUtils.judgeFileType(path)) {
                                mediaModel.setVideo(true);
                                mediaModel.setPhotoType(4);
                                videoList.add(mediaModel);
                            } else {
                                mediaModel.setVideo(false);
                                mediaModel.setPhotoType(1);
                                photoList.add(mediaModel);
                            }
                        }
                    }
                    while (!fileDeque.isEmpty()) {
                        File file = fileDeque.removeFirst();
                        File[] children = file.listFiles();
                        // unreadable directories are skipped
                        if (children == null) {
                            continue;
                        }
                        for (File f : children) {
                            // Folders reached at this depth are not checked with loadBurstGroup;
                            // their files are listed one by one.
                            if (f.isDirectory()) {
                                fileDeque.add(f);
                            } else {
                                String path = f.getAbsolutePath();
                                MediaModel mediaModel = new MediaModel();
                                mediaModel.setFileSize(f.length());
                                mediaModel.setCreateDate(f.lastModified());
                                if ("zh".equals(SystemUtils.queryPhotoLanguage())
                                        || "ja".equals(SystemUtils.queryPhotoLanguage())) {
                                    mediaModel.setFormatDate(DateFormater.dateString(f.lastModified(), Constants.defaultFormatPattern));
                                } else {
                                    mediaModel.setFormatDate(DateFormater.dateString(f.lastModified(), Constants.defaultEnFormatPattern));
                                }
                                mediaModel.setName(f.getName());
                                mediaModel.setFileLocalPath(path);
                                if (suffixUtils.judgeFileType(path)) {
                                    mediaModel.setVideo(true);
                                    mediaModel.setPhotoType(4);
                                    videoList.add(mediaModel);
                                } else {
                                    mediaModel.setVideo(false);
                                    mediaModel.setPhotoType(1);
                                    photoList.add(mediaModel);
                                }
                            }
                        }
                    }
                }
            }
        }

        // When nothing is found, the listener gets reloadCurrentData instead of loadCurrentData.
        // In both posted runnables, loaded becomes true only if a listener is set when the
        // runnable runs.
        if (photoList.size() <= 0 && videoList.size() <= 0) {
            HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        loaded = true;
                        listener.reloadCurrentData();
                    }
                }
            });
            return;
        }

        // allMedia is sorted after both adds, so the add order does not matter. Grouping must
        // follow sorting because groupByDate needs each date's items to be adjacent.
        synchronized (mediaLock) {
            photos.addAll(photoList);
            videos.addAll(videoList);
            allMedia.addAll(photos);
            allMedia.addAll(videos);

            Collections.sort(photos, AlbumComparators.byCreateDateDesc());
            Collections.sort(videos, AlbumComparators.byCreateDateDesc());
            Collections.sort(allMedia, AlbumComparators.byCreateDateDesc());

            groupByDate(allMedia, groupedAll, allGroups);
            groupByDate(photos, groupedPhotos, photoGroups);
            groupByDate(videos, groupedVideos, videoGroups);
        }

        HandlerManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.loadCurrentData();
                }
            }
        });
    }



    @Override
    public void applyRemoteBeans(List<AlbumRemoteBean> beans) {

    }

    /**
     * A group shot downloaded from the camera keeps its members in a folder of the album. It is
     * listed once, under the cover kept in BurstLocalDb, or else its first member by name; a
     * folder without files is no group (null).
     */
    private MediaModel loadBurstGroup(File folder) {
        File[] members = folder.listFiles();
        File cover = null;
        int count = 0;
        if (members != null) {
            for (File member : members) {
                // Names ending in .download are neither counted nor picked as cover; count is the
                // number of the other regular files.
                if (member.isFile() && !member.getName().endsWith(".download")) {
                    count++;
                    // Without a stored cover, the member whose name sorts first by
                    // String.compareTo becomes the cover.
                    if (cover == null || member.getName().compareTo(cover.getName()) < 0) {
                        cover = member;
                    }
                }
            }
        }
        if (cover == null) {
            return null;
        }
        BurstLocalDb coverDb = DatabaseManager.getInstance().getDaoSession().getBurstLocalDbDao().queryBuilder()
                .where(BurstLocalDbDao.Properties.CategoryPath.eq(folder.getAbsolutePath())).build().unique();
        if (!CheckNotNull.isNull(coverDb) && !CheckNotNull.isNull(coverDb.getCoverPhoto())) {
            File storedCover = new File(coverDb.getCoverPhoto().replace("file://", ""));
            if (storedCover.isFile()) {
                cover = storedCover;
            }
        }
        // Size, create date and day key come from the cover file, so the group sorts and groups by
        // its cover's modification time.
        MediaModel group = new MediaModel();
        group.setFileSize(cover.length());
        group.setCreateDate(cover.lastModified());
        if ("zh".equals(SystemUtils.queryPhotoLanguage())
                || "ja".equals(SystemUtils.queryPhotoLanguage())) {
            group.setFormatDate(DateFormater.dateString(cover.lastModified(), Constants.defaultFormatPattern));
        } else {
            group.setFormatDate(DateFormater.dateString(cover.lastModified(), Constants.defaultEnFormatPattern));
        }
        group.setName(cover.getName());
        group.setFileLocalPath(cover.getAbsolutePath());
        group.setVideo(false);
        // Type 2 marks a group cell, and burstSubPath lets receiveEvent rebuild this cell from the
        // folder.
        group.setPhotoType(2);
        group.setSubCountNumber(count);
        group.setBurstSubPath(folder.getAbsolutePath());
        return group;
    }

    /**
     * Runs on an EventBus background thread and ignores events flagged isInternalAlbum. stateTag 1
     * adds, 2 removes, and other values change nothing; scopeTag 1 targets the photo views, any
     * other value the video views, and the all-media views are updated in both cases.
     * event.mediaModel and its name must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(AlbumPhotoEvent event) {

        if (event.isInternalAlbum) {
            return;
        }
        synchronized (mediaLock) {
            int stateTag = event.stateTag;
            // The flag only travels on in each CrudEvnet; it does not change what is stored.
            boolean isBeautyFile = event.mediaModel.getName().contains("Beauty_");

            switch (stateTag) {
                case 1:
                    MediaModel media = event.mediaModel;
                    // a file landing in a group shot's folder: the group's cell stands for it
                    if (!CheckNotNull.isNull(media.getBurstSubPath())) {
                        // For a folder with no files this is null, and insertMediaSorted then adds
                        // nothing and reports 0.
                        media = loadBurstGroup(new File(media.getBurstSubPath()));
                    }
                    if (event.scopeTag == 1) {
                        int position = insertMediaSorted(media, photos, photoGroups, groupedPhotos);
                        EventsUtils.sendNormalEvent(new CrudEvnet(event.stateTag,
                                AlbumType.ModelType.PHOTO,
                                position,
                                false,
                                isBeautyFile));
                    } else {
                        int position = insertMediaSorted(media, videos, videoGroups, groupedVideos);
                        EventsUtils.sendNormalEvent(new CrudEvnet(event.stateTag, AlbumType.ModelType.VIDEO,
                                position,
                                false,
                                isBeautyFile));
                    }

                    // Each add sends one CrudEvnet for its scope and one for ALLDATA, each
                    // carrying the position that insertMediaSorted returned.
                    int position = insertMediaSorted(media, allMedia, allGroups, groupedAll);
                    EventsUtils.sendNormalEvent(new CrudEvnet(event.stateTag, AlbumType.ModelType.ALLDATA, position,
                            false,
                            isBeautyFile));
                    drainGroups(videoGroups);
                    break;
                case 2://删除走这
                    if (event.scopeTag == 1) {
                        // Removal events always report position 0.
                        removeMedia(event.mediaModel, photoGroups, groupedPhotos, photos, event.isNeedDeleteNoHeadListData);
                        EventsUtils.sendNormalEvent(new CrudEvnet(event.stateTag,
                                AlbumType.ModelType.PHOTO,
                                0,
                                false,
                                isBeautyFile));
                    } else {
                        removeMedia(event.mediaModel, videoGroups, groupedVideos, videos, event.isNeedDeleteNoHeadListData);
                        EventsUtils.sendNormalEvent(new CrudEvnet(event.stateTag, AlbumType.ModelType.VIDEO,
                                0,
                                false,
                                isBeautyFile));
                    }
                    removeMedia(event.mediaModel, allGroups, groupedAll, allMedia, event.isNeedDeleteNoHeadListData);
                    EventsUtils.sendNormalEvent(new CrudEvnet(event.stateTag,
                            AlbumType.ModelType.ALLDATA,
                            0,
                            false,
                            isBeautyFile));
                    break;
            }
        }
    }

    public void drainGroups(LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> list) {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<MediaModel>>> entryIterator = list.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<MediaModel>> itemMedias = entryIterator.next();
            for (MediaModel datum : itemMedias.getValue()) {

            }
        }
    }

    /**
     * Removes the item from the grouped list (data), the flat list (flatList) and its date group,
     * matching inside the group by file path. Null media changes nothing.
     */
    public void removeMedia(MediaModel mediaModel,
                            LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> map,
                            CopyOnWriteArrayList<MediaModel> data,
                            CopyOnWriteArrayList<MediaModel> flatList,
                            boolean isNeedDeletOldData) {

        String localPath = "";
        String key = "";
        int tempIndex = 0;
        if (mediaModel != null) {
            key = mediaModel.getFormatDate();
            localPath = mediaModel.getFileLocalPath();
            // The grouped-list index is taken before removal. Removal from data and flatList
            // matches by equals, while the group match below uses the file path.
            tempIndex = data.indexOf(mediaModel);
            data.remove(mediaModel);
            flatList.remove(mediaModel);
        } else {
            return;
        }

        // A null path stops after the list removals and leaves the day group untouched.
        if (map == null || localPath == null) {
            return;
        }

        CopyOnWriteArrayList<MediaModel> groupData = map.get(key);
        if (groupData != null) {
            for (MediaModel media : groupData) {
                if (media != null && localPath.equals(media.getFileLocalPath())) {
                    groupData.remove(media);
                    break;
                }
            }

            // After removal, tempIndex - 1 points at the entry before the item, which is the
            // header when only the header remains. Example: removing a from [hA, a, hB, b] turns 1
            // into 0, group A is [hA], so hA and key A go, leaving [hB, b]. An item that was not
            // in data gives a negative index, and then nothing more is removed.
            tempIndex--;

            // only the date header is left, so drop it together with the group
            if (tempIndex >= 0 && groupData.size() < 2) {
                data.remove(tempIndex);
                map.remove(key);
            }
        }


    }
}
