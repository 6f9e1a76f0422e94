/*
 * Loads an image model into an ImageView through Glide with a center crop, and returns without
 * starting a load when either the context or the target view is null.
 */
package com.pelbero.obsbot.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Thumbnails loaded by Glide from a path or content Uri.
 */
public class GlideUtils {

    private GlideUtils() {
    }

    public static void loadImage(Context context, Object model, ImageView imageView) {
        if (CheckNotNull.isNull(context) || CheckNotNull.isNull(imageView)) {
            return;
        }
        Glide.with(context).load(model).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}
