/*
 * Wraps a ViewPagerAdapter in a PagerAdapter bridge that forwards each call and relays the wrapped
 * adapter's change notices to the pager. setDirection(1) installs a page transformer that cancels
 * the pager's sideways offset and replaces it with a vertical one, and the touch overrides feed
 * the base class events with x and y swapped. Any other direction value leaves the base behaviour
 * untouched.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * ViewPager that takes the app's ViewPagerAdapter and pages horizontally (0) or vertically (1).
 * Vertical paging swaps the touch axes and lays the pages out top to bottom.
 */
public class YViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * Defaults to 0; only 1 changes behaviour, and every other value acts as horizontal.
     */
    private int direction;

    public YViewPager(@NonNull Context context) {
        this(context, null);
    }

    public YViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 pages horizontally, 1 vertically.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        if (direction == 1) {
            setPageTransformer(true, new PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    // E.g. the next page at position 1 is moved back one width onto the viewport
                    // and down one height, so it sits just below the current page.
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                }
            });
        } else {
            // A null transformer restores the pager's plain horizontal slide.
            setPageTransformer(false, null);
        }
    }

    public void setAdapter(final ViewPagerAdapter adapter) {
        // A null adapter clears the pager instead of building a bridge.
        if (CheckNotNull.isNull(adapter)) {
            setAdapter((PagerAdapter) null);
            return;
        }
        // Every bridge method forwards straight to the given adapter, so the page logic stays in
        // ViewPagerAdapter.
        final PagerAdapter bridge = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return adapter.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                adapter.destroyItem(container, position, object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return adapter.isViewFromObject(view, object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return adapter.getItemPosition(object);
            }

            @Override
            public float getPageWidth(int position) {
                return adapter.getPageWidth(position);
            }
        };
        // The wrapped adapter's notice calls notifyDataSetChanged on the bridge, which makes the
        // pager query counts and item positions again.
        adapter.setDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bridge.notifyDataSetChanged();
            }
        });
        // The cast selects ViewPager's own setAdapter, so the bridge becomes the pager's adapter.
        setAdapter(bridge);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }

    /**
     * Moves each point to the same fraction along the other axis and edits the event in place;
     * e.g. in a 1000 by 2000 view, (250, 1500) becomes (750, 500), and swapping again gives (250,
     * 1500) back.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) return ev;
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (direction != 1) return super.onInterceptTouchEvent(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object goes on to the children, so it is swapped back here; otherwise
        // children would receive swapped coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction != 1) return super.onTouchEvent(ev);
        // Here the pager consumes the event itself, so it is not swapped back.
        return super.onTouchEvent(swapXY(ev));
    }
}
