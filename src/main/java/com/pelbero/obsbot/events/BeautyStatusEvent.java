/*
 * Carries a BeautyBean plus a video-effect flag in public fields that the constructor and two
 * setters fill.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.BeautyBean;

public class BeautyStatusEvent {

    public BeautyBean mBeautybean;
    /**
     * Stays false unless setSetVideoFx is called.
     */
    public boolean isSetVideoFx;

    public BeautyStatusEvent(BeautyBean beautyBean) {
        this.mBeautybean = beautyBean;
    }

    public void setSetVideoFx(boolean setVideoFx) {
        isSetVideoFx = setVideoFx;
    }

    public void setmBeautybean(BeautyBean mBeautybean) {
        this.mBeautybean = mBeautybean;
    }
}
