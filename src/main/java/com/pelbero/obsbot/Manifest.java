/*
 * Holds three custom permission names used for push messaging as string constants.
 */
package com.pelbero.obsbot;

public final class  Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelbero.obsbot.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.pelbero.obsbot.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.pelbero.obsbot.permission.MIPUSH_RECEIVE";
    }
}
