/*
 * Takes frames written to a SurfaceTexture as an external OES texture, draws them to the view,
 * and, when readback is on, also copies each frame to CPU memory through a framebuffer and two
 * pixel-pack buffers. initGl builds the shader program, vertex buffer, OES texture and the Surface
 * that producers write into. onFrameAvailable then queues mFrameUpdater, which latches the frame,
 * stores its transform, and lets processFrame create or free the readback objects according to
 * setReadbackEnabled. drawPendingFrame draws the latched frame; with an FBO present it also reads
 * pixels into one PBO while mapping the other, copies the bytes into mPixelBuffer and posts
 * PushFrameDataEvent so consumers can call getFrameBytes. setSize must come before readback,
 * because the FBO, PBO and copy-buffer sizes all come from mWidth and mHeight.
 */
package com.pelbero.obsbot.biz.meishedecorate;

import static android.opengl.GLES30.*;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import com.pelbero.obsbot.biz.preview.GLESTextureView;
import com.pelbero.obsbot.events.PushFrameDataEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 将OES纹理渲染到fbo 生成 PBO 高速拉出画面数据
 */
public class OesFrameGrabber implements android.graphics.SurfaceTexture.OnFrameAvailableListener, Handler.Callback {

    /**
     * Positions pass through uMVPMatrix, which initGl sets to identity. Each UV is multiplied by
     * uSTMatrix, the per-frame SurfaceTexture transform, so orientation and cropping reported by
     * the producer are applied when sampling.
     */
    private static final String CAMERA_VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nuniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nvarying vec2 textureCoordinate;\nvoid main()\n{\ngl_Position = uMVPMatrix * aPosition;\nvec4 tex4 = vec4(aTextureCoord.xy, 1.0, 1.0);\ntextureCoordinate = (uSTMatrix * tex4).xy;\n}";

    /**
     * The external-image extension and samplerExternalOES are needed to sample a
     * GL_TEXTURE_EXTERNAL_OES texture fed by a SurfaceTexture; a plain sampler2D cannot read it.
     */
    private static final String CAMERA_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES s_texture;\nvoid main() {\ngl_FragColor = texture2D(s_texture, textureCoordinate);\n}";

    private GLESTextureView mTextureView;
    /**
     * Viewport size for drawing; setSize writes the same values into mWidth and mHeight, so the
     * view and the FBO share one size.
     */
    private int mViewW, mViewH;//窗口大小
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private FloatBuffer mVertexBuffer;
    private int mOesTextureId;
    /**
     * Size for the FBO texture, the PBOs and the copy buffer; volatile so getWidth and getHeight
     * see the latest setSize values from any thread.
     */
    private volatile int mWidth/* 图像宽高 */;
    private volatile int mHeight;//图像宽高
    private int mProgram = 0;
    private int mMvpLoc = -1;
    private int mStLoc = -1;
    private int mPositionLoc = -1;
    private int mTexCoordLoc = -1;
    private final float[] mMvpMatrix = new float[16];
    /**
     * Refilled by getTransformMatrix after every updateTexImage; it only describes the frame most
     * recently latched.
     */
    private final float[] mStMatrix = new float[16];
    private int mSamplerLoc = 0;

    // 顶点坐标+UV坐标
    private final float[] mVertices = {
            -1, -1, 0, 0,
            1, -1, 1, 0,
            -1, 1, 0, 1,
            1, 1, 1, 1,
    };

    /**
     * Set when mFrameUpdater latches a frame and cleared after drawFrame, so a render request with
     * no new frame draws nothing.
     */
    private boolean mFrameAvailable = false;
    private volatile boolean mReadbackEnabled = false;
    private final AtomicBoolean mReadbackFlag = new AtomicBoolean();

    /**
     * updateTexImage replaces the OES texture contents with the newest queued frame.
     * getTransformMatrix must follow it because the matrix belongs to that frame. Exceptions are
     * caught so that one failed update does not stop later frames.
     */
    private final Runnable mFrameUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mStMatrix);
                mFrameAvailable = true;
                processFrame();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    private final int[] mVbo = new int[1];
    private final int[] mFbo = new int[1];
    private final int[] mFboTex = new int[1];
    /**
     * Used alternately: one buffer receives this frame's glReadPixels while the other, filled one
     * call earlier, is mapped and copied.
     */
    private final int[] mPboIds = new int[2];
    private int mFrameCounter = 0;
    /**
     * CPU copy of the last mapped frame, width*height*4 RGBA bytes; releaseAll nulls it so the
     * next copy reallocates it at the current size.
     */
    private ByteBuffer mPixelBuffer;
    private int mReadIdx = 0;
    private int mWriteIdx = 0;
    private final AtomicBoolean mIdleFlag = new AtomicBoolean();
    /**
     * Uptime at the last setIdle call; drawPendingFrame measures the 1200 ms idle window from it.
     */
    private volatile long mIdleTime = 0;

    /**
     * 绑定顶点属性
     */
    private void bindVertexAttribs() {
        // Each vertex is four floats (x, y, u, v), so the stride is 16 bytes, with position at
        // byte 0 and UV at byte 8. Unbinding the array buffer afterwards is fine because each
        // attribute pointer keeps the VBO it was set with.
        glBindBuffer(GLES30.GL_ARRAY_BUFFER, mVbo[0]);
        glEnableVertexAttribArray(mPositionLoc);
        glVertexAttribPointer(mPositionLoc, 2, GL_FLOAT, false, 4 * 4, 0);
        glEnableVertexAttribArray(mTexCoordLoc);
        glVertexAttribPointer(mTexCoordLoc, 2, GL_FLOAT, false, 4 * 4, 2 * 4);
        glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    }

    private void checkGlError(String op) {
        // glGetError returns and clears one recorded error flag, so a check only sees errors
        // raised since the previous read.
        final int error = glGetError();
        if (error != GL_NO_ERROR) {
            String msg = op + ": glError " + error;

        }
    }

    private void createPbos() {
        // 创建PBO
        releasePbos();
        glGenBuffers(mPboIds.length, mPboIds, 0);
        checkGlError("createPbo");
        // RGBA at one byte per channel, e.g. 1280x720 gives 3,686,400 bytes per buffer. A null
        // data pointer allocates storage without uploading anything.
        int pboSize = mWidth * mHeight * 4;
        glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[0]);
        glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, null, GLES30.GL_DYNAMIC_READ);
        glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[1]);
        glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, null, GLES30.GL_DYNAMIC_READ);
        glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    /**
     * Returns 0 if either shader fails to compile or the link fails; initGl treats 0 as "stop
     * initialising".
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int program = glCreateProgram();
        if (program != 0) {
            glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            glAttachShader(program, pixelShader);
            checkGlError("glAttachShader");
            glLinkProgram(program);
            int[] linkStatus = new int[1];
            glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES30.GL_TRUE) {
                glGetProgramInfoLog(program);
                glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    /**
     * 上传顶点数据
     */
    private void uploadVertexBuffer() {
        glGenBuffers(mVbo.length, mVbo, 0);
        glBindBuffer(GLES30.GL_ARRAY_BUFFER, mVbo[0]);
        // After initGl rewinds the buffer, remaining() is 16 floats, so 64 bytes are uploaded.
        glBufferData(GLES30.GL_ARRAY_BUFFER, mVertexBuffer.remaining() * 4, mVertexBuffer, GLES30.GL_STATIC_DRAW);
        glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
    }

    private void releaseFbo() {
        // GL never hands out 0 as an object name, so 0 marks "not created"; the FBO texture is
        // deleted together with the framebuffer.
        if (mFbo[0] != 0) {
            glDeleteFramebuffers(mFbo.length, mFbo, 0);
            mFbo[0] = 0;
            glDeleteTextures(mFboTex.length, mFboTex, 0);
            mFboTex[0] = 0;

        }
    }

    private void releasePbos() {
        // Only the first id is checked and zeroed; createPbos generates fresh names for both slots
        // anyway.
        if (mPboIds[0] != 0) {
            glDeleteBuffers(mPboIds.length, mPboIds, 0);
            mPboIds[0] = 0;

        }
    }

    private void releaseVbo() {
        if (mVbo[0] != 0) {
            glDeleteBuffers(mVbo.length, mVbo, 0);
            mVbo[0] = 0;

        }
    }

    private void readbackPixels() {
        // Trace: counter 0 gives read 0 and write 1; counter 1 gives read 1 and write 0; counter 2
        // gives read 0 again. The bytes mapped on each call were therefore read into the other
        // buffer one call earlier, so CPU data lags the screen by one frame instead of waiting on
        // the current transfer.
        mReadIdx = (mFrameCounter) % 2;
        mWriteIdx = (mReadIdx + 1) % 2;
        mFrameCounter++;

        // 从FBO读取像素数据
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mFbo[0]);
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
        glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[mReadIdx]);
        // The offset form of glReadPixels exists from API 24. With a pack buffer bound, its last
        // argument is a byte offset into that buffer, so the call queues the copy on the GPU
        // instead of filling client memory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GLES30.glReadPixels(0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(0);
            GLES30.glReadPixels(0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buffer);
        }
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        //映射另一个PBO，将其数据传到内存
        glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[mWriteIdx]);
        int size = mWidth * mHeight * 4;
        ByteBuffer buffer = (ByteBuffer) glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, size, GLES30.GL_MAP_READ_BIT);
        if (buffer != null) {
            if (mPixelBuffer == null) {
                mPixelBuffer = ByteBuffer.allocateDirect(size);
            }
            // clear resets the position so put writes from byte 0. put needs a capacity of at
            // least size; setSize nulls the buffer through releaseAll, so a resize leads to a
            // fresh allocation.
            mPixelBuffer.clear();
            // The mapping is valid only until glUnmapBuffer, so the bytes are copied first.
            mPixelBuffer.put(buffer);
            // The event is posted only after the copy, so a listener calling getFrameBytes sees
            // the complete frame.
            EventsUtils.sendNormalEvent(new PushFrameDataEvent());
        }
        glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    /**
     * width and height are the view size. In the FBO path it is used as the FBO viewport too,
     * which setSize keeps equal to the FBO texture size.
     */
    private void drawFrame(int width, int height) {
        glUseProgram(mProgram);
        // The FBO exists only while readback is enabled, so this branch is the readback path and
        // the else branch is display only.
        if (hasFbo()) {
            // 将OES纹理渲染到FBO纹理
            glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mFbo[0]);
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glViewport(0, 0, width, height);
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
            bindVertexAttribs();
            glUniformMatrix4fv(mMvpLoc, 1, false, mMvpMatrix, 0);
            glUniformMatrix4fv(mStLoc, 1, false, mStMatrix, 0);
            glUniform1i(mSamplerLoc, 0);
            glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
            checkGlError("DownloadImageFromTexture  fbo------------------");
            glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

            // 渲染FBO纹理到屏幕
            glViewport(0, 0, width, height);
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, mFboTex[0]);
            bindVertexAttribs();
            glUniformMatrix4fv(mMvpLoc, 1, false, mMvpMatrix, 0);
            glUniformMatrix4fv(mStLoc, 1, false, mStMatrix, 0);
            glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
            glDisableVertexAttribArray(mPositionLoc);
            glDisableVertexAttribArray(mTexCoordLoc);
            glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            glBindTexture(GL_TEXTURE_2D, 0);
            // 读取像素数据
            readbackPixels();

        } else {
            glViewport(0, 0, width, height);
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            bindVertexAttribs();
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
            glUniformMatrix4fv(mMvpLoc, 1, false, mMvpMatrix, 0);
            glUniformMatrix4fv(mStLoc, 1, false, mStMatrix, 0);
            GLES30.glUniform1i(mSamplerLoc, 0);
            GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
            checkGlError("DownloadImageFromTexture");
            GLES30.glDisableVertexAttribArray(mPositionLoc);
            GLES30.glDisableVertexAttribArray(mTexCoordLoc);
            GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

    }

    /**
     * Runs on each latched frame. When readback is off, releaseAll runs every time, but its
     * zero-id checks reduce repeat calls to dropping mPixelBuffer.
     */
    private void processFrame() {
        if (mReadbackEnabled) {
            if (!hasFbo()) {
                createFbo();
                createPbos();
            }
        } else {
            releaseAll();
        }
    }

    private boolean hasFbo() {
        return (mFbo[0] != 0);
    }

    /**
     * 编译着色器，失败返回0
     */
    private int compileShader(int shaderType, String source) {
        // Returns 0 on any failure, and deletes a shader that fails to compile so that no
        // half-built shader is returned.
        int shader = GLES30.glCreateShader(shaderType);
        if (shader != 0) {
            GLES30.glShaderSource(shader, source);
            GLES30.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String msg = "Could not compile shader " + shaderType + ":";
                GLES30.glGetShaderInfoLog(shader);
                GLES30.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Frees only the readback objects; the program, VBO and OES texture remain usable for plain
     * drawing.
     */
    private void releaseAll() {
        releaseFbo();
        releasePbos();
        mPixelBuffer = null;
    }

    /**
     * 设置监听身为 闲置状态
     */
    public void setIdle(boolean idle) {
        // Does nothing until setTextureView has been called. It stamps mIdleTime and requests a
        // render so that drawPendingFrame picks up the change; calling it with false also
        // refreshes the stamp.
        if (mTextureView != null) {
            mIdleFlag.getAndSet(idle);
            mIdleTime = SystemClock.uptimeMillis();
            mTextureView.requestRender();
        }
    }

    public void setTextureView(GLESTextureView textureView) {
        this.mTextureView = textureView;
    }


    /**
     * 设置窗口大小以及可视纹理大小
     */
    public void setSize(int width, int height) {
        // Freeing everything here forces processFrame to rebuild the FBO and PBOs at the new size
        // on the next frame while readback is on.
        mViewW = width;
        mViewH = height;
        mHeight = height;
        mWidth = width;
        releaseAll();
    }

    /**
     * 创建帧缓冲区
     */
    public void createFbo() {
        // The texture is attached first and given RGBA8 storage of mWidth x mHeight afterwards.
        // Its format matches the GL_RGBA/GL_UNSIGNED_BYTE read in readbackPixels, which is why the
        // buffer size is width*height*4.
        releaseFbo();
        // 创建FrameBuffer
        GLES30.glGenFramebuffers(mFbo.length, mFbo, 0);
        checkGlError("create frame buffer");

        // 创建FBO纹理
        GLES30.glGenTextures(mFboTex.length, mFboTex, 0);
        glBindTexture(GL_TEXTURE_2D, mFboTex[0]);
        glTexParameteri(GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindTexture(GL_TEXTURE_2D, 0);

        // 将纹理与FBO关联
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mFbo[0]);
        glBindTexture(GL_TEXTURE_2D, mFboTex[0]);
        glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D, mFboTex[0], 0);
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA,
                mWidth, mHeight, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }

    /**
     * 渲染显示到窗口
     */
    public void drawPendingFrame() {
        // While idle, each render clears to transparent black. The timeout is checked only when a
        // render happens: for example, after setIdle(true) at 5000 ms, normal drawing resumes on
        // the first render at or after 6200 ms.
        if (mIdleFlag.get()) {
            GLES30.glViewport(0, 0, mViewW, mViewH);
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            if (SystemClock.uptimeMillis() - mIdleTime >= 1200) {
                setIdle(false);
            }
            return;
        }
        if (mFrameAvailable) {
            drawFrame(mViewW, mViewH);
            mFrameAvailable = false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells Handler that the message was not consumed, so it falls back to its
        // own handleMessage.
        return false;
    }

    @Override
    public void onFrameAvailable(android.graphics.SurfaceTexture surfaceTexture) {
        // Requires setTextureView beforehand. The latch is queued through the view rather than
        // done here, because updateTexImage needs the GL context that owns mOesTextureId.
        mTextureView.queueEvent(mFrameUpdater);
        mTextureView.requestRender();
    }

    /**
     * Returns null until the first readback copy succeeds, and again after releaseAll.
     */
    public byte[] getFrameBytes() {

        if (mPixelBuffer != null) {
            return mPixelBuffer.array();
        } else {
            return null;
        }
    }

    /**
     * Null until initGl gets as far as creating the SurfaceTexture.
     */
    public Surface getSurface() {
        return mSurface;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * 初始化gl
     */
    public void initGl() {
        Matrix.setIdentityM(mMvpMatrix, 0);
        // The vertex data must be in a direct, native-order buffer to be passed to glBufferData;
        // position(0) rewinds it after the put so that the whole array is uploaded.
        mVertexBuffer = ByteBuffer.allocateDirect(mVertices.length * 4).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(mVertices).position(0);
        // Each failure below returns early, leaving later steps undone, so getSurface stays null
        // and no frames arrive.
        mProgram = createProgram(CAMERA_VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
        if (mProgram == 0) {
            return;
        }
        mPositionLoc = glGetAttribLocation(mProgram, "aPosition");
        checkGlError("glGetAttribLocation aPosition");
        if (mPositionLoc == -1) {
            return;
        }
        mTexCoordLoc = glGetAttribLocation(mProgram, "aTextureCoord");
        checkGlError("glGetAttribLocation aTextureCoord");
        if (mTexCoordLoc == -1) {
            return;
        }
        mMvpLoc = glGetUniformLocation(mProgram, "uMVPMatrix");
        checkGlError("glGetUniformLocation uMVPMatrix");
        if (mMvpLoc == -1) {
            return;
        }
        mStLoc = glGetUniformLocation(mProgram, "uSTMatrix");
        checkGlError("glGetUniformLocation uSTMatrix");
        if (mStLoc == -1) {
            return;
        }
        mSamplerLoc = glGetUniformLocation(mProgram, "s_texture");
        int[] tex = new int[1];
        glGenTextures(1, tex, 0);
        if (tex[0] == 0) {
            return;
        }
        mOesTextureId = tex[0];
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
        checkGlError("glBindTexture");
        glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // The SurfaceTexture writes into mOesTextureId, and the Surface is what producers draw
        // into. Registering this object as listener starts the onFrameAvailable to mFrameUpdater
        // chain.
        mSurfaceTexture = new android.graphics.SurfaceTexture(mOesTextureId);
        mSurface = new Surface(mSurfaceTexture);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        uploadVertexBuffer();

    }

    /**
     * Makes GL delete calls, so the GL context that created these objects must be current.
     */
    public void release() {
        releaseAll();
        releaseVbo();

    }

    /**
     * Takes effect on the next latched frame, when processFrame creates or frees the readback
     * objects.
     */
    public void setReadbackEnabled(boolean enable) {
        this.mReadbackEnabled = enable;
        mReadbackFlag.getAndSet(enable);

    }
}
