/*
 * Stores the chosen player as an int in app-private shared preferences. setPlayer writes it with
 * apply, so the write finishes in the background.
 */
package com.pelbero.obsbot.biz.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player preferences of the media pages.
 */
public class Settings {
    private static final String PREF_NAME = "ijk_player_settings";
    private static final String KEY_PLAYER = "pref.player";

    private final SharedPreferences sharedPreferences;

    public Settings(Context context) {
        // The application context is used so the held preferences do not keep an activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPlayer(int player) {
        sharedPreferences.edit().putInt(KEY_PLAYER, player).apply();
    }
}
