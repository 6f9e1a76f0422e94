/*
 * Video view that embeds a SurfaceView and drives an IjkMediaPlayer through a small state machine.
 * currentState tracks what the player is doing, and targetState records what callers last asked
 * for; start or seek calls made before preparation are replayed in onPrepared. The surface
 * callbacks attach and detach the display as the surface comes and goes, independently of when the
 * player is created. The Uri is kept across release, so startAgain and reStart can rebuild the
 * player and play again.
 */
package com.pelbero.obsbot.biz.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IjkMediaPlayer: opens a path or Uri, starts once prepared when start() came
 * first, and keeps the source so a released player can be opened again (startAgain/reStart).
 */
public class IjkVideoView extends FrameLayout {
    /**
     * currentState takes these values: PREPARING right after prepareAsync, PREPARED, ERROR and
     * COMPLETED from player callbacks, PLAYING and PAUSED from start and pause.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    /**
     * What the caller wants next; onPrepared calls start when this is PLAYING, so a start made
     * before preparation still plays.
     */
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared. 0 means none, so a pending seek to position 0 is not
     * replayed.
     */
    private long seekWhenPrepared;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        // The surface may appear before or after the player, and whichever comes second connects
        // the display.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching here keeps the player from drawing to a destroyed surface.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source drops any seek still pending from the previous one.
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // release(false) discards the old player but keeps targetState, so an earlier start still
        // applies to the new player.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // Seeks before checking targetState, so playback starts from the requested
                // position. currentState is already PREPARED, so seekTo takes the direct path and
                // resets the pending value.
                if (seekWhenPrepared != 0) {
                    seekTo((int) seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Returns false when no listener is set, leaving the info unhandled.
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Once both states are ERROR, isInPlaybackState is false, so later start or seek
                // calls only record what was asked.
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        // A null scheme, as for a bare path given to setVideoPath, is read as a file path. Content
        // and resource Uris go through the Context, and any other scheme, such as http or rtsp, is
        // passed as the full string.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            mediaPlayer.setDataSource(uri.getPath());
        } else if ("content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme())) {
            mediaPlayer.setDataSource(getContext(), uri);
        } else {
            mediaPlayer.setDataSource(uri.toString());
        }
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.prepareAsync();
        // Set after prepareAsync returns; onPrepared arrives later and moves the state to
        // PREPARED.
        currentState = STATE_PREPARING;
    }

    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count as playback states.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player isn't ready, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    /** Opens the kept source again when the player was released, then plays. */
    public void startAgain() {
        // Only a released player is reopened; an existing one, even after completion, is just
        // started.
        if (mediaPlayer == null) {
            openVideo();
        }
        start();
    }

    /** Plays again from the start after completion or a release. */
    public void reStart() {
        if (mediaPlayer == null) {
            openVideo();
        } else if (currentState == STATE_COMPLETED) {
            mediaPlayer.seekTo(0);
        }
        start();
    }

    public void pause() {
        // Checks isPlaying, so a prepared player that hasn't started keeps its currentState.
        // targetState still becomes PAUSED, which cancels a pending start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Stored for onPrepared; for example, seekTo(5000) while PREPARING is applied right
            // after preparation.
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // -1 is the not-ready answer for duration, and 0 is the not-ready answer for position.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** Releases the player; clearTargetState also forgets that playback was asked for. */
    public void release(boolean clearTargetState) {
        // Does nothing when there is no player, leaving targetState unchanged even when
        // clearTargetState is true.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
