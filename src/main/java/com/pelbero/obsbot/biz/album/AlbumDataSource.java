/*
 * Base for album data sources. It holds three views of the media (all, photos and videos), each as
 * a flat list, a grouped list with a date header item before each day's run, and a map from day
 * key to that day's header and items. Subclasses fill these in loadFolder and update them later,
 * and other threads read the volatile loaded and loading flags.
 */
package com.pelbero.obsbot.biz.album;

import android.os.Handler;

import com.pelbero.obsbot.contract.AlbumFragmentView;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.utils.SuffixUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AlbumDataSource {
    /**
     * AlbumLoader fills this with header items (category true, only formatDate set) placed between
     * the same objects that allMedia holds.
     */
    public CopyOnWriteArrayList<MediaModel> groupedAll;
    public CopyOnWriteArrayList<MediaModel> allMedia;
    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> allGroups;
    public volatile CopyOnWriteArrayList<MediaModel> groupedPhotos;
    public volatile CopyOnWriteArrayList<MediaModel> photos;
    public volatile LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> photoGroups;
    public volatile CopyOnWriteArrayList<MediaModel> groupedVideos;
    public volatile CopyOnWriteArrayList<MediaModel> videos;
    public volatile LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> videoGroups;
    public volatile boolean loaded;
    public volatile boolean loading;
    public Handler handler;
    public AlbumFragmentView listener;
    public SuffixUtils suffixUtils;

    {
        // Instance initializers run before any subclass constructor body, so suffixUtils is set
        // before AlbumLoader builds its collections or handles messages.
        suffixUtils = SuffixUtils.obtain();
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getAllGroups() {
        return allGroups;
    }

    public CopyOnWriteArrayList<MediaModel> getGroupedAll() {
        return groupedAll;
    }

    public CopyOnWriteArrayList<MediaModel> getAllMedia() {
        return allMedia;
    }

    public CopyOnWriteArrayList<MediaModel> getGroupedPhotos() {
        return groupedPhotos;
    }

    public CopyOnWriteArrayList<MediaModel> getPhotos() {
        return photos;
    }

    public CopyOnWriteArrayList<MediaModel> getGroupedVideos() {
        return groupedVideos;
    }

    public CopyOnWriteArrayList<MediaModel> getVideos() {
        return videos;
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getPhotoGroups() {
        return photoGroups;
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getVideoGroups() {
        return videoGroups;
    }

    public abstract void loadFolder(String folderPath);

    public boolean isLoading() {
        return loading;
    }

    public abstract void applyRemoteBeans(List<AlbumRemoteBean> beans);

    /**
     * Empties the collections in place, so lists handed out earlier become empty too. A subclass
     * must have created all nine collections before this is called, as AlbumLoader's constructor
     * does.
     */
    public void clearAll() {
        groupedAll.clear();
        allMedia.clear();
        allGroups.clear();
        photos.clear();
        groupedPhotos.clear();
        photoGroups.clear();
        groupedVideos.clear();
        videos.clear();
        videoGroups.clear();
        loaded = false;
        loading = false;
    }

    public void setListener(AlbumFragmentView listener) {
        this.listener = listener;
    }
}
