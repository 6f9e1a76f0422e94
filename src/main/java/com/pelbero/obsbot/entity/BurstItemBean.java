/*
 * Serializable item in a burst list. It holds path, thumPath, originPath and name, a time,
 * selection and isAddNewOne flags, and a load retry counter that callers lower by one per failed
 * load.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class BurstItemBean implements Serializable {
    private String path;
    private String thumPath;
    private long time;
    private boolean isSelect;
    private String name;
    private boolean isAddNewOne;
    private String originPath;
    /**
     * Starts at 3 for each instance and only falls: after three reduceRetryCount calls it reads 0,
     * and a fourth call gives -1.
     */
    private int loadFailedRetryCount = 3;

    public int getLoadFailedRetryCount() {
        return loadFailedRetryCount;
    }

    public String getName() {
        return name;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getPath() {
        return path;
    }

    public String getThumPath() {
        return thumPath;
    }

    public long getTime() {
        return time;
    }

    public boolean isAddNewOne() {
        return isAddNewOne;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Decrements with no lower bound and no way to reset, so the comparison against zero is left
     * to callers.
     */
    public void reduceRetryCount() {
        loadFailedRetryCount--;
    }

    public void setAddNewOne(boolean addNewOne) {
        isAddNewOne = addNewOne;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private static final long serialVersionUID = -8883415704853417648L;

    /**
     * Lists every field except loadFailedRetryCount.
     */
    @Override
    public String toString() {
        return "BurstItemBean{" +
                "path='" + path + '\'' +
                ", thumPath='" + thumPath + '\'' +
                ", time=" + time +
                ", isSelect=" + isSelect +
                ", name='" + name + '\'' +
                ", isAddNewOne=" + isAddNewOne +
                ", originPath='" + originPath + '\'' +
                '}';
    }

    /**
     * Static accessor for the fixed serialVersionUID.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
