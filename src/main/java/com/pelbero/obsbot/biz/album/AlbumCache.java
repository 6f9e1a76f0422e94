/*
 * Process-wide store for album items, a select-mode flag, and photo and video groups keyed by
 * string, created once by getInstance. The getters hand out the live collections, so every holder
 * sees the others' changes and the effect of clear().
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.entity.MediaModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumCache< T extends MediaModel> {
    private volatile List< T> items;
    private volatile boolean selectMode;
    private static volatile AlbumCache instance;
    private HashMap<String, CopyOnWriteArrayList<MediaModel>> photoGroups;
    private HashMap<String, CopyOnWriteArrayList<MediaModel>> videoGroups;

    private AlbumCache() {
        items = new CopyOnWriteArrayList<>();
        photoGroups = new HashMap<>();
        videoGroups = new HashMap<>();
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked check see a fully built cache,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static AlbumCache getInstance() {
        if (instance == null) {
            synchronized (AlbumCache.class) {
                if (instance == null) {
                    instance = new AlbumCache();
                }
            }
        }
        return instance;
    }

    /**
     * Clears in place, so callers holding getItems() or a group map see them emptied, and select
     * mode is left.
     */
    public void clear() {
        items.clear();
        photoGroups.clear();
        videoGroups.clear();
        selectMode = false;
    }

    /**
     * The list is a CopyOnWriteArrayList, so an iteration keeps its snapshot while another thread
     * adds or clears.
     */
    public List<T> getItems() {
        return items;
    }

    public HashMap<String, CopyOnWriteArrayList<MediaModel>> getVideoGroups() {
        return videoGroups;
    }

    public HashMap<String, CopyOnWriteArrayList<MediaModel>> getPhotoGroups() {
        return photoGroups;
    }

    public synchronized boolean isSelectMode() {
        return selectMode;
    }

    public int getSize() {
        return items.size();
    }

    public synchronized void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
