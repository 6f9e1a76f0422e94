// Stand-in for the live push SDK com.alivc.live.pusher (proprietary, not served): only the members the app calls.
package com.alivc.live.pusher;

public enum AlivcAudioSampleRateEnum {
    AUDIO_SAMPLE_RATE_44100
}
