package com.pelbero.obsbot.biz.preview.render;

/**
 * Called on GLESTextureView's GL thread with its context current.
 */
public interface PreviewRendererListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onDrawFrame();
}
