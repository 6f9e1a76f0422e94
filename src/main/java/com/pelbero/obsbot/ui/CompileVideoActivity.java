/*
 * Exports a list of edited clips into one MP4 file in the album, shows its progress, and then lets
 * the user preview the result. initData reads transition beans from the intent and picks a
 * landscape or portrait output size from the first clip that is wider than tall. It then rebuilds
 * the shared editing timeline as one track of clips and transitions, shows a cover frame, and
 * starts the compile. Compile callbacks drive the progress bar. On success they register the file
 * with the album and MediaStore on a worker thread and swap the timeline's contents for the
 * compiled file so it can be played back. On failure or cancel they delete the partial file, and
 * every exit button clears the track and broadcasts an event before finishing.
 */
package com.pelbero.obsbot.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.fresco.FrescoCustomCacheBitmap;
import com.pelbero.obsbot.biz.meishe.ParameterSettingValues;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.ClipBeautyFileEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.TransitonUtil;
import com.pelbero.obsbot.widget.customView.SquareProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fills in the base activity hooks initView, initData and eventLinster. initData reads liveWindow
 * and mBitmapIv, so it depends on initView having already looked those views up.
 */
public class CompileVideoActivity extends BaseAbstractMvpActivity implements BaseMvpView {
    private ImageView mBitmapIv;
    /**
     * Streaming context shared by preview, frame grabs and compiling; every engine call in this
     * class goes through this field.
     */
    private NvsStreamingContext mStreamingContext;
    private SquareProgress squareProgress;
    private LinearLayout llCancel, tips, llShow, llSave2album;
    private LinearLayout llDone;
    private TextView tvEditAgin, tvDone;
    private NvsLiveWindow liveWindow;
    private ImageView playIv, pauseIv;
    /**
     * Beans received under the "editvideo" key. Only entries of type IMAGEATRANSITION become
     * clips, and their ids choose the transitions between clips.
     */
    private ArrayList<VideoTransitionBean> dataList;
    /**
     * Editing timeline taken from TimelineData and changed in place: its video size is reset and
     * all of its video tracks are replaced here.
     */
    private NvsTimeline mTimeline;
    private static final int COMPILE_DONE = 100;
    /**
     * The single track made by replaceWithEmptyVideoTrack. It holds the source clips during the
     * compile and the compiled file after a successful one.
     */
    private NvsVideoTrack nvsVideoTrack;

    public CompileVideoActivity() {
        // Read at construction so the field is set before any lifecycle hook or click handler uses
        // it.
        mStreamingContext = NvsStreamingContext.getInstance();
    }

    /**
     * Position in dataList, not in the track, of the first landscape clip, or -1 when none is
     * found. Only the value 0 selects the cropped cover layout.
     */
    private int first16V9Index = -1;

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initData() {
        // The bundle extra and the list inside it share the key "editvideo".
        Bundle bundle = getIntent().getBundleExtra("editvideo");
        dataList = bundle.getParcelableArrayList("editvideo");
        LogUtils.logError("size==" + dataList.size());
        mTimeline = TimelineData.instance().getEditTimeLine();
        // Scans clips in list order and stops at the first landscape one. For example, with
        // [portrait, landscape, landscape], is16v9 becomes true and first16V9Index becomes 1.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(dataList.get(i).getClipInfo().getFilePath());
                String heightMeatedata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String widthMeatedata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                try {
                    // Released before parsing, because the two strings are all that is needed; any
                    // exception from release is swallowed.
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
                // Landscape means width strictly greater than height. A 1920x1080 clip sets the
                // flag, while a 1080x1080 clip lets the scan continue.
                if (Integer.parseInt(widthMeatedata) > Integer.parseInt(heightMeatedata)) {
                    is16v9 = true;
                    first16V9Index = i;
                    break;
                }
            }
        }
        // A single landscape clip anywhere in the list makes the output 1280x720; otherwise it is
        // 720x1280. startCompileVideo later takes its output height from this size.
        if (is16v9) {
            mTimeline.changeVideoSize(1280, 720);
        } else {
            mTimeline.changeVideoSize(720, 1280);
        }
        // Order matters here: the track is rebuilt and filled before the compile reads the
        // timeline, and the live window is connected last.
        replaceWithEmptyVideoTrack();
        addTransitonClip2VideoTrack();
        startCompileVideo();
        connectTimelineWithLiveWindow(liveWindow);
        mStreamingContext.getTimelineCurrentPosition(mTimeline);
        mTimeline.getDuration();
    }

    /**
     * Set only by the scan in initData; it stays false when no clip is wider than tall.
     */
    private boolean is16v9;

    /*移除所有视频轨道并新建一条空轨道*/
    private void replaceWithEmptyVideoTrack() {
        // Removes tracks from the highest index down, so each index still refers to an existing
        // track when it is removed.
        int trackCount = mTimeline.videoTrackCount();
        for (int i = trackCount - 1; i >= 0; i--) {
            mTimeline.removeVideoTrack(i);
        }
        // After this call the timeline has exactly one empty video track, which nvsVideoTrack
        // points to.
        nvsVideoTrack = mTimeline.appendVideoTrack();
    }

    private void addTransitonClip2VideoTrack() {
        // Appends each clip entry in list order, cut to its own trim-in and trim-out points.
        for (int i = 0; i < dataList.size(); i++) {
            LogUtils.logError("type==" + dataList.get(i).getType());
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                LogUtils.logError("filepath==" + dataList.get(i).getClipInfo().getFilePath());
                LogUtils.logError("triIn==" + dataList.get(i).getClipInfo().getTrimIn() + "trimOut==" + dataList.get(i).getClipInfo().getTrimOut());
                nvsVideoTrack.appendClip(dataList.get(i).getClipInfo().getFilePath(),
                        dataList.get(i).getClipInfo().getTrimIn(),
                        dataList.get(i).getClipInfo().getTrimOut());
            }
        }
        // Transition k sits between clip k and clip k+1, so a track of n clips has n-1 valid
        // transition slots.
        int clipCount = nvsVideoTrack.getClipCount();
        int transitonIndex = 0;
        // Starts at the second entry, so the first entry's id is never used. Each later clip entry
        // advances the slot counter even when its id is 0, which means no transition. Example:
        // three clips with ids 5, 7 and 0 set slot 0 to transition 7 and leave slot 1 empty.
        for (int i = 1; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == VideoTransitionBean.IMAGEATRANSITION) {
                int transitionBuiltinIndex = dataList.get(i).getId();
                if (transitionBuiltinIndex != 0) {
                    // Keeps the slot inside the track's range when the list has more clip entries
                    // than the track accepted.
                    if (transitonIndex < clipCount - 1) {
                        nvsVideoTrack.setBuiltinTransition(transitonIndex,
                                TransitonUtil.queryTransitionName(transitionBuiltinIndex));
                    }
                }
                transitonIndex++;
            }
        }

        // Grabs the timeline frame at time 0 as the cover shown while the compile runs.
        Bitmap bitmap = mStreamingContext.grabImageFromTimeline(mTimeline, 0, new NvsRational(1, 1), 0);
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            // When the first entry is the first landscape clip, the cover fills the view and is
            // center-cropped. In every other case it is scaled down to fit inside the view.
            if (first16V9Index == 0) {
                mBitmapIv.setScaleType(ImageView.ScaleType.FIT_XY);
                RequestOptions options = new RequestOptions().centerCrop();
                // Bypasses Glide's memory and disk caches, so these bytes are decoded directly
                // instead of being matched to an earlier cached entry.
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load(bytes).apply(options).into(mBitmapIv);
            } else {
                mBitmapIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(this).load(bytes).into(mBitmapIv);
            }
        }
    }

    /**
     * Does nothing unless the context, timeline and window are all present. It runs again on each
     * resume, registering the callbacks again each time.
     */
    public void connectTimelineWithLiveWindow(NvsLiveWindow liveWindow) {
        if (mStreamingContext == null)
            return;

        if (mTimeline == null)
            return;

        if (liveWindow == null)
            return;
        mStreamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
            }

            @Override
            public void onPlaybackStopped(NvsTimeline timeline) {
            }

            @Override
            public void onPlaybackEOF(NvsTimeline timeline) {
                // At the end of playback, shows the play icon and rewinds to 0. The play button
                // resumes from the current position, so the next tap plays from the start.
                showPlayIV();
                seekTimeline(0, 0);
            }
        });

        mStreamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {
            }
        });

        mStreamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
            }
        });

        // Binds the timeline to the view so playback and seeks render into it.
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
    }

    /**
     * Only hides the play icon; pauseIv is not changed here.
     */
    private void showPauseIv() {
        if (playIv.getVisibility() != View.GONE) {
            playIv.setVisibility(View.GONE);
        }
    }

    private void showPlayIV() {
        if (playIv.getVisibility() != View.VISIBLE) {
            playIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Plays the range from start to end, rendered at the live window's size.
     */
    public void playVideo(long start, long end) {
        mStreamingContext.playbackTimeline(mTimeline, start, end, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
    }

    /**
     * Output file path. startCompileVideo sets it, cancelling sets it to null, and the completion
     * code checks it before use.
     */
    private String videoFilePath;
    /**
     * Prepended to the file path to form the key under which the cover bitmap is cached.
     */
    private String perfix = "file://";

    private void startCompileVideo() {
        // The file name is the current time formatted with the save prefix, plus ".MP4", and the
        // file is placed in the default album folder.
        String newFileName = DateFormater.dateString(System.currentTimeMillis(), Constants.svaeFilePrefix) + ".MP4";
        videoFilePath = DirectoryPath.getDefaultAlbumPath() + File.separator + newFileName;
        ParameterSettingValues.instance().getCompileResolutionGrade();
        double compileBitRate = ParameterSettingValues.instance().getCompileBitrate();
        // A zero setting leaves the engine's compile configuration untouched. Otherwise the
        // setting is multiplied by one million, so a setting of 8 is stored as 8.0E6 under
        // "bitrate".
        if (compileBitRate != 0) {
            Hashtable<String, Object> hashTable = new Hashtable<>();
            hashTable.put("bitrate", compileBitRate * 1000000);
            mStreamingContext.setCompileConfigurations(hashTable);
        }

        ParameterSettingValues.instance().disableDeviceEncorder();
        if (!CheckNotNull.isNull(mTimeline)) {
            // The custom output height is the timeline height chosen in initData: 720 for
            // landscape and 1280 for portrait.
            int videoHeight = mTimeline.getVideoRes().imageHeight;
            mStreamingContext.setCustomCompileVideoHeight(videoHeight);
            // Compiles the whole timeline from 0 to its duration. Progress, success and failure
            // come back through the compile callback set in eventLinster.
            mStreamingContext.compileTimeline(mTimeline, 0, mTimeline.getDuration(), videoFilePath,
                    NvsStreamingContext.COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM,
                    NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH,
                    2);
        }
    }

    @Override
    public void initView() {
        squareProgress = findViewById(R.id.act_compilevideo_squareProgress);
        llCancel = findViewById(R.id.act_compilevideo_ll_cancel);
        llDone = findViewById(R.id.act_compilevideo_ll_done);
        llSave2album = findViewById(R.id.act_compilevideo_ll_save2album);
        llShow = findViewById(R.id.act_compilevideo_ll_show);
        tvEditAgin = findViewById(R.id.act_compilevideo_tv_edit_agin);
        tvDone = findViewById(R.id.act_compilevideo_tv_done);
        liveWindow = findViewById(R.id.act_compilevideo_live_window);
        playIv = findViewById(R.id.act_compilevideo_play_iv);
        mBitmapIv = findViewById(R.id.act_compilevideo_iv_bitmap);
        pauseIv = findViewById(R.id.act_compilevideo_iv_pause_iv);
        tips = findViewById(R.id.act_compilevideo_tips);
        // Fits the whole frame inside the window while keeping its aspect ratio.
        liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        initShow();
    }

    /**
     * Switches to the finished layout: progress, cancel and tips are hidden, and save, play and
     * done are shown. The cover image is left as it is.
     */
    private void CompileVideoFinishShow() {
        if (squareProgress.getVisibility() != View.GONE) {
            squareProgress.setVisibility(View.GONE);
        }
        if (llShow.getVisibility() != View.GONE) {
            llShow.setVisibility(View.GONE);
        }
        if (llCancel.getVisibility() != View.GONE) {
            llCancel.setVisibility(View.GONE);
        }
        if (tips.getVisibility() != View.GONE) {
            tips.setVisibility(View.GONE);
        }
        if (llSave2album.getVisibility() != View.VISIBLE) {
            llSave2album.setVisibility(View.VISIBLE);
        }
        if (playIv.getVisibility() != View.VISIBLE) {
            playIv.setVisibility(View.VISIBLE);
        }
        if (llDone.getVisibility() != View.VISIBLE) {
            llDone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the compiling layout. The progress bar is reset to 0 only when it was hidden, so
     * calling this while it is already visible keeps the current value.
     */
    private void initShow() {
        if (mBitmapIv.getVisibility() != View.VISIBLE) {
            mBitmapIv.setVisibility(View.VISIBLE);
        }
        if (squareProgress.getVisibility() != View.VISIBLE) {
            squareProgress.setVisibility(View.VISIBLE);
            squareProgress.setCurProgress(0);
        }
        if (llShow.getVisibility() != View.VISIBLE) {
            llShow.setVisibility(View.VISIBLE);
        }
        if (llCancel.getVisibility() != View.VISIBLE) {
            llCancel.setVisibility(View.VISIBLE);
        }
        if (tips.getVisibility() != View.VISIBLE) {
            tips.setVisibility(View.VISIBLE);
        }
        if (llSave2album.getVisibility() != View.GONE) {
            llSave2album.setVisibility(View.GONE);
        }
        if (playIv.getVisibility() != View.GONE) {
            playIv.setVisibility(View.GONE);
        }
        if (llDone.getVisibility() != View.GONE) {
            llDone.setVisibility(View.GONE);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_compile_video;
    }

    @Override
    public void eventLinster() {
        mStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {

            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                // Feeds each progress value from the engine straight into the square progress bar.
                squareProgress.setCurProgress(progress);
                Log.e("onCompileProgress", "onCompileProgress: " + progress);
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // Grabs the cover before replaceWithEmptyVideoTrack below clears the edited clips,
                // so it shows the edited timeline's first frame rather than the compiled file.
                final Bitmap coverBitmap = mStreamingContext.grabImageFromTimeline(mTimeline, 0, new NvsRational(1, 1), 0);
                // File checks, metadata reads, event posting and MediaStore insertion run on a
                // worker thread. The track swap below continues on the callback's thread without
                // waiting for them.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(videoFilePath)) {
                            File file = new File(videoFilePath);
                            if (file.exists()) {
                                MediaModel mediaModel = new MediaModel();
                                mediaModel.setCreateDate(file.lastModified());
                                // The date label uses the Chinese pattern only when the language
                                // query returns "zh"; every other language gets the English
                                // pattern.
                                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                    mediaModel.setFormatDate(DateFormater.dateString(file.lastModified(), Constants.defaultFormatPattern));
                                } else {
                                    mediaModel.setFormatDate(DateFormater.dateString(file.lastModified(), Constants.defaultEnFormatPattern));
                                }
                                mediaModel.setFileLocalPath(videoFilePath);
                                mediaModel.setName(file.getName());
                                mediaModel.setPhotoType(4);
                                mediaModel.setVideo(true);
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                // If reading or parsing the dimensions fails, the error is ignored
                                // and the model keeps whatever width and height it had by default.
                                try {
                                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                                    String heightMeatedata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    String widthMeatedata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    mediaModel.setHeight(Integer.parseInt(heightMeatedata));
                                    mediaModel.setWidth(Integer.parseInt(widthMeatedata));
                                } catch (Exception e) {

                                } finally {
                                    try {
                                        mediaMetadataRetriever.release();
                                    } catch (Exception e) {
                                    }
                                }
                                // Checked again because the path or file may have changed since
                                // the checks above.
                                if (!TextUtils.isEmpty(videoFilePath) && file.exists()) {
                                    EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 1, 2, false, true));
                                    EventsUtils.sendStickyEvent(new ClipBeautyFileEvent());
                                    // Registers the new file with the system media store, using
                                    // its modification time.
                                    FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), true, file, file.lastModified(), 4);
                                    Bitmap bitmap = coverBitmap;
                                    FrescoCustomCacheBitmap.obtain().cacheBitmap(bitmap, perfix + mediaModel.getFileLocalPath());
                                }
                            }
                        }
                    }
                });

                //添加完成后,添加到轨道
                replaceWithEmptyVideoTrack();
                // The track now holds only the compiled file, so pressing play previews the
                // exported video instead of the edited clips.
                nvsVideoTrack.appendClip(videoFilePath);
                CompileVideoFinishShow();
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                // On failure, shows a toast, deletes any partial output, goes back to the
                // compiling layout and empties the track.
                ToastUtil.showToast(CompileVideoActivity.this, getString(R.string.compile_failed));
                if (videoFilePath != null) {
                    File file = new File(videoFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                initShow();
                nvsVideoTrack.removeAllClips();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the engine before deleting the output, so the compile is halted first.
                stopEngine();
                File file = new File(videoFilePath);
                if (file.exists()) {
                    file.delete();
                }
                // Clearing the path makes the completion code skip its file work if it still runs.
                videoFilePath = null;
                LogUtils.logError("onCompileFinished cancel");
                initShow();
                nvsVideoTrack.removeAllClips();
                // Tells other screens that the clips were removed before this screen closes.
                EventsUtils.sendNormalEvent("compile_video_removeallclips");
                finish();
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The done event is sent before the removal event, so receivers see them in that
                // order.
                EventsUtils.sendNormalEvent("compile_video_done");
                nvsVideoTrack.removeAllClips();
                EventsUtils.sendNormalEvent("compile_video_removeallclips");
                finish();
            }
        });

        tvEditAgin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to editing: the track is cleared and the removal event is broadcast,
                // but the compiled file is kept.
                nvsVideoTrack.removeAllClips();
                EventsUtils.sendNormalEvent("compile_video_removeallclips");
                finish();
            }
        });

        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap on play hides the static cover for good, so the live window shows
                // through.
                if (mBitmapIv.getVisibility() != View.GONE) {
                    mBitmapIv.setVisibility(View.GONE);
                }
                showPauseIv();
                int state = getCurrentEngineState();
                // 3: engine is in playback state
                if (state != 3) {
                    // Starts from the engine's current position: 0 after an end-of-file rewind, or
                    // wherever playback was stopped by a window tap.
                    long startPos = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                    long endPos = mTimeline.getDuration();
                    playVideo(startPos, endPos);
                }
            }
        });

        liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBitmapIv.getVisibility() != View.GONE) {
                    mBitmapIv.setVisibility(View.GONE);
                }
                // Tapping the window stops playback only when the engine is in state 3 (playback,
                // the same state the play button checks), then shows the play icon again.
                if (getCurrentEngineState() == 3) {
                    stopEngine();
                }
                showPlayIV();
            }
        });
    }

    /**
     * onPause stops the engine unless a compile is running and the screen stays, so the timeline
     * is reconnected to the window on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reconnecting also registers the playback and engine callbacks again.
        connectTimelineWithLiveWindow(liveWindow);
    }

    /**
     * 停止引擎
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A running compile is left to continue while the activity is only paused. It is stopped
        // when the activity is finishing, and any non-compile state, such as playback, is always
        // stopped.
        if (isFinishing() || getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
            stopEngine();
        }
    }


    public void seekTimeline(long seekPos, int seekMode) {
        if (!CheckNotNull.isNull(mTimeline)) {
            // Does nothing while the timeline is null; otherwise it seeks and renders at the live
            // window's size with the given mode.
            mStreamingContext.seekTimeline(mTimeline, seekPos, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, seekMode);
        }

    }


    public int getCurrentEngineState() {
        // Returns the engine's raw state constant, which the click handlers compare against 3.
        return mStreamingContext.getStreamingEngineState();
    }

    public void stopEngine() {
        // Does nothing when the context is null; otherwise it halts playback or compiling.
        if (mStreamingContext != null) {
            mStreamingContext.stop();
        }

    }
}
