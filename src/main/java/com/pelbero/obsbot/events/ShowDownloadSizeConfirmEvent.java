/*
 * Bundles the values for a download-size confirmation: a total size, flags for whether origin
 * videos and raw photos are present, the album model type and the list of missions. Every value is
 * set once in the constructor and then only read back through getters. The list is kept as the
 * same reference passed in, so later changes to that list by the sender show through getList.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.biz.enumtype.AlbumType;

import java.util.List;

public class ShowDownloadSizeConfirmEvent {

    /**
     * Held as an int, so the total cannot exceed Integer.MAX_VALUE; its unit is whatever the
     * sender computed.
     */
    private int totalSize;

    private boolean isExistOriginVideo;

    private boolean isExistsRawPhoto;

    /**
     * volatile makes writes visible across threads, but there is no setter, so the constructor is
     * the only writer.
     */
    private volatile AlbumType.ModelType currentModelType;

    private List<CustomMission> list;

    public ShowDownloadSizeConfirmEvent(int totalSize, boolean isExistOriginVideo, boolean isExistsRawPhoto, AlbumType.ModelType currentModelType, List<CustomMission> list) {
        this.totalSize = totalSize;
        this.isExistOriginVideo = isExistOriginVideo;
        this.isExistsRawPhoto = isExistsRawPhoto;
        this.currentModelType = currentModelType;
        this.list = list;
    }

    public AlbumType.ModelType getCurrentModelType() {
        return currentModelType;
    }

    public List<CustomMission> getList() {
        return list;
    }

    public int getTotalSize() {
        return totalSize;
    }


    public boolean isExistOriginVideo() {
        return isExistOriginVideo;
    }

    public boolean isExistsRawPhoto() {
        return isExistsRawPhoto;
    }
}
