/*
 * Carries the firmware's descriptions, file name, checksum, package size, download address,
 * version and optional flag, with plain getters and setters.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

/**
 * The newest firmware from the version server, kept in prefs as "Firmware_Bean" (firmeareName is
 * the file name on the camera).
 */
public class FirmwareBean implements Serializable {

    /**
     * Fixed so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String describe;
    /**
     * Spelled firmeare as it stands; the getter and setter keep that spelling.
     */
    private String firmeareName;
    private String englishDescribe;
    private String md5;
    /**
     * An int, so it holds values up to 2,147,483,647.
     */
    private int packageSize;
    private String url;
    private String version;
    private boolean optional;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFirmeareName() {
        return firmeareName;
    }

    public void setFirmeareName(String firmeareName) {
        this.firmeareName = firmeareName;
    }

    public String getEnglishDescribe() {
        return englishDescribe;
    }

    public void setEnglishDescribe(String englishDescribe) {
        this.englishDescribe = englishDescribe;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
