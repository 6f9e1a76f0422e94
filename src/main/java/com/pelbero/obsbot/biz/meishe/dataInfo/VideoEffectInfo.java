package com.pelbero.obsbot.biz.meishe.dataInfo;

/**
 * One recorded timed effect: its package id, its span on the timeline (µs), the colour of its
 * area and the position of its item in the effect list.
 */
public class VideoEffectInfo implements Cloneable {
    private long id;
    private String fxID;
    private long inPoint;
    private long outPoint;
    private int colorRes;
    private int recyclePosition;

    /**
     * Resets every value, so the object can record the next effect.
     */
    public void clear() {
        id = 0;
        fxID = null;
        inPoint = 0;
        outPoint = 0;
        colorRes = 0;
        recyclePosition = 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFxID() {
        return fxID;
    }

    public void setFxID(String fxID) {
        this.fxID = fxID;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getRecyclePosition() {
        return recyclePosition;
    }

    public void setRecyclePosition(int recyclePosition) {
        this.recyclePosition = recyclePosition;
    }

    @Override
    public VideoEffectInfo clone() {
        try {
            return (VideoEffectInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
