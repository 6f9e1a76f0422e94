// Stand-in for the live push SDK com.alivc.live.pusher (proprietary, not served): only the members the app calls.
package com.alivc.live.pusher;

/**
 * Push settings as the app sets them.
 */
public class AlivcLivePushConfig {
    /**
     * This stub only stores the settings it is given and has no getters, so nothing set here can
     * be read back, while the SDK's config also reports these values through getters.
     */
    private AlivcResolutionEnum resolution;
    private AlivcFpsEnum fps;
    private AlivcQualityModeEnum qualityMode;
    private boolean externMainStream;
    private AlivcImageFormat imageFormat;
    private AlivcSoundFormat soundFormat;
    private AlivcAudioSampleRateEnum audioSampleRate;
    private AlivcAudioChannelEnum audioChannels;
    private boolean pushMirror;
    private AlivcPreviewOrientationEnum previewOrientation;

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setExternMainStream(boolean enable, AlivcImageFormat imageFormat, AlivcSoundFormat soundFormat) {
        this.externMainStream = enable;
        this.imageFormat = imageFormat;
        this.soundFormat = soundFormat;
    }

    public void setAudioSamepleRate(AlivcAudioSampleRateEnum audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setAudioChannels(AlivcAudioChannelEnum audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setPushMirror(boolean pushMirror) {
        this.pushMirror = pushMirror;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum previewOrientation) {
        this.previewOrientation = previewOrientation;
    }
}
