/*
 * Reports two flags: 5G frequency support and whether double record shows.
 */
package com.pelbero.obsbot.interfaces;

public interface ICheckWiFiSupport {
    public void supportStatus(boolean is5GFrequent, boolean isShowDoubleRecord);
}
