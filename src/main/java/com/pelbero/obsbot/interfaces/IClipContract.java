/*
 * Presenter sets up clip data from a ClipBean, a path and a rate, reports item sizes and top
 * margin, and computes a video rate from a path and dimensions; the view gets the small and big
 * ViewPager adapters.
 */
package com.pelbero.obsbot.interfaces;

import androidx.viewpager.widget.PagerAdapter;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.ClipBean;

public interface IClipContract {

    public interface Presenter {

        public void initClipDatas(ClipBean bean, String path, int videoRate);

        public int getCurrentMarginTop();

        public int getCurrentSubItemWidth();

        public int getCurrentSubItemHeight();

        /**
         * Width and height are doubles here, while the result is an int rate.
         */
        int calculateVideoRate(String path, double width, double height);
    }

    public interface View extends BaseMvpView {
        public void initSmallClipAdapter(PagerAdapter smallClipAdapter);

        public void initBigClipAdapter(PagerAdapter bigClipAdapter);
    }
}
