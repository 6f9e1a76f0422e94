/*
 * Pairs a message id with a list of AlbumReceiveDeleteBean.DeletePath entries, and its fields are
 * set and read through plain accessors with no checks.
 */
package com.pelbero.obsbot.entity;

import java.util.List;

public class AlbumDeleteBean {
    private List<AlbumReceiveDeleteBean.DeletePath> file_list;
    private int msg_id;

    public List<AlbumReceiveDeleteBean.DeletePath> getFile_list() {
        return file_list;
    }

    public int getMsg_id() {
        return msg_id;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getFile_list, and null is accepted.
     */
    public void setFile_list(List<AlbumReceiveDeleteBean.DeletePath> file_list) {
        this.file_list = file_list;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    @Override
    public String toString() {
        return "AlbumDeleteBean{" +
                "msg_id=" + msg_id +
                ", flie_list=" + file_list +
                '}';
    }
}
