/*
 * Plays the video named by the "videoPlayUrl" intent extra in an IjkVideoView, with a play/pause
 * button, a seek bar, two time labels and a loading spinner. Once the player is prepared, the
 * duration sizes the seek bar in roughly one-second units and a background thread starts. That
 * thread polls the position once a second and posts message 1 to a Handler, which moves the seek
 * bar on the main thread. Dragging the bar sets seekPosition, which is applied on release and also
 * decides at completion whether playback reached the end. initView must run before eventLinster
 * and initData, because both dereference the views it looks up.
 */
package com.pelbero.obsbot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.media.IjkVideoView;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.FermiPlayerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayBackActivity extends BaseAbstractMvpActivity implements BaseMvpView {


    private IjkVideoView videoPlayer;
    private ProgressBar loadingView;
    private SeekBar seekBar;
    private ImageButton playButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Total length in milliseconds, read in onPrepared; it stays 0 until then, and updateProgress
     * does nothing while the player reports 0.
     */
    private int duration;
    /**
     * Milliseconds represented by one seek-bar unit, derived in onPrepared; it stays 0 for videos
     * shorter than unitMillis, which turns off seek-bar progress updates.
     */
    private int seekStep;
    private int unitMillis = 1000;
    private String timeFormat = "mm:ss";
    /**
     * Written by the polling thread and read on the main thread by updateProgress.
     */
    private int currentSecond;
    private boolean playbackCompleted;
    /**
     * Millisecond target computed from the seek bar; it is applied on drag release, checked at
     * completion and reset to 0 there.
     */
    private int seekPosition;
    /**
     * Volatile because the polling loop reads it on another thread; stopProgressThread clears it
     * to end the loop.
     */
    private volatile boolean running = true;
    /**
     * Created when the activity is constructed, so its messages run on that thread's looper, the
     * main thread.
     */
    private Handler handler = new ProgressHandler(this);
    private String videoUrl;
    private Thread progressThread;
    private List<View> controlViews;
    /**
     * Starts at 0, which equals View.VISIBLE, so the first tap on the video hides the controls.
     */
    private int controlsVisibility;

    @Override
    public int contentLayoutId() {
        return R.layout.play_back_video_layout;
    }

    /**
     * Nothing is stored, so the playback position is not kept across recreation.
     */
    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        // Starting playback here also calls startProgressThread, which does nothing if a polling
        // thread already exists.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    playButton.setBackgroundResource(R.drawable.play_video_control_bg);
                } else {
                    videoPlayer.start();
                    startProgressThread();
                    playButton.setBackgroundResource(R.drawable.stop_video_control_bg);
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        videoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                int totalDuration = videoPlayer.getDuration();
                // Counts as the end if the video is too short for a seek step, or if the last seek
                // position is within 1.5 steps of the duration or past it. For example, a 1003 ms
                // step allows a gap of up to 1504 ms. Other completion callbacks are ignored.
                if (seekStep == 0 || Math.abs(seekPosition - totalDuration) <= seekStep * 1.5 || seekPosition > totalDuration) {
                    playbackCompleted = true;
                    seekPosition = 0;
                    // Clearing progressThread here lets the next start create a fresh polling
                    // thread, because startProgressThread only builds one while that field is
                    // null.
                    stopProgressThread();
                    playButton.setBackgroundResource(R.drawable.play_video_control_bg);
                    playButton.setVisibility(View.VISIBLE);
                }
            }
        });

        videoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Example: 65400 ms gives seekStep 65400/1000 = 65, then 65400/65 = 1006 ms per
                // unit, and a seek-bar max of 65. Integer division keeps the step at or above 1000
                // ms. Durations under 1000 ms leave seekStep at 0 and the max unchanged.
                duration = videoPlayer.getDuration();
                String totalTimeString = FermiPlayerUtils.getTimelineString(duration, timeFormat);
                totalTimeView.setText(totalTimeString);
                if (duration >= unitMillis) {
                    seekStep = duration / unitMillis;
                    seekStep = duration / seekStep;
                    seekBar.setMax(duration / 1000);
                }
                startProgressThread();
                loadingView.setVisibility(View.GONE);
            }
        });

        videoPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                boolean infoHandled = false;
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (videoUrl != null && !videoUrl.contains("http://")) {
                            infoHandled = false;
                        } else {
                            loadingView.setVisibility(View.VISIBLE);
                            infoHandled = false;
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case 10001:
                        loadingView.setVisibility(View.GONE);
                        infoHandled = false;
                        break;
                }
                return infoHandled;
            }
        });

        videoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Errors only hide the spinner; nothing else is reset.
                loadingView.setVisibility(View.GONE);
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires when updateProgress calls setProgress, so during normal play
                // seekPosition follows playback. Example: with a 1006 ms step, second 64 gives
                // 64384 ms, which is 1016 ms short of a 65400 ms video. That is within the 1509 ms
                // completion margin.
                seekPosition = seekStep * progress;
                String currentTimeString = FermiPlayerUtils.getTimelineString(seekPosition, timeFormat);
                currentTimeView.setText(currentTimeString);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoPlayer != null) {
                    // The seek is applied only when the drag ends, not on every progress change.
                    videoPlayer.seekTo(seekPosition);
                }
            }

        });

        videoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Both branches toggle the controls the same way and differ only in the play
                // button background. Returning false leaves the touch unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (videoPlayer.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.stop_video_control_bg);

                        if (controlsVisibility == View.VISIBLE)
                            setControlsVisibility(View.GONE);
                        else setControlsVisibility(View.VISIBLE);
                    } else {
                        playButton.setBackgroundResource(R.drawable.play_video_control_bg);
                        if (controlsVisibility == View.VISIBLE)
                            setControlsVisibility(View.GONE);
                        else
                            setControlsVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // The spinner is shown before loading begins; the prepared listener hides it later.
        if (!CheckNotNull.isNull(intent)) {
            loadingView.setVisibility(View.VISIBLE);
            videoUrl = intent.getStringExtra("videoPlayUrl");
            videoPlayer.setVideoPath(videoUrl);
            videoPlayer.start();
        }
    }

    @Override
    public void initView() {
        videoPlayer = findViewById(R.id.ijkView);
        loadingView = findViewById(R.id.loadingView);
        seekBar = findViewById(R.id.seekBar);
        currentTimeView = findViewById(R.id.currentTimeView);
        totalTimeView = findViewById(R.id.totalTimeView);
        playButton = findViewById(R.id.playButton);
        // The order here does not matter to setControlsVisibility, which singles out the play
        // button by identity.
        controlViews = new ArrayList<>();
        controlViews.add(seekBar);
        controlViews.add(currentTimeView);
        controlViews.add(totalTimeView);
        controlViews.add(playButton);
    }

    private void startProgressThread() {
        // Only one polling thread exists at a time. While paused, the loop keeps sleeping without
        // posting messages.
        if (progressThread == null) {
            running = true;
            progressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        if (videoPlayer != null && videoPlayer.isPlaying()) {
                            long position = videoPlayer.getCurrentPosition();
                            currentSecond = (int) (position / 1000);
                            handler.sendEmptyMessage(1);
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            // The interrupt flag is restored, but the loop ends only once running
                            // is false.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });
            progressThread.start();
            playButton.setVisibility(View.GONE);
        }
    }

    private void setControlsVisibility(int visibility) {
        controlsVisibility = visibility;
        if (!CheckNotNull.isNull(controlViews)) {
            for (View view : controlViews) {
                if (view == playButton) {
                    // While paused, the play button stays visible whatever visibility is
                    // requested, so playback can always be resumed.
                    if (!videoPlayer.isPlaying()) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(visibility);
                    }
                } else {
                    view.setVisibility(visibility);
                }

            }
        }
    }

    private void stopProgressThread() {
        // The thread is interrupted to cut short its one-second sleep. The field is set to null so
        // startProgressThread can create a new one.
        if (progressThread != null && !progressThread.isInterrupted()) {
            running = false;
            progressThread.interrupt();
            progressThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling thread is told to stop before the player is paused and released.
        stopProgressThread();
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release(true);
        }
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a destroyed
     * activity alive. A message is dropped if the activity has been collected or if what is not 1.
     */
    public static class ProgressHandler extends Handler {

        private WeakReference<VideoPlayBackActivity> activityRef;

        public ProgressHandler(VideoPlayBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                if (msg.what == 1) {
                    activityRef.get().updateProgress();
                }
            }
        }
    }

    /**
     * Runs on the main thread. currentSecond fits the seek-bar units because the max is
     * duration/1000 and each unit is just over one second. The seekStep check skips videos shorter
     * than one second.
     */
    public void updateProgress() {
        if (videoPlayer != null && videoPlayer.getDuration() != 0) {
            if (seekStep >= 1)
                seekBar.setProgress(currentSecond);
        }
    }

}
