/*
 * Builds one Fresco ImagePipelineConfig and keeps it for later calls. configureCaches sets up a
 * bitmap memory cache of a third of the heap and a 300 MB disk cache in a fresco folder under the
 * external or internal cache directory. It also sets an OkHttp fetcher and a custom cache key
 * factory.
 */
package com.pelbero.obsbot.biz.fresco;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.pelbero.kernel.base.EESmartAppContext;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * A class used to generate a custom {@link ImagePipelineConfig} instance.
 */
public class ImagePipelineConfigFactory {
    private static ImagePipelineConfig sImagePipelineConfig;
    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    private final static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A third of the maximum heap; for example, a 256 MB heap gives about 85 MB. It serves as both
     * the total memory-cache limit and the eviction-queue limit.
     */
    public final static int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 3;
    public static final int MAX_DISK_CACHE_SIZE = 300 * ByteConstants.MB;

    /**
     * One fetcher is shared by every config built here. Connect, read and write each time out
     * after 15 seconds, and failed connections are retried.
     */
    static final OkHttpNetworkFetcher mOkHttpNetworkFetcher = new OkHttpNetworkFetcher(new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build());

    @NonNull
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Only the first call builds the config, so the Context passed then decides the disk cache
        // location and later Contexts are not used.
        if (sImagePipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            configureCaches(configBuilder, context);
            sImagePipelineConfig = configBuilder.build();
        }
        return sImagePipelineConfig;
    }

    private static void configureCaches(ImagePipelineConfig.Builder configBuilder, Context context) {
        // Entry counts and single-image size are set to Integer.MAX_VALUE, so only the byte limit
        // bounds the memory cache.
        final MemoryCacheParams bitmapCacheParams =
                new MemoryCacheParams(
                        MAX_MEMORY_CACHE_SIZE,// 内存缓存中总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE,// 内存缓存中图片的最大数量。
                        MAX_MEMORY_CACHE_SIZE,// 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE,// 内存缓存中准备清除的总图片的最大数量。
                        Integer.MAX_VALUE);// 内存缓存中单个图片的最大大小。

        // The supplier returns the same fixed parameters on every call. Because the trimmable
        // registry is a no-op, the memory cache is not shrunk when the system reports memory
        // pressure.
        configBuilder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        }).setMainDiskCacheConfig(
                DiskCacheConfig.newBuilder(EESmartAppContext.getContext())
                        .setBaseDirectoryPath(getExternalCacheDir(context))//设置缓存路径（可选）
                        .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                        .build())
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())// 使用不做任何清理的内存清理组件。
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .setNetworkFetcher(mOkHttpNetworkFetcher)
                .setCacheKeyFactory(new RemoCacheKeyFactory());

    }

    /**
     * Returns the fresco child of the chosen cache directory after making sure the parent exists.
     * The fresco folder itself is not created here, and its path is logged at error level.
     */
    public static File getExternalCacheDir(Context context) {
        // The disk cache sits in the external cache folder (or the internal one when external
        // storage is unavailable) under fresco, and Fresco adds the imagepipeline_cache directory
        // inside it.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File file = createFile(cacheDir.getAbsolutePath(),
                "fresco");
        Log.e("good", file.getAbsolutePath());
        return file;
    }

    /**
     * Reports true on API level 8 and above, the level from which Context.getExternalCacheDir is
     * available.
     */
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= 8;
    }


    /**
     * Creates folderPath and any missing parents when it does not exist, then returns a File for
     * fileName inside it without creating that file.
     */
    public static File createFile(String folderPath, String fileName) {
        File destDir = new File(folderPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return new File(folderPath, fileName);
    }
}
