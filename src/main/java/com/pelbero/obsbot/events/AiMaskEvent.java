/*
 * Wraps one TrackBoxInfo, given to the one-argument constructor or set later through the setter.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.TrackBoxInfo;

public class AiMaskEvent {
    /**
     * Stays null after the no-argument constructor until setmTrackBoxInfo is called.
     */
    private TrackBoxInfo mTrackBoxInfo;

    public AiMaskEvent() {
    }

    public TrackBoxInfo getmTrackBoxInfo() {
        return mTrackBoxInfo;
    }

    public void setmTrackBoxInfo(TrackBoxInfo mTrackBoxInfo) {
        this.mTrackBoxInfo = mTrackBoxInfo;
    }

    public AiMaskEvent(TrackBoxInfo mTrackBoxInfo) {
        this.mTrackBoxInfo = mTrackBoxInfo;
    }
}
