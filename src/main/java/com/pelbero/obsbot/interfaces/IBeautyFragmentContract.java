package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.obsbot.adapter.PhotoEditBeautyAdapter;
import com.pelbero.obsbot.adapter.PhotoEditFilterAdapter;
import com.pelbero.obsbot.adapter.VideoEditFilterAdapter;
import com.pelbero.obsbot.entity.BeautyBean;

import java.util.ArrayList;

/**
 * View and Presenter pair for beauty, filter and effect editing, with
 * NvsMultiThumbnailSequenceView thumbnail descriptors.
 */
public interface IBeautyFragmentContract {

    interface View extends BaseMvpView {
        void initRecycleViewBeautyAdapter(PhotoEditBeautyAdapter photoBeaytyAdapter);

        void updateCancelCoverViewStatus(int position);

        void updateContentRecycleData(VideoEditFilterAdapter videoEditFilterAdapter);

        void smoothScrollTo(long inPoint, long outPoint);

        void fullScroll(int size);

        void updateNvsThumView(double mOffset, int nextItem, ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs);

        void updateNvsThumViewPixelMicrosecond(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs);

        void clearAllAreas();

        /**
         * In and out points are long values, while mEndCategory is an int.
         */
        void addCoverView(long inPointVeiw, long outPointView, int mEndCategory);

        boolean queryTimeLineIsRunComplete(long iamgeStillDuration);

        /**
         * Takes a long category, whereas setCurrentCategoty and getCurrentCategoty use int.
         */
        void deleteRecordView(long category);

        void updateEffectView(long startPoint, long endpoint);

        void updateSeekTimeStatus(int position);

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
         * Paired with getCurrentCategoty; callers use these exact spellings, so renaming one means
         * renaming the other.
         */
        void setCurrentCategoty(int currentCategoty);

        int getCurrentCategoty();

        void checkCurrentPositionIsSelect();

        void showSelectVideoEffectItem(long time);

        void initEffectItemData();

        void removeTimeLinePackageVideoFx(boolean isRemove);

        void removeEffectTimeLineFx(boolean beautyStatus);

        void endEffectFx(int progress);

        void initTimeLineItemData();

        void setDefaultBeautyBean(BeautyBean defaultBeautyBean);
    }
}
