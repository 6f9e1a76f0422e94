// Stand-in for the editing engine's com.meicam.sdk.NvsAudioClip (not served by any registry).
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    private long fadeInDuration;
    private long fadeOutDuration;

    NvsAudioClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    /**
     * Fade lengths are only stored here: the engine fades the clip's sound, but this stub plays no
     * audio.
     */
    public void setFadeInDuration(long duration) {
        fadeInDuration = duration;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeOutDuration(long duration) {
        fadeOutDuration = duration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }
}
