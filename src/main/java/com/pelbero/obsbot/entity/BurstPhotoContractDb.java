/*
 * Holds one camera burst group's record, with a constructor for all fields, an empty one, and
 * getters and setters.
 */
package com.pelbero.obsbot.entity;

/**
 * A camera burst group: its main file, its members' folder, how many members and which camera.
 */
public class BurstPhotoContractDb {
    /**
     * An object Long, so unlike the int count it can be null.
     */
    private Long id;
    private String mainPath;
    private String subPath;
    private int burstCount;
    private String macAddress;

    public BurstPhotoContractDb(Long id, String mainPath, String subPath, int burstCount, String macAddress) {
        this.id = id;
        this.mainPath = mainPath;
        this.subPath = subPath;
        this.burstCount = burstCount;
        this.macAddress = macAddress;
    }

    public BurstPhotoContractDb() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMainPath() {
        return mainPath;
    }

    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    public String getSubPath() {
        return subPath;
    }

    public void setSubPath(String subPath) {
        this.subPath = subPath;
    }

    public int getBurstCount() {
        return burstCount;
    }

    public void setBurstCount(int burstCount) {
        this.burstCount = burstCount;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
