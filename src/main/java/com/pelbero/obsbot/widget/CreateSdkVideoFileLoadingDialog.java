/*
 * Compiles the current edit timeline into an MP4 file while showing a progress dialog, then adds
 * the result to the album. show picks a timestamped output path, applies bitrate and encoder
 * settings and starts the compile. The compile callback registered in onCreate drives the progress
 * bar. On success, a task run through ThreadUtils.execute reads the file's metadata, posts an
 * AlbumPhotoEvent and inserts the file into the media store while the dialog closes. On failure
 * the dialog closes and a toast appears, and dismiss clears the streaming context's compile
 * callback.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.ParameterSettingValues;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.util.Hashtable;

/**
 * Encode video dialog
 */

public class CreateSdkVideoFileLoadingDialog extends Dialog {

    /**
     * Holds the output path of the current compile. show writes it, and the task started when
     * compiling finishes reads it later. Null or empty means nothing is recorded.
     */
    private String videoFilePath;
    private RoundProgressBar createFileProgress;

    public CreateSdkVideoFileLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreateSdkVideoFileLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        changeWindowParam();
        eventLinster();
    }

    /**
     * The callback is registered in onCreate, which runs only on an instance's first show, and is
     * cleared in dismiss. Showing the same instance again therefore compiles without the progress
     * and completion handling below.
     */
    private void eventLinster() {
        //Listen for video compilation callbacks
        NvsStreamingContext.getInstance().setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
                // The progress value reported by the streaming context is passed straight to the
                // progress bar.
                createFileProgress.setProgress(i);
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                //Start to refresh
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The task records nothing unless the path is set and the file exists on
                        // disk.
                        if (!TextUtils.isEmpty(videoFilePath)) {
                            File file = new File(videoFilePath);
                            if (file.exists()) {
                                MediaModel mediaModel = new MediaModel();
                                mediaModel.setCreateDate(file.lastModified());
                                // Both branches format the file's last-modified time.
                                // defaultFormatPattern is used when the photo language is "zh",
                                // and defaultEnFormatPattern otherwise.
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
                                // Width and height come from the file's video metadata. If reading
                                // or parsing fails, for example when a missing key makes
                                // Integer.parseInt receive null, the exception is swallowed and
                                // the model keeps its unset size.
                                try {
                                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                                    String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    mediaModel.setHeight(Integer.parseInt(height));
                                    mediaModel.setWidth(Integer.parseInt(width));
                                } catch (Exception e) {
                                } finally {
                                    // The retriever is released in every case, and any error from
                                    // release is ignored as well.
                                    try {
                                        mediaMetadataRetriever.release();
                                    } catch (Exception e) {
                                    }
                                }
                                EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 1, 2, false, true));

                                //创建文件后，刷新文件
                                FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), true, file, file.lastModified(), 4);
                            }
                        }
                    }
                });
                // Dismissal does not wait for the task's event and media store insert to finish.
                CreateSdkVideoFileLoadingDialog.this.dismiss();
            }

            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                CreateSdkVideoFileLoadingDialog.this.dismiss();
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.dialog_beauty_edit_save_video_faile, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initParams() {
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_create_sdk_video_file_loading, null));
        TextView tipTv = findViewById(R.id.show_tips);
        setCanceledOnTouchOutside(false);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tipTv);
        createFileProgress = findViewById(R.id.loading_pb);
    }

    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(124, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(140, EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        // The file name is the current time formatted with svaeFilePrefix plus ".MP4", placed in
        // the default album directory.
        String createVideoFileName = DateFormater.dateString(System.currentTimeMillis(), Constants.svaeFilePrefix) + ".MP4";
        videoFilePath = DirectoryPath.getDefaultAlbumPath() + File.separator + createVideoFileName;

        int compileResulutionGrade = ParameterSettingValues.instance().getCompileResolutionGrade();
        double bitRate = ParameterSettingValues.instance().getCompileBitrate();
        // A bitrate of 0 leaves the compile configuration untouched. Any other value is multiplied
        // by 1000000, so a setting of 2.5 becomes 2500000.0 in the "bitrate" entry.
        if (bitRate != 0) {
            Hashtable<String, Object> compileConfig = new Hashtable<>();
            compileConfig.put("bitrate", bitRate * 1000000);
            nvsStreamingContext.setCompileConfigurations(compileConfig);
        }
        boolean disableDeviceEncoder = ParameterSettingValues.instance().disableDeviceEncorder();
        int compileFlags = 0;
        // Bit 1 of compileFlags is set only when the device encoder is disabled in settings;
        // otherwise the flags stay 0.
        if (disableDeviceEncoder) {
            compileFlags |= 1;

        }
        NvsTimeline nvsTimeline = TimelineData.instance().getEditTimeLine();
        // With no edit timeline nothing is compiled, no callback fires, and the dialog stays open
        // until it is dismissed elsewhere.
        if (!CheckNotNull.isNull(nvsTimeline)) {
            // Compiles the whole timeline, from time 0 to its duration, at the resolution grade
            // from settings and the high bitrate grade.
            nvsStreamingContext.compileTimeline(nvsTimeline, 0, nvsTimeline.getDuration(),
                    videoFilePath, compileResulutionGrade,
                    NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH, compileFlags);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        NvsStreamingContext.getInstance().setCompileCallback(null);
    }
}
