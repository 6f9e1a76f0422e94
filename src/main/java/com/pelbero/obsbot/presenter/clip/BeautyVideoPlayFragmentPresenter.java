/*
 * Plays one local video through the shared NvsStreamingContext for a preview fragment. The
 * constructor registers playback callbacks that forward preloading, stop and end-of-file events to
 * the IClipVideoPlayContract listener. It also keeps the latest playback position, so a stop can
 * report where it happened. Callers build the timeline with createTimeLine, attach it with
 * connectTimeLineInLiveWindow, then drive it with playVideo, stopPlay and seekTimeline;
 * removeTimeLine tears it down. Engine state 3 is the playing test throughout.
 */
package com.pelbero.obsbot.presenter.clip;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.obsbot.interfaces.IBeautyVideoPlayContract;
import com.pelbero.obsbot.interfaces.IClipVideoPlayContract;
import com.pelbero.obsbot.utils.CheckNotNull;

public class BeautyVideoPlayFragmentPresenter extends BaseMvpPresenter<IBeautyVideoPlayContract.View> implements IBeautyVideoPlayContract.Presenter {

    private NvsStreamingContext mStreamingContext;
    private NvsTimeline mNvsTimeline;
    /**
     * Optional listener; each callback checks it for null, so events that arrive before it is set
     * are dropped.
     */
    private IClipVideoPlayContract mIClipVideoPlayContract;
    /**
     * Last timeline position reported during playback; it is passed to onPlaybackStopped and keeps
     * its value until playback reports again.
     */
    private long cacheCurrentPlayIndex;

    @Override
    public void setmIClipVideoPlayContract(IClipVideoPlayContract mIClipVideoPlayContract) {
        this.mIClipVideoPlayContract = mIClipVideoPlayContract;
    }

    @Override
    public void removeTimeLine() {
        if (!CheckNotNull.isNull(mStreamingContext) && !CheckNotNull.isNull(mNvsTimeline)) {
            mStreamingContext.removeAllCaptureVideoFx();
            // The field is cleared, so a later createTimeLine call builds a new timeline.
            mStreamingContext.removeTimeline(mNvsTimeline);
            mNvsTimeline = null;
        }
    }

    public BeautyVideoPlayFragmentPresenter() {
        mStreamingContext = NvsStreamingContext.getInstance();
        // The callbacks read the listener field at event time, so a listener set after
        // construction still receives them.
        mStreamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
                if (!CheckNotNull.isNull(mIClipVideoPlayContract)) {
                    mIClipVideoPlayContract.onPlaybackPreloadingCompletion();
                }
            }

            @Override
            public void onPlaybackStopped(NvsTimeline nvsTimeline) {
                if (!CheckNotNull.isNull(mIClipVideoPlayContract)) {
                    mIClipVideoPlayContract.onPlaybackStopped(cacheCurrentPlayIndex);
                }
            }

            @Override
            public void onPlaybackEOF(NvsTimeline nvsTimeline) {
                if (!CheckNotNull.isNull(mIClipVideoPlayContract)) {
                    mIClipVideoPlayContract.onPlaybackEOF();
                }
            }
        });
        mStreamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
                cacheCurrentPlayIndex = stamp;
            }
        });

    }

    @Override
    public void createTimeLine(String path, int width, int height) {

        // Only one timeline exists at a time: a second call returns without using path or size
        // until removeTimeLine clears the field.
        if (!CheckNotNull.isNull(mNvsTimeline)) {
            return;
        }
        if (mStreamingContext == null) return;


        // Timeline format: the given pixel size with square pixels, 25 frames per second, and
        // 44100 Hz two-channel audio.
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = width;
        videoEditRes.imageHeight = height;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        mNvsTimeline = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        // If the context returns no timeline, the field stays null and later methods that check it
        // do nothing.
        if (CheckNotNull.isNull(mNvsTimeline)) {
            return;
        }
        NvsVideoTrack videoTrack = mNvsTimeline.appendVideoTrack();
        // The whole file is appended as the only clip of the only video track.
        videoTrack.appendClip(path);

    }

    @Override
    public void connectTimeLineInLiveWindow(NvsLiveWindow nvsLiveWindow) {
        // Requires a timeline from createTimeLine; without one the window is left unconnected.
        if (CheckNotNull.isNull(mStreamingContext) || CheckNotNull.isNull(mNvsTimeline) || CheckNotNull.isNull(nvsLiveWindow)) {
            return;
        }
        mStreamingContext.connectTimelineWithLiveWindow(mNvsTimeline, nvsLiveWindow);
    }

    @Override
    public void playVideo(long startTime, long endTime) {
        if (CheckNotNull.isNull(mStreamingContext) || CheckNotNull.isNull(mNvsTimeline)) {
            return;
        }

        int currentEngineState = getCurrentEngineState();

        // 3: playback state
        if (currentEngineState != 3) {
            // Starting is skipped while already playing, so repeated calls don't restart from
            // startTime; the preview is sized to the live window.
            mStreamingContext.playbackTimeline(mNvsTimeline, startTime, endTime, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
        }
    }

    @Override
    public void stopPlay() {
        if (CheckNotNull.isNull(mStreamingContext) || CheckNotNull.isNull(mNvsTimeline)) {
            return;
        }
        int currentEngineState = getCurrentEngineState();
        // Stop is only issued while the engine reports playback.
        if (currentEngineState == 3) {
            stopEngine();
        }
    }

    @Override
    public int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    @Override
    public void stopEngine() {
        if (!CheckNotNull.isNull(mStreamingContext)) {
            mStreamingContext.stop();
        }
    }

    @Override
    public void seekTimeline(long timeStamp, int index) {
        if (!CheckNotNull.isNull(mNvsTimeline)) {
            // The frame is shown at live-window size; index is handed through as the call's last
            // argument.
            mStreamingContext.seekTimeline(mNvsTimeline, timeStamp, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, index);
        }
    }

    @Override
    public boolean isPlaying() {
        return getCurrentEngineState() == 3;
    }
}
