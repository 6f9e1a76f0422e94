/*
 * Supplies ViewPager pages built by a PageViewFactory and hands the factory the views of destroyed
 * pages so it can reuse them. Returning POSITION_NONE makes every data-set change rebuild all
 * pages, and each page's own View serves as its key object.
 */
package com.pelbero.obsbot.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbero.obsbot.contract.PageViewFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailPaperAdapter extends PagerAdapter {

    private CopyOnWriteArrayList pages;

    /**
     * Holds the last view created for each position; it is overwritten on every instantiate and is
     * never cleared on destroy.
     */
    private HashMap<Integer,View> views = new HashMap<>();

    private PageViewFactory pageFactory;

    /**
     * viewpage的item在不用的时候，默认的destroyItem会把itemview移出content，
     * 达到回收的目的，这是高效的回收办法，不占用多组view的资源，
     */
    private LinkedList<View> recycleBin = new LinkedList<>();

    public DetailPaperAdapter(CopyOnWriteArrayList pages, PageViewFactory pageFactory) {
        this.pages = pages;
        this.pageFactory = pageFactory;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Keeps the removed view so the factory can take it back on a later instantiateItem.
        recycleBin.add(view);

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if(pageFactory != null){

            /**
             * 添加一个回收的方式
             */
            views.put(position,pageFactory.createView(container, position,recycleBin));
            // The view itself is returned as the key, which matches the identity test in
            // isViewFromObject.
            return views.get(position);
        }
        // Without a factory, page creation falls back to the base PagerAdapter.
        return super.instantiateItem(container, position);
    }
}
