/*
 * Event that carries one public, mutable count of selected import items.
 */
package com.pelbero.obsbot.edit.event;

public class EditVideoSelectImportItemCountEvent {
    public int selectCount;

    public EditVideoSelectImportItemCountEvent(int selectCount) {
        this.selectCount = selectCount;
    }
}
