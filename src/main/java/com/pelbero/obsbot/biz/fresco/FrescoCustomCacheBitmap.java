/*
 * Puts a ready bitmap into Fresco's disk and memory caches under a caller-chosen key, evicts
 * entries by URL and checks whether one is cached. isExitsBitmap checks memory through the
 * pipeline's URI lookup but checks disk through a SimpleCacheKey built from the raw string. A disk
 * entry is therefore found only when the URL equals the key given to cacheBitmap.
 */
package com.pelbero.obsbot.biz.fresco;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;

public class FrescoCustomCacheBitmap {

    private static FrescoCustomCacheBitmap mFrescoCustomCacheBitmap;

    private static final String TAG = "FrescoCustomCacheBitmap";

    private FrescoCustomCacheBitmap() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the object
     * carries no state of its own.
     */
    public static FrescoCustomCacheBitmap obtain() {
        if (CheckNotNull.isNull(mFrescoCustomCacheBitmap)) {
            mFrescoCustomCacheBitmap = new FrescoCustomCacheBitmap();
        }
        return mFrescoCustomCacheBitmap;
    }


    /**
     * Writes to disk first and then to memory under the same key. Returns true once both steps
     * finish and false if any step throws; a failure in the memory step can leave the disk entry
     * in place.
     */
    public boolean cacheBitmap(Bitmap bitmap, String cacheKey) {

        try {
            final long begin = System.currentTimeMillis();
            LogUtils.logError(TAG + "start time=" + begin);
            //缓存到硬盘
            final SimpleCacheKey simpleCacheKey = new SimpleCacheKey(cacheKey);

            Fresco.getImagePipelineFactory().getMainFileCache().insert(
                    simpleCacheKey,
                    new WriterCallback() {
                        @Override
                        public void write(OutputStream outputStream) throws IOException {
                            // Called by the disk cache during insert, and encodes the bitmap as
                            // PNG straight into the cache's output stream.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                        }
                    });
            //缓存到内存
            final CloseableReference<CloseableImage> closeableImageCloseableReference = CloseableReference.of(
                    new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0));
            // The cache returns its own reference, or null if it kept nothing, and closeSafely
            // accepts either. Closing it and the local reference leaves the cache as the only
            // holder. SimpleBitmapReleaser then releases the bitmap once the cache drops it.
            final CloseableReference<CloseableImage> cachedReference =
                    Fresco.getImagePipelineFactory().getBitmapMemoryCache().cache(simpleCacheKey, closeableImageCloseableReference);
            CloseableReference.closeSafely(cachedReference);
            CloseableReference.closeSafely(closeableImageCloseableReference);
            final long end = System.currentTimeMillis() - begin;
            LogUtils.logError(TAG + "end time=" + end);
            return true;

        } catch (Exception e) {
            LogUtils.logError(TAG + " cacheBitmap error =" + e.toString());
            return false;
        }


    }

    /**
     * When local is true the URL is evicted from both the memory and disk caches; otherwise it is
     * evicted only from memory.
     */
    public void deleteBitMap(String url, boolean local) {
        if (local) {
            ImageRequest request = ImageRequest.fromUri(url);
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
            Fresco.getImagePipeline().evictFromDiskCache(request);
        } else {
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
        }
    }

    public boolean isExitsBitmap(String url) {
        //判断图片是否在内存中
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url))) {
            return true;
        }
        //构造硬盘缓存key
        SimpleCacheKey simpleCacheKey = new SimpleCacheKey(url);
        //检测硬盘缓存中是否存在指定的key
        return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(simpleCacheKey);

    }
}
