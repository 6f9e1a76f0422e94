/*
 * A callback with one isPlay flag for opening or stopping RTSP.
 */
package com.pelbero.obsbot.interfaces;

public interface IOpenOrStopRtsp {

    void openOrStopRtspStatus(boolean isPlay);

}
