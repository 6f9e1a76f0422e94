/*
 * Holds one snapshot of tracking output as plain fields: a status byte and a long timestamp, two
 * scores and a distance, counts of targets, persons, faces and hands, two-dimensional byte arrays
 * for those kinds, focus and motoPosition ints, reserve arrays and a float matrix in drawTarge.
 * Nothing in the class fills or validates the fields. Each setter stores its argument and each
 * getter returns it, so arrays are shared with whoever set them.
 */
package com.pelbero.obsbot.entity;

import java.util.Arrays;

/**
 * 追踪信息
 */
public class TrackBoxInfo {
    /**
     * Each byte field is a signed Java byte, so its getter returns -128 to 127. A caller that
     * needs 0 to 255 must mask with 0xFF, for example (byte) 0xC8 & 0xFF gives 200.
     */
    private byte u8SDKStatus;
    private long u64TimeStamp;
    private byte u8HpType;
    private byte u8HpCount;
    private byte u8CapSF;
    private byte u8CapSA;
    private byte u8Rsvd1;
    private byte u8Rsvd2;
    private float sfScore;
    private float saScore;
    private float distance;
    private float rsvd4;
    /**
     * These four counts are kept independently of the array lengths below. Nothing here checks,
     * for example, that u8NumFace matches u8FaceRois.length.
     */
    private byte u8NumTarget;
    private byte u8NumPerson;
    private byte u8NumFace;
    private byte u8NumHand;
    /**
     * The two-dimensional arrays are stored and returned by reference with no copy, so a row
     * changed by a caller is changed in this object too.
     */
    private byte[][] u8TargetRois;
    private byte[][] u8PersonRois;
    private byte[] rvsd6;
    private byte[][] u8FaceGrayLevel;
    private byte[][] u8FaceRois;
    private byte[][] u8Hand;
    /**
     * Held as int here but read back through a float getter.
     */
    private int focusStatus;
    private int focusPointX;
    private int focusPointY;
    private int motoPosition;
    private byte[] rvsd144;
    /**
     * The only float matrix. It is stored and returned by reference, like the byte arrays.
     */
    private float[][] drawTarge;

    public float getDistance() {
        return distance;
    }

    public float[][] getDrawTarge() {
        return drawTarge;
    }

    /**
     * Returns the stored int widened to float. Ints larger than 2^24 may round, for example
     * 16777217 reads back as 16777216.0.
     */
    public float getFocusPointX() {
        return focusPointX;
    }

    /**
     * Applies the same int-to-float widening as getFocusPointX.
     */
    public float getFocusPointY() {
        return focusPointY;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    /**
     * Returns motoPosition, set as an int, widened to float like the focus point getters.
     */
    public float getMotoPosition() {
        return motoPosition;
    }

    public float getRsvd4() {
        return rsvd4;
    }

    public byte[] getRvsd144() {
        return rvsd144;
    }

    public byte[] getRvsd6() {
        return rvsd6;
    }

    public float getSaScore() {
        return saScore;
    }

    public float getSfScore() {
        return sfScore;
    }

    public long getU64TimeStamp() {
        return u64TimeStamp;
    }

    public byte getU8CapSA() {
        return u8CapSA;
    }

    public byte getU8CapSF() {
        return u8CapSF;
    }

    public byte[][] getU8FaceGrayLevel() {
        return u8FaceGrayLevel;
    }

    public byte[][] getU8FaceRois() {
        return u8FaceRois;
    }

    public byte[][] getU8Hand() {
        return u8Hand;
    }

    public byte getU8HpCount() {
        return u8HpCount;
    }

    public byte getU8HpType() {
        return u8HpType;
    }

    public byte getU8NumFace() {
        return u8NumFace;
    }

    public byte getU8NumHand() {
        return u8NumHand;
    }

    public byte getU8NumPerson() {
        return u8NumPerson;
    }

    public byte getU8NumTarget() {
        return u8NumTarget;
    }

    public byte[][] getU8PersonRois() {
        return u8PersonRois;
    }

    public byte getU8Rsvd1() {
        return u8Rsvd1;
    }

    public byte getU8Rsvd2() {
        return u8Rsvd2;
    }

    public byte getU8SDKStatus() {
        return u8SDKStatus;
    }

    public byte[][] getU8TargetRois() {
        return u8TargetRois;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDrawTarge(float[][] drawTarge) {
        this.drawTarge = drawTarge;
    }

    /**
     * The setters for the focus point and motoPosition take int, matching the field type, even
     * though the getters return float.
     */
    public void setFocusPointX(int focusPointX) {
        this.focusPointX = focusPointX;
    }

    public void setFocusPointY(int focusPointY) {
        this.focusPointY = focusPointY;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setMotoPosition(int motoPosition) {
        this.motoPosition = motoPosition;
    }

    public void setRsvd4(float rsvd4) {
        this.rsvd4 = rsvd4;
    }

    public void setRvsd144(byte[] rvsd144) {
        this.rvsd144 = rvsd144;
    }

    public void setRvsd6(byte[] rvsd6) {
        this.rvsd6 = rvsd6;
    }

    public void setSaScore(float saScore) {
        this.saScore = saScore;
    }

    public void setSfScore(float sfScore) {
        this.sfScore = sfScore;
    }

    public void setU64TimeStamp(long u64TimeStamp) {
        this.u64TimeStamp = u64TimeStamp;
    }

    public void setU8CapSA(byte u8CapSA) {
        this.u8CapSA = u8CapSA;
    }

    public void setU8CapSF(byte u8CapSF) {
        this.u8CapSF = u8CapSF;
    }

    public void setU8FaceGrayLevel(byte[][] u8FaceGrayLevel) {
        this.u8FaceGrayLevel = u8FaceGrayLevel;
    }

    public void setU8FaceRois(byte[][] u8FaceRois) {
        this.u8FaceRois = u8FaceRois;
    }

    public void setU8Hand(byte[][] u8Hand) {
        this.u8Hand = u8Hand;
    }

    public void setU8HpCount(byte u8HpCount) {
        this.u8HpCount = u8HpCount;
    }

    public void setU8HpType(byte u8HpType) {
        this.u8HpType = u8HpType;
    }

    public void setU8NumFace(byte u8NumFace) {
        this.u8NumFace = u8NumFace;
    }

    public void setU8NumHand(byte u8NumHand) {
        this.u8NumHand = u8NumHand;
    }

    public void setU8NumPerson(byte u8NumPerson) {
        this.u8NumPerson = u8NumPerson;
    }

    public void setU8NumTarget(byte u8NumTarget) {
        this.u8NumTarget = u8NumTarget;
    }

    public void setU8PersonRois(byte[][] u8PersonRois) {
        this.u8PersonRois = u8PersonRois;
    }

    public void setU8Rsvd1(byte u8Rsvd1) {
        this.u8Rsvd1 = u8Rsvd1;
    }

    public void setU8Rsvd2(byte u8Rsvd2) {
        this.u8Rsvd2 = u8Rsvd2;
    }

    public void setU8SDKStatus(byte u8SDKStatus) {
        this.u8SDKStatus = u8SDKStatus;
    }

    public void setU8TargetRois(byte[][] u8TargetRois) {
        this.u8TargetRois = u8TargetRois;
    }

    /**
     * Arrays.toString on a two-dimensional array prints each row as a type-and-hash string, not
     * its contents. The one-dimensional rvsd6 and rvsd144 print their bytes, and any null array
     * prints null.
     */
    @Override
    public String toString() {
        return "TrackBoxInfo{" +
                "u8SDKStatus=" + u8SDKStatus +
                ", u64TimeStamp=" + u64TimeStamp +
                ", u8HpType=" + u8HpType +
                ", u8HpCount=" + u8HpCount +
                ", u8CapSF=" + u8CapSF +
                ", u8CapSA=" + u8CapSA +
                ", u8Rsvd1=" + u8Rsvd1 +
                ", u8Rsvd2=" + u8Rsvd2 +
                ", sfScore=" + sfScore +
                ", saScore=" + saScore +
                ", distance=" + distance +
                ", rsvd4=" + rsvd4 +
                ", u8NumTarget=" + u8NumTarget +
                ", u8NumPerson=" + u8NumPerson +
                ", u8NumFace=" + u8NumFace +
                ", u8NumHand=" + u8NumHand +
                ", u8TargetRois=" + Arrays.toString(u8TargetRois) +
                ", u8PersonRois=" + Arrays.toString(u8PersonRois) +
                ", rvsd6=" + Arrays.toString(rvsd6) +
                ", u8FaceGrayLevel=" + Arrays.toString(u8FaceGrayLevel) +
                ", u8FaceRois=" + Arrays.toString(u8FaceRois) +
                ", u8Hand=" + Arrays.toString(u8Hand) +
                ", focusStatus=" + focusStatus +
                ", focusPointX=" + focusPointX +
                ", focusPointY=" + focusPointY +
                ", motoPosition=" + motoPosition +
                ", rvsd144=" + Arrays.toString(rvsd144) +
                ", drawTarge=" + Arrays.toString(drawTarge) +
                '}';
    }
}
