/*
 * Holds an action name, a CameraVideoDialogData.CameraParamsType in modelType, and two flags,
 * isLastItem and isSlect, each false until set. It has plain accessors and no factory, and it is
 * not Serializable.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.dialogdata.CameraVideoDialogData;

public class VideoParamsModel {

    private String actionName;
    private CameraVideoDialogData.CameraParamsType modelType;
    private boolean isLastItem;
    private boolean isSlect;


    public String getActionName() {
        return actionName;
    }

    public CameraVideoDialogData.CameraParamsType getModelType() {
        return modelType;
    }


    public boolean isLastItem() {
        return isLastItem;
    }

    public boolean isSlect() {
        return isSlect;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }


    public void setModelType(CameraVideoDialogData.CameraParamsType modelType) {
        this.modelType = modelType;
    }


    public void setSlect(boolean slect) {
        isSlect = slect;
    }

    /**
     * The printed label is CameraPhotoChoiceRecycleModel, not this class's name, so log searches
     * for these objects must use that label.
     */
    @Override
    public String toString() {
        return "CameraPhotoChoiceRecycleModel{" +
                "actionName='" + actionName + '\'' +
                ", modelType=" + modelType +
                ", isLastItem=" + isLastItem +
                ", isSlect=" + isSlect +
                '}';
    }
}
