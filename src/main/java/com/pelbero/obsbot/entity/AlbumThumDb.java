/*
 * Plain record of createTime, thumPath, localName and macAddress. It is built either in one call
 * through the four-argument constructor or empty and then filled through setters.
 */
package com.pelbero.obsbot.entity;

//相册路径数据库信息
public class AlbumThumDb {
    /**
     * Boxed Long, so createTime is null on an instance from the no-argument constructor until
     * setCreateTime is called.
     */
    private Long createTime;
    private String thumPath;
    private String localName;
    private String macAddress;

    /**
     * Stores the four arguments as given, with no null or format check on macAddress or the paths.
     */
    public AlbumThumDb(Long createTime, String thumPath, String localName, String macAddress) {
        this.createTime = createTime;
        this.thumPath = thumPath;
        this.localName = localName;
        this.macAddress = macAddress;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getLocalName() {
        return localName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public AlbumThumDb() {
    }
}
