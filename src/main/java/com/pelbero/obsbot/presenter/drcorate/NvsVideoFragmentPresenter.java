/*
 * Drives preview playback of a timeline that it creates and registers as the shared edit timeline.
 * Call order is initBeautySdk first, then connectTimelineWithLiveWindow, then play, seek or stop
 * calls. The streaming engine's playback, position and state callbacks are forwarded both to the
 * MVP view and to an optional fragment listener. The trim in and out points are static, so every
 * instance reads the same range. When playback reaches its end with the play bar showing, a
 * handler message rewinds the view and the timeline to the trim-in point.
 */
package com.pelbero.obsbot.presenter.drcorate;

import android.os.Handler;
import android.os.Message;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.obsbot.biz.meishe.TimelineUtil;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.interfaces.INvsVideoFragmentContract;
import com.pelbero.obsbot.interfaces.IVideoFragmentListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.lang.ref.WeakReference;

public class NvsVideoFragmentPresenter extends BaseMvpPresenter<INvsVideoFragmentContract.View> implements INvsVideoFragmentContract.Presenter {

    /**
     * The message code posted at end of playback, which DispatcherHandler treats as a request to
     * rewind to the trim-in point.
     */
    private static final int RESETPLATBACKSTATE = 100;

    private NvsStreamingContext mStreamingContext;
    private NvsTimeline mTimeline;
    /**
     * Holds the timeline position at which playback last started while the play bar was visible,
     * and -1 after such a stop.
     */
    private long mPlayStartFlag = -1;
    /**
     * Static, so a trim range set on one instance also controls playback and the end-of-playback
     * rewind in every other instance, and inside the static handler.
     */
    private static long mVideoTrimIn;
    private static long mVideoTrimOut;
    private IVideoFragmentListener mVideoFragmentCallBack;
    /**
     * Always true as this class stands, since nothing here assigns it. It gates view updates from
     * callbacks, the play-start bookkeeping and the end-of-playback rewind.
     */
    private boolean mPlayBarVisibleState = true;
    private Handler diapactherHandler;
    private startPlayVideoFlag startPlayVideoFlag;

    public NvsVideoFragmentPresenter() {
    }

    public long getVideoTrimOut() {
        return mVideoTrimOut;
    }

    public void setVideoTrimOut(long mVideoTrimOut) {
        NvsVideoFragmentPresenter.mVideoTrimOut = mVideoTrimOut;
    }

    public long getVideoTrimIn() {
        return mVideoTrimIn;
    }

    public void setVideoTrimIn(long mVideoTrimIn) {
        NvsVideoFragmentPresenter.mVideoTrimIn = mVideoTrimIn;
    }

    public NvsStreamingContext getmStreamingContext() {
        return mStreamingContext;
    }

    public NvsTimeline getmTimeline() {
        return mTimeline;
    }

    @Override
    public void initBeautySdk() {
        //get StreamingContext instance
        mStreamingContext = NvsStreamingContext.getInstance();
        //create timeline
        mTimeline = TimelineUtil.createTimeline();
        TimelineData.init().setEditTimeLine(mTimeline);
        // The no-argument Handler constructor binds to the looper of the calling thread, so this
        // method has to run on a thread that has a looper, normally the main thread.
        diapactherHandler = new DispatcherHandler(this);
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the presenter
     * alive, and a message that arrives after the presenter is collected is dropped.
     */
    public static class DispatcherHandler extends Handler {

        private WeakReference<NvsVideoFragmentPresenter> weakReference;

        public DispatcherHandler(NvsVideoFragmentPresenter nvsVideoFragmentPresenter) {
            super();
            weakReference = new WeakReference<>(nvsVideoFragmentPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RESETPLATBACKSTATE) {
                NvsVideoFragmentPresenter videoFragmentPresenter = weakReference.get();
                if (CheckNotNull.isNull(videoFragmentPresenter)) {
                    return;
                }
                // The view is rewound to the shared trim-in value before the timeline seeks there.
                // This keeps the seek bar, the time label and the frame in line after playback
                // ends.
                videoFragmentPresenter.getMvpView().updateSeekBarProgress(mVideoTrimIn);
                videoFragmentPresenter.getMvpView().updateCurPlayTime(mVideoTrimIn);
                videoFragmentPresenter.seekTimeline(mVideoTrimIn, 0);
            }
        }
    }

    @Override
    public void handlePlayStatus() {
        if (CheckNotNull.isNull(mTimeline)) {
            LogUtils.logError("handlePlayStatus null mTimeline");
            return;
        }
        // 3: engine is playing back
        if (getCurrentEngineState() == 3) {
            // Stopping while the play bar is visible resets the start marker to -1.
            stopEngine();
            if (mPlayBarVisibleState) {
                mPlayStartFlag = -1;
            }
        } else {
            // A window is used only when out is greater than in and in is at least 0. Example:
            // in=2000000 and out=5000000 plays just that span, while the default 0/0 plays from
            // the current position to the end of the timeline.
            if (mVideoTrimOut > mVideoTrimIn && mVideoTrimIn >= 0) {
                playVideo(mVideoTrimIn, mVideoTrimOut);
            } else {
                playVideo(mStreamingContext.getTimelineCurrentPosition(mTimeline), mTimeline.getDuration());
            }
            if (mPlayBarVisibleState) {
                // Read right after playback starts, so it records the engine's position at that
                // moment.
                mPlayStartFlag = mStreamingContext.getTimelineCurrentPosition(mTimeline);
            }
        }
    }

    @Override
    public int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    @Override
    public void stopEngine() {
        if (mStreamingContext != null) {
            mStreamingContext.stop();
        }
    }

    public void playVideo(long startVlue, long endValue) {
        mStreamingContext.playbackTimeline(mTimeline, startVlue, endValue, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
        // The listener is called without a null check, so setStartPlayVideoFlagListener must have
        // been called before any playback starts.
        startPlayVideoFlag.startPlayVideoFlag(startVlue);
    }

    public void connectTimelineWithLiveWindow(NvsLiveWindow mLiveWindow) {
        // Returns without doing anything before initBeautySdk has run or when no window is given,
        // so no callbacks are registered in that case.
        if (mStreamingContext == null || mTimeline == null || mLiveWindow == null) {
            return;
        }

        //set playBack Callback
        mStreamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackStopped(NvsTimeline nvsTimeline) {
                if (mVideoFragmentCallBack != null) {
                    mVideoFragmentCallBack.playStopped(nvsTimeline);
                }
            }

            @Override
            public void onPlaybackEOF(NvsTimeline nvsTimeline) {
                if (mPlayBarVisibleState) {
                    // Posted through the handler instead of seeking inside the callback, so the
                    // rewind runs on the handler's thread.
                    diapactherHandler.sendEmptyMessage(RESETPLATBACKSTATE);
                }

                if (mVideoFragmentCallBack != null) {
                    mVideoFragmentCallBack.playBackEOF(nvsTimeline);
                }

            }

            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
            }
        });

        //setup playback position callback
        mStreamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {
                if (mPlayBarVisibleState) {
                    getMvpView().updateCurPlayTime(l);
                    // The seek bar takes an int, so the position is narrowed here, while the time
                    // label receives the full long.
                    getMvpView().updateSeekBarProgress((int) l);
                }
                if (mVideoFragmentCallBack != null) {
                    mVideoFragmentCallBack.playbackTimelinePosition(nvsTimeline, l);
                }

            }
        });
        //setup stream engine state change callback
        mStreamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
                // State 3 is the playing state (as in handlePlayStatus), so the view shows its
                // pause form while playing and its play form in every other state.
                if (state == 3) {
                    getMvpView().updatePlayIvStatus(false);
                } else {
                    getMvpView().updatePlayIvStatus(true);
                }

                if (mVideoFragmentCallBack != null) {
                    mVideoFragmentCallBack.streamingEngineStateChanged(state);
                }
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

            }
        });
        //connect timeline with liveWindow
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, mLiveWindow);
        // Sets the seek bar's maximum to the timeline duration and resets the label and progress
        // to 0. This is skipped when no view is attached.
        if (!CheckNotNull.isNull(getMvpView())) {
            getMvpView().updateSeekBarMaxValue(mTimeline.getDuration());
            getMvpView().updateCurPlayTime(0);
            getMvpView().updateSeekBarProgress(0);
        }
    }

    public void setmIVideoFragmentListener(IVideoFragmentListener mVideoFragmentCallBack) {
        this.mVideoFragmentCallBack = mVideoFragmentCallBack;
    }

    public void seekTimeline(long timeValue, int mAction) {
        if (!CheckNotNull.isNull(mTimeline)) {
            // mAction is passed straight to the engine as its seek flags; the callers in this
            // class pass 0.
            mStreamingContext.seekTimeline(mTimeline, timeValue, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, mAction);
        }

    }

    public void defaultSeekTimeLine(boolean isFrameIndex) {
        if (CheckNotNull.isNull(mStreamingContext) || CheckNotNull.isNull(mTimeline)) {
            return;
        }
        // Seeks to the position the timeline is already at, so the live window redraws its current
        // frame. When isFrameIndex is set, that position is also pushed to the time label and the
        // seek bar.
        seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeline), 0);
        if (isFrameIndex) {
            long currentTimeStemp = mStreamingContext.getTimelineCurrentPosition(mTimeline);
            getMvpView().updateCurPlayTime(currentTimeStemp);
            getMvpView().updateSeekBarProgress((int) currentTimeStemp);
        }
    }

    @Override
    public void onDetachMvpView() {
        super.onDetachMvpView();
        // Once the view detaches, the engine callbacks stop forwarding to the fragment listener,
        // but the callbacks themselves stay registered.
        mVideoFragmentCallBack = null;
    }

    public void setStartPlayVideoFlagListener(startPlayVideoFlag startPlayVideoFlag) {
        this.startPlayVideoFlag = startPlayVideoFlag;
    }

    public interface startPlayVideoFlag {
        void startPlayVideoFlag(long startPlayVideoFlag);
    }
}
