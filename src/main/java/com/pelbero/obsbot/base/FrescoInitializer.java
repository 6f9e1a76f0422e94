/*
 * Wraps Fresco start-up. initFresco initializes Fresco with the image pipeline config that
 * CacheDirProvider builds for the given context, and the lazily created singleton holds no state.
 */
package com.pelbero.obsbot.base;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelbero.obsbot.imageloader.config.CacheDirProvider;

public class FrescoInitializer {

    private static FrescoInitializer instance;

    private FrescoInitializer() {

    }

    public static FrescoInitializer getInstance() {
        if (instance == null) {
            instance = new FrescoInitializer();
        }
        return instance;
    }

    public void initFresco(Context context) {
        Fresco.initialize(context, CacheDirProvider.getImagePipelineConfig(context));
    }

}
