/*
 * Push states held by PushManager, which starts at NOPUSH.
 */
package com.pelbero.obsbot.live;

public enum PushStatus {
    NOPUSH, PUSHING, PUSHED
}
