/*
 * Wraps an IjkVideoView with a play button, seek bar, time labels, title and cover image, and
 * keeps them in step with playback. Player callbacks drive the UI: preparation fills in the
 * duration and restores a saved position, buffering info toggles the loading spinner, and
 * completion resets the play button. While prepared, a background ProgressThread polls the player
 * every 200 ms, and a ProgressHandler moves the seek bar; both hold the view only weakly.
 * Detaching from the window releases the player and resets the UI, and the next play press
 * restarts the player instead of starting it.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.media.IjkVideoView;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.FermiPlayerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayView extends RelativeLayout {

    private IjkVideoView player;
    private ProgressBar loadingBar;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageButton playButton;
    private SimpleDraweeView coverImage;
    private RelativeLayout touchLayout;
    private TextView titleText;
    private List<View> controlViews;
    /**
     * Last polled playback position in ms. It is written from the polling thread and read on the
     * UI thread, and it is also the position onPrepared restores.
     */
    private long currentPosition;
    /**
     * Non-null only while polling runs; startProgressThread reads null as "no thread running".
     */
    private Thread progressThread;
    private boolean isCompleted;
    private String videoUrl;
    /**
     * Set once the player has been released on detach. The next play press calls reStart instead
     * of start and clears this flag.
     */
    private boolean needResume;
    private int duration;
    private boolean isDragging;
    /**
     * Starts at 1, which is neither VISIBLE (0) nor INVISIBLE (4), so the first tap takes the else
     * branch and shows the controls.
     */
    private int controlVisibility = 1;
    private String timeFormat = "mm:ss";
    private float downX = 0;
    /**
     * Horizontal movement in pixels after which a touch on the player counts as a drag rather than
     * a tap.
     */
    private int touchSlop = 30;
    private int orientation = -1;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the view.
     */
    private Handler handler = new ProgressHandler(this);

    public VideoPlayView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pauses and releases the player, marks it for restart and stops polling. It then zeroes
        // the saved position and duration, so the next onPrepared does not seek.
        player.pause();
        player.release(true);
        needResume = true;
        stopProgressThread();

        currentPosition = 0;
        duration = 0;

        // Restores the idle look: cover shown, bar at zero, play icon visible.
        coverImage.setVisibility(VISIBLE);
        seekBar.setProgress(0);
        playButton.setVisibility(View.VISIBLE);
        playButton.setBackgroundResource(R.drawable.icon_module_menu_text_play);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only hiding pauses; becoming visible again does not resume playback.
        if (visibility == INVISIBLE || visibility == GONE) {
            pausePlayback();
        }
    }

    private void setupListeners() {
        // Any press hides the cover. Pausing keeps the button shown with the play icon. Starting
        // hides the button, so during playback it comes back only through a tap on the player.
        playButton.setOnClickListener(v -> {
            coverImage.setVisibility(GONE);
            if (player.isPlaying()) {
                player.pause();
                playButton.setBackgroundResource(R.drawable.icon_module_menu_text_play);
            } else {
                if (needResume) {
                    player.reStart();
                    needResume = false;
                } else {
                    player.start();
                }
                playButton.setBackgroundResource(R.drawable.icon_module_menu_text_pause);
                playButton.setVisibility(View.GONE);
            }
        });

        // Counts as finished only if the last polled position is past the end or within 1% of the
        // duration (integer division), but never less than 500 ms, since the position is polled
        // only every 200 ms. For example, with a duration of 60000 the tolerance is 600, so 59500
        // counts and 50000 does not.
        player.setOnCompletionListener(iMediaPlayer -> {
            final int totalDuration = player.getDuration();
            if (currentPosition > totalDuration || Math.abs(currentPosition - totalDuration) <= Math.max(totalDuration / 100, 500)) {
                isCompleted = true;
                stopProgressThread();
                playButton.setBackgroundResource(R.drawable.icon_module_menu_text_play);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        // The duration sets both the label and the seek bar's max, so bar progress is in the
        // player's ms. A saved 30000 of 60000 seeks there and shows its time. A saved 60000 seeks
        // to 0 while the bar is set to 60000.
        player.setOnPreparedListener(iMediaPlayer -> {
            duration = player.getDuration();

            String time = FermiPlayerUtils.getTimelineString(duration, timeFormat);
            totalTimeText.setText(time);
            seekBar.setMax(duration);

            if (currentPosition > 0) {
                seekBar.setProgress((int) currentPosition);
                if (currentPosition >= duration) {
                    player.seekTo(0);
                } else {
                    player.seekTo((int) currentPosition);
                    currentTimeText.setText(FermiPlayerUtils.getTimelineString(currentPosition, timeFormat));
                }
            }
            String message = "onPrepared" + player.getCurrentPosition() + "--" + duration;

            loadingBar.setVisibility(GONE);

            // Polling starts only once the player is prepared and is not restarted by play
            // presses; startProgressThread also ignores calls while a thread exists.
            startProgressThread();
        });

        // Info code 10001 and the end of buffering both hide the spinner. Every path returns
        // false.
        player.setOnInfoListener((iMediaPlayer, what, extra) -> {
            switch (what) {
                case 10001:
                    loadingBar.setVisibility(GONE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoUrl != null && !videoUrl.contains("http://")) {
                        return false;
                    }
                    loadingBar.setVisibility(VISIBLE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    loadingBar.setVisibility(GONE);
                    break;
            }
            return false;
        });

        player.setOnErrorListener((iMediaPlayer, what, extra) -> {
            // On error only the spinner is cleared; the play button and polling are left
            // unchanged.
            loadingBar.setVisibility(GONE);
            return false;
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and the polled setProgress calls, so the current-time
                // label follows playback too.
                currentTimeText.setText(FermiPlayerUtils.getTimelineString(progress, timeFormat));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    // Seeking happens only when the drag ends, not on each progress change.
                    player.seekTo(seekBar.getProgress());
                }
                VideoPlayView.this.seekBar.setPressed(false);
            }
        });

        // ACTION_DOWN records the start x. A move of touchSlop or more pixels marks a drag and
        // returns false for that move; every other event is consumed. For example, down at x 100
        // and up at 120 with moves under 30 px is a tap, while a move to 140 makes it a drag.
        player.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float currentX = event.getX();
                    float diffX = Math.abs(currentX - downX);
                    if (diffX >= touchSlop) {
                        isDragging = true;
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Both branches toggle the controls the same way; they differ only in the
                    // icon, which is matched to the current player state.
                    if (!isDragging) {
                        // 单击：切换控制栏显示状态
                        if (player.isPlaying()) {
                            playButton.setBackgroundResource(R.drawable.icon_module_menu_text_pause);
                            if (controlVisibility == View.VISIBLE) {
                                // 此时处于显示状态
                                setControlsVisibility(INVISIBLE);
                            } else {
                                setControlsVisibility(VISIBLE);
                            }
                        } else {
                            playButton.setBackgroundResource(R.drawable.icon_module_menu_text_play);
                            if (controlVisibility == View.VISIBLE) {
                                setControlsVisibility(INVISIBLE);
                            } else {
                                setControlsVisibility(VISIBLE);
                            }
                        }
                    }
                    break;
            }
            return true;
        });

        touchLayout.setOnTouchListener((v, event) -> {
            // Stops every ancestor from intercepting the rest of the gesture, and consumes it so
            // views beneath this layer get nothing.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return true;  // 阻止事件继续传递
        });
    }

    /**
     * Records the requested state for the next tap's toggle, even when the paused play button is
     * left visible below.
     */
    private void setControlsVisibility(int visibility) {
        controlVisibility = visibility;
        if (!CheckNotNull.isNull(controlViews)) {
            for (View view : controlViews) {
                if (view == playButton && !player.isPlaying()) {
                    view.setVisibility(VISIBLE); // 暂停时保持显示
                    continue;
                }
                view.setVisibility(visibility);
            }
        }
    }

    private void initView() {
        // Inflated without a parent and added via addView, so the root uses this layout's default
        // params rather than its own layout_* attributes.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_video, null);
        player = rootView.findViewById(R.id.videoViewPlayer);
        loadingBar = rootView.findViewById(R.id.progressDefinition);
        seekBar = rootView.findViewById(R.id.progressPlay);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalTimeText = rootView.findViewById(R.id.totalProgress);
        playButton = rootView.findViewById(R.id.play);
        coverImage = rootView.findViewById(R.id.video_list_image);
        touchLayout = rootView.findViewById(R.id.videoViewPlayLayout);
        RelativeLayout layout = rootView.findViewById(R.id.videoTitleLayout);
        titleText = rootView.findViewById(R.id.videoTitle);

        // The cover image and loading bar are not in this list, so control toggles never change
        // them.
        controlViews = new ArrayList<>();
        controlViews.add(seekBar);
        controlViews.add(currentTimeText);
        controlViews.add(totalTimeText);
        controlViews.add(playButton);
        controlViews.add(titleText);

        addView(rootView);

        // setupListeners calls methods on these views directly, so it must run after they are all
        // found.
        setupListeners();
    }

    /**
     * Handles message 1 by moving the seek bar to the last polled position. It holds the view
     * weakly and drops messages once the view is gone.
     */
    public static class ProgressHandler extends Handler {

        private WeakReference<VideoPlayView> viewRef;

        public ProgressHandler(VideoPlayView videoPlayView) {
            super();
            viewRef = new WeakReference<VideoPlayView>(videoPlayView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (CheckNotNull.isNull(viewRef.get())) {
                return;
            }

            if (msg.what == 1) {
                viewRef.get().updateSeekBar();
            }
        }
    }

    private void stopProgressThread() {
        // Interrupting wakes the sleep in ProgressThread, which then returns. The field is cleared
        // so startProgressThread can create a new thread.
        if (progressThread != null && !progressThread.isInterrupted()) {
            progressThread.interrupt();
            progressThread = null;
        }
    }

    /**
     * Runs on the polling thread and reads the position only while playing, so a paused player
     * leaves currentPosition and the bar still. It then asks the handler to update the bar on the
     * handler's thread.
     */
    private void updateProgress() {
        if (player != null && player.isPlaying()) {
            currentPosition = player.getCurrentPosition();
            handler.sendEmptyMessage(1);
        }
    }

    private void startProgressThread() {
        // At most one polling thread exists at a time.
        if (progressThread == null) {
            progressThread = new ProgressThread(this);
            progressThread.start();
        }
    }

    public static class ProgressThread extends Thread {
        private WeakReference<VideoPlayView> viewRef;

        public ProgressThread(VideoPlayView videoPlayView) {
            super();
            this.viewRef = new WeakReference<>(videoPlayView);
        }

        @Override
        public void run() {
            super.run();
            if (CheckNotNull.isNull(viewRef.get())) {
                return;
            }
            // The weak reference is read again on every pass, so the loop ends once the view is
            // collected; otherwise it runs until interrupted.
            while (true) {
                VideoPlayView view = viewRef.get();
                if (view == null) {
                    return;
                }
                view.updateProgress();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // 线程被中断时结束轮询
                    return;
                } catch (Exception e) {
                    // Any other exception is printed and polling continues.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does not stop the polling thread, but updateProgress skips a player that is not playing, so
     * the bar freezes.
     */
    public void pausePlayback() {
        if (!CheckNotNull.isNull(player)) {
            player.pause();
            playButton.setVisibility(VISIBLE);
            playButton.setBackgroundResource(R.drawable.icon_module_menu_text_play);
            coverImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Called on the handler's thread with the value last written by updateProgress.
     */
    public void updateSeekBar() {
        if (player != null) {
            seekBar.setProgress((int) currentPosition);
        }
    }

    public int getCurrentOrientation() {
        return orientation;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

}
