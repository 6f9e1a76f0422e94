/*
 * Carries four int values, FileCount, PosOffset, SeekType and msg_id, with plain getters and
 * setters and a toString that prints them under those exact names.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class QueryAlbumBean implements Serializable {

    /**
     * Every field is a primitive int, so an unset field reads as 0 rather than null. Because the
     * field names differ in case from the setter parameters, the setters assign them without this.
     */
    private int FileCount;
    private int PosOffset;
    private int SeekType;
    private int msg_id;

    public int getFileCount() {
        return FileCount;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public int getPosOffset() {
        return PosOffset;
    }

    public int getSeekType() {
        return SeekType;
    }

    public void setFileCount(int fileCount) {
        FileCount = fileCount;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setPosOffset(int posOffset) {
        PosOffset = posOffset;
    }

    public void setSeekType(int seekType) {
        SeekType = seekType;
    }

    @Override
    public String toString() {
        return "QueryAlbumBean{" +
                "FileCount=" + FileCount +
                ", PosOffset=" + PosOffset +
                ", SeekType=" + SeekType +
                ", msg_id=" + msg_id +
                '}';
    }
}
