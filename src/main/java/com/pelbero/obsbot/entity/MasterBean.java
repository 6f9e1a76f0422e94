/*
 * Describes one user known to a device: name, mode number, image id, face image, creation time,
 * local head icon path, category type and an id. Equality and hashing depend only on userName,
 * userMode and personImageId, so beans with different ids, images or times compare equal when
 * those three match. Two createMasterBean overloads fill that identity trio, and the longer one
 * also fills the face image and icon path; the other fields stay null.
 */
package com.pelbero.obsbot.entity;

import java.util.Objects;

public class MasterBean {

    private Long id;
    private String userName;//用户name
    private Integer userMode;//用户在设备的模式
    private String personImageId;//用户的id  string 类型
    private String faceImage;//人脸图片
    private Long createTime;//创建出来的时间 long 类型

    /**
     * volatile, so a path written on one thread is seen by reads on another without further
     * locking; the other fields have no such guarantee.
     */
    private volatile String headIconLocalPath;//头像本地路径
    private Integer categoryType;//类型

    /**
     * Fills every field directly without checks; a null userMode is accepted here, but getUserMode
     * cannot return it.
     */
    public MasterBean(Long id, String userName, Integer userMode, String personImageId, String faceImage, Long createTime, String headIconLocalPath, Integer categoryType) {
        this.id = id;
        this.userName = userName;
        this.userMode = userMode;
        this.personImageId = personImageId;
        this.faceImage = faceImage;
        this.createTime = createTime;
        this.headIconLocalPath = headIconLocalPath;
        this.categoryType = categoryType;
    }

    public MasterBean() {
    }

    /**
     * Passing an int picks setUserMode(int) over setUserMode(Integer) because an exact primitive
     * match wins; both overloads store the same boxed value.
     */
    public static MasterBean createMasterBean(String userName, int userMode, String personImageId) {
        MasterBean masterBean = new MasterBean();
        masterBean.setUserName(userName);
        masterBean.setUserMode(userMode);
        masterBean.setPersonImageId(personImageId);
        return masterBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MasterBean that = (MasterBean) o;
        return Objects.equals(userName, that.userName) &&
                Objects.equals(userMode, that.userMode) &&
                Objects.equals(personImageId, that.personImageId);
    }

    public Integer getCategoryType() {
        return this.categoryType;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getFaceImage() {
        return this.faceImage;
    }

    public String getHeadIconLocalPath() {
        return headIconLocalPath;
    }

    public Long getId() {
        return this.id;
    }

    public String getPersonImageId() {
        return this.personImageId;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException while userMode is null, as
     * after the no-argument constructor before any setUserMode call.
     */
    public int getUserMode() {
        return this.userMode;
    }

    public String getUserName() {
        return this.userName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userName, userMode, personImageId);
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public void setHeadIconLocalPath(String headIconLocalPath) {
        this.headIconLocalPath = headIconLocalPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPersonImageId(String personImageId) {
        this.personImageId = personImageId;
    }

    public void setUserMode(int userMode) {
        this.userMode = userMode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "MasterBean{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", userMode=" + userMode +
                ", personImageId='" + personImageId + '\'' +
                ", faceImage='" + faceImage + '\'' +
                ", createTime=" + createTime +
                ", headIconLocalPath='" + headIconLocalPath + '\'' +
                ", categoryType=" + categoryType +
                '}';
    }

    /**
     * Accepts null, unlike the int overload, and a null stored here makes getUserMode throw.
     */
    public void setUserMode(Integer userMode) {
        this.userMode = userMode;
    }

    /**
     * Leaves categoryType, createTime and id null; unlike the three-argument overload, it also
     * sets faceImage and headIconLocalPath.
     */
    public static MasterBean createMasterBean(String userName, int userMode, String personImageId, String faceImage, String headIconLocalPath) {
        MasterBean masterBean = new MasterBean();
        masterBean.setUserName(userName);
        masterBean.setUserMode(userMode);
        masterBean.setPersonImageId(personImageId);
        masterBean.setFaceImage(faceImage);
        masterBean.setHeadIconLocalPath(headIconLocalPath);
        return masterBean;
    }
}
