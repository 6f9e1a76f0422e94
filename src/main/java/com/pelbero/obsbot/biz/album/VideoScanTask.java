/*
 * Pool task that asks MediaLoader for videos using the application context and a
 * VideoScanCallback, which writes back into this task's results and latch.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.kernel.base.EESmartAppContext;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class VideoScanTask implements Runnable {
    final List results;
    final CountDownLatch latch;
    VideoScanTask(AlbumLoader loader, List resultList, CountDownLatch latch) {
        this.results = resultList;
        this.latch = latch;
    }
    @Override
    public void run() {
        MediaLoader.loadVideos(EESmartAppContext.getContext(), "remo_camera", new VideoScanCallback(this));
    }
}
