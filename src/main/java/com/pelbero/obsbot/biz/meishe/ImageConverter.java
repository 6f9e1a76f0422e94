/*
 * Decodes photos at a reduced sample size, scales them to the target size and writes them as
 * quality-95 JPEG on a fixed thread pool. startConversion submits one job per task and counts the
 * pending jobs in a shared AtomicInteger. Each job posts its own result to the main thread, and
 * the job that brings the count to zero posts onFinished. The callback field is read only when
 * each posted runnable runs, so setCallback or release between submission and delivery changes who
 * is told.
 */
package com.pelbero.obsbot.biz.meishe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scales photos down to JPEG files on worker threads. Results and the end of each batch are
 * reported on the main thread.
 */
public class ImageConverter {
    private final ExecutorService executor;
    private ConverterCallback callback;

    public interface ConverterCallback {
        void onImageConversionFinished(String srcPath, String dstPath, boolean success);

        void onFinished();
    }

    public static class ImageConversionTask {
        private final String srcPath;
        private final String dstPath;

        public ImageConversionTask(String srcPath, String dstPath) {
            this.srcPath = srcPath;
            this.dstPath = dstPath;
        }
    }

    public ImageConverter(int threadCount) {
        // Math.max keeps at least one thread, so a count of 0 or below still runs the jobs one at
        // a time.
        executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    public void setCallback(ConverterCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts each task's photo to at most dstWidth x dstHeight. The list is copied, so the
     * caller may reuse it.
     */
    public void startConversion(final int dstWidth, final int dstHeight, List<ImageConversionTask> tasks) {
        final List<ImageConversionTask> batch = new ArrayList<>(tasks);
        // An empty batch still reports onFinished through the main thread, like a normal batch.
        if (batch.isEmpty()) {
            postFinished();
            return;
        }
        final AtomicInteger left = new AtomicInteger(batch.size());
        for (final ImageConversionTask task : batch) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean success = convert(task, dstWidth, dstHeight);
                    HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CheckNotNull.isNull(callback)) {
                                callback.onImageConversionFinished(task.srcPath, task.dstPath, success);
                            }
                        }
                    });
                    // Each job posts its result before it decrements, and the main-thread handler
                    // runs posts in order, so onFinished arrives after every result of the batch.
                    if (left.decrementAndGet() == 0) {
                        postFinished();
                    }
                }
            });
        }
    }

    private void postFinished() {
        HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
            @Override
            public void run() {
                if (!CheckNotNull.isNull(callback)) {
                    callback.onFinished();
                }
            }
        });
    }

    private static boolean convert(ImageConversionTask task, int dstWidth, int dstHeight) {
        // Non-positive target sizes fail before any decoding.
        if (dstWidth <= 0 || dstHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels. outWidth stays
        // non-positive when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(task.srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Doubles the sample size while halving once more still leaves both sides at or above the
        // target. Example: a 4000x3000 photo for 1000x750 goes 1, 2, 4 and stops there because
        // 4000/8 = 500, so it decodes to 1000x750 and needs no scaling.
        while (options.outWidth / (sampleSize * 2) >= dstWidth && options.outHeight / (sampleSize * 2) >= dstHeight) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is not set for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(task.srcPath, options);
        if (CheckNotNull.isNull(source)) {
            return false;
        }
        // Any other decoded size is stretched to exactly dstWidth x dstHeight.
        Bitmap scaled = source.getWidth() == dstWidth && source.getHeight() == dstHeight ? source
                : Bitmap.createScaledBitmap(source, dstWidth, dstHeight, true);
        File dst = new File(task.dstPath);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            // Any exception while opening or writing the file is logged and reported as a failed
            // conversion.
            LogUtils.logError("image conversion failed " + e.getMessage());
            return false;
        }
    }

    public void release() {
        // shutdownNow interrupts running jobs and drops queued ones, so the batch count never
        // reaches zero. Clearing the callback also silences results that were already posted.
        executor.shutdownNow();
        callback = null;
    }
}
