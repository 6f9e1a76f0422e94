package com.pelbero.obsbot.biz.meishe.dataInfo;

import android.view.View;

/**
 * An effect area over the thumbnail strip: its span (µs), its left offset (px) and its view.
 */
public class SqAreaInfo {
    private long inPoint;
    private long outPoint;
    private int inPosition;
    private View areaView;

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
}
