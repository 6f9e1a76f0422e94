/*
 * Row model that pairs an actionName with a CameraSettingParamData.CameraParamsType, plus
 * isLastItem and isSlect flags. All fields start null or false and change only through setters.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.dialogdata.CameraSettingParamData;

public class CameraParamsModel {
    private String actionName;
    private CameraSettingParamData.CameraParamsType modelType;
    private boolean isLastItem;
    private boolean isSlect;

    public String getActionName() {
        return actionName;
    }

    /**
     * Returns null until setModelType is called, because only the implicit default constructor
     * exists.
     */
    public CameraSettingParamData.CameraParamsType getModelType() {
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

    public void setModelType(CameraSettingParamData.CameraParamsType modelType) {
        this.modelType = modelType;
    }

    public void setSlect(boolean slect) {
        isSlect = slect;
    }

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
