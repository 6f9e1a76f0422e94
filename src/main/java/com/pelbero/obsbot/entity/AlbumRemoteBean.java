/*
 * Serializable holder for one album entry: path, ObjCount, time, main_size and sub_size, plus an
 * optional jpg_type, with a toString that prints every field for logging.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class AlbumRemoteBean implements Serializable {
    private String path;
    private int ObjCount;
    private long time;
    private long main_size;
    private long sub_size;
    /**
     * Boxed Integer, so it stays null until set, and assigning getJpg_type() to an int while it is
     * null throws NullPointerException through auto-unboxing.
     */
    private Integer jpg_type;


    public Integer getJpg_type() {
        return jpg_type;
    }

    public long getMain_size() {
        return main_size;
    }

    public int getObjCount() {
        return ObjCount;
    }

    public String getPath() {
        return path;
    }

    public long getSub_size() {
        return sub_size;
    }

    public long getTime() {
        return time;
    }

    public void setJpg_type(Integer jpg_type) {
        this.jpg_type = jpg_type;
    }

    public void setMain_size(long main_size) {
        this.main_size = main_size;
    }

    /**
     * The field is named ObjCount, unlike the parameter objCount, so the assignment needs no this
     * qualifier.
     */
    public void setObjCount(int objCount) {
        ObjCount = objCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSub_size(long sub_size) {
        this.sub_size = sub_size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AlbumRemoteBean{" +
                "path='" + path + '\'' +
                ", ObjCount=" + ObjCount +
                ", time=" + time +
                ", main_size=" + main_size +
                ", sub_size=" + sub_size +
                ", jpg_type=" + jpg_type +
                '}';
    }
}
