package com.pelbero.obsbot.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Camera reply to an album page (msg 201), a burst group page (202) or a group delete (206):
 * rval 0 = success, and the files listed.
 */
public class AlbumRemoteData {
    private int rval;
    @SerializedName(value = "file_list", alternate = {"flie_list"})
    private List<AlbumRemoteBean> file_list;

    public int getRval() {
        return rval;
    }

    public List<AlbumRemoteBean> getFlie_list() {
        return file_list;
    }
}
