/*
 * Loads images into Fresco SimpleDraweeView widgets by building a pipeline controller and
 * installing it on the view. displayGif turns a resource id into an android.resource URI and
 * autoplays it as an animation. displayPhoto loads a URL string, resized when both sizes are
 * positive, and enables local thumbnail previews for file URLs. Each call hands Fresco the view's
 * current controller as the old one so it can be reused.
 */
package com.pelbero.kernel.utils;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbero.kernel.base.EESmartAppContext;

public class FrescoUtils {


    /**
     * 播放gif
     */

    public static void displayGif(SimpleDraweeView sdv, int id, int w, int h, ControllerListener controllerListener) {
        Resources resources = EESmartAppContext.getContext().getResources();
        Uri uri = Uri.parse("android.resource://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id));
        PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder().setUri(uri);
        build.setAutoPlayAnimations(true);
        build = build.setOldController(sdv.getController());
        build = build.setControllerListener(controllerListener);
        sdv.setController(build.build());


    }

    public static void displayPhoto(SimpleDraweeView sdv, String url, int w, int h) {


        // A null or empty URL returns before any controller is built, so the view keeps what it
        // already shows.
        if (TextUtils.isEmpty(url)) {

            return;
        }


        PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));

        // Resize options apply only when both sizes are positive. For example, 200x0 sends the
        // request without them.
        if (w > 0 && h > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(w, h);
            builder.setResizeOptions(resizeOptions);

        }
        build = build.setOldController(sdv.getController());
        if (url.contains("file://")) {
            builder.setLocalThumbnailPreviewsEnabled(true);
        }
        build.setImageRequest(builder.build());

        sdv.setController(build.build());


    }

    public static void displayPhoto(SimpleDraweeView sdv, String url, int w, int h, ControllerListener controllerListener) {


        if (TextUtils.isEmpty(url)) {
            return;
        }
        PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));

        if (w > 0 && h > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(w, h);
            builder.setResizeOptions(resizeOptions);

        }


        // Unlike the listener-less overload, this one passes an old controller only when the view
        // already has one.
        if (sdv.getController() != null) {
            build = build.setOldController(sdv.getController());
        }

        if (url.contains("file://")) {
            builder.setLocalThumbnailPreviewsEnabled(true);
        }


        build.setImageRequest(builder.build());
        // The listener is attached to the controller built for this request, so it receives only
        // this load's events.
        build.setControllerListener(controllerListener);
        sdv.setController(build.build());


    }


}
