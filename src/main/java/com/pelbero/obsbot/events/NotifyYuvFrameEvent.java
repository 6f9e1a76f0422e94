/*
 * Wraps one YUVFrameBean in a public field, stored as passed to the constructor.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.entity.YUVFrameBean;

public class NotifyYuvFrameEvent {
    public YUVFrameBean yuvFrameBean;

    public NotifyYuvFrameEvent(YUVFrameBean yuvFrameBean) {
        this.yuvFrameBean = yuvFrameBean;
    }
}
