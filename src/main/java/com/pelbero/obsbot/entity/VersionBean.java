/*
 * Holds one item name with a hardware and a software version string; createVersionBean is the only
 * shown way to fill the fields, and the getters expose the name and the software version.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

/**
 * One row of the firmware version page: item name and its versions.
 */
public class VersionBean implements Serializable {

    private String itemName;
    private String hardVersion;
    private String softVersion;

    /**
     * The fields are written straight into a fresh instance, so null arguments stay null.
     */
    public static VersionBean createVersionBean(String itemName, String hardVersion, String softVersion) {
        VersionBean versionBean = new VersionBean();
        versionBean.itemName = itemName;
        versionBean.hardVersion = hardVersion;
        versionBean.softVersion = softVersion;
        return versionBean;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSoftVersion() {
        return softVersion;
    }
}
