/*
 * Forwards every call to one of two sources, a FolderDispater or an OnlineAlbumDispater, both
 * created once with the singleton. The current source is static state reset on each
 * obtain(category) call, so the last call decides for every holder of the instance. Lists, flags
 * and the handler all come from that source. Each source keeps its own data, so switching category
 * does not carry loaded lists over.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.biz.enumtype.AlbumCategoryType;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IDateHandler;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataManager<T extends MediaModel> {

    private static DataManager mDataManager;

    /**
     * Static, so selectAlbumData can assign currentDispater. These fields stay null until the
     * constructor runs, and obtain always creates the instance before selecting.
     */
    private static FolderDispater folderDispater;

    private static OnlineAlbumDispater onlineAlbumDispater;

    private static BaseDataDispater currentDispater;

    private DataManager() {
        folderDispater = new FolderDispater();
        onlineAlbumDispater = new OnlineAlbumDispater();
    }


    /**
     * The source is selected outside the lock on every call, not only the first. For example,
     * obtain(2) then obtain(1) leaves the online source current for both callers.
     */
    public static DataManager obtain(@AlbumCategoryType.AlbumCategory int category) {
        if (mDataManager == null) {
            synchronized (DataManager.class) {
                if (mDataManager == null) {
                    mDataManager = new DataManager();
                }
            }
        }
        selectAlbumData(category);
        return mDataManager;
    }

    // Category 2 selects the local folder data, anything else the online album
    private static void selectAlbumData(int category) {
        if (category == 2) {
            currentDispater = folderDispater;
        } else {
            currentDispater = onlineAlbumDispater;
        }
    }

    /**
     * Only this wrapper is weak. The dispatcher receives the object returned by get(), so it keeps
     * its own strong reference.
     */
    public WeakReference<IDateHandler> iDateHandlerWeakReference;

    public void forEachFolder(String mFolderRootPath) {
        currentDispater.forEachFolder(mFolderRootPath);
    }

    public void loadOnLineData(List<AlbumRemoteBean> albumRemoteBeanList) {
        currentDispater.loadOnlineData(albumRemoteBeanList);
    }

    /**
     * Sets the handler only on the source that is current at call time. After a category change,
     * call this again so the other source gets the handler.
     */
    public void setIdataImpl(IDateHandler iDateHandler) {
        iDateHandlerWeakReference = new WeakReference<>(iDateHandler);
        currentDispater.setmIDateHandler(iDateHandlerWeakReference.get());
    }

    public CopyOnWriteArrayList<MediaModel> getLocalAllList() {
        return currentDispater.getLocalAllList();
    }

    public CopyOnWriteArrayList<MediaModel> getLocalAllNoHeadList() {
        return currentDispater.getLocalAllNoHeadList();
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getAllHash() {
        return currentDispater.getAllHash();
    }

    public CopyOnWriteArrayList<MediaModel> getLocalVideoList() {
        return currentDispater.getLocalVideoList();
    }

    public CopyOnWriteArrayList<MediaModel> getLocalVideoNoHeadList() {
        return currentDispater.getLocalVideoNoHeadList();
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getVideoHash() {
        return currentDispater.getVideoHash();
    }

    public CopyOnWriteArrayList<MediaModel> getLocalPhotoList() {
        return currentDispater.getLocalPhotoList();
    }

    public CopyOnWriteArrayList<MediaModel> getLocalPhotoNoHeadList() {
        return currentDispater.getLocalPhotoNoHeadList();
    }

    public LinkedHashMap<String, CopyOnWriteArrayList<MediaModel>> getPhotoHash() {
        return currentDispater.getPhotoHash();
    }

    public boolean isLoadFaileFolder() {
        return currentDispater.isLoadFaileFolder();
    }

    public boolean isHadLoadDate() {
        return currentDispater.isHadForEachFolder();
    }

    /**
     * Resets only the current source; the other source keeps its lists and flags.
     */
    public void reDefaultVaribale() {
        currentDispater.reDefaultList();
    }

    public void removeCallBack() {
        currentDispater.removeCallBack();
    }

    /**
     * Returns the same flag as isHadLoadDate, read from the field instead of through the getter.
     */
    public boolean isLoadComplete() {
        return currentDispater.isHadForEachFolder;
    }
}
