/*
 * Presenter sets the photo ratio and timeline window size, loads a photo into a CropImageView and
 * handles the crop result; the view updates its maximum photo size and finishes with a mode value.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.theartofdev.edmodo.cropper.CropImageView;

public interface IEditPhotoContract {
    public interface View extends BaseMvpView {
        public void updateShowPhotoParams(int maxWidth,int maxHeight);

        public void resultFinish(int mode);

    }

    public interface Presenter {
        public void initPhotoRatio(int width ,int height);

        public void showSelectPhotoContent(CropImageView cropImageView, String filePathPhoto);

        public void corpTimeLinePhoto(CropImageView cropImageView,  CropImageView.CropResult result);

        void setCurrentTimeLineWindowParams(int width,int height);
    }

}
