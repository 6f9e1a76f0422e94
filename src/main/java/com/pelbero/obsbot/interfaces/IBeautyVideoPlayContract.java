/*
 * Presenter builds a timeline from a video path and size, binds it to an NvsLiveWindow, and plays,
 * seeks, stops or removes it, while the view declares no methods. It is handed an
 * IClipVideoPlayContract, whose methods report playback stop, preloading and end of file.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsLiveWindow;

public interface IBeautyVideoPlayContract {

    interface View extends BaseMvpView {

    }

    interface Presenter {
        void setmIClipVideoPlayContract(IClipVideoPlayContract mIClipVideoPlayContract);

        /**
         * The video's width and height are int here, but playVideo takes long start and end values.
         */
        void createTimeLine(String videoPath, int videoWidth, int videoHeight);

        void connectTimeLineInLiveWindow(NvsLiveWindow nvsLiveWindow);

        void removeTimeLine();

        boolean isPlaying();

        void seekTimeline(long timeStamp, int seekShowMode);

        void playVideo(long startValue, long endValue);

        void stopPlay();

        int getCurrentEngineState();

        void stopEngine();
    }
}
