/*
 * A GLSurfaceView that asks for an OpenGL ES 2.0 context and acts as its own renderer. In
 * continuous mode, GLSurfaceView's render thread calls onDrawFrame over and over without needing
 * requestRender.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HiCamVideoView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public HiCamVideoView(Context context) {
        this(context, null);
    }

    public HiCamVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGl();
    }

    private void initGl(){
        // GLSurfaceView requires the client version to be set before setRenderer, so this order
        // cannot be swapped.
        setEGLContextClientVersion(2);
        setRenderer(this);
        //RENDERMODE_WHEN_DIRTY表示被动渲染，只有在调用requestRender或者onResume等方法时才会进行渲染
        //RENDERMODE_CONTINUOUSLY表示持续渲染

        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }
    

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }
}
