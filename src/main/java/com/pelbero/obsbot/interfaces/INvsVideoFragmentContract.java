/*
 * MVP contract for video playback. The presenter controls play state and the engine, and the view
 * receives the play button state, the seek bar maximum and progress, and the current time as
 * longs.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface INvsVideoFragmentContract {
    interface View extends BaseMvpView {
        void updatePlayIvStatus(boolean selected);

        void updateSeekBarProgress(long progress);

        void updateSeekBarMaxValue(long maxValue);

        void updateCurPlayTime(long timeStamp);
    }

    interface Presenter {
        void handlePlayStatus();

        void initBeautySdk();

        void stopEngine();

        int getCurrentEngineState();
    }
}
