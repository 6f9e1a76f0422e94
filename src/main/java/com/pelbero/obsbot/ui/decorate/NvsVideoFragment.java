/*
 * Plays a video timeline in a preview window, with a play button, a seek bar and labels for the
 * current and total time. The presenter owns the streaming engine and timeline and reports back
 * through the update methods of the view contract. The seek bar counts milliseconds while the
 * timeline counts microseconds, so every crossing between them multiplies or divides by 1000.
 * Other screens drive play, stop and seek through EventBus events. initData and eventLinster both
 * use the views found in initView, so initView has to run first, and onPause and onResume stop and
 * reconnect the engine.
 */
package com.pelbero.obsbot.ui.decorate;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.meishe.PlayVideoEvent;
import com.pelbero.obsbot.events.meishe.StopVideoEvent;
import com.pelbero.obsbot.events.meishe.UpdatePlayVideoProgressEvent;
import com.pelbero.obsbot.events.meishe.UpdateVideoTotalDurationEvent;
import com.pelbero.obsbot.interfaces.INvsVideoFragmentContract;
import com.pelbero.obsbot.interfaces.IVideoFragmentListener;
import com.pelbero.obsbot.presenter.drcorate.NvsVideoFragmentPresenter;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.TimeUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(NvsVideoFragmentPresenter.class)
public class NvsVideoFragment extends AbstractFragment<INvsVideoFragmentContract.View, NvsVideoFragmentPresenter> implements INvsVideoFragmentContract.View {

    private NvsLiveWindow liveWindow;
    private TextView videoPlayDurationTimeTv;
    private TextView videoTotalDurationTimeTv;
    public static final String NVSVIDEO_MAX_WIDTH = "NVSVIDEO_MAX_WIDTH";
    public static final String NVSVIDEO_MAX_HEIGHT = "NVSVIDEO_MAX_HEIGHT";
    private AppCompatSeekBar durationAcsb;
    private ImageView playIv;
    /**
     * Called with the new time in microseconds on every user drag of the seek bar, so it has to be
     * set through setUpdatePlayLineLocation before the bar can be moved.
     */
    private updatePlayLineLocation updatePlayLineLocation;
    /**
     * Engine state captured when a drag starts, so onStopTrackingTouch can restart playback only
     * if it was playing before.
     */
    private int lastEngineState;

    /**
     * Stores the maximum size under the two keys above in the arguments bundle, which the fragment
     * keeps when it is re-created.
     */
    public static NvsVideoFragment obtain(int maxWidth, int maxHeight) {
        NvsVideoFragment nvsVideoFragment = new NvsVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NVSVIDEO_MAX_WIDTH, maxWidth);
        bundle.putInt(NVSVIDEO_MAX_HEIGHT, maxHeight);
        nvsVideoFragment.setArguments(bundle);
        return nvsVideoFragment;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_nvs_video;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The SDK is set up before the timeline is tied to the live window, and the seek comes
        // last; onResume repeats the last two calls with true.
        getMvpPresenter().initBeautySdk();
        getMvpPresenter().connectTimelineWithLiveWindow(liveWindow);
        getMvpPresenter().defaultSeekTimeLine(false);
    }

    @Override
    public void initView(View view) {
        liveWindow = (NvsLiveWindow) ViewHelpUtils.findView(view, R.id.live_window);
        videoPlayDurationTimeTv = (TextView) ViewHelpUtils.findView(view, R.id.video_play_duration_time_tv);
        videoTotalDurationTimeTv = (TextView) ViewHelpUtils.findView(view, R.id.video_total_duration_time_tv);
        durationAcsb = (AppCompatSeekBar) ViewHelpUtils.findView(view, R.id.duration_acsb);
        playIv = (ImageView) ViewHelpUtils.findView(view, R.id.play_iv);
        // Fits the whole frame inside the window and keeps its aspect ratio, leaving empty bands
        // rather than cropping.
        liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
    }


    @Override
    public void eventLinster() {
        // Lets the @Subscribe methods below receive events until onDestroy unregisters them.
        EventsUtils.registerEvent(this);
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().handlePlayStatus();
            }
        });

        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the preview acts exactly like a tap on the play button.
                playIv.callOnClick();
            }
        });

        durationAcsb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips programmatic changes such as updateSeekBarProgress, which would otherwise
                // seek the engine again on every progress tick.
                if (fromUser) {
                    // seek bar works in milliseconds, the timeline in microseconds
                    long curPlayTime = progress * 1000L;
                    getMvpPresenter().seekTimeline(curPlayTime, 0);
                    updateCurPlayTime(curPlayTime);
                    updatePlayLineLocation.updatePlayLineLocation(curPlayTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastEngineState = getMvpPresenter().getCurrentEngineState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts from wherever the drag left the timeline up to its end; if the engine
                // was not playing, the preview stays on the sought frame.
                if (lastEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    NvsTimeline timeline = getMvpPresenter().getmTimeline();
                    long curPos = getMvpPresenter().getmStreamingContext().getTimelineCurrentPosition(timeline);
                    long stopPos = timeline.getDuration();
                    getMvpPresenter().playVideo(curPos, stopPos);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateVideoTotalDurationEvent(UpdateVideoTotalDurationEvent event) {
    }


    public void setUpdatePlayLineLocation(updatePlayLineLocation location) {
        this.updatePlayLineLocation = location;
    }

    public interface updatePlayLineLocation {
        void updatePlayLineLocation(long curTimestamp);
    }

    public void setmIVideoFragmentListener(IVideoFragmentListener listener) {
        getMvpPresenter().setmIVideoFragmentListener(listener);
    }

    public void initViewParams() {
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives each view's natural size
        // before layout has run.
        liveWindow.measure(0, 0);
        int liveWindowHeight = liveWindow.getMeasuredHeight();
        playIv.measure(0, 0);
        int playIvHeight = playIv.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playIv.getLayoutParams();
        // Centres the icon vertically over the window; a 600 px window and an 80 px icon give a
        // top margin of 260. The cast requires the icon's parent to be a RelativeLayout.
        layoutParams.topMargin = (liveWindowHeight - playIvHeight) / 2;
        playIv.setLayoutParams(layoutParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the engine while the fragment is hidden; onResume reconnects it.
        getMvpPresenter().stopEngine();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window is reconnected and the timeline sought again each time the fragment returns.
        getMvpPresenter().connectTimelineWithLiveWindow(liveWindow);
        getMvpPresenter().defaultSeekTimeLine(true);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void updateCurPlayTime(long currentTime) {
        // The timeline time is in microseconds, and the label is formatted from that value.
        videoPlayDurationTimeTv.setText(TimeUtils.formatTimeStrWithUs(currentTime));
    }

    @Override
    public void updateSeekBarProgress(long currentTime) {
        // Converts microseconds to the bar's milliseconds, so 3,000,000 µs gives progress 3000.
        durationAcsb.setProgress((int) (currentTime / 1000l));
    }

    @Override
    public void updateSeekBarMaxValue(long duration) {
        // The max uses milliseconds, so a 90,000,000 µs video gives max 90000 and matches the
        // progress units.
        durationAcsb.setMax((int) (duration / 1000l));
        videoTotalDurationTimeTv.setText(TimeUtils.formatTimeStrWithUs(duration));
        LogUtils.logDebug("maxSeeBarProgrees====" + duration);
        // Broadcasts the total duration with 0 as the second argument to any registered
        // subscriber.
        EventsUtils.sendNormalEvent(new UpdateVideoTotalDurationEvent(duration, 0));
    }

    @Override
    public void updatePlayIvStatus(boolean isPlaying) {
        // While isPlaying is true the button shows btn_edit_play_n and is visible; otherwise it
        // shows btn_edit_pause_n and is removed from layout.
        if (isPlaying) {
            playIv.setImageResource(R.drawable.btn_edit_play_n);
            playIv.setVisibility(View.VISIBLE);

        } else {
            playIv.setImageResource(R.drawable.btn_edit_pause_n);
            playIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePlayVideoEvent(PlayVideoEvent event) {
        // Plays from the event's in point to its out point.
        getMvpPresenter().playVideo(event.getInPoint(), event.getOutPoint());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStopVideoEvent(StopVideoEvent event) {
        getMvpPresenter().stopEngine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdatePlayVideoProgressEvent(UpdatePlayVideoProgressEvent event) {
        // An external seek updates the time label only; the seek bar and the play line are left
        // unchanged.
        getMvpPresenter().seekTimeline(event.getTimestamp(), event.getSeekShowMode());
        updateCurPlayTime(event.getTimestamp());
    }
}
