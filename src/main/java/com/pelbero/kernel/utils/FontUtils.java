/*
 * Applies a medium or regular font face, loaded from app assets, to each TextView among the given
 * views and skips other view types. Each Typeface is loaded on first use and kept in a static
 * field, so later calls reuse it whatever context they pass.
 */
package com.pelbero.kernel.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class FontUtils {

    private static Typeface regularType;
    private static Typeface mediumType;


    public static void changeMediumFont(Context context, View... args) {
        if (mediumType == null) {
            mediumType = Typeface.createFromAsset(context.getAssets(), "sourcehansanscnmedium.otf");
        }
        for (View v : args) {
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(mediumType);
            }
        }
    }


    public static void changeRegularFont(Context context, View... args) {
        if (regularType == null) {
            regularType = Typeface.createFromAsset(context.getAssets(), "sourcehansanscnregular.otf");
        }

        for (View v : args) {
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(regularType);
            }
        }

    }


}
