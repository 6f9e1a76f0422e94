/*
 * Abstract base that holds one media item in a public field, with integer constants for state and
 * scope tags.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.MediaModel;

public abstract class BaseLocalAlbumEvent {
    public MediaModel mediaModel;

    public BaseLocalAlbumEvent(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public static final int INSTERTAG=1;
    public static final int DELETETAG=2;
    public static final int UPDATETAG=3;

    /**
     * These reuse the values 1 and 2 of the state tags, so a tag's kind can't be told from its
     * value alone.
     */
    public static final int SCOPEALLANDPHOTO=1;
    public static final int SCOPEALLANDVIDEO=2;
}
