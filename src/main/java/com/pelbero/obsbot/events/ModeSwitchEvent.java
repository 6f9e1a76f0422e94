/*
 * Carries select-mode, internal-album and download-task values; only the setter sets the last.
 */
package com.pelbero.obsbot.events;

/**
 * 模式切换事件
 */
public class ModeSwitchEvent {
    /**
     * A boxed Boolean, so it can be null, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    public Boolean isEnterSelectMode;
    public boolean isInternalAlbum;

    public ModeSwitchEvent(Boolean isEnterSelectMode, boolean isInternalAlbum) {
        this.isEnterSelectMode = isEnterSelectMode;
        this.isInternalAlbum = isInternalAlbum;
    }

    /**
     * False until setEntryDownLoadTask is called, because the constructor leaves it alone.
     */
    public boolean isEntryDownLoadTask;

    public boolean isEntryDownLoadTask() {
        return isEntryDownLoadTask;
    }

    public void setEntryDownLoadTask(boolean entryDownLoadTask) {
        isEntryDownLoadTask = entryDownLoadTask;
    }
}
