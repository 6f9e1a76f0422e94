package com.pelbero.obsbot.biz.enumtype;

/**
 * Which camera dialog a CameraJudgeDialogViewEvent asks for.
 */
public enum DialogType {
    PHOTODIALOG, VIDEODIALOG, ADVANCEDIALOG
}
