package com.pelbero.obsbot.entity;

import java.util.List;

/**
 * Camera reply to a delete (msg 203/204): rval 0 = all deleted, -1 with file_list = the paths that
 * could not be deleted.
 */
public class AlbumReceiveDeleteBean {
    private int rval;
    private List<DeletePath> file_list;

    public int getRval() {
        return rval;
    }

    public List<DeletePath> getFile_list() {
        return file_list;
    }

    /**
     * One camera-side path, sent as {"path": ...}.
     */
    public static class DeletePath {
        public String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
