// Stand-in for the editing engine's com.meicam.sdk.NvsVideoTrack (not served by any registry).
// Clips follow one another without gaps; slot i of the transitions sits between clip i and i+1.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoTrack extends NvsTrack {
    final List<NvsVideoClip> clips = new ArrayList<>();
    final List<String> transitions = new ArrayList<>();

    /** Places the clips one after another and numbers them. */
    void relayout() {
        long pos = 0;
        for (int i = 0; i < clips.size(); i++) {
            NvsVideoClip clip = clips.get(i);
            clip.index = i;
            clip.inPoint = pos;
            pos += clip.timelineDuration();
            clip.outPoint = pos;
        }
        while (transitions.size() < clips.size()) {
            transitions.add(null);
        }
        while (transitions.size() > clips.size()) {
            transitions.remove(transitions.size() - 1);
        }
    }

    private NvsVideoClip newClip(String filePath, long trimIn, long trimOut) {
        if (filePath == null) {
            return null;
        }
        boolean image = NvsStreamingContext.isImageFile(filePath);
        if (image) {
            if (trimOut <= trimIn) {
                trimOut = trimIn + NvsStreamingContext.DEFAULT_IMAGE_CLIP_DURATION;
            }
        } else {
            long duration = NvsStreamingContext.mediaDuration(filePath);
            if (duration <= 0) {
                return null;
            }
            if (trimIn < 0 || trimIn >= duration) {
                trimIn = 0;
            }
            if (trimOut <= trimIn || trimOut > duration) {
                trimOut = duration;
            }
        }
        return new NvsVideoClip(this, filePath, trimIn, trimOut, image);
    }

    private NvsVideoClip insertAt(NvsVideoClip clip, int index) {
        if (clip == null) {
            return null;
        }
        if (index < 0 || index > clips.size()) {
            index = clips.size();
        }
        clips.add(index, clip);
        transitions.add(Math.min(index, transitions.size()), null);
        relayout();
        return clip;
    }

    public NvsVideoClip appendClip(String filePath) {
        return insertAt(newClip(filePath, 0, -1), clips.size());
    }

    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        return insertAt(newClip(filePath, trimIn, trimOut), clips.size());
    }

    public NvsVideoClip insertClip(String filePath, int clipIndex) {
        return insertAt(newClip(filePath, 0, -1), clipIndex);
    }

    public NvsVideoClip insertClip(String filePath, long trimIn, long trimOut, int clipIndex) {
        return insertAt(newClip(filePath, trimIn, trimOut), clipIndex);
    }

    /** Adds the clip where the timeline reaches inPoint: before the first clip starting at or after it. */
    public NvsVideoClip addClip(String filePath, long inPoint) {
        int index = clips.size();
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).inPoint >= inPoint) {
                index = i;
                break;
            }
        }
        return insertAt(newClip(filePath, 0, -1), index);
    }

    /**
     * keepSpace is ignored in this stub, so the later clips always move up to close the gap,
     * whereas the engine leaves the removed clip's span empty on the track when keepSpace is true.
     */
    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        clips.remove(clipIndex);
        transitions.remove(clipIndex);
        relayout();
        return true;
    }

    public boolean removeAllClips() {
        clips.clear();
        transitions.clear();
        return true;
    }

    /** Cuts [startPos, endPos) out of the track; clips partly inside keep their outside part. */
    public boolean removeRange(long startPos, long endPos, boolean keepSpace) {
        if (endPos <= startPos) {
            return false;
        }
        // As in removeClip, keepSpace is ignored here and the kept pieces are packed together
        // again by relayout, while the engine keeps the cut span empty when keepSpace is true.
        List<NvsVideoClip> kept = new ArrayList<>();
        for (NvsVideoClip clip : clips) {
            if (clip.outPoint <= startPos || clip.inPoint >= endPos) {
                kept.add(clip);
                continue;
            }
            if (clip.inPoint < startPos) {
                NvsVideoClip head = new NvsVideoClip(this, clip.filePath, clip.trimIn, clip.filePosition(startPos), clip.image);
                head.speed = clip.speed;
                kept.add(head);
            }
            if (clip.outPoint > endPos) {
                NvsVideoClip tail = new NvsVideoClip(this, clip.filePath, clip.filePosition(endPos), clip.trimOut, clip.image);
                tail.speed = clip.speed;
                kept.add(tail);
            }
        }
        clips.clear();
        clips.addAll(kept);
        relayout();
        return true;
    }

    /** Splits the clip at a timeline position inside it into two clips. */
    public boolean splitClip(int clipIndex, long splitPoint) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        NvsVideoClip clip = clips.get(clipIndex);
        if (splitPoint <= clip.inPoint || splitPoint >= clip.outPoint) {
            return false;
        }
        long filePos = clip.filePosition(splitPoint);
        NvsVideoClip second = new NvsVideoClip(this, clip.filePath, filePos, clip.trimOut, clip.image);
        second.speed = clip.speed;
        clip.trimOut = filePos;
        clips.add(clipIndex + 1, second);
        transitions.add(clipIndex, null);
        relayout();
        return true;
    }

    @Override
    public int getClipCount() {
        return clips.size();
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return null;
        }
        return clips.get(clipIndex);
    }

    public NvsVideoClip getClipByTimelinePosition(long timelinePos) {
        for (NvsVideoClip clip : clips) {
            if (timelinePos >= clip.inPoint && timelinePos < clip.outPoint) {
                return clip;
            }
        }
        return null;
    }

    /** A name of "" or null removes the transition after the clip. */
    public void setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (srcClipIndex < 0 || srcClipIndex >= clips.size() - 1) {
            return;
        }
        transitions.set(srcClipIndex, transitionName == null || transitionName.isEmpty() ? null : transitionName);
    }

    String getTransitionName(int srcClipIndex) {
        return srcClipIndex >= 0 && srcClipIndex < transitions.size() ? transitions.get(srcClipIndex) : null;
    }

    @Override
    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint;
    }
}
