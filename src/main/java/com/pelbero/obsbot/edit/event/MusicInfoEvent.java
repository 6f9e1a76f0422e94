package com.pelbero.obsbot.edit.event;

import com.pelbero.obsbot.edit.bean.MusicInfo;

public class MusicInfoEvent {
    public String str;
    public MusicInfo musicInfo;

    public MusicInfoEvent(String str, MusicInfo musicInfo) {
        this.str = str;
        this.musicInfo = musicInfo;
    }

    /**
     * This constructor leaves str and musicInfo null.
     */
    public MusicInfoEvent() {
    }
}
