/*
 * Fresco controller listener for ImageInfo requests that can be attached to a drawee controller.
 * Every callback, from submit through final image, failure and release, returns without acting on
 * its arguments.
 */
package com.pelbero.obsbot.biz.album;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public  class ImageRequestListener implements ControllerListener<ImageInfo>{

    public ImageRequestListener() {
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {


    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onRelease(String id) {

    }
}
