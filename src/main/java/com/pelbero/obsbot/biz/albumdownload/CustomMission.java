/*
 * Extends the RxDownload3 Mission with extra per-download data: an img string, two long size
 * values and the MediaModel being downloaded. These are held as plain get/set fields next to the
 * URL, file name and status that Mission keeps.
 */
package com.pelbero.obsbot.biz.albumdownload;

import androidx.annotation.NonNull;

import com.pelbero.obsbot.entity.MediaModel;

import org.jetbrains.annotations.NotNull;

import zlc.season.rxdownload3.core.Mission;

public class CustomMission extends Mission {
    /**
     * Starts as an empty string, but both constructors overwrite it with their img argument, even
     * when that argument is null.
     */
    private String img = "";
    private long burstOrSnapGroupMainSize;
    private long burstOrSnapGroupSubSize;
    private MediaModel currentDownLoadMediaModel;

    public long getBurstOrSnapGroupMainSize() {
        return burstOrSnapGroupMainSize;
    }

    public long getBurstOrSnapGroupSubSize() {
        return burstOrSnapGroupSubSize;
    }

    public MediaModel getCurrentDownLoadMediaModel() {
        return currentDownLoadMediaModel;
    }

    public String getImg() {
        return img;
    }

    public void setBurstOrSnapGroupMainSize(long burstOrSnapGroupMainSize) {
        this.burstOrSnapGroupMainSize = burstOrSnapGroupMainSize;
    }

    public void setBurstOrSnapGroupSubSize(long burstOrSnapGroupSubSize) {
        this.burstOrSnapGroupSubSize = burstOrSnapGroupSubSize;
    }

    public void setCurrentDownLoadMediaModel(@NonNull MediaModel currentDownLoadMediaModel) {
        this.currentDownLoadMediaModel = currentDownLoadMediaModel;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public CustomMission(@NotNull String url, String img, String fileName, int status) {
        super(url, fileName, status);
        this.img = img;
    }

    /**
     * Builds from an existing Mission through the superclass constructor that takes one, then
     * attaches img. The two sizes stay 0 and the media model stays null until their setters run.
     */
    public CustomMission(@NotNull Mission mission, String img) {
        super(mission);
        this.img = img;
    }
}
