/*
 * Runs an OpenGL ES 3 context on a dedicated HandlerThread bound to the view's SurfaceTexture.
 * When the texture becomes available, a thread is started and EGL setup plus the listener's create
 * and size callbacks are posted to it. Later size changes, draw requests and queued tasks go to
 * the same handler, so every GL call shares one thread and runs in post order. On destroy, pending
 * work is dropped and EGL release is posted. mGlHandler is cleared at once, so later requests are
 * ignored.
 */
package com.pelbero.obsbot.biz.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.pelbero.obsbot.biz.preview.render.PreviewRendererListener;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * TextureView with its own GL thread (an OpenGL ES 3 context on the view's surface). The
 * renderer listener is called on that thread; requestRender draws one frame, queueEvent runs
 * a task there.
 */
public class GLESTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLESTextureView";
    /**
     * Value of the ES 3 renderable bit, which EGL14 does not define as a constant.
     */
    private static final int EGL_OPENGL_ES3_BIT = 0x40;
    private PreviewRendererListener mRendererListener;
    private HandlerThread mGlThread;
    private Handler mGlHandler;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    private final Runnable mDrawTask = new Runnable() {
        @Override
        public void run() {
            // While no listener is set, nothing is drawn and no buffers are swapped.
            if (CheckNotNull.isNull(mRendererListener)) return;
            mRendererListener.onDrawFrame();
            // Swaps only when a window surface exists. If EGL setup failed, the surface stays
            // EGL_NO_SURFACE and nothing is presented.
            if (mEglSurface != null && mEglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
            }
        }
    };

    public GLESTextureView(Context context) {
        this(context, null);
    }

    public GLESTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRendererListener(PreviewRendererListener rendererListener) {
        this.mRendererListener = rendererListener;
    }

    public void requestRender() {
        if (CheckNotNull.isNull(mGlHandler)) return;
        // A pending draw is removed before posting, so several requests made before the thread
        // gets to them collapse into one frame.
        mGlHandler.removeCallbacks(mDrawTask);
        mGlHandler.post(mDrawTask);
    }

    public void queueEvent(Runnable runnable) {
        // Tasks queued before the surface is available, or after it is destroyed, are dropped
        // silently.
        if (CheckNotNull.isNull(mGlHandler)) return;
        mGlHandler.post(runnable);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // Each time the surface becomes available, a fresh thread starts, because destroy quits
        // the previous one.
        mGlThread = new HandlerThread("GLESTextureView");
        mGlThread.start();
        mGlHandler = new Handler(mGlThread.getLooper());
        mGlHandler.post(new Runnable() {
            @Override
            public void run() {
                initEgl(surface);
                if (CheckNotNull.isNull(mRendererListener)) return;
                mRendererListener.onSurfaceCreated();
                mRendererListener.onSurfaceChanged(width, height);
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (CheckNotNull.isNull(mRendererListener)) return;
                mRendererListener.onSurfaceChanged(width, height);
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (!CheckNotNull.isNull(mGlHandler)) {
            // Clearing queued draws and events first leaves the EGL release as the only work on
            // the thread.
            mGlHandler.removeCallbacksAndMessages(null);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseEgl();
                }
            });
            // quitSafely lets the already posted release run before the looper stops.
            mGlThread.quitSafely();
            mGlHandler = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * A failed step is logged; the renderer still runs and its GL calls then draw nothing.
     */
    private void initEgl(SurfaceTexture surface) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            Log.e(TAG, "eglInitialize failed");
            return;
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for one RGBA 8-8-8-8 config usable with ES 3. A call that succeeds but finds no
        // match still counts as a failure.
        if (!EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            Log.e(TAG, "eglChooseConfig failed");
            return;
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        // Neither creation result is checked here. A failure shows up as eglMakeCurrent returning
        // false.
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            Log.e(TAG, "eglMakeCurrent failed");
        }
    }

    private void releaseEgl() {
        if (mEglDisplay != null && mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound from this thread before the surface and context are destroyed
            // and the display is terminated.
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglTerminate(mEglDisplay);
        }
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
        mEglSurface = EGL14.EGL_NO_SURFACE;
    }
}
