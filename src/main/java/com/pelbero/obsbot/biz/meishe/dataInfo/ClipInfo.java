/*
 * Mutable record of one clip's source path, trim range, timeline span, track index, speed, size
 * and total duration, made Parcelable so it can travel between screens. Width and height stay -1
 * until set, speed starts at 1.0, and every time value starts at 0. Nothing here relates the
 * values to each other; callers keep them consistent.
 */
package com.pelbero.obsbot.biz.meishe.dataInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clip of the edit timeline as the clip strip keeps it: the file, its trim (µs), its place on
 * video track 0 (µs) and its size. Parcelled inside VideoTransitionBean.
 */
public class ClipInfo implements Parcelable {
    private String mFilePath;
    private long mTrimIn = 0;
    private long mTrimOut = 0;
    private long mInPoint = 0;
    private long mOutPoint = 0;
    private int mClipInVideoTrackIndex = 0;
    private float mSpeed = 1.0f;
    private long mWidth = -1;
    private long mHeight = -1;
    private long mTotalDuration = 0;

    public ClipInfo() {
    }

    /**
     * Reads the same types in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both together, or every later value lands in the wrong field.
     */
    protected ClipInfo(Parcel in) {
        mFilePath = in.readString();
        mTrimIn = in.readLong();
        mTrimOut = in.readLong();
        mInPoint = in.readLong();
        mOutPoint = in.readLong();
        mClipInVideoTrackIndex = in.readInt();
        mSpeed = in.readFloat();
        mWidth = in.readLong();
        mHeight = in.readLong();
        mTotalDuration = in.readLong();
    }

    public static final Creator<ClipInfo> CREATOR = new Creator<ClipInfo>() {
        @Override
        public ClipInfo createFromParcel(Parcel in) {
            return new ClipInfo(in);
        }

        @Override
        public ClipInfo[] newArray(int size) {
            return new ClipInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mFilePath may be null. writeString accepts null and readString returns it, so a clip
        // without a path survives the round trip.
        dest.writeString(mFilePath);
        dest.writeLong(mTrimIn);
        dest.writeLong(mTrimOut);
        dest.writeLong(mInPoint);
        dest.writeLong(mOutPoint);
        dest.writeInt(mClipInVideoTrackIndex);
        dest.writeFloat(mSpeed);
        dest.writeLong(mWidth);
        dest.writeLong(mHeight);
        dest.writeLong(mTotalDuration);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * The trim setters only store the value. Nothing here keeps trimIn below trimOut or updates
     * the in and out points or the total duration.
     */
    public void changeTrimIn(long trimIn) {
        mTrimIn = trimIn;
    }

    public void changeTrimOut(long trimOut) {
        mTrimOut = trimOut;
    }

    public long getTrimIn() {
        return mTrimIn;
    }

    public long getTrimOut() {
        return mTrimOut;
    }

    public long getInPoint() {
        return mInPoint;
    }

    public void setInPoint(long inPoint) {
        mInPoint = inPoint;
    }

    public long getOutPoint() {
        return mOutPoint;
    }

    public void setOutPoint(long outPoint) {
        mOutPoint = outPoint;
    }

    public int getClipInVideoTrackIndex() {
        return mClipInVideoTrackIndex;
    }

    public void setClipInVideoTrackIndex(int clipInVideoTrackIndex) {
        mClipInVideoTrackIndex = clipInVideoTrackIndex;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public long getWidth() {
        return mWidth;
    }

    public void setWidth(long width) {
        mWidth = width;
    }

    public long getHeight() {
        return mHeight;
    }

    public void setHeight(long height) {
        mHeight = height;
    }

    public long getmTotalDuration() {
        return mTotalDuration;
    }

    public void setmTotalDuration(long totalDuration) {
        mTotalDuration = totalDuration;
    }
}
