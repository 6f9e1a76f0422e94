package com.pelbero.obsbot.adapter;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.GestureBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.widget.YPagerAdapter;
import com.pelbero.obsbot.widget.YViewPager;

import java.util.List;

/**
 * 手势板适配器
 */
public class GestureLaunchPadAdapter extends YPagerAdapter {

    /**
     * Pager of gesture icons. Selection lives in each GestureBean's select flag.
     */
    private List<GestureBean> gestureList;

    public GestureLaunchPadAdapter(List<GestureBean> gestureList) {
        this.gestureList = gestureList;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return CheckNotNull.isNull(gestureList) ? 0 : gestureList.size();
    }

    /**
     * Create the page for the given position and add it to the container.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns the inflated page view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GestureBean gestureBean = gestureList.get(position);

        // Not attached on inflate. It is added below and returned as the page key, which
        // isViewFromObject compares by identity.
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_gesture_launch_pad, container, false);
        ImageView gestureItemTv = inflate.findViewById(R.id.gesture_item_tv);
        gestureItemTv.setBackgroundResource(gestureBean.getDrawRes());

        if (gestureBean.isSelect()) {
            gestureItemTv.setSelected(true);
        } else {
            gestureItemTv.setSelected(false);
        }
        // The bean tag lets changeSelectItemViewIconStatus find this page's view.
        inflate.setTag(gestureBean);
        container.addView(inflate);
        return inflate;
    }


    /**
     * Remove a page for the given position from its container.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Updated selected info
     */
    public void updateSelectStatus(int position, YViewPager yViewPager) {
        // A null list or a position past the end changes nothing. A negative position deselects
        // every item.
        if (CheckNotNull.isNull(gestureList)) return;
        if (position >= gestureList.size()) {
            return;
        }
        int size = gestureList.size();
        for (int i = 0; i < size; i++) {
            GestureBean gestureBean = gestureList.get(i);
            if (i == position) {
                gestureBean.setSelect(true);
            } else {
                gestureBean.setSelect(false);
            }
            // Only pages currently attached to the pager are updated. Pages instantiated later
            // read isSelect instead.
            changeSelectItemViewIconStatus(yViewPager, gestureBean);
        }
    }

    private void changeSelectItemViewIconStatus(YViewPager yViewPager, GestureBean gestureBean) {
        int childCount = yViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = yViewPager.getChildAt(i);
            ImageView gestureItemTv = childAt.findViewById(R.id.gesture_item_tv);
            Object tag = childAt.getTag();
            if (!CheckNotNull.isNull(tag)) {
                if (tag.equals(gestureBean)) {
                    gestureItemTv.setSelected(gestureBean.isSelect());
                }
            }
        }
    }


    /**
     * Always returns POSITION_NONE (-2), so pages are rebuilt when the data changes.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    /**
     * Determine whether the page view belongs to the given object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }


}
