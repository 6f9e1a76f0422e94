/*
 * Carries one flag, fixed at construction and read through isDownloadOriginFile().
 */
package com.pelbero.obsbot.events;

public class DownLoadTaskEvent {
    private boolean downloadOriginFile;

    public DownLoadTaskEvent(boolean downloadOriginFile) {
        this.downloadOriginFile = downloadOriginFile;
    }

    public boolean isDownloadOriginFile() {
        return downloadOriginFile;
    }
}
