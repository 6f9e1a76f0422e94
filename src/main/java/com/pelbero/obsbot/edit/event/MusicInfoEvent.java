/*
 * Event that pairs a string tag with a MusicInfo value, both kept in public fields that callers
 * may set directly.
 */
package com.pelbero.obsbot.edit.event;

import com.pelbero.obsbot.edit.bean.MusicInfo;

public class MusicInfoEvent {
    public String tag;
    public MusicInfo musicInfo;

    public MusicInfoEvent(String tag, MusicInfo musicInfo) {
        this.tag = tag;
        this.musicInfo = musicInfo;
    }

    /**
     * This constructor leaves tag and musicInfo null.
     */
    public MusicInfoEvent() {
    }
}
