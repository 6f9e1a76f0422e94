/*
 * Playback callbacks for an NvsTimeline: position updates, engine state changes as an int,
 * playback stopped, and end of playback.
 */
package com.pelbero.obsbot.interfaces;

import com.meicam.sdk.NvsTimeline;

public interface IVideoFragmentListener {

    void playbackTimelinePosition(NvsTimeline timeline, long stamp);

    void streamingEngineStateChanged(int state);

    void playStopped(NvsTimeline timeline);

    void playBackEOF(NvsTimeline timeline);

}
