/*
 * Pairs a string tag with a SelectLivePlatformBean; both are public fields, stored exactly as
 * passed with no checks, so either may be null.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.SelectLivePlatformBean;

public class SelectLivePlatformEvent {

    public String eventTag;

    public SelectLivePlatformBean selectLivePlatformBean;

    public SelectLivePlatformEvent(String eventTag, SelectLivePlatformBean selectLivePlatformBean) {
        this.eventTag = eventTag;
        this.selectLivePlatformBean = selectLivePlatformBean;
    }
}
