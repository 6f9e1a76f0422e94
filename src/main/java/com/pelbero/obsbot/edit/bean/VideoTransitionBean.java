/*
 * Carries one entry of the video transition list: id, name, path, a type code, a ClipInfo, two
 * selection flags and two offsets. It implements Parcelable so it can travel in a Parcel. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them. left_dx and
 * right_dx are not written, so after a round trip they read as 0.
 */
package com.pelbero.obsbot.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbero.obsbot.biz.meishe.dataInfo.ClipInfo;

public class VideoTransitionBean implements Parcelable {
    /**
     * These codes are compared against type. IMAGE is 0, which is also type's default, so a bean
     * made with the no-arg constructor counts as IMAGE.
     */
    public static int TRANSITION = 1;
    public static int ADD = 2;
    public static int IMAGE = 0;
    public static int IMAGEATRANSITION = 3;
    private int id;
    private String name;
    private String path;
    private int type;
    private ClipInfo clipInfo;
    private boolean isImageSelect;
    private boolean isTransitionSelect;
    /**
     * Offsets start at 0 and are left out of the parcel.
     */
    private int left_dx = 0;
    private int right_dx = 0;

    public boolean isImageSelect() {
        return isImageSelect;
    }

    public void setImageSelect(boolean imageSelect) {
        isImageSelect = imageSelect;
    }

    public boolean isTransitionSelect() {
        return isTransitionSelect;
    }

    public void setTransitionSelect(boolean transitionSelect) {
        isTransitionSelect = transitionSelect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClipInfo getClipInfo() {
        return clipInfo;
    }

    public void setClipInfo(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public VideoTransitionBean() {
    }

    public VideoTransitionBean(int id, String name, String path, int type, ClipInfo clipInfo, boolean isImageSelect, boolean isTransitionSelect) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.type = type;
        this.isImageSelect = isImageSelect;
        this.isTransitionSelect = isTransitionSelect;
        this.clipInfo = clipInfo;
    }

    /**
     * The read order must match writeToParcel field for field; any change to one must be made in
     * the other.
     */
    protected VideoTransitionBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        type = in.readInt();
        // ClipInfo's class loader lets the Parcel find ClipInfo's CREATOR; a null written by
        // writeParcelable reads back as null.
        clipInfo = in.readParcelable(ClipInfo.class.getClassLoader());
        // Each boolean is stored as one byte, and any nonzero byte reads as true.
        isImageSelect = in.readByte() != 0;
        isTransitionSelect = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<VideoTransitionBean> CREATOR = new Creator<VideoTransitionBean>() {
        @Override
        public VideoTransitionBean createFromParcel(Parcel in) {
            return new VideoTransitionBean(in);
        }

        @Override
        public VideoTransitionBean[] newArray(int size) {
            return new VideoTransitionBean[size];
        }
    };

    public int getLeft_dx() {
        return left_dx;
    }

    public void setLeft_dx(int left_dx) {
        this.left_dx = left_dx;
    }

    public int getRight_dx() {
        return right_dx;
    }

    public void setRight_dx(int right_dx) {
        this.right_dx = right_dx;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeParcelable(clipInfo, flags);
        dest.writeByte((byte) (isImageSelect ? 1 : 0));
        dest.writeByte((byte) (isTransitionSelect ? 1 : 0));
    }
}
