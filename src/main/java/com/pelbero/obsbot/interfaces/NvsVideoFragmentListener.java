/*
 * Declares the same four NvsTimeline playback callbacks as IVideoFragmentListener, as a separate
 * interface.
 */
package com.pelbero.obsbot.interfaces;

import com.meicam.sdk.NvsTimeline;

public interface NvsVideoFragmentListener {

    void playbackTimelinePosition(NvsTimeline timeline, long stamp);

    void streamingEngineStateChanged(int state);

    void playStopped(NvsTimeline timeline);

    void playBackEOF(NvsTimeline timeline);

}
