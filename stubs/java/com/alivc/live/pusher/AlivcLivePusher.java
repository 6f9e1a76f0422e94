// Stand-in for the live push SDK com.alivc.live.pusher (proprietary, not served): only the members the app calls.
// It takes the frames and audio the app hands it and counts them; it sends nothing anywhere.
package com.alivc.live.pusher;

import android.content.Context;
import android.util.Log;

public class AlivcLivePusher {
    private static final String TAG = "AlivcLivePusher";
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    private volatile boolean pushing;
    private String pushUrl;
    private long videoFrames;
    private long audioBytes;

    public void init(Context context, AlivcLivePushConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.config = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        this.infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        this.networkListener = listener;
    }

    /**
     * An rtmp:// address starts the push; anything else fails to connect.
     */
    public void startPush(String url) {
        if (config == null) {
            throw new IllegalStateException("init first");
        }
        if (url == null || !url.startsWith("rtmp://")) {
            Log.i(TAG, "connect failed: " + url);
            if (networkListener != null) networkListener.onConnectFail(this);
            return;
        }
        pushUrl = url;
        pushing = true;
        Log.i(TAG, "push started: " + url);
        if (infoListener != null) infoListener.onPushStarted(this);
    }

    public boolean isPushing() {
        return pushing;
    }

    public void stopPush() {
        if (!pushing) return;
        pushing = false;
        Log.i(TAG, "push stopped: " + pushUrl + ", " + videoFrames + " video frames, " + audioBytes + " audio bytes taken");
        if (infoListener != null) infoListener.onPushStoped(this);
    }

    public void destroy() {
        pushing = false;
        config = null;
    }

    /**
     * This only records the flag in the config, and no frame is flipped, whereas the SDK mirrors
     * the picture it pushes.
     */
    public void setPushMirror(boolean mirror) {
        if (config != null) config.setPushMirror(mirror);
    }

    public void inputStreamVideoData(byte[] data, int width, int height, int stride, int size, long ptsUs, int rotation) {
        if (pushing && data != null) {
            if (videoFrames == 0) Log.i(TAG, "first video frame: " + width + "x" + height);
            if (videoFrames == 0 && infoListener != null) infoListener.onFirstAVFramePushed(this);
            videoFrames++;
        }
    }

    public void inputStreamAudioData(byte[] data, int size, int sampleRate, int channels, long ptsUs) {
        if (pushing && data != null) {
            if (audioBytes == 0) Log.i(TAG, "first audio: " + size + " bytes, " + sampleRate + " Hz, " + channels + " channel(s)");
            audioBytes += size;
        }
    }
}
