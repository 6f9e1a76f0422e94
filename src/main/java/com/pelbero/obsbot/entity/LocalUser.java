/*
 * Holds the signed-in user's profile and token, with plain getters and setters.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

/**
 * The signed-in user's profile. gender: 1 boy, 2 secret, else girl; birthday "y-m-d".
 */
public class LocalUser implements Serializable {

    private String userId;
    private String phone;
    private String token;
    private String nickname;
    /**
     * The getter and setter hand over the array itself, so changing an element changes this user's
     * avatar list.
     */
    private String[] avatar;
    /**
     * An unset int reads 0, which by the header's rule counts as girl.
     */
    private int gender;
    /**
     * Stored as text in the header's year-month-day form; nothing here checks the format.
     */
    private String birthday;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String[] getAvatar() {
        return avatar;
    }

    public void setAvatar(String[] avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
