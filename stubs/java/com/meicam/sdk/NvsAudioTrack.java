// Stand-in for the editing engine's com.meicam.sdk.NvsAudioTrack (not served by any registry).
// Audio clips sit at their own in points; a clip may not overlap another.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioTrack extends NvsTrack {
    final List<NvsAudioClip> clips = new ArrayList<>();

    private void renumber() {
        for (int i = 0; i < clips.size(); i++) {
            clips.get(i).index = i;
        }
    }

    public NvsAudioClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        if (filePath == null || inPoint < 0 || trimOut <= trimIn || trimIn < 0) {
            return null;
        }
        long outPoint = inPoint + (trimOut - trimIn);
        int index = clips.size();
        for (int i = 0; i < clips.size(); i++) {
            NvsAudioClip other = clips.get(i);
            if (inPoint < other.outPoint && outPoint > other.inPoint) {
                return null;
            }
            if (other.inPoint >= outPoint && index == clips.size()) {
                index = i;
            }
        }
        NvsAudioClip clip = new NvsAudioClip(filePath, trimIn, trimOut);
        clip.inPoint = inPoint;
        clip.outPoint = outPoint;
        clips.add(index, clip);
        renumber();
        return clip;
    }

    /**
     * keepSpace is ignored here: clips keep their own in points either way, whereas the engine
     * closes the gap when keepSpace is false.
     */
    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        clips.remove(clipIndex);
        renumber();
        return true;
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    @Override
    public int getClipCount() {
        return clips.size();
    }

    public NvsAudioClip getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return null;
        }
        return clips.get(clipIndex);
    }

    @Override
    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint;
    }
}
