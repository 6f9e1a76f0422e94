/*
 * Playback callbacks for a stop with its time, preload done, end of file, scrolling, and play
 * toggles.
 */
package com.pelbero.obsbot.interfaces;

public interface IClipVideoPlayContract {


    void onPlaybackStopped(long time);

    void onPlaybackPreloadingCompletion();

    void onPlaybackEOF();

    void scrollLeftOrRight(boolean isLeft);

    void clickPlayOrStop(long timelineDurtion);
}
