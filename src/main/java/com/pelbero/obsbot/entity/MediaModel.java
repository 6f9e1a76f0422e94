/*
 * Carries one item of the album tab: a photo or video with its local, thumbnail and download
 * paths, dates, size, duration, dimensions, and view state such as selection and whether it is a
 * category entry. Identity comes from the first path that is set, checked in this order: original
 * download path, small download path, thumbnail path, local path. When no path is set it falls
 * back to the creation time and formatted date, and hashCode follows the same order, so the model
 * can serve in hash sets and as a map key. The class is Serializable, but the Uri field is
 * transient, so only the string, number and flag fields survive serialization.
 */
package com.pelbero.obsbot.entity;

import android.net.Uri;

import com.pelbero.obsbot.utils.CheckNotNull;

import java.io.Serializable;
import java.util.Objects;

// 相册tab 主要使用的数据
public class MediaModel implements Serializable {


    private String name;
    /**
     * No unit is shown; equals reads it only when all four paths are unset.
     */
    private long createDate;//创建时间
    /**
     * Compared together with createDate, and only in the final equals fallback.
     */
    private String formatDate;//格式后的时间  主要用于展示时间使用

    private String fileLocalPath;//本地文件路径
    /**
     * A deserialized copy returns null from getFilePathUri even when the sender had a Uri set.
     */
    private transient Uri filePathUri; // Uri is not Serializable: the model travels in Bundles

    /**
     * Third in the equality order, after the two download paths.
     */
    private String thumFilePath;//缩略图文件路径
    private boolean isVideo;//是否是视频
    /**
     * First in the equality order: once either model has it, no other field is compared.
     */
    private String downLoadOriginalPath;//原始下载路径
    private String downLoadSmallPath;//略缩图地址

    private long fileSize;//文件尺寸
    /**
     * Both flags default to false, so a newly constructed model is a plain, unselected item.
     */
    private boolean isCategory;//是否是分类 默认都是 false
    private boolean isSelect;//是否选中的   默认都是 false
    private String videoDuration;//视频持续时间
    private long videoOriginalDuration;//保存原始视频持续时间
    private int photoType;//拍摄类型
    private int subCountNumber;//子项数量
    private String saveOnLineFilePath;//在线文件保存路径

    private String burstSubPath;//子项路径
    private int width;
    private int height;
    /**
     * Not part of equality or hashing, so toggling it leaves a model findable in a hash set.
     */
    private boolean downloadStatus;//下载状态
    private int onLineAlbumPosition;//图片在在线相册中的位置
    private long mainSize;//有主图的大小
    private long subSize;//有子图的大小
    /**
     * Separate from downLoadOriginalPath and downLoadSmallPath and never read by equals or
     * hashCode; it is written through setDownLoadPath.
     */
    private String downloadPath;//下载到本地的存储路径


    /**
     * The first of downLoadOriginalPath, downLoadSmallPath, thumFilePath and fileLocalPath that
     * either instance has set, as CheckNotNull.isNull judges it, decides equality alone; later
     * fields are not looked at. Example: two models with the same downLoadOriginalPath but
     * different thumFilePath are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Any object that is not a MediaModel, including null, goes to the else branch.
        if (obj instanceof MediaModel) {
            MediaModel mediaModel = (MediaModel) obj;
            // A path set on one side but unset on the other gives false at once. For example, if
            // one model has downLoadOriginalPath "x" and the other has none, they are unequal even
            // when their thumFilePath values match.
            if (!CheckNotNull.isNull(downLoadOriginalPath) || !CheckNotNull.isNull(mediaModel.downLoadOriginalPath)) {
                return Objects.equals(downLoadOriginalPath, mediaModel.downLoadOriginalPath);
            }
            if (!CheckNotNull.isNull(downLoadSmallPath) || !CheckNotNull.isNull(mediaModel.downLoadSmallPath)) {
                return Objects.equals(downLoadSmallPath, mediaModel.downLoadSmallPath);
            }
            if (!CheckNotNull.isNull(thumFilePath) || !CheckNotNull.isNull(mediaModel.thumFilePath)) {
                return Objects.equals(thumFilePath, mediaModel.thumFilePath);
            }
            if (!CheckNotNull.isNull(fileLocalPath) || !CheckNotNull.isNull(mediaModel.fileLocalPath)) {
                return Objects.equals(fileLocalPath, mediaModel.fileLocalPath);
            }
            // Reached only when neither instance has any of the four paths.
            return createDate == mediaModel.createDate && Objects.equals(formatDate, mediaModel.getFormatDate());

        } else {
            // Object.equals compares identity, and obj is not a MediaModel in this branch, so this
            // always returns false.
            return super.equals(obj);
        }
    }

    public String getBurstSubPath() {
        return burstSubPath;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDownLoadOriginalPath() {
        return downLoadOriginalPath;
    }

    public String getDownLoadSmallPath() {
        return downLoadSmallPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public Uri getFilePathUri() {
        return filePathUri;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public int getHeight() {
        return height;
    }

    public long getMainSize() {
        return mainSize;
    }

    public String getName() {
        return name;
    }

    public int getOnLineAlbumPosition() {
        return onLineAlbumPosition;
    }

    public int getPhotoType() {
        return photoType;
    }

    public String getSaveOnLineFilePath() {
        return saveOnLineFilePath;
    }

    public int getSubCountNumber() {
        return subCountNumber;
    }

    public long getSubSize() {
        return subSize;
    }

    public String getThumFilePath() {
        return thumFilePath;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public long getVideoOriginalDuration() {
        return videoOriginalDuration;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Hashes only the field or fields that equals decides on, so equal models hash alike.
     */
    @Override
    public int hashCode() {
        // Example: a model with only fileLocalPath set passes over three checks and hashes as
        // fileLocalPath.hashCode(). Any model equal to it also has only that path set, so it
        // produces the same value.
        if (!CheckNotNull.isNull(downLoadOriginalPath)) {
            return downLoadOriginalPath.hashCode();
        }
        if (!CheckNotNull.isNull(downLoadSmallPath)) {
            return downLoadSmallPath.hashCode();
        }
        if (!CheckNotNull.isNull(thumFilePath)) {
            return thumFilePath.hashCode();
        }
        if (!CheckNotNull.isNull(fileLocalPath)) {
            return fileLocalPath.hashCode();
        }
        // Objects.hash accepts a null formatDate, so a model with nothing set still hashes without
        // error.
        return Objects.hash(createDate, formatDate);
    }

    public boolean isCategory() {
        return isCategory;
    }

    public boolean isDownloadStatus() {
        return downloadStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setBurstSubPath(String burstSubPath) {
        this.burstSubPath = burstSubPath;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDownLoadOriginalPath(String downLoadOriginalPath) {
        this.downLoadOriginalPath = downLoadOriginalPath;
    }

    /**
     * Writes downloadPath, which getDownloadPath reads back.
     */
    public void setDownLoadPath(String downLoadPath) {
        this.downloadPath = downLoadPath;
    }

    public void setDownLoadSmallPath(String downLoadSmallPath) {
        this.downLoadSmallPath = downLoadSmallPath;
    }

    public void setDownloadStatus(boolean downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFilePathUri(Uri filePathUri) {
        this.filePathUri = filePathUri;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMainSize(long mainSize) {
        this.mainSize = mainSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnLineAlbumPosition(int onLineAlbumPosition) {
        this.onLineAlbumPosition = onLineAlbumPosition;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setSaveOnLineFilePath(String saveOnLineFilePath) {
        this.saveOnLineFilePath = saveOnLineFilePath;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSubCountNumber(int subCountNumber) {
        this.subCountNumber = subCountNumber;
    }

    public void setSubSize(long subSize) {
        this.subSize = subSize;
    }

    public void setThumFilePath(String thumFilePath) {
        this.thumFilePath = thumFilePath;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoOriginalDuration(long videoOriginalDuration) {
        this.videoOriginalDuration = videoOriginalDuration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Includes the transient filePathUri, printed through its toString or as null.
        return "MediaModel{" +
                ", name='" + name + '\'' +
                ", createDate=" + createDate +
                ", formatDate='" + formatDate + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", filePathUri=" + filePathUri +
                ", thumFilePath='" + thumFilePath + '\'' +
                ", isVideo=" + isVideo +
                ", downLoadOriginalPath='" + downLoadOriginalPath + '\'' +
                ", downLoadSmallPath='" + downLoadSmallPath + '\'' +
                ", fileSize=" + fileSize +
                ", isCategory=" + isCategory +
                ", isSelect=" + isSelect +
                ", videoDuration='" + videoDuration + '\'' +
                ", videoOriginalDuration=" + videoOriginalDuration +
                ", photoType=" + photoType +
                ", subCountNumber=" + subCountNumber +
                ", saveOnLineFilePath='" + saveOnLineFilePath + '\'' +
                ", burstSubPath='" + burstSubPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", downloadStatus=" + downloadStatus +
                ", onLineAlbumPosition=" + onLineAlbumPosition +
                ", mainSize=" + mainSize +
                ", subSize=" + subSize +
                ", downloadPath='" + downloadPath + '\'' +
                '}';
    }
}
