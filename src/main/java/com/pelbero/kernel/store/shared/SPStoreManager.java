package com.pelbero.kernel.store.shared;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelbero.kernel.security.SharePrefernceSec;

/**
 * Key-value store in the "SPStoreManager" preferences file (the one SharePrefernceSec opens);
 * objects are kept as JSON.
 */
public class SPStoreManager {

    private static final SPStoreManager INSTANCE = new SPStoreManager();
    private final Gson gson = new Gson();

    private SPStoreManager() {
    }

    public static SPStoreManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return SharePrefernceSec.getSharedPreferences();
    }

    public void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void saveObject(String key, Object value) {
        preferences().edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Null when nothing (or nothing readable) is stored under the key.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void removeKey(String key) {
        preferences().edit().remove(key).apply();
    }
}
