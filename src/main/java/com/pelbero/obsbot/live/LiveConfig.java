/*
 * Builds the pusher configuration for external input. One shared AlivcLivePushConfig is created
 * lazily, then filled with 720p, 30 fps, RGBA video and mono 16-bit 44100 Hz audio, matching the
 * frames and PCM that AudioRecordUtil feeds in. The preview orientation follows the screen at
 * setup time and can be changed later with setOrientation().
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
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

public class LiveConfig {
    /**
     * Double-checked lazy singleton; the configuration itself lives in a separate static field.
     */
    private static LiveConfig liveConfig;

    public static LiveConfig obtain() {
        if (liveConfig == null) {
            synchronized (LiveConfig.class) {
                if (liveConfig == null) {
                    liveConfig = new LiveConfig();
                }
            }
        }
        return liveConfig;
    }

    private static AlivcLivePushConfig alivcLivePushConfig;

    /**
     * Must be called before initPushConfing() or setOrientation(), which use the static field
     * directly.
     */
    public AlivcLivePushConfig getAlivcLivePushConfig() {
        if (alivcLivePushConfig == null) {
            alivcLivePushConfig = new AlivcLivePushConfig();
        }
        return alivcLivePushConfig;
    }


    public void initPushConfing() {
        alivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);//推流分辨率
        alivcLivePushConfig.setFps(AlivcFpsEnum.FPS_30);//推流帧率
        // An external main stream means the pusher takes the pushed RGBA frames and S16 PCM
        // instead of capturing them itself.
        alivcLivePushConfig.setExternMainStream(true, AlivcImageFormat.IMAGE_FORMAT_RGBA, AlivcSoundFormat.SOUND_FORMAT_S16);//使用外部输入数据

        alivcLivePushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100);//audio sample rate
        alivcLivePushConfig.setAudioChannels(AlivcAudioChannelEnum.AUDIO_CHANNEL_ONE);//设置外部音频声道样式为单声道
        alivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);//推流视频质量模式——分辨率优先。
        alivcLivePushConfig.setPushMirror(true);//开启推流镜像

        LogUtils.logError("bbb live screenLanspace==" + SystemUtils.isScreenLanspace(EESmartAppContext.getContext()));
        // Landscape maps to home-button-right; any other orientation is treated as portrait.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        } else {
            alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Static, and like initPushConfing() it needs the configuration to exist already.
     */
    public static void setOrientation(boolean isLandScape) {
        if (!isLandScape) {
            alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        } else {
            alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        }
    }
}
