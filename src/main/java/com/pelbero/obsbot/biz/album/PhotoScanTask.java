/*
 * Pool task that asks MediaLoader for photos using the application context and a
 * PhotoScanCallback, which writes back into this task's results and latch.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.kernel.base.EESmartAppContext;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class PhotoScanTask implements Runnable {
    final List results;
    final CountDownLatch latch;
    PhotoScanTask(AlbumLoader loader, List resultList, CountDownLatch latch) {
        this.results = resultList;
        this.latch = latch;
    }
    @Override
    public void run() {
        MediaLoader.loadPhotos(EESmartAppContext.getContext(), "remo_camera", new PhotoScanCallback(this));
    }
}
