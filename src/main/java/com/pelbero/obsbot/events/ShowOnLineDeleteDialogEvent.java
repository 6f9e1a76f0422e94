/*
 * Carries a show flag for a delete dialog and the album model type it applies to, both in public
 * fields.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.enumtype.AlbumType;

public class ShowOnLineDeleteDialogEvent {

    public boolean isShowDialog;

    public AlbumType.ModelType currentModelType;

    public ShowOnLineDeleteDialogEvent(boolean isShowDialog,AlbumType.ModelType currentModelType) {
        this.isShowDialog = isShowDialog;
        this.currentModelType = currentModelType;
    }
}
