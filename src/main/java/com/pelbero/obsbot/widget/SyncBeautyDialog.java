/*
 * Re-encodes a video file with its saved beauty settings applied and stores the result in the
 * album, showing progress in a modal dialog. The caller passes the source through
 * setVideoItemParams, then show() registers the compile callback and starts an asynchronous
 * compile of a one-clip timeline into a timestamped "Beauty_" MP4. The callback drives the
 * progress bar and, on finish, builds a MediaModel that goes to the NegativeListener, an album
 * refresh event and the media store, all on a worker thread. Cancel pauses the compile rather than
 * ending it; resumeSyncBeautyFile re-registers the callback and resumes it, and deleteSyncFile
 * discards the output.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.ParameterSettingValues;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.MP4BoxParse;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SyncBeautyDialog extends Dialog {
    private ProgressBar mProgressBar;
    private TextView progressTv;
    private TextView cancel;
    /**
     * Streaming engine obtained in onCreate; every pause, resume and callback call goes through
     * it, and the null checks cover the case where initialization returned nothing.
     */
    private NvsStreamingContext mNvsStreamingContext;
    /**
     * Output path chosen in syncVideoFile; it stays null until a compile starts and is read by the
     * finish callback and deleteSyncFile.
     */
    private String beautyFilePath;
    private String videoFilePath;
    /**
     * Width and height set by setVideoItemParams; they stay 0 if the metadata lookup fails, and
     * they drive both the timeline resolution and the compile grade.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Timeline of the last compile started here, kept so deleteSyncFile can remove it from the
     * engine.
     */
    private NvsTimeline mNvsTimeline;
    private NegativeListener mNegativeListener;

    public SyncBeautyDialog(Context context) {
        super(context);
    }

    public SyncBeautyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SyncBeautyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The listener below hides the navigation bar again each time system UI visibility
            // changes, so it does not stay visible while the dialog is up.
            if(SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_sync_beauty_main);
        // The existing engine instance is reused when one exists; it is initialized only if
        // getInstance returns nothing.
        mNvsStreamingContext = NvsStreamingContext.getInstance();
        if(CheckNotNull.isNull(mNvsStreamingContext)) {
            mNvsStreamingContext = NvsStreamingContext.init(EESmartAppContext.getContext(), "assets:/LICENSE_FILE_PLACEHOLDER.lic",
                    1); //Initialize streaming engine
        }
        initView();
    }

    private void initView() {
        TextView titleTv = findViewById(R.id.head_title_tv);
        mProgressBar = findViewById(R.id.progress);
        progressTv = findViewById(R.id.progress_tv);
        TextView warningHintTv = findViewById(R.id.warning_hint_tv);
        cancel = findViewById(R.id.cancel_tv);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),progressTv,warningHintTv,cancel);

        // Cancel notifies the listener first, then pauses and drops the callback, so no further
        // progress or finish handling reaches this dialog until resumeSyncBeautyFile registers it
        // again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CheckNotNull.isNull(mNegativeListener)){
                    mNegativeListener.cancel();
                }
                pauseComplete();
                if(!CheckNotNull.isNull(mNvsStreamingContext)) {
                    mNvsStreamingContext.setCompileCallback(null);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The dialog is shown before the window is resized, because the window attributes are
        // applied to the live window.
        super.show();
        changeWindowParams();
        // A paused compile means an earlier one is waiting to be resumed, so a new compile is
        // started only when nothing is paused. The callback is registered before compiling so no
        // progress is missed.
        if(!CheckNotNull.isNull(mNvsStreamingContext) && !mNvsStreamingContext.isCompilingPaused()) {
            eventLinster();
            syncVideoFile();
        }
    }

    private void syncVideoFile() {
        // Without a source path nothing is compiled and the dialog stays open at its current text.
        if(TextUtils.isEmpty(videoFilePath)) {
            return;
        }
        String sync_status_success = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.upgrade_upload_firmware_progress), 0)+"%";
        progressTv.setText(sync_status_success);
        // Beauty settings are read from a box inside the source MP4; if none are found the clip is
        // re-encoded without effects.
        BeautyBean beautyBean = MP4BoxParse.parseBeautyData(videoFilePath);
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = videoWidth;
        videoEditRes.imageHeight = videoHeight;
        // Square pixels, 25 fps and 44.1 kHz stereo are fixed for every export; only the frame
        // size follows the source.
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        mNvsTimeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        // If the engine cannot create the timeline, the method returns and the dialog keeps
        // showing 0%.
        if(CheckNotNull.isNull(mNvsTimeline)) return;
        NvsVideoTrack videoTrack = mNvsTimeline.appendVideoTrack();
        NvsVideoClip videoClip = videoTrack.insertClip(videoFilePath, 0);
        if(!CheckNotNull.isNull(beautyBean)){
            // The packaged filter is added only when an id is present, and its intensity is set on
            // that filter. The beauty effect is always added when settings exist.
            if(!TextUtils.isEmpty(beautyBean.getFxPackgeId())){
                videoClip.appendPackagedFx(beautyBean.getFxPackgeId()).setFilterIntensity(beautyBean.getFilterIntensity());
            }
            NvsVideoFx beautyFx = videoClip.appendBeautyFx();
            beautyFx.setFloatVal("Strength", beautyBean.getCurrrentStrength());
            beautyFx.setFloatVal("Whitening", beautyBean.getCurrrentWhitening());
            beautyFx.setFloatVal("Reddening", beautyBean.getCurrrentReddening());
        }
        // The output name is "Beauty_" plus the current time in the save-file pattern, placed in
        // the default album directory.
        String videoFileName = "Beauty_" + DateFormater.dateString(System.currentTimeMillis(), Constants.svaeFilePrefix) + ".MP4";
        beautyFilePath = DirectoryPath.getDefaultAlbumPath() + File.separator + videoFileName;
        int compileVideoGrade = 1;
        int compileResolutionGrade = ParameterSettingValues.instance().getCompileResolutionGrade();
        // The grade follows the smaller side, since each threshold must be passed by both
        // dimensions. For example, 1920x1080 passes 720 but not 1080, giving grade 3; 3840x2160
        // passes 1080 but not 2160, giving 4; 640x360 gives 0. Only sources above 2160 on both
        // sides use the configured grade.
        if(videoWidth > 360 && videoHeight > 360){
            if (videoWidth > 480 && videoHeight > 480) {
                if (videoWidth > 720 && videoHeight > 720) {
                    if (videoWidth > 1080 && videoHeight > 1080) {
                        if(videoWidth > 2160 && videoHeight > 2160){
                            // larger than 2160: keep the configured grade
                            compileVideoGrade = compileResolutionGrade;
                        } else {
                            compileVideoGrade = 4;
                        }
                    } else {
                        compileVideoGrade = 3;
                    }
                } else {
                    compileVideoGrade = 2;
                }
            } else {
                compileVideoGrade = 1;
            }
        }else {
            compileVideoGrade = 0;
        }
        compileResolutionGrade = compileVideoGrade;
        double compileBitrate = ParameterSettingValues.instance().getCompileBitrate();
        // A non-zero bitrate setting is scaled by 1,000,000 before it is stored under "bitrate",
        // so 8 becomes 8,000,000; zero leaves the engine's compile configuration as it was.
        if (compileBitrate != 0) {
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("bitrate", compileBitrate * 1000000);
            streamingContext.setCompileConfigurations(hashtable);
        }
        int disableDeviceEncorder = 0;
        // The flag passed as the last compile argument is 1 when the settings disable the device
        // encoder, and 0 otherwise.
        if (ParameterSettingValues.instance().disableDeviceEncorder()) {
            disableDeviceEncorder = 1;
        }
        // The whole timeline is compiled, from 0 to its duration. The call returns at once, and
        // results arrive through the callback set in eventLinster.
        streamingContext.compileTimeline(mNvsTimeline, 0, mNvsTimeline.getDuration(),beautyFilePath,
                compileResolutionGrade, NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH, disableDeviceEncorder);
    }

    private void eventLinster() {
        // Setting the callback replaces any earlier one, so repeated calls from show and
        // resumeSyncBeautyFile leave only one active.
        mNvsStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                // The engine's progress value goes straight into the bar and into the text, which
                // gets a "%" suffix, e.g. 42 shows as the formatted string plus "%".
                mProgressBar.setProgress(progress);
                String sync_status_success = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.upgrade_upload_firmware_progress), progress)+"%";
                progressTv.setText(sync_status_success);
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // File checks and media registration run on a worker thread. The callback is
                // cleared and the dialog dismissed right away, without waiting for that work.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(beautyFilePath)) {
                            return;
                        }
                        File file = new File(beautyFilePath);
                        // Nothing is reported unless the output file exists, so the listener and
                        // album get no model for a missing file.
                        if(file.exists()) {
                            MediaModel mediaModel = new MediaModel();
                            mediaModel.setCreateDate(file.lastModified());
                            // Dates use the default pattern when the photo language is zh or ja,
                            // and the English pattern otherwise.
                            if("zh".equals(SystemUtils.queryPhotoLanguage())|| "ja".equals(SystemUtils.queryPhotoLanguage())){
                                mediaModel.setFormatDate(DateFormater.dateString(file.lastModified(), Constants.defaultFormatPattern));
                            }else{
                                mediaModel.setFormatDate(DateFormater.dateString(file.lastModified(), Constants.defaultEnFormatPattern));
                            }
                            mediaModel.setFileLocalPath(beautyFilePath);
                            mediaModel.setName(file.getName());
                            // Photo type 4 matches the type passed to the media store insert
                            // below.
                            mediaModel.setPhotoType(4);
                            mediaModel.setVideo(true);
                            mediaModel.setWidth(videoWidth);
                            mediaModel.setHeight(videoHeight);
                            if(!CheckNotNull.isNull(mNegativeListener)) {
                                mNegativeListener.completeSync(mediaModel);
                            }
                            EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 1, 2, false, true));//刷新相册列表
                            FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), true, file, file.lastModified(), 4);
                        }
                    }
                });
                mNvsStreamingContext.setCompileCallback(null);
                dismiss();
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                // On failure the callback is cleared and the dialog closed before the toast
                // appears; any partial output is left for deleteSyncFile.
                mNvsStreamingContext.setCompileCallback(null);
                dismiss();
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.dialog_beauty_edit_save_video_faile, Toast.LENGTH_SHORT);
            }
        });
    }

    private void changeWindowParams() {
        Window window = getWindow();
        if(!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width is 77.78% of the screen width in portrait and of the screen height in
            // landscape; a 1080-pixel value gives 840 pixels.
            if(!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                lp.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.7778);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                lp.width = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.7778);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // The back key is consumed, so the dialog closes only through Cancel or the compile
        // callbacks.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void setVideoItemParams(int videoWidth, int videoHeight,String videoUrl) {
        this.videoFilePath = videoUrl;
        // When either dimension is 0, both are read from the file's metadata instead.
        if((videoWidth == 0) || (videoHeight == 0)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoUrl);
                String widthMetaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightMetaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotationMetaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // width and height are taken crosswise from the metadata when the video is stored rotated a quarter turn
                if ("90".equals(rotationMetaData) || "270".equals(rotationMetaData)) {
                    this.videoWidth = Integer.parseInt(heightMetaData);
                    this.videoHeight = Integer.parseInt(widthMetaData);
                } else {
                    this.videoWidth = Integer.parseInt(widthMetaData);
                    this.videoHeight = Integer.parseInt(heightMetaData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Release is wrapped on its own so that a failure there does not escape the
                // method.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
    }

    /**
     * The callback is registered again because Cancel cleared it; without it, a resumed compile
     * would finish without saving or dismissing.
     */
    public void resumeSyncBeautyFile(){
        if(!CheckNotNull.isNull(mNvsStreamingContext)) {
            eventLinster();
        }
        NvsStreamingContext.getInstance().resumeCompiling();
    }

    /**
     * Meant for a compile that will not be resumed: the partial output file is deleted and the
     * timeline is removed from the engine.
     */
    public void deleteSyncFile() {
        FileTool.deleteFile(beautyFilePath);
        if(!CheckNotNull.isNull(mNvsStreamingContext)) {
            mNvsStreamingContext.removeTimeline(mNvsTimeline);
        }
    }

    public void setmNegativeListener(NegativeListener negativeListener) {
        this.mNegativeListener = negativeListener;
    }

    /**
     * Reports whether the engine's compile is paused, and false when there is no engine.
     */
    public boolean isCompletePause() {
        if(!CheckNotNull.isNull(mNvsStreamingContext)) {
            return mNvsStreamingContext.isCompilingPaused();
        }
        return false;
    }

    public void pauseComplete() {
        if(!CheckNotNull.isNull(mNvsStreamingContext)) {
            mNvsStreamingContext.pauseCompiling();
        }
    }

    /**
     * cancel runs on the Cancel click before the compile pauses; completeSync runs on the worker
     * thread with the saved file's model.
     */
    public interface NegativeListener{
        void cancel();
        void  completeSync(MediaModel mediaModel);
    }
}
