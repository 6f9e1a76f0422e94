/*
 * Data holder for one music area over the thumbnail strip, pairing its time span with its
 * on-screen view and two drag handles. clone gives a copy whose numbers and selection flag can
 * change on their own, while the view and handle references stay shared with the source.
 */
package com.pelbero.obsbot.edit.bean;

import android.view.View;

import com.pelbero.obsbot.edit.widget.HandImageView;

/**
 * A music area over the thumbnail strip: its span (µs), its left offset (px), its view and
 * handles, whether it is selected and the full length of its music (µs).
 */
public class SqAreaInfo implements Cloneable {
    private long inPoint;
    private long outPoint;
    /**
     * In pixels, unlike inPoint and outPoint, which are µs.
     */
    private int inPosition;
    private View areaView;
    private HandImageView leftHandle;
    private HandImageView rightHandle;
    private boolean select;
    /**
     * Kept separately from the area's own span, inPoint to outPoint.
     */
    private long totalDuration;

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

    public int getInPosition() {
        return inPosition;
    }

    public void setInPosition(int inPosition) {
        this.inPosition = inPosition;
    }

    public View getAreaView() {
        return areaView;
    }

    public void setAreaView(View areaView) {
        this.areaView = areaView;
    }

    public HandImageView getLeftHandle() {
        return leftHandle;
    }

    public void setLeftHandle(HandImageView leftHandle) {
        this.leftHandle = leftHandle;
    }

    public HandImageView getRightHandle() {
        return rightHandle;
    }

    public void setRightHandle(HandImageView rightHandle) {
        this.rightHandle = rightHandle;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * A shallow copy: the views are shared.
     */
    @Override
    public SqAreaInfo clone() {
        try {
            return (SqAreaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the
            // AssertionError only satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
