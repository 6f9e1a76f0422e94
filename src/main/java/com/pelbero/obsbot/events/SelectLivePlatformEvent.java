package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.SelectLivePlatformBean;

public class SelectLivePlatformEvent {

    public String str;

    public SelectLivePlatformBean selectLivePlatformBean;

    /**
     * Neither argument is checked for null; both fields stay public and reassignable.
     */
    public SelectLivePlatformEvent(String str, SelectLivePlatformBean selectLivePlatformBean) {
        this.str = str;
        this.selectLivePlatformBean = selectLivePlatformBean;
    }
}
