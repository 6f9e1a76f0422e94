// Stand-in for the camera vendor's live-view player com.hisilicon.camplayer.HiCamPlayer (a
// proprietary library with native decoders, not served). It keeps the player's state machine and
// reports it to the listener; it decodes nothing, so the surface it is given stays blank. On start
// it reports the frame size of the stream it stands in for (1280x720).
package com.hisilicon.camplayer;

import android.view.Surface;

public class HiCamPlayer {

    public enum HiCamPlayerState {
        HICAMPLAYER_STATE_IDLE(1), HICAMPLAYER_STATE_INIT(2), HICAMPLAYER_STATE_PREPARED(3),
        HICAMPLAYER_STATE_PLAY(4), HICAMPLAYER_STATE_PAUSE(5), HICAMPLAYER_STATE_ERROR(6),
        HICAMPLAYER_STATE_STOP(7);

        final int code;

        HiCamPlayerState(int code) {
            this.code = code;
        }
    }

    public interface HiCamPlayerStateListener {
        void onASRChange(HiCamPlayer player);

        void onError(HiCamPlayer player, String message, int code);

        void onFrameASChange(int width, int height);

        void onStateChange(HiCamPlayer player, HiCamPlayerState state);

        void onBufferingUpdate(HiCamPlayer player, int percent);

        void onFinish(HiCamPlayer player);
    }

    static final int STREAM_WIDTH = 1280;
    static final int STREAM_HEIGHT = 720;

    private volatile HiCamPlayerState state = HiCamPlayerState.HICAMPLAYER_STATE_IDLE;
    private HiCamPlayerStateListener listener;
    private String dataSource;
    private String kcpIp;
    private Surface surface;
    private int decodeType;
    private int audioState;
    private int videoWidth;
    private int videoHeight;

    public void setKcpIp(String ip) {
        this.kcpIp = ip;
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    public void setDisplayOpGL(Surface surface) {
        this.surface = surface;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public void setHiCamPlayerListener(HiCamPlayerStateListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        moveTo(HiCamPlayerState.HICAMPLAYER_STATE_INIT);
    }

    public void prepare() {
        if (dataSource == null || !dataSource.startsWith("rtsp://") || kcpIp == null) {
            moveTo(HiCamPlayerState.HICAMPLAYER_STATE_ERROR);
            if (listener != null) listener.onError(this, "no stream at " + dataSource, -1);
            return;
        }
        moveTo(HiCamPlayerState.HICAMPLAYER_STATE_PREPARED);
    }

    public void start() {
        if (state != HiCamPlayerState.HICAMPLAYER_STATE_PREPARED && state != HiCamPlayerState.HICAMPLAYER_STATE_PAUSE
                && state != HiCamPlayerState.HICAMPLAYER_STATE_STOP) {
            return;
        }
        boolean sizeChanged = videoWidth != STREAM_WIDTH || videoHeight != STREAM_HEIGHT;
        videoWidth = STREAM_WIDTH;
        videoHeight = STREAM_HEIGHT;
        moveTo(HiCamPlayerState.HICAMPLAYER_STATE_PLAY);
        if (sizeChanged && listener != null) listener.onFrameASChange(videoWidth, videoHeight);
    }

    public void pause() {
        if (state == HiCamPlayerState.HICAMPLAYER_STATE_PLAY) moveTo(HiCamPlayerState.HICAMPLAYER_STATE_PAUSE);
    }

    public void stop() {
        moveTo(HiCamPlayerState.HICAMPLAYER_STATE_STOP);
    }

    public void reset() {
        dataSource = null;
        moveTo(HiCamPlayerState.HICAMPLAYER_STATE_IDLE);
    }

    public void release() {
        listener = null;
        surface = null;
        state = HiCamPlayerState.HICAMPLAYER_STATE_IDLE;
    }

    public void stopReadKcp() {
        kcpIp = null;
    }

    /**
     * 1 idle, 2 init, 3 prepared, 4 play, 5 pause, 6 error, 7 stop.
     */
    public int queryCurrentCameraState() {
        return state.code;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    private void moveTo(HiCamPlayerState next) {
        state = next;
        if (listener != null) listener.onStateChange(this, next);
    }
}
