/*
 * Carries a ScreenRectType in a public field that receivers read directly and may reassign.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.enumtype.ScreenRectType;

public class ScreenRectEvent {
    public ScreenRectType currentScreenRectType;


    public ScreenRectEvent(ScreenRectType currentScreenRectType) {
        this.currentScreenRectType = currentScreenRectType;
    }
}
