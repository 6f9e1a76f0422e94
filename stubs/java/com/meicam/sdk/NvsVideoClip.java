// Stand-in for the editing engine's com.meicam.sdk.NvsVideoClip (not served by any registry).
package com.meicam.sdk;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip {
    public static final int IMAGE_CLIP_MOTIONMMODE_ROI = 2;

    final NvsVideoTrack track;
    final boolean image;
    private boolean playInReverse;
    private float panValue;
    private float scanValue;
    private int imageMotionMode;
    private RectF startROI;
    private RectF endROI;
    private boolean imageMotionAnimationEnabled = true;
    final List<NvsVideoFx> fxList = new ArrayList<>();

    NvsVideoClip(NvsVideoTrack track, String filePath, long trimIn, long trimOut, boolean image) {
        super(filePath, trimIn, trimOut);
        this.track = track;
        this.image = image;
    }

    public void changeSpeed(double newSpeed) {
        if (newSpeed > 0) {
            speed = newSpeed;
            track.relayout();
        }
    }

    public boolean getPlayInReverse() {
        return playInReverse;
    }

    public void setPlayInReverse(boolean reverse) {
        playInReverse = reverse;
    }

    @Override
    long filePosition(long timelinePos) {
        if (playInReverse) {
            return trimOut - (long) ((timelinePos - inPoint) * speed);
        }
        return super.filePosition(timelinePos);
    }

    public void setPanAndScan(float pan, float scan) {
        panValue = pan;
        scanValue = scan;
    }

    /** Image clips can be given any length; video clips cannot pass their file's end. */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        if (newTrimOut > trimIn) {
            if (!image) {
                long fileDuration = NvsStreamingContext.mediaDuration(filePath);
                if (fileDuration > 0 && newTrimOut > fileDuration) {
                    newTrimOut = fileDuration;
                }
            }
            trimOut = newTrimOut;
            track.relayout();
        }
        return trimOut;
    }

    public void setImageMotionMode(int mode) {
        imageMotionMode = mode;
    }

    public int getImageMotionMode() {
        return imageMotionMode;
    }

    public void setImageMotionROI(RectF startROI, RectF endROI) {
        this.startROI = startROI;
        this.endROI = endROI;
    }

    RectF getStartROI() {
        return startROI;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        imageMotionAnimationEnabled = enabled;
    }

    public NvsVideoFx appendPackagedFx(String packageId) {
        if (packageId == null || packageId.isEmpty()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(packageId);
        fxList.add(fx);
        return fx;
    }

    public NvsVideoFx appendBeautyFx() {
        NvsVideoFx fx = new NvsVideoFx("Beauty");
        fxList.add(fx);
        return fx;
    }
}
