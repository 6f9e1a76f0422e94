package com.pelbero.obsbot.events;

/**
 * The camera stored a new photo or video (push 3/4); filePath is the thumbnail URL.
 */
public class CameraFileEvent {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
