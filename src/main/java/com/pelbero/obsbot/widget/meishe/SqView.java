package com.pelbero.obsbot.widget.meishe;

import android.content.Context;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * The thumbnail scale of the effect panel; it rescales when the timeline's length changes.
 */
public class SqView extends com.pelbero.obsbot.edit.widget.SqView {

    public SqView(Context context) {
        super(context);
    }

    /**
     * Rescales to the end of the last clip, keeping the whole timeline one screen wide.
     */
    public void calculatePixelPerMicrosecond(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescs) {
        long durationUs = 0;
        for (NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc : thumbnailSequenceDescs) {
            durationUs = Math.max(durationUs, desc.outPoint);
        }
        initData(durationUs, thumbnailSequenceDescs);
    }
}
