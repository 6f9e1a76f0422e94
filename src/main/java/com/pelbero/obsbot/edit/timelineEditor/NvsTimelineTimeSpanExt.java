package com.pelbero.obsbot.edit.timelineEditor;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A trim span kind of the timeline editor; the edit screen keeps a field of this type but uses
 * NvsTimelineTimeSpanExtCustom3.
 */
public class NvsTimelineTimeSpanExt extends RelativeLayout {

    public NvsTimelineTimeSpanExt(Context context) {
        super(context);
    }
}
