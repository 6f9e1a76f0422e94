/*
 * Holds one shared AlivcLivePushConfig for the live pusher and fills it with the stream settings
 * the app uses. getPushConfig creates the config lazily; applyDefaultConfig then sets 720P at 25
 * fps, an external RGBA video and 16-bit PCM audio source at 44100 Hz mono, push mirroring, and a
 * preview orientation that follows the current screen. The config is a static field, so every
 * holder and the static setPreviewLandscape work on the same object. getPushConfig must run before
 * applyDefaultConfig or setPreviewLandscape, because both dereference the config without a null
 * check.
 */
package com.pelbero.obsbot.live;

import com.alivc.live.pusher.AlivcAudioChannelEnum;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcImageFormat;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcSoundFormat;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.utils.SystemUtils;

public class LivePushConfigHolder {
    private static LivePushConfigHolder instance;
    private static AlivcLivePushConfig pushConfig;


    /**
     * Builds the holder on first use; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static LivePushConfigHolder getInstance() {
        if (instance == null) {
            synchronized (LivePushConfigHolder.class) {
                if (instance == null) {
                    instance = new LivePushConfigHolder();
                }
            }
        }
        return instance;
    }

    /**
     * True selects landscape with home on the right and false selects portrait; the config must
     * already exist.
     */
    public static void setPreviewLandscape(boolean landscape) {

        if (!landscape) {
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        } else {
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        }
    }

    public AlivcLivePushConfig getPushConfig() {
        if (pushConfig == null) {
            pushConfig = new AlivcLivePushConfig();
        }
        return pushConfig;
    }

    public void applyDefaultConfig() {
        pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);        // 分辨率720P
        pushConfig.setFps(AlivcFpsEnum.FPS_25);                           // 帧率25fps
        pushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);                //清晰度优先模式
        // The pusher takes app-supplied frames and samples instead of capturing its own, so the
        // format here must match what LivePushManager feeds: RGBA frames of width*height*4 bytes
        // and 16-bit mono PCM at 44100 Hz.
        pushConfig.setExternMainStream(true, AlivcImageFormat.IMAGE_FORMAT_RGBA, AlivcSoundFormat.SOUND_FORMAT_S16);
        pushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100);
        pushConfig.setAudioChannels(AlivcAudioChannelEnum.AUDIO_CHANNEL_ONE);
        pushConfig.setPushMirror(true);
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);// 预览横屏
        } else {
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);// 预览竖屏
        }
    }

}
