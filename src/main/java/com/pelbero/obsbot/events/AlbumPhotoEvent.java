/*
 * Adds a state tag, a scope tag and two flags to the base class's media item, all set once in the
 * constructor.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.MediaModel;

public class AlbumPhotoEvent extends BaseLocalAlbumEvent  {
    private static final long serialVersionUID = -883660466878602024L;

    /**
     * Not checked here; the base class defines INSTERTAG, DELETETAG and UPDATETAG as 1, 2 and 3.
     */
    public int stateTag;
    /**
     * Not checked either; the base class defines SCOPEALLANDPHOTO as 1 and SCOPEALLANDVIDEO as 2.
     */
    public int scopeTag;
    public boolean isInternalAlbum;
    public boolean isNeedDeleteNoHeadListData;

    public AlbumPhotoEvent(MediaModel mediaModel,int stateTag, int scopeTag, boolean isInternalAlbum,boolean isNeedDeleteNoHeadListData) {
        super(mediaModel);
        this.stateTag = stateTag;
        this.scopeTag = scopeTag;
        this.isInternalAlbum = isInternalAlbum;
        this.isNeedDeleteNoHeadListData=isNeedDeleteNoHeadListData;
    }
}
