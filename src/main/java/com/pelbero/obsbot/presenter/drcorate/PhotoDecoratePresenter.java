/*
 * Turns a picked photo into a one-clip streaming timeline that is shown in a live window, and
 * saves a frame of it as a new album photo. initPhotoRatio must run first: it fixes the timeline
 * size, which initTimeLine then uses to build the timeline and its one video track. imageCompress
 * resizes each photo into a cache folder and the converter calls back per image and then
 * onFinished, which loads the results into the track. The three lists share an order: one entry
 * per converted photo. createSavePhotoFile renders a frame to the album and announces it with an
 * event.
 */
package com.pelbero.obsbot.presenter.drcorate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.biz.meishe.ImageConverter;
import com.pelbero.obsbot.biz.meishe.MeiSheFrameAtTime;
import com.pelbero.obsbot.biz.meishe.Util;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.interfaces.IPhotoDecorateContract;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoDecoratePresenter extends BaseMvpPresenter<IPhotoDecorateContract.View> implements IPhotoDecorateContract.Presenter, ImageConverter.ConverterCallback {

    /**
     * Timeline frame size, set only by initPhotoRatio and kept to a width that is a multiple of 4
     * and an even height; both stay 0 until it runs.
     */
    private  int  timeLinePhotoWidth;
    private int timeLinePhotoHeight;

    private NvsStreamingContext mStreamingContext;

    private ImageConverter mimgConvertor;

    /**
     * Output paths of the resized photos, index-aligned with mModeList; both gain an entry
     * together in imageCompress and lose it together on a failed conversion.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    private ArrayList<String> mUpdatePhotoList = new ArrayList<>();

    private ArrayList<Integer> mModeList = new ArrayList<>();

    private NvsTimeline mTimeline;
    private NvsVideoTrack mVideoTrack;

    /**
     * The converter is sized by the number of available processors.
     */
    public PhotoDecoratePresenter() {
        mimgConvertor = new ImageConverter(Runtime.getRuntime().availableProcessors());
    }

    @Override
    public void initTimeLine(NvsLiveWindow mLiveWindow) {
        // The timeline size comes from the fields initPhotoRatio sets, so that call must come
        // first or the resolution is 0 by 0.
        mStreamingContext = NvsStreamingContext.getInstance();
        if(mStreamingContext == null){
            return;
        }
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = timeLinePhotoWidth;
        videoRes.imageHeight = timeLinePhotoHeight;
        videoRes.imagePAR = new NvsRational(1, 1);
        // Set the frame rate
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        mTimeline = mStreamingContext.createTimeline(videoRes, videoFps, audioRes);
        if (mTimeline == null) {
            LogUtils.logError("mTimeline is null!");
            return;
        }
        mLiveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, mLiveWindow);
        // This appended track is the only one, so getClipInTimeLine's lookup of track index 0
        // finds it.
        mVideoTrack = mTimeline.appendVideoTrack();
        if (mVideoTrack == null) {
            LogUtils.logError("mVideoTrack is null!");
            return;
        }
        Util.instance().setEditTimeLine(mTimeline);
    }

    @Override
    public void initPhotoRatio(int width, int height, String filePathUtil) {
        if (width > 0 && height > 0){
            int photoWidth  = 0;
            int photoHeight = 0;
            double ratio = width/(height * 1.0);
            if (0.9  < ratio && ratio < 1.1){//1.0
                photoWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                photoHeight = photoWidth;
            }else if (0.6  < ratio && ratio < 0.85){//0.75
                photoWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                photoHeight = photoWidth * 4 /3;
            } else if (1.1 < ratio && ratio < 1.4){//1.33
                photoWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                photoHeight = photoWidth * 3 /4;
            } else if (1.5 < ratio && ratio < 1.9){//1.77
                photoWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                photoHeight = photoWidth * 9 /16;
                } else if (0.4 < ratio && ratio < 0.6){//0.56
                photoWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                photoHeight = photoWidth * 16 /9;
            } else {
                photoWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                photoHeight = (int) (photoWidth / ratio);
            }
            timeLinePhotoWidth = photoWidth;
            timeLinePhotoHeight = photoHeight;
            // Rounds down, for example 1082 becomes 1080 and an odd height 811 becomes 810. The
            // live window below still gets the unrounded size.
            if (timeLinePhotoWidth % 4 != 0) {
                timeLinePhotoWidth -= timeLinePhotoWidth % 4;
            }

            if (timeLinePhotoHeight % 2 != 0) {
                timeLinePhotoHeight -= timeLinePhotoHeight % 2;
            }
            getMvpView().updateLiveWindowParams(photoWidth ,photoHeight);
        }else {
            // With no usable size given, only the file's bounds are decoded and the method
            // recurses with a null path. If the bounds still are not positive, the null path ends
            // the recursion.
            if (!TextUtils.isEmpty(filePathUtil)){
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePathUtil, op);
                initPhotoRatio(op.outWidth,op.outHeight,null);
            }
        }
    }

    public void addClip(String  filePath){
        if(mTimeline == null) {
            return;
        }
        if(mVideoTrack == null){
            return;
        }
        mVideoTrack.appendClip(filePath);
    }

    @Override
    public void imageCompress(ArrayList<String> photoList) {
        mimgConvertor.setCallback(this);

        File dir = new File(EESmartAppContext.getContext().getExternalCacheDir(), "NvStreamingSdk"
                + File.separator + "photoImg");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return;
            }
        }
        ArrayList<ImageConverter.ImageConversionTask> tasks = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            // The list is cleared each pass, so every startConversion call gets one task with that
            // photo's own target size.
            tasks.clear();
            Bitmap originImg = BitmapFactory.decodeFile(photoList.get(i));
            if (originImg == null) {
                continue;
            }
            int width   = originImg.getWidth();
            int height  = originImg.getHeight();

            int maxW    = timeLinePhotoWidth > timeLinePhotoHeight ? timeLinePhotoWidth : timeLinePhotoHeight;
            int maxH    = timeLinePhotoWidth >= timeLinePhotoHeight ? timeLinePhotoHeight : timeLinePhotoWidth;
            int imgW    = width > height ? width : height;
            int imgH    = width < height ? width : height;

            float scaleW = (float)maxW/(float)imgW;
            float scaleH = (float)maxH/(float)imgH;
            if (scaleW < scaleH) scaleH = scaleW;
            else scaleW = scaleH;

            int dstWidth    = (int)(width*scaleW);
            int dstHeight   = (int)(height*scaleH);

            // Turning every slash of the source path into an underscore gives each distinct source
            // its own cache file name.
            String outPhotoName = new File(photoList.get(i)).getAbsolutePath().replace("/","_") + ".jpg";
            File outFile = new File(dir, outPhotoName);
            tasks.add(new ImageConverter.ImageConversionTask(photoList.get(i), outFile.getAbsolutePath()));
            // Paths are recorded before conversion ends; failures are taken out again in
            // onImageConversionFinished.
            mPhotoList.add(outFile.getAbsolutePath());
            mUpdatePhotoList.add(outFile.getAbsolutePath());
            mModeList.add(1);
            mimgConvertor.startConversion(dstWidth, dstHeight, tasks);
        }
    }

    @Override
    public void onImageConversionFinished(String photoPath, String outFilePathUtil, boolean success) {
        if (!success){
            for (int itemP = 0; itemP < mPhotoList.size(); itemP++) {
                if (outFilePathUtil.equals(mPhotoList.get(itemP))) {
                    mPhotoList.remove(itemP);//同时也移除了ModeList中对应项
                    mModeList.remove(itemP);
                    break;
                }
            }

            for (int itemP = 0; itemP < mUpdatePhotoList.size(); itemP++) {
                if (outFilePathUtil.equals(mUpdatePhotoList.get(itemP))) {
                    mUpdatePhotoList.remove(itemP);
                    break;
                }
            }
            return;
        }
    }
    @Override
    public void onFinished() {
        addClipInTimeline();
    }

    /**
     * With an empty mUpdatePhotoList the track is left as it was, and the steps after the loop act
     * on its existing first clip.
     */
    private void addClipInTimeline() {
        if (CheckNotNull.isNull(mVideoTrack)) return;
        // Each pass clears the track, so only the last photo stays in the timeline
        for (int i = 0; i < mUpdatePhotoList.size(); i++) {
            mVideoTrack.removeAllClips();
            NvsVideoClip clip = mVideoTrack.appendClip(mUpdatePhotoList.get(i));
            if (clip == null) {
               LogUtils.logError("clip is null!");
            }
        }
        resetSeekBarAndTime();
        NvsVideoClip videoClip = getClipInTimeLine();
        if (CheckNotNull.isNull(videoClip)) return;
        videoClip.setImageMotionMode(NvsVideoClip.IMAGE_CLIP_MOTIONMMODE_ROI);
        // The first clip is set to region-of-interest motion and its out point trimmed to 1000 *
        // 1000 = 1,000,000 timeline time units.
        videoClip.changeTrimOutPoint(1000 * 1000, true);
    }

    /**
     * Returns the first clip of the first video track, logging and returning null at whichever
     * level is missing.
     */
    private NvsVideoClip getClipInTimeLine() {
        if (mTimeline == null) {
            LogUtils.logError("mTimeLine is null");
            return null;
        }
        NvsVideoTrack track = mTimeline.getVideoTrackByIndex(0);
        if (track == null) {
            LogUtils.logError("track is null");
            return null;
        }
        final NvsVideoClip clip = track.getClipByIndex(0);
        if (clip == null) {
            LogUtils.logError("clip is null");
            return null;
        }
        return clip;
    }

    @Override
    public void changeNewCorpTimeLine(int mode) {
        // Needs at least one entry in mModeList, which imageCompress adds; otherwise set throws.
        mModeList.set(0,mode);
        resetSeekBarAndTime();
    }

    @Override
    public void createSavePhotoFile(int width, int height) {
        long createDate = System.currentTimeMillis();
        String model = DateFormater.dateString(createDate, Constants.svaeFilePrefix);
        String filePath = model + ".JPG";
        String fileName = DirectoryPath.getDefaultAlbumPath() + File.separator + filePath;
        String newFileName = MeiSheFrameAtTime.createSaveEditPhotoFile(1000L,mTimeline,fileName);
        if (!TextUtils.isEmpty(newFileName)){
            FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), false, new File(fileName), createDate, 1);
            MediaModel mediaModel = new MediaModel();
            mediaModel.setCreateDate(createDate);
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                mediaModel.setFormatDate(DateFormater.dateString(createDate, Constants.defaultFormatPattern));
            } else {
                mediaModel.setFormatDate(DateFormater.dateString(createDate, Constants.defaultEnFormatPattern));
            }
            mediaModel.setFileLocalPath(fileName);
            mediaModel.setName(filePath);
            mediaModel.setPhotoType(1);
            mediaModel.setVideo(false);
            mediaModel.setWidth(width);
            mediaModel.setHeight(height);
            EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 1, 1, false, true));
            File file = new File(fileName);
            FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), false, file, file.lastModified(), 1);

        }
    }
    @Override
    public void connectTimeLintAgain(NvsLiveWindow mLLiveWindow) {
        // Reattaches the existing timeline to a new live window and seeks to the start so the
        // window shows the first frame.
        if (CheckNotNull.isNull(mTimeline)) return;
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline,mLLiveWindow);
        resetSeekBarAndTime();
    }

    /**
     * Needs mStreamingContext and mTimeline from initTimeLine; it shows the frame at time 0 at
     * live-window size.
     */
    public void resetSeekBarAndTime(){
        mStreamingContext.seekTimeline(mTimeline, 0L,NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE,0);
    }

    /**
     * Replaces all state with the one given path and rebuilds the track from it. mModeList is left
     * empty.
     */
    public void setNewPhoto(String optPhoToPath) {
        mPhotoList.clear();
        mUpdatePhotoList.clear();
        mModeList.clear();
        mUpdatePhotoList.add(optPhoToPath);
        addClipInTimeline();
    }

    public void release() {
        mPhotoList.clear();
        mUpdatePhotoList.clear();
        mModeList.clear();
        mUpdatePhotoList.clear();
        mimgConvertor.release();
    }
}
