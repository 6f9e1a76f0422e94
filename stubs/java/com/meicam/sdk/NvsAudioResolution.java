// Stand-in for the editing engine's com.meicam.sdk.NvsAudioResolution (not served by any registry).
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
