package com.pelbero.obsbot.entity;

/**
 * Cover photo chosen for a burst group of the phone album, keyed by the group's folder path.
 */
public class BurstLocalDb {
    private Long id;
    private String categoryPath;
    private String coverPhoto;

    public BurstLocalDb(Long id, String categoryPath, String coverPhoto) {
        this.id = id;
        this.categoryPath = categoryPath;
        this.coverPhoto = coverPhoto;
    }

    public BurstLocalDb() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }
}
