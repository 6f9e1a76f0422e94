package com.pelbero.obsbot.biz.meishe;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.List;

/**
 * Builds the video edit timeline and its music track.
 */
public class TimelineUtil {

    /**
     * A 16:9 timeline at 25 fps with 44.1 kHz stereo audio, holding video track 0 and audio track
     * 0. The edit screen resizes it once it knows its clips. Null before the engine is set up.
     */
    public static NvsTimeline createTimeline() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (CheckNotNull.isNull(context)) {
            return null;
        }
        NvsVideoResolution videoEditRes = Util.getVideoEditResolution(1);
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        NvsTimeline timeline = context.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (CheckNotNull.isNull(timeline)) {
            return null;
        }
        timeline.appendVideoTrack();
        timeline.appendAudioTrack();
        return timeline;
    }

    /**
     * Replaces the clips of audio track 0 with one clip per music, faded in and out; an empty list
     * leaves the track empty.
     */
    public static void buildTimelineMusic1(NvsTimeline timeline, List<MusicInfo> musicInfos) {
        if (CheckNotNull.isNull(timeline)) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (CheckNotNull.isNull(audioTrack)) {
            audioTrack = timeline.appendAudioTrack();
        }
        audioTrack.removeAllClips();
        if (CheckNotNull.isNull(musicInfos)) {
            return;
        }
        for (MusicInfo musicInfo : musicInfos) {
            if (CheckNotNull.isNull(musicInfo)) {
                continue;
            }
            NvsAudioClip audioClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(), musicInfo.getTrimIn(), musicInfo.getTrimOut());
            if (!CheckNotNull.isNull(audioClip)) {
                audioClip.setFadeInDuration(musicInfo.getFadeDuration());
                audioClip.setFadeOutDuration(musicInfo.getFadeDuration());
            }
        }
    }
}
