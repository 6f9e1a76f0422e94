/*
 * Static helpers for camera-parameter setting rows: a factory for CameraParamsModel rows, a
 * string-resource lookup, and the row type enum.
 */
package com.pelbero.obsbot.biz.dialogdata;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.entity.CameraParamsModel;

public class CameraSettingParamData {

    /**
     * The head argument goes to setSlect, not to a header flag; isIndex marks the last item.
     */
    public static CameraParamsModel createParamModel(String des,CameraParamsType type,boolean isIndex,boolean head){
        CameraParamsModel model =  new CameraParamsModel();
        model.setActionName(des);
        model.setModelType(type);
        model.setLastItem(isIndex);
        model.setSlect(head);
        return model;
    }

    public static String getStringById(int messageId) {
        // Resolves against the application context, so that context must already be set.
        return EESmartAppContext.getContext().getString(messageId);
    }

    public enum  CameraParamsType{
        IDEL,
        HDR,//高动态范围
        EXPOSURE,//曝光
        WHITEBALANCE,//白平衡
        ACUITY,//锐度
        BLINK,
        ASSIST,
        GIMBALSETTING,
        AELOCK,//AE锁定
        HISTOGRMDATA,//直方图数据
        GRIDS,//网格线
        SLOWRECORD,//慢速录像
        SMARTAE,
        O_LOG
    }
}
