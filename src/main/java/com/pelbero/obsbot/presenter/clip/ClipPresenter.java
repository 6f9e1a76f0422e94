/*
 * Prepares the clip-selection screen for a video. It classifies the video's aspect ratio, derives
 * the on-screen size and top margin of a gallery item, builds a frame thumbnail for each clip and
 * hands two gallery adapters to the view. The getters return 0 until calculateVideoRate has set
 * the three layout fields, since only that method sets them. initClipDatas extracts frames inside
 * ThreadUtils.execute and posts the adapters back through the main-thread handler. Both adapters
 * are built over the same list of ClipAdapterBean items.
 */
package com.pelbero.obsbot.presenter.clip;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import androidx.annotation.NonNull;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.kernel.utils.VideoDuration;
import com.pelbero.obsbot.adapter.localalbum.ClipBurstGalleryAdapter;
import com.pelbero.obsbot.entity.ClipAdapterBean;
import com.pelbero.obsbot.entity.ClipBean;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IBurstCallBackSelectCount;
import com.pelbero.obsbot.interfaces.IClipContract;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ClipPresenter extends BaseMvpPresenter<IClipContract.View> implements IClipContract.Presenter, IBurstCallBackSelectCount {

    /**
     * Item size and top margin in pixels, written by calculateVideoRate and read through the
     * getters.
     */
    private int currentSubItemWidth;
    private int currentSubItemHeight;
    private int currentMarginTop;
    private ClipBurstGalleryAdapter bigClipAdapter;
    private ClipBurstGalleryAdapter smallClipAdapter;
    /**
     * Built once on the first initClipDatas call; while it is non-null, later calls do nothing.
     */
    private List<ClipAdapterBean> clipAdapterBeanList;

    @Override
    public int calculateVideoRate(String videoPath, double width, double height) {
        // Rotation in degrees read from the file; 90 and 270 select the first branch below.
        int rite = VideoDuration.getVideoRotation(videoPath);
        // A zero dimension means the caller had no size, so both are read from the file's metadata
        // instead; if that read or parse fails, the error is logged and the zero remains.
        if (width == 0 || height == 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(videoPath);
                String heightRotion = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String widthRotion = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                height = Integer.parseInt(heightRotion);
                width = Integer.parseInt(widthRotion);
            } catch (Exception e) {
                LogUtils.logError("calculateVideoRate error = " + e.toString());
            } finally {
                try {
                    // The retriever is released on every path; a failure while releasing is only
                    // logged.
                    retr.release();
                } catch (Exception e) {
                    LogUtils.logError("calculateVideoRate error = " + e.toString());
                }
            }
        }


        // A zero height returns 0 before the switch, so the size fields keep their earlier values.
        if (height == 0) {
            return 0;
        }
        // Return codes by ratio: 1 for 9:16, 2 for 16:9, 3 for 3:4, 4 for 4:3, 5 for 1:1. The
        // bounds are exclusive, so a ratio in a gap such as 0.87, 1.45 or 2.0 yields 0. For
        // example, 1920x1080 gives r = 1.777, which falls in (1.5, 1.9) and yields 2.
        double r = width / height;
        int currentValue = 0;
        if (rite == 90 || rite == 270) {//代表反着的
            if (0.9 < r && r < 1.1) {//1:1
                currentValue = 5;
            } else if (0.6 < r && r < 0.85) {//3:4
                currentValue = 3;
            } else if (1.1 < r && r < 1.4) {//4:3
                currentValue = 4;
            } else if (1.5 < r && r < 1.9) {//16:9
                currentValue = 2;
            } else if (0.4 < r && r < 0.6) {//9:16
                currentValue = 1;
            }
        } else {
            if (0.9 < r && r < 1.1) {//1:1
                currentValue = 5;
            } else if (0.6 < r && r < 0.85) {//3:4
                currentValue = 3;
            } else if (1.1 < r && r < 1.4) {//4:3
                currentValue = 4;
            } else if (1.5 < r && r < 1.9) {//16:9
                currentValue = 2;
            } else if (0.4 < r && r < 0.6) {//9:16
                currentValue = 1;
            }
        }

        int currentScreenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        int currentScreenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        // In landscape every class uses 61% of the screen height for the item height and 12% for
        // the top margin, with the width taken from the ratio; portrait sizes differ per class.
        // Code 0 matches no case and leaves the fields unchanged.
        switch (currentValue) {
            case 1://9:16
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    currentSubItemHeight = (int) (currentScreenHeight * 0.61);
                    // Multiplying before dividing keeps precision: a 1080 px tall screen gives a
                    // height of 658 (0.61 × 1080 = 658.8, truncated) and a width of 658 × 9 / 16 =
                    // 370.
                    currentSubItemWidth = currentSubItemHeight * 9 / 16;
                    currentMarginTop = (int) (currentScreenHeight * 0.12);
                } else {
                    currentSubItemWidth = (int) (currentScreenWidth * 0.78);
                    currentSubItemHeight = (int) (currentScreenHeight * 0.7859);
                    currentMarginTop = (int) (currentScreenHeight * 0.0963);
                }
                break;
            case 2://16:9
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    currentSubItemHeight = (int) (currentScreenHeight * 0.61);
                    currentSubItemWidth = currentSubItemHeight * 16 / 9;
                    currentMarginTop = (int) (currentScreenHeight * 0.12);
                } else {
                    currentSubItemWidth = currentScreenWidth;
                    // Portrait 16:9 fills the screen width; a 1080 px wide screen gives a height
                    // of 1080 × 9 / 16 = 607.
                    currentSubItemHeight = currentScreenWidth * 9 / 16;
                    currentMarginTop = (int) (currentScreenHeight * 0.3163);
                }

                break;
            case 3://3:4
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    currentSubItemHeight = (int) (currentScreenHeight * 0.61);
                    // Here the division comes first, so the remainder is lost: 658 / 4 = 164,
                    // times 3 = 492, where 658 × 3 / 4 would give 493.
                    currentSubItemWidth = currentSubItemHeight / 4 * 3;
                    currentMarginTop = (int) (currentScreenHeight * 0.12);
                } else {
                    currentSubItemWidth = currentScreenWidth;
                    // Portrait 3:4 is taller than wide: a 1080 px wide screen gives a height of
                    // 1440.
                    currentSubItemHeight = currentScreenWidth * 4 / 3;
                    currentMarginTop = (int) (currentScreenHeight * 0.1291);
                }
                break;
            case 4://4:3
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    currentSubItemHeight = (int) (currentScreenHeight * 0.61);
                    currentSubItemWidth = currentSubItemHeight * 4 / 3;
                    currentMarginTop = (int) (currentScreenHeight * 0.12);
                } else {
                    currentSubItemWidth = currentScreenWidth;
                    currentSubItemHeight = currentScreenWidth * 3 / 4;
                    currentMarginTop = (int) (currentScreenHeight * 0.3103);
                }
                break;
            case 5://1:1
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    currentSubItemHeight = (int) (currentScreenHeight * 0.61);
                    currentSubItemWidth = currentSubItemHeight;
                    currentMarginTop = (int) (currentScreenHeight * 0.12);
                } else {
                    // The width is a fixed 324 passed through dpToPx, independent of screen
                    // width.
                    currentSubItemWidth = SizeTool.dpToPx(324, EESmartAppContext.getContext());
                    currentSubItemHeight = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.50625);
                    currentMarginTop = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.246875);
                }
                break;
        }
        return currentValue;
    }

    @Override
    public void initClipDatas(@NonNull ClipBean clipBean, String videoPath, int currentRate) {

        // Frame extraction runs inside ThreadUtils.execute; the calls to the view are posted to
        // the main-thread handler further down.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The list is assigned before it is filled, so a second call that arrives during
                // extraction also finds it non-null and returns.
                if (CheckNotNull.isNull(clipAdapterBeanList)) {
                    clipAdapterBeanList = new ArrayList<>();
                    NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
                    if (!CheckNotNull.isNull(streamingContext)) {
                        NvsVideoFrameRetriever nvsVideoFrameRetriever = streamingContext.createVideoFrameRetriever(videoPath);
                        // With no context or retriever the list stays empty, but the adapters are
                        // still created and delivered.
                        if (!CheckNotNull.isNull(nvsVideoFrameRetriever)) {
                            List<ClipBean.InterClip> interClips = clipBean.getInterClips();
                            // The loop runs getNumClips times and indexes getInterClips, so that
                            // list must hold at least that many entries; each thumbnail is the
                            // frame at its clip's start at the 360 height grade, stored with the
                            // loop index as its position.
                            for (int i = 0; i < clipBean.getNumClips(); i++) {
                                // The start second is multiplied by 1000000 for the retriever's
                                // time argument (µs).
                                Bitmap bitmap = nvsVideoFrameRetriever.getFrameAtTime((long) (interClips.get(i).getStartSecond() * 1000000), NvsVideoFrameRetriever.VIDEO_FRAME_HEIGHT_GRADE_360);
                                ClipAdapterBean clipAdapterBean = new ClipAdapterBean();
                                clipAdapterBean.setPosition(i);
                                clipAdapterBean.setBitmap(bitmap);
                                clipAdapterBeanList.add(clipAdapterBean);
                            }
                            // Released once after the loop; it is not reused.
                            nvsVideoFrameRetriever.release();
                        }
                    }

                    // Each adapter is created only if absent; both get the same arguments and
                    // share clipAdapterBeanList.
                    if (CheckNotNull.isNull(bigClipAdapter)) {
                        bigClipAdapter = new ClipBurstGalleryAdapter(clipAdapterBeanList, true, currentRate, ClipPresenter.this);
                    }
                    if (CheckNotNull.isNull(smallClipAdapter)) {
                        smallClipAdapter = new ClipBurstGalleryAdapter(clipAdapterBeanList, true, currentRate, ClipPresenter.this);
                    }
                    HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may be detached by the time the post runs, and delivery is
                            // then skipped.
                            if (!CheckNotNull.isNull(getMvpView())) {
                                getMvpView().initBigClipAdapter(bigClipAdapter);
                                getMvpView().initSmallClipAdapter(smallClipAdapter);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void bigGallerySelectNewPosition(int position) {

    }

    @Override
    public void selectCount(int currentPosition) {

    }

    @Override
    public int getCurrentSubItemWidth() {
        // Stays 0 until calculateVideoRate sets it for a matched ratio class.
        return currentSubItemWidth;
    }

    @Override
    public int getCurrentSubItemHeight() {
        return currentSubItemHeight;
    }

    @Override
    public int getCurrentMarginTop() {
        return currentMarginTop;
    }


}
