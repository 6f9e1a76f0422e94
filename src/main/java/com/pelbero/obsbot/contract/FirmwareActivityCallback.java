package com.pelbero.obsbot.contract;

/**
 * Host of the firmware pages (AboutActivity): the download, upload and result fragments call back
 * through it to move between the pages.
 */
public interface FirmwareActivityCallback {

    /**
     * The firmware file is downloaded and checked: show the upload page.
     */
    void showUploadFragment();

    /**
     * Leave the download page.
     */
    void hideDownloadFragment();

    /**
     * Leave the upload page; an upload under way stops where it is and resumes next time.
     */
    void pauseUpload();

    /**
     * The camera has started installing: close the upload page.
     */
    void cancelUpload();

    /**
     * Leave the result page.
     */
    void removeResultFragment();
}
