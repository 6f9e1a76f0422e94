/*
 * Previews one music track through a single shared MediaPlayer: setCurrentMusic loads and prepares
 * the file, and startPlay seeks to the trim start and plays. A task on the main-thread handler
 * then polls the position every 100 ms, reports it and pauses at the trim end. Trim points are in
 * microseconds while the player works in milliseconds, so values are divided or multiplied by 1000
 * at each boundary. stopPlay pauses rather than stops, so the prepared player can be started
 * again; destroyPlayer releases it.
 */
package com.pelbero.obsbot.edit.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

/**
 * Previews one music: plays its file from trimIn to trimOut (µs) and reports the position (ms).
 */
public class AudioPlayer {
    /**
     * Poll period of positionTask; up to this much playback can pass beyond trimOut before the
     * pause.
     */
    private static final int POSITION_INTERVAL_MS = 100;
    private static AudioPlayer audioPlayer;

    private MediaPlayer mediaPlayer;
    private MusicInfo currentMusic;
    private OnPlayListener playListener;
    private final Handler mainHandler;
    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            updatePosition();
        }
    };

    public interface OnPlayListener {
        void onMusicPlay();

        void onGetCurrentPos(int curPos);

        void onMusicStop();
    }

    /**
     * The context is not kept; only the main-thread handler is taken, so position polling runs on
     * the main thread.
     */
    private AudioPlayer(Context context) {
        mainHandler = HandlerManager.obtain().getHandlerInMainThread();
    }

    /**
     * The first call creates the instance; later calls return it whatever context they pass.
     */
    public static AudioPlayer getInstance(Context context) {
        if (audioPlayer == null) {
            synchronized (AudioPlayer.class) {
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer(context);
                }
            }
        }
        return audioPlayer;
    }

    public void setPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    /**
     * Loads the music's file; with resetPlayer a player already loaded with another file is
     * released first.
     */
    public void setCurrentMusic(MusicInfo musicInfo, boolean resetPlayer) {
        // Stops polling and pauses the old track first, which reports onMusicStop if it was
        // playing.
        stopPlay();
        currentMusic = musicInfo;
        // Without resetPlayer an existing player is kept and reset below, which puts it back in
        // the idle state so a new data source can be set.
        if (resetPlayer && !CheckNotNull.isNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (CheckNotNull.isNull(musicInfo) || CheckNotNull.isNull(musicInfo.getFilePath())) {
            return;
        }
        try {
            if (CheckNotNull.isNull(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(musicInfo.getFilePath());
            // prepare blocks until the file is ready, so startPlay can seek straight away.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the file's end the player is no longer playing, so stopPlay reports
                    // nothing and onMusicStop is sent here instead.
                    stopPlay();
                    if (!CheckNotNull.isNull(playListener)) {
                        playListener.onMusicStop();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logError("music prepare failed " + e.getMessage());
            // Any failure while loading drops the player, so startPlay returns early until a file
            // loads.
            if (!CheckNotNull.isNull(mediaPlayer)) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void startPlay() {
        if (CheckNotNull.isNull(mediaPlayer) || CheckNotNull.isNull(currentMusic)) {
            return;
        }
        try {
            // Playback always starts from trimIn, so a start after a pause does not resume; e.g.
            // trimIn 2,500,000 µs seeks to 2500 ms.
            mediaPlayer.seekTo((int) (currentMusic.getTrimIn() / 1000));
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.logError("music start failed " + e.getMessage());
            return;
        }
        if (!CheckNotNull.isNull(playListener)) {
            playListener.onMusicPlay();
        }
        // Removing first keeps a single polling loop when startPlay is called while already
        // playing.
        mainHandler.removeCallbacks(positionTask);
        mainHandler.postDelayed(positionTask, POSITION_INTERVAL_MS);
    }

    private void updatePosition() {
        if (CheckNotNull.isNull(mediaPlayer) || CheckNotNull.isNull(currentMusic) || !mediaPlayer.isPlaying()) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        if (!CheckNotNull.isNull(playListener)) {
            playListener.onGetCurrentPos(position);
        }
        // The position in ms times 1000 is compared as a long against trimOut in µs; e.g. trimOut
        // 10,000,000 stops at position 10,000 ms. A trimOut not above trimIn skips the check, and
        // playback runs to the file's end.
        if (currentMusic.getTrimOut() > currentMusic.getTrimIn() && position * 1000L >= currentMusic.getTrimOut()) {
            stopPlay();
            return;
        }
        // Reposts itself only while playing; any return above ends the loop.
        mainHandler.postDelayed(positionTask, POSITION_INTERVAL_MS);
    }

    public void stopPlay() {
        mainHandler.removeCallbacks(positionTask);
        if (CheckNotNull.isNull(mediaPlayer)) {
            return;
        }
        boolean wasPlaying = false;
        try {
            wasPlaying = mediaPlayer.isPlaying();
            if (wasPlaying) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.logError("music stop failed " + e.getMessage());
        }
        if (wasPlaying && !CheckNotNull.isNull(playListener)) {
            playListener.onMusicStop();
        }
    }

    public void destroyPlayer() {
        stopPlay();
        if (!CheckNotNull.isNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentMusic = null;
        playListener = null;
    }
}
