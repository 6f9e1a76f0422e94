/*
 * Wraps one AppVersionBean from the constructor; with no setter, the reference stays fixed.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.AppVersionBean;

public class NewPushAppEvent {
    private AppVersionBean mAppVersionBean;

    public AppVersionBean getmAppVersionBean() {
        return mAppVersionBean;
    }

    public NewPushAppEvent(AppVersionBean mAppVersionBean) {

        this.mAppVersionBean = mAppVersionBean;
    }
}
