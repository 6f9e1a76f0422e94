/*
 * Shows one gesture image per page and keeps each image's selected state in step with its entry's
 * select flag. instantiateItem tags every page view with its GestureBean, and selectItem later
 * uses those tags through updateSelection to find the pages the pager currently holds. Returning
 * -2 from getItemPosition matches PagerAdapter's POSITION_NONE, so under that contract a data-set
 * change drops and rebuilds every page.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.GestureBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.widget.YViewPager;
import com.pelbero.obsbot.widget.ViewPagerAdapter;

import java.util.List;

public class GesturePagerAdapter extends ViewPagerAdapter {
    private List<GestureBean> gestures;

    public GesturePagerAdapter(List<GestureBean> gestures) {
        this.gestures = gestures;
    }


    /**
     * Only views currently attached to the pager are visited; a page built later takes its state
     * from isSelect in instantiateItem instead.
     */
    private void updateSelection(YViewPager viewPager, GestureBean info) {
        int count = viewPager.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = viewPager.getChildAt(i);
            ImageView imageView = v.findViewById(R.id.item_gesture_back);
            Object tag = v.getTag();
            // The tag is the GestureBean set in instantiateItem, so the match depends on
            // GestureBean's equals.
            if (!CheckNotNull.isNull(tag) && tag.equals(info)) {
                imageView.setSelected(info.isSelect());
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return CheckNotNull.isNull(gestures) ? 0 : gestures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No null check here; getCount reports 0 for a null list, so the pager has no position to
        // ask for.
        GestureBean gestureBean = gestures.get(position);
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_gesture, container, false);
        ImageView backView = view.findViewById(R.id.item_gesture_back);
        backView.setBackgroundResource(gestureBean.getDrawRes());
        if (gestureBean.isSelect()) {
            backView.setSelected(true);
        } else {
            backView.setSelected(false);
        }
        view.setTag(gestureBean);
        container.addView(view);
        return view;
    }

    public void selectItem(int position, final YViewPager mViewPager) {
        // A negative position passes this check and leaves every entry cleared by the loop below.
        if (CheckNotNull.isNull(gestures) || position >= gestures.size()) {
            return;
        }

        int total = gestures.size();

        // With three entries and position 1, entries 0 and 2 are cleared, entry 1 is set, and each
        // change is pushed to the attached pages.
        for (int i = 0; i < total; i++) {
            GestureBean bean = gestures.get(i);
            if (i == position) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            updateSelection(mViewPager, bean);
        }

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
