/*
 * Wraps a private SharedPreferences file that holds the chosen language and country under two
 * keys. Each setter commits its own edit with apply, so the call returns at once and the disk
 * write happens in the background.
 */
package com.pelbero.kernel.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the chosen language and country; null clears them (follow the system).
 */
public class LanguageConfig {

    private static final String FILE_NAME = "LanguageConfig";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private final SharedPreferences preferences;

    private LanguageConfig(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static LanguageConfig newInstance(Context context) {
        return new LanguageConfig(context);
    }

    /**
     * Passing null to putString removes the key, which is how a value is cleared.
     */
    public void setLanguageValue(String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public void setCountryNameValue(String country) {
        preferences.edit().putString(KEY_COUNTRY, country).apply();
    }
}
