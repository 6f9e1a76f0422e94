/*
 * Base for album data sources. Subclasses implement forEachFolder and loadOnlineData to fill three
 * groups (all media, videos, photos), and each group has a list, a NoHead list and a map of lists
 * keyed by string. The getters return the live collections, so callers see later changes.
 * isHadForEachFolder and loadFaileFolder report load state, and reDefaultList resets everything.
 */
package com.pelbero.obsbot.biz.album;

import android.os.Handler;

import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IDateHandler;
import com.pelbero.obsbot.utils.SuffixUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDataDispater {

    public static final String TAG = FolderDispater.class.getName();

    public SuffixUtils mSuffixUtils;

    public IDateHandler mIDateHandler;

    /**
     * Reported by isLoadFaileFolder and cleared by reDefaultList.
     */
    public volatile boolean loadFaileFolder;
    public CopyOnWriteArrayList<MediaModel> localAllList;
    public CopyOnWriteArrayList<MediaModel> localAllNoHeadList;
    /**
     * LinkedHashMap iterates keys in insertion order. Unlike the CopyOnWriteArrayLists it holds,
     * the map itself is not synchronized.
     */
    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> allHash;

    public volatile CopyOnWriteArrayList<MediaModel> localVideoList;
    public volatile CopyOnWriteArrayList<MediaModel> localVideoNoHeadList;
    public volatile LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> videoHash;

    public volatile CopyOnWriteArrayList<MediaModel> localPhotoList;
    public volatile CopyOnWriteArrayList<MediaModel> localPhotoNoHeadList;
    public volatile LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> photoHash;

    /**
     * Read by isHadForEachFolder, and through DataManager by both isHadLoadDate and
     * isLoadComplete. reDefaultList sets it back to false.
     */
    public volatile boolean isHadForEachFolder;

    public Handler otherHandler;


    public BaseDataDispater() {
        mSuffixUtils = SuffixUtils.obtain();
    }

    public abstract void forEachFolder(String rootPath);

    public abstract void loadOnlineData(List<AlbumRemoteBean> albumRemoteBeanList);

    /**
     * Does nothing unless a subclass overrides it. DataManager.removeCallBack forwards here for
     * whichever source is current.
     */
    public void removeCallBack() {
    }


    /**
     * Clears all nine collections in place rather than replacing them, so references already
     * handed out by the getters also become empty. Every collection must be non-null by now, or
     * clear throws NullPointerException.
     */
    public void reDefaultList() {
        localAllList.clear();
        localAllNoHeadList.clear();
        allHash.clear();

        localPhotoNoHeadList.clear();
        localPhotoList.clear();
        photoHash.clear();

        localVideoList.clear();
        localVideoNoHeadList.clear();
        videoHash.clear();
        isHadForEachFolder = false;
        loadFaileFolder = false;
    }

    public boolean isHadForEachFolder() {
        return isHadForEachFolder;
    }

    public CopyOnWriteArrayList<MediaModel> getLocalAllList() {
        return localAllList;
    }

    public CopyOnWriteArrayList<MediaModel> getLocalAllNoHeadList() {
        return localAllNoHeadList;
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getAllHash() {
        return allHash;
    }

    public CopyOnWriteArrayList<MediaModel> getLocalVideoList() {
        return localVideoList;
    }

    public CopyOnWriteArrayList<MediaModel> getLocalVideoNoHeadList() {
        return localVideoNoHeadList;
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getVideoHash() {
        return videoHash;
    }

    public CopyOnWriteArrayList<MediaModel> getLocalPhotoList() {
        return localPhotoList;
    }

    public CopyOnWriteArrayList<MediaModel> getLocalPhotoNoHeadList() {
        return localPhotoNoHeadList;
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getPhotoHash() {
        return photoHash;
    }

    public void setmIDateHandler(IDateHandler mIDateHandler) {
        this.mIDateHandler = mIDateHandler;
    }

    public boolean isLoadFaileFolder() {
        return loadFaileFolder;
    }
}
