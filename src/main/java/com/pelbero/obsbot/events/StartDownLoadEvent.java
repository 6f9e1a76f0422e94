/*
 * Carries a list of CustomMission objects and an origin-file download flag. Any constructor that
 * omits a value leaves the list null or the flag false.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.albumdownload.CustomMission;

import java.util.List;

public class StartDownLoadEvent {

    private List<CustomMission> list;

    private boolean isDownloadOriginFile;

    public StartDownLoadEvent() {
    }

    public List<CustomMission> getList() {
        return list;
    }

    public boolean isDownloadOriginFile() {
        return isDownloadOriginFile;
    }

    /**
     * The only setter, so the flag can be changed after construction while the list cannot.
     */
    public void setDownloadOriginFile(boolean downloadOriginFile) {
        isDownloadOriginFile = downloadOriginFile;
    }

    public StartDownLoadEvent(List<CustomMission> list) {
        this.list = list;
    }

    public StartDownLoadEvent(List<CustomMission> list, boolean isDownloadOriginFile) {
        this.list = list;
        this.isDownloadOriginFile = isDownloadOriginFile;
    }
}
