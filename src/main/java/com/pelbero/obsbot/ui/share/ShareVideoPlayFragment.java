/*
 * Plays a local video inside a share screen, with a cover image, play/pause button, seek bar and
 * elapsed and total time labels. Once the player is prepared, a background HandlerProgressThread
 * polls the playback position every 200 ms. It stores the position in progress and posts a message
 * to MyHandler, which moves the seek bar; the seek bar listener then updates the elapsed-time
 * label. The poller is stopped on completion and in onDestroy, and restarted on prepare or replay.
 * Both helper classes hold the fragment only weakly. The host context must implement the close
 * callback used by the quit icon.
 */
package com.pelbero.obsbot.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.ShareVideoRatio;
import com.pelbero.obsbot.biz.media.IjkVideoView;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IShareVideoPlayFragmentClose;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.FermiPlayerUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint("Registered")
public class ShareVideoPlayFragment extends AbstractFragment implements BaseMvpView {

    public static final String SHARE_ITEM_DATA = "Share_Item_Data";
    public static final String VIDEO_RATION = "Video_Ratio";
    private static final int DISPLAY_SEEKBAR_PROGRESS = 1;
    /**
     * Poll interval in milliseconds for HandlerProgressThread.
     */
    private static final int SLEEPTIME = 200;
    private IjkVideoView mIjkVideoView;
    private ImageView quitIv;
    private ImageButton playIbn;
    /**
     * Set when playback reaches the end, so the next play tap restarts from the beginning instead
     * of resuming.
     */
    private boolean mIsComple;
    private TextView progressTimeTv;
    private TextView totalVideoTv;
    private SeekBar timeSeekBar;
    private ProgressBar mProgressBar;
    /**
     * Duration reported by the player in onPrepared; also the seek bar maximum.
     */
    private int durationTime;
    private String videoUrl;
    private MediaModel currentMediaModel;
    private IShareVideoPlayFragmentClose mIShareVideoPlayFragmentClose;
    @ShareVideoRatio.ShareVideoPlayRatio
    private int currentShareVideoRatio;
    private SimpleDraweeView videoCoverSdv;
    private Thread durationTimeThread;
    /**
     * Latest playback position, written on the poller thread and read by updateTime through the
     * handler.
     */
    private int progress;
    private String formatMatch = "mm:ss";
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment. Seek bar updates therefore run there, not on the poller thread.
     */
    private Handler handler = new MyHandler(this);

    public static ShareVideoPlayFragment obtain(MediaModel mediaModel, int videoRatio) {
        ShareVideoPlayFragment shareVideoPlayFragment = new ShareVideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_ITEM_DATA, mediaModel);
        bundle.putInt(VIDEO_RATION, videoRatio);
        shareVideoPlayFragment.setArguments(bundle);
        return shareVideoPlayFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (!CheckNotNull.isNull(arguments)) {
            currentMediaModel = (MediaModel) arguments.getSerializable(SHARE_ITEM_DATA);
            // A missing ratio defaults to 1, which changePlayViewParams treats like 4 and gives
            // the 210 dp high layout.
            currentShareVideoRatio = arguments.getInt(VIDEO_RATION, 1);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_share_video_detail_play;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        if (!CheckNotNull.isNull(currentMediaModel)) {
            videoUrl = currentMediaModel.getFileLocalPath();
            mIjkVideoView.setVideoPath(videoUrl);
            // The cover is loaded from the same local file via a file URI, sized from the model's
            // width and height.
            FrescoUtils.displayPhoto(videoCoverSdv, "file://" + videoUrl, currentMediaModel.getWidth(), currentMediaModel.getHeight());
            changePlayViewParams();
        }
    }

    private void changePlayViewParams() {
        // Ratios other than 1 and 4 make the player and the cover fill the parent. Ratios 1 and 4
        // give both a full-width, 210 dp high box centred in the parent.
        if (currentShareVideoRatio != 1 && 4 != currentShareVideoRatio) {
            RelativeLayout.LayoutParams ijkViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ijkViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mIjkVideoView.setLayoutParams(ijkViewParams);
            RelativeLayout.LayoutParams videoCoverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoCoverLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoCoverSdv.setLayoutParams(videoCoverLayoutParams);
            quitIv.setBackgroundResource(R.color.fragment_share_video_paly);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeTool.dpToPx(210, EESmartAppContext.getContext()));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mIjkVideoView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams videoCoverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeTool.dpToPx(210, EESmartAppContext.getContext()));
            videoCoverLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoCoverSdv.setLayoutParams(videoCoverLayoutParams);
            quitIv.setBackgroundResource(R.color.color_black);
        }
    }

    @Override
    public void initView(View view) {
        mIjkVideoView = ViewHelpUtils.findView(view, R.id.ijkView);
        videoCoverSdv = ViewHelpUtils.findView(view, R.id.video_cover_sdv);
        playIbn = ViewHelpUtils.findView(view, R.id.play_ibn);
        progressTimeTv = ViewHelpUtils.findView(view, R.id.progress_time_tv);
        totalVideoTv = ViewHelpUtils.findView(view, R.id.total_video_tv);
        timeSeekBar = ViewHelpUtils.findView(view, R.id.seekbar_media);
        mProgressBar = ViewHelpUtils.findView(view, R.id.loading);
        quitIv = ViewHelpUtils.findView(view, R.id.quit_iv);
    }

    @Override
    public void eventLinster() {
        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(mIShareVideoPlayFragmentClose)) {
                    mIShareVideoPlayFragmentClose.callBackVideoPlayFragment();
                }
            }
        });

        playIbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is hidden on the first tap of play or pause and is shown again only by
                // stopPlayVide.
                videoCoverSdv.setVisibility(View.GONE);
                if (mIjkVideoView.isPlaying()) {
                    mIjkVideoView.pause();
                    playIbn.setBackgroundResource(R.drawable.btn_play_n);
                } else {
                    // After completion, reStart replays from the beginning and the flag is
                    // cleared. Otherwise start resumes from the paused position.
                    if (mIsComple) {
                        mIjkVideoView.reStart();
                        mIsComple = false;
                        // The poller stopped at completion, so a replay starts a new one.
                        calculateVideoTime();
                    } else {
                        mIjkVideoView.start();
                    }
                    playIbn.setBackgroundResource(R.drawable.btn_pause_n);
                }
            }
        });

        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                int duration = mIjkVideoView.getDuration();
                mIsComple = true;
                // The poller is stopped before the bar is set to the full duration, so a late poll
                // cannot pull it back.
                stopDurationThread();
                playIbn.setBackgroundResource(R.drawable.btn_play_n);
                timeSeekBar.setProgress(duration);
            }
        });

        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                durationTime = mIjkVideoView.getDuration();
                String videoTime = FermiPlayerUtils.getTimelineString(durationTime, formatMatch);
                totalVideoTv.setText(videoTime);
                // The seek bar works in the same units as the player's duration and position, so
                // seekTo can take its progress directly.
                timeSeekBar.setMax(durationTime);
                mProgressBar.setVisibility(View.GONE);
                // The progress poller starts only here, once the duration and seek bar maximum are
                // known.
                calculateVideoTime();
            }
        });

        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (videoUrl != null && !videoUrl.contains("http://"))
                            return false;
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                    case 10001:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                mProgressBar.setVisibility(View.GONE);
                return false;
            }
        });

        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs both for user drags and for updateTime, so the elapsed-time label follows
                // the poller as well as manual seeking.
                progressTimeTv.setText(FermiPlayerUtils.getTimelineString(i, formatMatch));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIjkVideoView != null) {
                    // The player seeks only when the drag ends, not on every intermediate progress
                    // change.
                    mIjkVideoView.seekTo(seekBar.getProgress());
                }
                timeSeekBar.setPressed(false);
            }
        });
    }

    private void calculateVideoTime() {
        // Only one poller runs at a time; the null check stops repeated prepare or replay events
        // from starting a second thread.
        if (durationTimeThread == null) {
            durationTimeThread = new HandlerProgressThread(this);
            durationTimeThread.start();
        }
    }

    private void stopDurationThread() {
        // Clearing the field after interrupting lets calculateVideoTime start a fresh thread
        // later.
        if (durationTimeThread != null && !durationTimeThread.isInterrupted()) {
            durationTimeThread.interrupt();
            durationTimeThread = null;
        }
    }

    private void updateProgress() {
        // Called on the poller thread. Nothing is posted while paused, so the bar stays where it
        // was.
        if (mIjkVideoView != null && mIjkVideoView.isPlaying()) {
            progress = mIjkVideoView.getCurrentPosition();
            handler.sendEmptyMessage(DISPLAY_SEEKBAR_PROGRESS);
        }
    }

    public void updateTime() {
        if (mIjkVideoView != null) {
            // Runs on the handler's thread with the value last stored by updateProgress.
            timeSeekBar.setProgress(progress);
        }
    }

    /**
     * Used by onStop and callable by the host. It pauses playback, resets the button icon and
     * shows the cover again, leaving the poller running.
     */
    public synchronized void stopPlayVide() {
        if (!CheckNotNull.isNull(mIjkVideoView) && !CheckNotNull.isNull(playIbn)) {
            mIjkVideoView.pause();
            playIbn.setBackgroundResource(R.drawable.btn_play_n);
        }
        if (!CheckNotNull.isNull(videoCoverSdv)) {
            videoCoverSdv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses when the fragment leaves the screen, so audio does not continue in the
        // background.
        stopPlayVide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poller is stopped here as well, because completion may never have occurred.
        stopDurationThread();
        if (!CheckNotNull.isNull(mIShareVideoPlayFragmentClose)) {
            mIShareVideoPlayFragmentClose = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the close callback, or this cast throws
        // ClassCastException.
        mIShareVideoPlayFragmentClose = (IShareVideoPlayFragmentClose) context;
    }

    @Override
    public void lazyLoadData() {
    }

    /**
     * Background poller that calls updateProgress every SLEEPTIME ms until interrupted.
     */
    public static class HandlerProgressThread extends Thread {

        private WeakReference<ShareVideoPlayFragment> videoPlayViewWeakReference;

        public HandlerProgressThread(ShareVideoPlayFragment shareVideoPlayFragment) {
            videoPlayViewWeakReference = new WeakReference<>(shareVideoPlayFragment);
        }

        @Override
        public void run() {
            super.run();
            // Returns at once if the fragment has already been collected before the thread starts.
            ShareVideoPlayFragment shareVideoPlayFragment = videoPlayViewWeakReference.get();
            if (CheckNotNull.isNull(shareVideoPlayFragment)) {
                return;
            }

            while (true) {
                shareVideoPlayFragment.updateProgress();
                try {
                    // If the thread is interrupted during updateProgress, the pending interrupt
                    // makes the next sleep throw at once, so the loop still ends here.
                    Thread.sleep(SLEEPTIME);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Delivers poll results to updateTime on the handler's looper, skipping the update if the
     * fragment has been collected.
     */
    public static class MyHandler extends Handler {

        private WeakReference<ShareVideoPlayFragment> videoPlayBackActivityWeakReference;

        public MyHandler(ShareVideoPlayFragment shareVideoPlayFragment) {
            videoPlayBackActivityWeakReference = new WeakReference<>(shareVideoPlayFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CheckNotNull.isNull(videoPlayBackActivityWeakReference.get())) {
                return;
            }
            switch (msg.what) {
                case DISPLAY_SEEKBAR_PROGRESS:
                    videoPlayBackActivityWeakReference.get().updateTime();
                    break;
            }
        }
    }


}
