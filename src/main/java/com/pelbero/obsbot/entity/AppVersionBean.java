/*
 * Holds the newest app release's description, download address, version and flags, with plain
 * getters and setters.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

/**
 * The newest app release from the version server, kept in prefs as "App_Version_Update_Bean";
 * ignore is the user's "not now" for this version.
 */
public class AppVersionBean implements Serializable {

    /**
     * Fixed so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String describe;
    private String downloadUrl;
    private boolean optional;
    private String version;
    /**
     * Set by the user's "not now"; being a field of the bean, it is serialized and restored along
     * with the rest.
     */
    private boolean ignore;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}
