package com.pelbero.obsbot.control.preview;

/**
 * The last frame size of the live stream; 0 until the player reported one.
 */
public class PreviewSizeHolder {
    private static final PreviewSizeHolder INSTANCE = new PreviewSizeHolder();
    private volatile int width;
    private volatile int height;

    private PreviewSizeHolder() {
    }

    public static PreviewSizeHolder getInstance() {
        return INSTANCE;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
