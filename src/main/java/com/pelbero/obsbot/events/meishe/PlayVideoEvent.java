/*
 * Carries an in point and an out point as longs, fixed at construction; nothing here checks that
 * in precedes out.
 */
package com.pelbero.obsbot.events.meishe;

public class PlayVideoEvent {

    private long inPoint;
    private long outPoint;

    public PlayVideoEvent(long inPoint, long outPoint) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }
}
