/*
 * Applies a user's crop of a photo to the first clip of the shared edit timeline. The screen-wide
 * preview size is either set directly or derived from the photo's aspect ratio, and it is pushed
 * to the view. When the crop is committed, the crop window's pixel rectangle is converted into the
 * timeline's normalized coordinates and becomes the clip's region of interest. The stored preview
 * width and height are the only state, and both coordinate conversions depend on them, so one of
 * the two size setters must run before the crop is applied.
 */
package com.pelbero.obsbot.presenter.drcorate;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.biz.meishe.Util;
import com.pelbero.obsbot.interfaces.IEditPhotoContract;
import com.pelbero.obsbot.provider.RemoFileProvider;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class EditPhotoPresenter extends BaseMvpPresenter<IEditPhotoContract.View> implements IEditPhotoContract.Presenter {

    /**
     * Preview size in pixels. Both conversions divide by it or scale by it, so it has to be
     * non-zero and match the view the crop window is drawn in.
     */
    private int timeLintWidth;
    private int tiLineHeight;

    public EditPhotoPresenter() {
    }

    @Override
    public void setCurrentTimeLineWindowParams(int mTimeLintWidth, int mTimeLineHeight) {
        this.timeLintWidth = mTimeLintWidth;
        this.tiLineHeight = mTimeLineHeight;
    }

    @Override
    public void initPhotoRatio(int width, int height) {
        // Returns early so that a zero height never reaches the division below, and the view is
        // not updated for an empty size.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: a 4000x3000 photo gives a ratio of 1.333, which falls in the 4:3 band; on a
        // 1080-pixel-wide screen the height is 1080*3/4 = 810. The bands leave gaps, such as
        // 0.85–0.9, 1.4–1.5, above 1.9 and below 0.4, and an exact ratio of 1.1 matches no band.
        double mRatio = (double) width / height;
        if (0.9 < mRatio && mRatio < 1.1) {
            timeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            tiLineHeight = timeLintWidth;
        } else if (0.6 < mRatio && mRatio < 0.85) { //3:4
            timeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            tiLineHeight = timeLintWidth * 4 / 3;
        } else if (1.1 < mRatio && mRatio < 1.4) { //4:3
            timeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            tiLineHeight = timeLintWidth * 3 / 4;
        } else if (1.5 < mRatio && mRatio < 1.9) { //16:9 1920*1080
            timeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            tiLineHeight = timeLintWidth * 9 / 16;
        } else if (0.4 < mRatio && mRatio < 0.6) { //9:16 1080*1920
            timeLintWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            tiLineHeight = timeLintWidth * 16 / 9;
        }
        // When no band matched, the size stored earlier, either from
        // setCurrentTimeLineWindowParams or from a previous call, is sent again unchanged.
        getMvpView().updateShowPhotoParams(timeLintWidth, tiLineHeight);
    }

    @Override
    public void showSelectPhotoContent(CropImageView mCropImageView, String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        File file = new File(filePath);
        mCropImageView.setImageUriAsync(Build.VERSION.SDK_INT <24?Uri.fromFile(file):RemoFileProvider.getUriForFile(EESmartAppContext.getContext(),"com.pelbero.obsbot.provider.RemoFileProvider",new File (filePath)));
    }

    @Override
    public void corpTimeLinePhoto(CropImageView mCropImageView, CropImageView.CropResult mCropResult) {
        NvsVideoClip clip = getClipInTimeLine();
        if (CheckNotNull.isNull(clip)) {
            return;
        }
        // region-of-interest motion mode
        clip.setImageMotionMode(NvsVideoClip.IMAGE_CLIP_MOTIONMMODE_ROI);
        RectF mSourceRectF = mCropImageView.getCropWindowRect();
        // The same normalized rectangle is given as the start and the end region, so the motion
        // animation that is switched on holds the cropped area steady instead of panning or
        // zooming.
        clip.setImageMotionROI(viewToNormalized(mSourceRectF), viewToNormalized(mSourceRectF));
        clip.setImageMotionAnimationEnabled(true);
        // Sets the clip's out point to the fixed value 1000000 and passes true as the flag for the
        // change. The view is then told to finish with result code 3.
        clip.changeTrimOutPoint(1000000, true);
        getMvpView().resultFinish(3);
    }

    //from VideoRect info to PicRect image
    public RectF normalizedToView(RectF rectF) {
        // Inverse of viewToNormalized: x goes from -1..1 to 0..width, and y goes from 1..-1 to
        // 0..height. Example: with a width of 1080, a left value of -0.5 becomes (0.5/2)*1080 =
        // 270.
        float x1 = (rectF.left + 1) / 2 * timeLintWidth;
        float y1 = (1 - rectF.top) / 2 * tiLineHeight;
        float x2 = (rectF.right + 1) / 2 * timeLintWidth;
        float y2 = (1 - rectF.bottom) / 2 * tiLineHeight;
        return new RectF(x1, y1, x2, y2);
    }

    // from PicRect info to videoRect info
    private RectF viewToNormalized(RectF rectF) {
        // Maps pixels to -1..1 with the y axis flipped, so the top edge is +1. Example: with a
        // size of 1080x810, left 270 gives 270/1080*2-1 = -0.5, and top 0 gives 1.0.
        float x1 = rectF.left / timeLintWidth * 2.0f - 1.0f;
        float y1 = 1.0f - rectF.top / tiLineHeight * 2.0f;
        float x2 = rectF.right / timeLintWidth * 2.0f - 1.0f;
        float y2 = 1.0f - rectF.bottom / tiLineHeight * 2.0f;
        return new RectF(x1, y1, x2, y2);
    }

    /**
     * Walks timeline, then video track 0, then clip 0. It logs which link is missing and returns
     * null, so callers only need a single null check.
     */
    private NvsVideoClip getClipInTimeLine() {
        NvsTimeline mTimeLine = Util.instance().getmEditTimeLine();
        if (mTimeLine == null) {
            LogUtils.logError("mTimeLine is null");
            return null;
        }
        NvsVideoTrack track = mTimeLine.getVideoTrackByIndex(0);
        if (track == null) {
            LogUtils.logError("track is null");
            return null;
        }
        NvsVideoClip clip = track.getClipByIndex(0);
        if (clip == null) {
            LogUtils.logError("clip is null");
            return null;
        }
        return clip;
    }

}
