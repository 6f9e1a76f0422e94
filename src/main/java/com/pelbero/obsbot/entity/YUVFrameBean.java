/*
 * Holds one frame split into three byte arrays, ydata, udata and vdata, with the frame's width and
 * height, one pitch per plane and an int mYuvPts. The arrays are stored and returned by reference.
 * Nothing here checks that their lengths agree with the dimensions or pitches, so the code that
 * fills the object owns that consistency.
 */
package com.pelbero.obsbot.entity;

public class YUVFrameBean {

    private byte[] ydata;
    private byte[] udata;
    private byte[] vdata;

    private int frameHeight;
    private int frameWidth;
    /**
     * Three separate pitch fields let each plane carry its own value. None is derived from
     * frameWidth, so each must be set explicitly, and each reads 0 until then.
     */
    private int mYpitch;
    private int mUpitch;
    private int mVpitch;
    private int mYuvPts;

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public byte[] getUdata() {
        return udata;
    }

    public byte[] getVdata() {
        return vdata;
    }

    public byte[] getYdata() {
        return ydata;
    }

    public int getmUpitch() {
        return mUpitch;
    }

    public int getmVpitch() {
        return mVpitch;
    }

    public int getmYpitch() {
        return mYpitch;
    }

    public int getmYuvPts() {
        return mYuvPts;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setUdata(byte[] udata) {
        this.udata = udata;
    }

    public void setVdata(byte[] vdata) {
        this.vdata = vdata;
    }

    public void setYdata(byte[] ydata) {
        this.ydata = ydata;
    }

    public void setmUpitch(int mUpitch) {
        this.mUpitch = mUpitch;
    }

    public void setmVpitch(int mVpitch) {
        this.mVpitch = mVpitch;
    }

    public void setmYpitch(int mYpitch) {
        this.mYpitch = mYpitch;
    }

    public void setmYuvPts(int mYuvPts) {
        this.mYuvPts = mYuvPts;
    }
}
