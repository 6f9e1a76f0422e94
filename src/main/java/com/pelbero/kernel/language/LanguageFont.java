/*
 * Forces the font scale of a context's resources back to 1.0, so sp sizes render like dp whatever
 * font size the user picked in system settings.
 */
package com.pelbero.kernel.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps text at its designed size whatever font scale the system sets.
 */
public class LanguageFont {

    private LanguageFont() {
    }

    @SuppressWarnings("deprecation")
    public static void keepFontSize(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Skips the update when the scale is already 1.0. Otherwise it changes the Configuration
        // object from getResources and pushes it back through the deprecated updateConfiguration.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
