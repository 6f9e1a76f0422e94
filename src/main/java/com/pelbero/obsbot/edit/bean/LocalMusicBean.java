/*
 * Holds one local audio track: its title, singer, file path, duration and a selection flag, all
 * public and all set by the constructor.
 */
package com.pelbero.obsbot.edit.bean;

public class LocalMusicBean {
    public String title;
    public String singer;
    public String path;
    public long duration;
    public boolean isSelect;

    public LocalMusicBean(String title, String singer, String path, long duration, boolean isSelect) {
        this.title = title;
        this.singer = singer;
        this.path = path;
        this.duration = duration;
        this.isSelect = isSelect;
    }
}
