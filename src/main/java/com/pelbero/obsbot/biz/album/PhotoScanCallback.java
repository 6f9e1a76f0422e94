/*
 * Appends MediaLoader's photo list to the task's results and counts the shared latch down once,
 * releasing scanFolder after the video side does the same.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.entity.MediaModel;

import java.util.List;

class PhotoScanCallback implements MediaLoader.LoadCallback {
    final PhotoScanTask task;
    PhotoScanCallback(PhotoScanTask task) {
        this.task = task;
    }
    @Override
    public void onLoaded(List<MediaModel> list) {
        task.results.addAll(list);
        task.latch.countDown();
    }
}
