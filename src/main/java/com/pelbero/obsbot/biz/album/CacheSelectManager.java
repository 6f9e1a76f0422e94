/*
 * Process-wide album selection state: a list of selected items, a video map and a photo map keyed
 * by string, and a select-mode flag. The one instance is built lazily with double-checked locking
 * on a volatile field. The getters hand out the live collections, and clearAllData empties them
 * and turns select mode off.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.entity.MediaModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheSelectManager<T extends MediaModel> {

    private static volatile CacheSelectManager mCacheSelectManager;

    /**
     * Plain HashMaps with no synchronization. Code that changes them from several threads must do
     * its own locking.
     */
    private HashMap<String, CopyOnWriteArrayList<MediaModel>> selectVideoHashMap;
    private HashMap<String, CopyOnWriteArrayList<MediaModel>> selectPhotoHashMap;

    /**
     * A CopyOnWriteArrayList, so it can be iterated while other threads add or remove items.
     * querySelectCount reports its size.
     */
    private volatile List<T> selectList;

    private volatile boolean isSelectMode;

    private CacheSelectManager() {
        selectVideoHashMap = new HashMap<>();
        selectPhotoHashMap = new HashMap<>();
        selectList = new CopyOnWriteArrayList<>();
    }

    public static CacheSelectManager obtainCacheSelectManager() {
        if (mCacheSelectManager == null) {
            synchronized (CacheSelectManager.class) {
                if (mCacheSelectManager == null) {
                    mCacheSelectManager = new CacheSelectManager();
                }
            }
        }
        return mCacheSelectManager;
    }

    public List<T> getSelectList() {
        return selectList;
    }

    public int querySelectCount() {
        return selectList.size();
    }

    public synchronized boolean isSelectMode() {
        return isSelectMode;
    }

    public synchronized void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Clears in place, so lists and maps already taken from the getters become empty too.
     */
    public void clearAllData() {
        selectList.clear();
        selectVideoHashMap.clear();
        selectPhotoHashMap.clear();
        isSelectMode = false;
    }

    public HashMap<String, CopyOnWriteArrayList<MediaModel>> getSelectPhotoHashMap() {
        return selectPhotoHashMap;
    }

    public HashMap<String, CopyOnWriteArrayList<MediaModel>> getSelectVideoHashMap() {
        return selectVideoHashMap;
    }
}
