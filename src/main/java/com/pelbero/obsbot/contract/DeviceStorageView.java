package com.pelbero.obsbot.contract;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Storage info and format pages (phone and camera paths)
 */
public interface DeviceStorageView extends BaseMvpView {

    void showLoading();

    void hideLoading();

    void updateStorageInfo(String totalSize, String freeSize, String usedSize, long freeBytes, long usedBytes, long totalBytes);
}
