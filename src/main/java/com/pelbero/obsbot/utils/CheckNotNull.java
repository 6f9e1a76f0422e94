package com.pelbero.obsbot.utils;

/**
 * Null check used across the app.
 */
public class CheckNotNull {

    private CheckNotNull() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
