/*
 * Single entry point that forwards every album query and command to one of two sources created
 * once: the folder-scanning AlbumLoader or an AlbumPresenter. The chosen source sits in a static
 * field and is picked again on each getInstance call, so every holder of the instance follows the
 * most recent caller's state. Getters return whatever collections the current source holds at the
 * moment of the call.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.contract.AlbumFragmentView;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.MediaModel;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumDataManager<T extends MediaModel> {
    private static AlbumDataManager instance;
    private static AlbumDataSource currentSource;
    private static AlbumLoader phoneSource;
    private static AlbumPresenter cameraSource;
    public WeakReference<AlbumFragmentView> listenerRef;

    private AlbumDataManager() {
        phoneSource = new AlbumLoader();
        cameraSource = new AlbumPresenter();
    }

    /**
     * Example: after getInstance(2) then getInstance(1), a caller still holding the first result
     * is now talking to cameraSource.
     */
    public static AlbumDataManager getInstance(int state) {
        if (instance == null) {
            synchronized (AlbumDataManager.class) {
                if (instance == null) {
                    instance = new AlbumDataManager();
                }
            }
        }
        selectSource(state);
        return instance;
    }

    /**
     * Only 2 selects phoneSource; every other value, 0 and negatives included, selects
     * cameraSource.
     */
    private static void selectSource(int state) {
        if (state == 2) {
            currentSource = phoneSource;
        } else {
            currentSource = cameraSource;
        }
    }

    public void loadFolder(String path) {
        currentSource.loadFolder(path);
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getAllGroups() {
        return currentSource.getAllGroups();
    }

    public CopyOnWriteArrayList<MediaModel> getGroupedAll() {
        return currentSource.getGroupedAll();
    }

    public CopyOnWriteArrayList<MediaModel> getAllMedia() {
        return currentSource.getAllMedia();
    }

    public CopyOnWriteArrayList<MediaModel> getGroupedPhotos() {
        return currentSource.getGroupedPhotos();
    }

    public CopyOnWriteArrayList<MediaModel> getPhotos() {
        return currentSource.getPhotos();
    }

    public CopyOnWriteArrayList<MediaModel> getGroupedVideos() {
        return currentSource.getGroupedVideos();
    }

    public CopyOnWriteArrayList<MediaModel> getVideos() {
        return currentSource.getVideos();
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getPhotoGroups() {
        return currentSource.getPhotoGroups();
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getVideoGroups() {
        return currentSource.getVideoGroups();
    }

    /**
     * Reads the source's field directly; AlbumLoader sets it on the main thread after a scan, and
     * clearAll resets it.
     */
    public boolean isLoaded() {
        return currentSource.loaded;
    }

    public boolean isLoading() {
        return currentSource.isLoading();
    }

    public void applyRemoteBeans(List<AlbumRemoteBean> list) {
        currentSource.applyRemoteBeans(list);
    }

    public void clearAll() {
        currentSource.clearAll();
    }

    public void setListener(AlbumFragmentView listener) {
        // Only the source selected now gets the listener; after a switch, the other source keeps
        // whichever listener it had before.
        listenerRef=new WeakReference<>(listener);
        currentSource.setListener(listenerRef.get());
    }
}
