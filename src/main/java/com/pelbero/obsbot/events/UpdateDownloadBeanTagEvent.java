package com.pelbero.obsbot.events;

/**
 * A camera file finished downloading: its download URL and the local file name it was saved as.
 */
public class UpdateDownloadBeanTagEvent {
    private final String downloadUrl;
    private final String saveName;

    public UpdateDownloadBeanTagEvent(String downloadUrl, String saveName) {
        this.downloadUrl = downloadUrl;
        this.saveName = saveName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSaveName() {
        return saveName;
    }
}
