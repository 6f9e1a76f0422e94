/*
 * Supplies a list of fragments to a ViewPager as a FragmentStatePagerAdapter. The list given to
 * the constructor is read on each getItem and getCount call, and a null list gives no pages.
 */
package com.pelbero.obsbot.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPaperAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> fragments;

    public TabPaperAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no page keeps its place, so each notifyDataSetChanged
        // makes it drop and rebuild every page from the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (null == fragments) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, and the pager only asks getItem for positions below
        // this count.
        return null != fragments ? fragments.size() : 0;
    }
}
