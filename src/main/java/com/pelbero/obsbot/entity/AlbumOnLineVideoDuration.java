/*
 * Serializable record that ties an id and a uniqueId to a video path and its duration. It is
 * filled either through the four-argument constructor or through the no-argument constructor plus
 * setters.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class AlbumOnLineVideoDuration implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -202525872253232382L;
    /**
     * Boxed Long, so id can be null, unlike videoDurarion, which defaults to 0.
     */
    private Long id;
    private String uniqueId;
    private String videoPath;
    private long videoDurarion;

    public AlbumOnLineVideoDuration(Long id, String uniqueId, String videoPath, long videoDurarion) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.videoPath = videoPath;
        this.videoDurarion = videoDurarion;
    }

    public Long getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getVideoDurarion() {
        return videoDurarion;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVideoDurarion(long videoDurarion) {
        this.videoDurarion = videoDurarion;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public AlbumOnLineVideoDuration() {
    }
}
