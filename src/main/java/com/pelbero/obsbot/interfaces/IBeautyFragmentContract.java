/*
 * Splits a beauty, filter and effect editing screen between a view and a presenter. The presenter
 * builds item data from a BeautyBean, keeps a current category, and removes or ends video effects
 * on a timeline; the view shows the resulting adapters, a thumbnail strip built from descriptor
 * lists, and colored cover views laid over timeline spans. Since deleteRecordView finds a cover by
 * its in point, removal must pass the same in point that addCoverView was given.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.obsbot.adapter.PhotoEditBeautyAdapter;
import com.pelbero.obsbot.adapter.PhotoEditFilterAdapter;
import com.pelbero.obsbot.adapter.VideoEditFilterAdapter;
import com.pelbero.obsbot.entity.BeautyBean;

import java.util.ArrayList;

public interface IBeautyFragmentContract {

    interface View extends BaseMvpView {
        void initRecycleViewBeautyAdapter(PhotoEditBeautyAdapter photoBeaytyAdapter);

        void updateCancelCoverViewStatus(int visibility);

        void updateContentRecycleData(VideoEditFilterAdapter videoEditFilterAdapter);

        void smoothScrollTo(long timelineDuration, long timelinePosition);

        void fullScroll(int direction);

        /**
         * Duration is a double here while timeline positions elsewhere are long, so callers
         * convert before calling.
         */
        void updateNvsThumView(double duration, int contentWidth, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs);

        /**
         * Takes only the descriptor list, without the duration and content width that
         * updateNvsThumView needs.
         */
        void updateNvsThumViewPixelMicrosecond(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs);

        void clearAllAreas();

        /**
         * In and out points are long values, while colorRes is an int.
         */
        void addCoverView(long inPoint, long outPoint, int colorRes);

        boolean queryTimeLineIsRunComplete(long inPoint);

        /**
         * Takes the in point of the recorded effect whose cover goes.
         */
        void deleteRecordView(long inPoint);

        void updateEffectView(long startPoint, long endpoint);

        void updateSeekTimeStatus(int engineState);

        void initRecycleViewFilterAdapter(PhotoEditFilterAdapter photoEditFilterAdapter);

        void updateTimeLineEffectRecycleView(VideoEditFilterAdapter videoEditFilterAdapter);
    }

    interface Presenter {

        void removeTimeLineVideoFx(boolean isRemove);

        void initNvsThumData();

        void initBeautyItemData(BeautyBean bean);

        void initFilterItemData(BeautyBean bean);

        void deleteCoverView();

        /**
         * Pairs with getCurrentCategoty, which reads back the value set here.
         */
        void setCurrentCategoty(int currentCategoty);

        int getCurrentCategoty();

        void checkCurrentPositionIsSelect();

        void showSelectVideoEffectItem(long time);

        void initEffectItemData();

        void removeTimeLinePackageVideoFx(boolean isRemove);

        void removeEffectTimeLineFx(boolean isRemove);

        void endEffectFx(int position);

        void initTimeLineItemData();

        void setDefaultBeautyBean(BeautyBean defaultBeautyBean);
    }
}
