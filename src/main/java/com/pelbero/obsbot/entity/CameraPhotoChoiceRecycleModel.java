/*
 * Row model that pairs an actionName with a CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE, with
 * isHeadType, isLastItem and isSlect flags. Every field starts null or false and changes only
 * through setters.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.dialogdata.CameraPhotoChoiceRecycleData;

public class CameraPhotoChoiceRecycleModel {
    private String actionName;
    private CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE modelType;
    private boolean isHeadType;
    private boolean isLastItem;
    private boolean isSlect;

    public String getActionName() {
        return actionName;
    }

    /**
     * Null until setModelType is called, because only the implicit default constructor exists.
     */
    public CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE getModelType() {
        return modelType;
    }

    public boolean isHeadType() {
        return isHeadType;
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

    public void setHeadType(boolean headType) {
        isHeadType = headType;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public void setModelType(CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE modelType) {
        this.modelType = modelType;
    }

    public void setSlect(boolean slect) {
        isSlect = slect;
    }

    /**
     * Prints actionName, modelType, isLastItem and isSlect, and leaves out isHeadType.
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
