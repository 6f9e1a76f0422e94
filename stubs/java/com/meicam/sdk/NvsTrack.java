// Stand-in for the editing engine's com.meicam.sdk.NvsTrack (not served by any registry).
package com.meicam.sdk;

public abstract class NvsTrack {
    int index;

    public int getIndex() {
        return index;
    }

    public abstract int getClipCount();

    public abstract long getDuration();
}
