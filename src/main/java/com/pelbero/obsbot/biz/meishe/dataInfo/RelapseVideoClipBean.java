/*
 * Pairs one NvsVideoClip from the Meishe SDK with two int positions, a video track index and a
 * clip index, so they can be passed around together. obtain builds a new instance on each call and
 * sets all three fields through the setters. The bean keeps a reference to the clip object, not a
 * copy.
 */
package com.pelbero.obsbot.biz.meishe.dataInfo;

import com.meicam.sdk.NvsVideoClip;

public class RelapseVideoClipBean {
    /**
     * Stored as given, with no range check, and 0 until set; the same holds for clipIndex.
     */
    private int videoTrackIndex;
    private NvsVideoClip nvsVideoClip;
    private int clipIndex;

    public int getVideoTrackIndex() {
        return videoTrackIndex;
    }

    public void setVideoTrackIndex(int videoTrackIndex) {
        this.videoTrackIndex = videoTrackIndex;
    }

    public NvsVideoClip getNvsVideoClip() {
        return nvsVideoClip;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public void setNvsVideoClip(NvsVideoClip nvsVideoClip) {
        this.nvsVideoClip = nvsVideoClip;
    }


    /**
     * The clip is printed with its own toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "RelapseVideoClipBean{" +
                "videoTrackIndex=" + videoTrackIndex +
                ", nvsVideoClip=" + nvsVideoClip +
                ", clipIndex=" + clipIndex +
                '}';
    }


    /**
     * Always creates a fresh object; no instances are pooled or reused.
     */
    public static RelapseVideoClipBean obtain(int videoTrackIndex, NvsVideoClip nvsVideoClip, int clipIndex) {
        RelapseVideoClipBean relapseVideoClipBean = new RelapseVideoClipBean();
        relapseVideoClipBean.setVideoTrackIndex(videoTrackIndex);
        relapseVideoClipBean.setNvsVideoClip(nvsVideoClip);
        relapseVideoClipBean.setClipIndex(clipIndex);
        return relapseVideoClipBean;
    }
}
