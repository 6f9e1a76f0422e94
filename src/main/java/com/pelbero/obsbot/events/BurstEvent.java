/*
 * Carries a photo width and height, fixed at construction and read only through getters.
 */
package com.pelbero.obsbot.events;

public class BurstEvent {
    private int photoWidth;
    private int photoHeight;

    /**
     * No check is made, so zero or negative sizes are stored as given.
     */
    public BurstEvent(int photoWidth,int photoHeight) {
       this.photoWidth=photoWidth;
       this.photoHeight=photoHeight;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    /**
     * Prints both sizes, for example BurstEvent{photoWidth=4000, photoHeight=3000}.
     */
    @Override
    public String toString() {
        return "BurstEvent{" +
                "photoWidth=" + photoWidth +
                ", photoHeight=" + photoHeight +
                '}';
    }
}
