package com.pelbero.obsbot.imageloader.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.pelbero.obsbot.biz.fresco.ImagePipelineConfigFactory;

/**
 * Fresco's pipeline configuration (caches in the external cache folder, OkHttp fetcher).
 */
public class CacheDirProvider {

    private CacheDirProvider() {
    }

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfigFactory.getImagePipelineConfig(context);
    }
}
