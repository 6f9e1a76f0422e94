/*
 * MVP contract for photo editing. The presenter works out a ratio from a photo's size and path,
 * binds a timeline to an NvsLiveWindow, changes the crop by an int, saves the photo at a given
 * size and compresses a list of paths.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsLiveWindow;

import java.util.ArrayList;

/**
 * 图片编辑界面
 */

public interface IPhotoDecorateContract {

    interface View extends BaseMvpView {
        void updateLiveWindowParams(int width, int height);
    }

    interface Presenter {
        void initPhotoRatio(int width, int height, String path);

        void initTimeLine(NvsLiveWindow liveWindow);

        void connectTimeLintAgain(NvsLiveWindow liveWindow);

        void changeNewCorpTimeLine(int radio);

        void createSavePhotoFile(int width, int height);

        void imageCompress(ArrayList<String> selectList);
    }
}
