/*
 * Lets the user pick a cover frame from a local video. The file is loaded into a timeline on the
 * shared streaming context and shown in a live preview, and the user scrolls a thumbnail strip to
 * choose a time. Each scroll offset is turned into microseconds through pixelPerMicrosecond, the
 * preview seeks there, and the time is kept in selectTimeStamp. Tapping the set-cover text writes
 * the frame at that time to a file and passes its path to the host. initView must run before
 * initData, because the timeline is bound to mLiveWindow and the strip is sized from its layout
 * params; onDestroy removes the timeline again.
 */
package com.pelbero.obsbot.ui.share;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.ShareVideoRatio;
import com.pelbero.obsbot.biz.meishe.MeiSheFrameAtTime;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IShareEditCoverFace;
import com.pelbero.obsbot.interfaces.IShareVideoPlayFragmentClose;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.ArrayList;

public class ShareVideoEditCoverFaceFragment extends AbstractFragment implements BaseMvpView {

    public static final String SHARE_ITEM_DATA = "Share_Item_Data";
    public static final String VIDEO_RATION = "Video_Ratio";
    private long defaultTime = 1000;
    private NvsMultiThumbnailSequenceView mutilSequenceView;
    private NvsStreamingContext m_streamingContext;
    private NvsTimeline mTimeline;
    private NvsLiveWindow mLiveWindow;
    private double pixelPerMicrosecond;
    private ImageView quitIv;
    private RelativeLayout editHandleRl;
    private TextView settingCoverFaceTv;
    private MediaModel currentMediaModel;
    /**
     * Written by the scroll listener and read when the cover is set. It stays 0 until the first
     * scroll, so an unscrolled strip yields the first frame, matching the initial seek in
     * initData.
     */
    private volatile long selectTimeStamp;
    private IShareVideoPlayFragmentClose mIShareVideoPlayFragmentClose;
    private IShareEditCoverFace mIShareEditCoverFace;
    private String cacheFilePath;
    @ShareVideoRatio.ShareVideoPlayRatio
    private int currentShareVideoRatio;
    private NvsVideoTrack m_videoTrack;

    /**
     * Factory that packs the media model and ratio into the arguments, so onCreate can read them
     * back after the fragment is recreated.
     */
    public static ShareVideoEditCoverFaceFragment obtain(MediaModel mediaModel, int videoRatio) {
        ShareVideoEditCoverFaceFragment shareVideoEditCoverFaceFragment = new ShareVideoEditCoverFaceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_ITEM_DATA, mediaModel);
        bundle.putInt(VIDEO_RATION, videoRatio);
        shareVideoEditCoverFaceFragment.setArguments(bundle);
        return shareVideoEditCoverFaceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both callback interfaces, or these casts throw
        // ClassCastException.
        mIShareVideoPlayFragmentClose = (IShareVideoPlayFragmentClose) context;
        mIShareEditCoverFace = (IShareEditCoverFace) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The streaming context is a process-wide instance that outlives this fragment, so the
        // timeline created here is removed from it explicitly.
        if (!CheckNotNull.isNull(mTimeline) && !CheckNotNull.isNull(m_streamingContext)) {
            m_streamingContext.removeTimeline(mTimeline);
            mTimeline = null;
        }
        if (!CheckNotNull.isNull(mIShareVideoPlayFragmentClose)) {
            mIShareVideoPlayFragmentClose = null;
        }

        if (!CheckNotNull.isNull(mIShareEditCoverFace)) {
            mIShareEditCoverFace = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared streaming context must be fetched before initData, since createTimeline and
        // seekTimeline use it.
        m_streamingContext = NvsStreamingContext.getInstance();
        Bundle arguments = getArguments();
        if (!CheckNotNull.isNull(arguments)) {
            currentMediaModel = (MediaModel) arguments.getSerializable(SHARE_ITEM_DATA);
            // A missing ratio defaults to 1, which changeViewParams treats like 4 and gives the
            // full-width 16:9 preview.
            currentShareVideoRatio = arguments.getInt(VIDEO_RATION, 1);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_share_video_edit_cover_face;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        if (!CheckNotNull.isNull(currentMediaModel)) {
            // The order matters: createTimeline sets mTimeline and m_videoTrack, which
            // initMultiSequence reads, and the seek to 0 shows the first frame before any scroll.
            createTimeline(currentMediaModel.getFileLocalPath());
            initMultiSequence(currentMediaModel.getFileLocalPath());
            seekTimeline(0, 2);
        }
    }

    private void createTimeline(String fileUrlPath) {

        // The editing timeline is fixed at 1280x720 with square pixels, 25 fps and 48 kHz stereo
        // audio, whatever the source file's own format.
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 1280;
        videoEditRes.imageHeight = 720;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 48000;
        audioEditRes.channelCount = 2;
        mTimeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        // Relies on initView having already assigned mLiveWindow.
        m_streamingContext.connectTimelineWithLiveWindow(mTimeline, mLiveWindow);
        m_videoTrack = mTimeline.appendVideoTrack();
        // Only one clip is ever appended, so the strip can read it back as index 0.
        m_videoTrack.appendClip(fileUrlPath);
    }

    private void initMultiSequence(String filePath) {
        long durationTime = mTimeline.getDuration();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        NvsClip nvsClip = m_videoTrack.getClipByIndex(0);

        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        thumbnailSequenceDesc.mediaFilePath = filePath;
        // The strip's single sequence copies the clip's trim and timeline points, so thumbnail
        // positions line up with timeline time.
        thumbnailSequenceDesc.trimIn = nvsClip.getTrimIn();
        thumbnailSequenceDesc.trimOut = nvsClip.getTrimOut();
        thumbnailSequenceDesc.inPoint = nvsClip.getInPoint();
        thumbnailSequenceDesc.outPoint = nvsClip.getOutPoint();
        thumbnailSequenceDesc.stillImageHint = false;
        thumbnailSequenceDescArray.add(thumbnailSequenceDesc);

        mutilSequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);
        pixelPerMicrosecond = getPixelMicrosecond(durationTime);
        mutilSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        // Half a screen of padding at each end lets the strip scroll until its first and last
        // thumbnails reach the middle of the screen.
        mutilSequenceView.setStartPadding(SystemUtils.getScreenWidth(EESmartAppContext.getContext()) / 2);
        mutilSequenceView.setEndPadding(SystemUtils.getScreenWidth(EESmartAppContext.getContext()) / 2);
    }

    /**
     * Returns how many pixels of strip stand for one microsecond. For a 1080 px screen with no
     * margins and a 10,000,000 µs clip, this is 1080 / 1e7 * 2 = 0.000216, so the strip is 2160
     * px, two screen widths, long.
     */
    private double getPixelMicrosecond(long durationTime) {
        int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        double durationDouble = (double) durationTime;
        // Fallback used only when the strip has no layout params: one screen width across the
        // whole duration, with no doubling.
        double perMicrosecond = screenWidth / durationDouble;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mutilSequenceView.getLayoutParams();
        if (layoutParams != null) {
            int leftMargin = layoutParams.leftMargin;
            int rightMargin = layoutParams.rightMargin;
            perMicrosecond = (double) (screenWidth - leftMargin - rightMargin) / durationDouble * 2;
        }
        return perMicrosecond;
    }

    @Override
    public void initView(View view) {
        quitIv = ViewHelpUtils.findView(view, R.id.quit_iv);
        editHandleRl = ViewHelpUtils.findView(view, R.id.edit_handle_rl);
        mutilSequenceView = ViewHelpUtils.findView(view, R.id.mutilSequenceView);
        settingCoverFaceTv = ViewHelpUtils.findView(view, R.id.setting_cover_face_tv);
        mLiveWindow = ViewHelpUtils.findView(view, R.id.clipEdit_liveWindow);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), settingCoverFaceTv);
        changeViewParams();
    }

    private void changeViewParams() {
        // Ratios other than 1 and 4 get a fixed 214x381 dp preview box below the quit icon. Its
        // width-to-height ratio, about 0.56, matches the 0.5625 (9/16) thumbnail ratio.
        if (currentShareVideoRatio != 1 && 4 != currentShareVideoRatio) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeTool.dpToPx(214, EESmartAppContext.getContext()), SizeTool.dpToPx(381, EESmartAppContext.getContext()));
            layoutParams.addRule(RelativeLayout.BELOW, R.id.quit_iv);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = SizeTool.dpToPx(10, EESmartAppContext.getContext());
            mLiveWindow.setLayoutParams(layoutParams);
            mutilSequenceView.setThumbnailAspectRatio(0.5625f);
        } else {
            int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            // Full-width 16:9 box. For a 1080 px screen the height is 1080 * 9 / 16 = 607 after
            // integer division, and the thumbnails use about 16:9 (1.77).
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLiveWindow.setLayoutParams(layoutParams);
            mutilSequenceView.setThumbnailAspectRatio(1.77f);
        }
    }


    /**
     * 音频视频定位
     */
    private void seekTimeline(long timestamp, int mode) {
        // Renders the frame at the timestamp, in microseconds, into the live window at the
        // window's own size. The flags are passed straight through from the callers.
        m_streamingContext.seekTimeline(mTimeline, timestamp, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, mode);
    }

    @Override
    public void eventLinster() {
        mutilSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView nvsMultiThumbnailSequenceView, int x, int y) {
                // Adding 0.5 before flooring rounds to the nearest microsecond. With 0.000216
                // px/µs, an offset of 540 px gives 2,500,000 µs.
                long timestamp = (long) Math.floor(x / pixelPerMicrosecond + 0.5);
                seekTimeline(timestamp, 2);
                selectTimeStamp = timestamp;
            }
        });
        settingCoverFaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(mIShareEditCoverFace)) {
                    if (!CheckNotNull.isNull(currentMediaModel)) {
                        // The frame is taken from the same timeline at the last scrolled time, and
                        // the resulting file path is handed to the host.
                        cacheFilePath = MeiSheFrameAtTime.createFrameToFile(selectTimeStamp, mTimeline);
                        mIShareEditCoverFace.newCoverPhotoPath(cacheFilePath);
                    }
                }
            }
        });

        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(mIShareVideoPlayFragmentClose)) {
                    mIShareVideoPlayFragmentClose.callBackVideoPlayFragment();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("hehe", SystemUtils.getScreenWidth(EESmartAppContext.getContext()) + "---" + SystemUtils.getScreenHeight(EESmartAppContext.getContext()));
    }

    @Override
    public void lazyLoadData() {

    }
}
