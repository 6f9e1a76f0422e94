/*
 * Records one finished download: an id, the path it was stored at, the device MAC address it came
 * from and the file name. The four-argument constructor fills all fields at once, while the
 * no-argument one leaves them null for code that sets them afterwards; both kinds of instance
 * serialize with the fixed id below.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class DownLoadCompleteAllTaskDb implements Serializable {


    private static final long serialVersionUID = 8191661030833677230L;

    /**
     * Boxed Long so it can stay null until an id is assigned.
     */
    private Long id;

    private String downLoadPath;

    private String macAddress;

    private String downLoadFileName;

    /**
     * Stores the arguments as given, without checks; null is accepted for any of them.
     */
    public DownLoadCompleteAllTaskDb(Long id, String downLoadPath,
                                     String macAddress, String downLoadFileName) {
        this.id = id;
        this.downLoadPath = downLoadPath;
        this.macAddress = macAddress;
        this.downLoadFileName = downLoadFileName;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public DownLoadCompleteAllTaskDb() {
    }

    public String getDownLoadFileName() {
        return downLoadFileName;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public Long getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDownLoadFileName(String downLoadFileName) {
        this.downLoadFileName = downLoadFileName;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "DownLoadCompleteAllTaskDb{" +
                "id=" + id +
                ", downLoadPath='" + downLoadPath + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", downLoadFileName='" + downLoadFileName + '\'' +
                '}';
    }
}
