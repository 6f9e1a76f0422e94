// Stand-in for the editing engine's com.meicam.sdk.NvsTimelineVideoFx (not served by any registry).
// An effect entry on the timeline between its in and out points (µs).
package com.meicam.sdk;

public class NvsTimelineVideoFx extends NvsFx {
    final String name;
    final boolean builtin;
    private long inPoint;
    private long outPoint;

    NvsTimelineVideoFx(String name, boolean builtin, long inPoint, long outPoint) {
        this.name = name;
        this.builtin = builtin;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long changeInPoint(long newInPoint) {
        if (newInPoint >= 0 && newInPoint < outPoint) {
            inPoint = newInPoint;
        }
        return inPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > inPoint) {
            outPoint = newOutPoint;
        }
        return outPoint;
    }
}
