/*
 * Takes a dialog level and DialogType through the constructor, with an optional DialogSubType set
 * afterwards.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.enumtype.DialogSubType;
import com.pelbero.obsbot.biz.enumtype.DialogType;

public class CameraJudgeDialogViewEvent {
    /**
     * The -1 default never survives, because the only constructor overwrites it.
     */
    public int dialogLevel = -1;
    public DialogType mDialogType;
    /**
     * Null until setmDialogSubType is called, so readers must allow for a missing subtype.
     */
    private DialogSubType mDialogSubType;

    public CameraJudgeDialogViewEvent(int dialogLevel, DialogType dialogType) {
        this.dialogLevel = dialogLevel;
        this.mDialogType = dialogType;
    }

    public DialogSubType getmDialogSubType() {
        return mDialogSubType;
    }

    public void setmDialogSubType(DialogSubType mDialogSubType) {
        this.mDialogSubType = mDialogSubType;
    }
}
