/*
 * Lazy singleton with no state around Fresco. initFresco starts the image pipeline with the
 * ImagePipelineConfigFactory configuration, and shutDownFresco shuts Fresco down.
 */
package com.pelbero.obsbot.base;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelbero.obsbot.biz.fresco.ImagePipelineConfigFactory;

public class MediaContext {
    private static MediaContext mMediaContext;

    private MediaContext() {
    }

    public static MediaContext obtainMediaContext() {
        if (mMediaContext == null) {
            mMediaContext = new MediaContext();
        }
        return mMediaContext;
    }

    public void initFresco(Context context) {
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
    }

    public void shutDownFresco() {
        Fresco.shutDown();
    }
}
