/*
 * Holds a process-wide singleton that keeps the application context and a shared edit timeline,
 * and maps ratio codes to edit resolutions. init must run before instance(), which returns null
 * until then, and the timeline is set and read through that instance. getVideoEditResolution is
 * static and needs no instance.
 */
package com.pelbero.obsbot.biz.meishe;

import android.content.Context;
import android.graphics.Point;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.pelbero.obsbot.utils.LogUtils;

public class Util {

    private static Util util;
    private Context mContext;
    private final static String TAG = Util.class.getName();

    private NvsTimeline mEditTimeLine;

    public NvsTimeline getmEditTimeLine() {
        return mEditTimeLine;
    }

    public void setEditTimeLine(NvsTimeline timeLine) {
        mEditTimeLine = timeLine;
    }


    private Util(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: later calls ignore their context and return the first instance.
     */
    public static Util init(Context context) {
        if (util == null) {
            synchronized (Util.class) {
                if (util == null) {
                    util = new Util(context);
                }
            }
        }
        return util;
    }

    public static Util instance() {
        return util;
    }

    /**
     * Codes 1, 2, 8, 4 and 16 pick 16:9, 1:1, 3:4, 9:16 and 4:3 sizes, and any other code falls
     * back to 1280x720; for example, code 8 gives width 720 and height 960.
     */
    public static NvsVideoResolution getVideoEditResolution(int ratioCode) {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        Point point = new Point();

        // 16:9
        if (ratioCode == 1) {
            point.set(1280, 720);
        }
        // 1:1
        else if (ratioCode == 2) {
            point.set(720, 720);
        }
        // 3:4
        else if (ratioCode == 8) {
            point.set(720, 960);
        }
        // 9:16
        else if (ratioCode == 4) {
            point.set(720, 1280);
        }
        // 4:3
        else if (ratioCode == 16) {
            point.set(960, 720);
        } else {
            point.set(1280, 720);
        }


        videoEditRes.imageWidth = point.x;
        videoEditRes.imageHeight = point.y;
        LogUtils.logError(videoEditRes.imageWidth + "     " + videoEditRes.imageHeight);
        return videoEditRes;
    }


}
