// Stand-in for the editing engine's com.meicam.sdk.NvsTimeline (not served by any registry).
// The timeline model: video tracks, audio tracks and timeline effects; its length is the longest video track.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    final NvsVideoResolution videoRes;
    final NvsRational fps;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    final List<NvsTimelineVideoFx> videoFxs = new ArrayList<>();
    float themeMusicLeftGain = 1f;
    float themeMusicRightGain = 1f;
    long currentPosition;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.videoRes = videoRes;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public boolean changeVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        return true;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        track.index = videoTracks.size();
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        track.index = audioTracks.size();
        audioTracks.add(track);
        return track;
    }

    public boolean removeVideoTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= videoTracks.size()) {
            return false;
        }
        videoTracks.remove(trackIndex);
        for (int i = 0; i < videoTracks.size(); i++) {
            videoTracks.get(i).index = i;
        }
        return true;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < videoTracks.size() ? videoTracks.get(trackIndex) : null;
    }

    public NvsAudioTrack getAudioTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < audioTracks.size() ? audioTracks.get(trackIndex) : null;
    }

    /** The second argument is a duration, as in the engine. */
    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String fxName) {
        if (fxName == null || fxName.isEmpty() || duration <= 0) {
            return null;
        }
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(fxName, true, inPoint, inPoint + duration);
        videoFxs.add(fx);
        return fx;
    }

    /** Returns null for a package that was not installed (an empty or null id). */
    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String packageId) {
        if (packageId == null || packageId.isEmpty() || duration <= 0
                || !NvsAssetPackageManager.isInstalled(packageId)) {
            return null;
        }
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(packageId, false, inPoint, inPoint + duration);
        videoFxs.add(fx);
        return fx;
    }

    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx fx) {
        int i = videoFxs.indexOf(fx);
        if (i < 0) {
            return null;
        }
        videoFxs.remove(i);
        return i < videoFxs.size() ? videoFxs.get(i) : null;
    }

    public void setThemeMusicVolumeGain(float left, float right) {
        themeMusicLeftGain = left;
        themeMusicRightGain = right;
    }
}
