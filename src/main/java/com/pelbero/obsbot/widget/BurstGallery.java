/*
 * Shows a horizontal pager centred in a frame and sized from layout attributes, with clipping
 * turned off so side pages stay visible around it. The frame listens to its own touches and passes
 * every event on to the pager, so a swipe anywhere in the frame drags it. A release within touch
 * slop of the press counts as a tap. The tap's horizontal distance from the frame centre is turned
 * into a page count using pageWidth. The pager then scrolls to that page, or in big gallery mode
 * only the select listener is told the target.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class BurstGallery extends FrameLayout implements View.OnTouchListener {

    private OnGalleryPageSelectListener pageSelectListener;
    private HackyViewPager viewPager;
    /**
     * Holds x from getX and y from getRawY of the last ACTION_DOWN; only x is compared on release
     * and used for the page maths.
     */
    private PointF touchDownPoint = new PointF();
    private int itemWidth;
    private int itemHeight;
    private int touchSlop;

    private boolean bigGallery;
    private int pageWidth;

    public BurstGallery(@NonNull Context context) {
        this(context, null);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.burst_gallery, defStyleAttr, 0);
        // Index 1 is the pager width and index 0 its height; the -1 default equals
        // LayoutParams.MATCH_PARENT, so a missing attribute makes the pager fill the frame on that
        // axis.
        itemWidth = typedArray.getDimensionPixelOffset(1, -1);
        itemHeight = typedArray.getDimensionPixelOffset(0, -1);
        typedArray.recycle();
        viewPager = new HackyViewPager(getContext());
        // Neither the pager nor the frame clips children, so neighbouring pages draw outside the
        // centred pager, and five pages per side are kept built to fill that space.
        viewPager.setClipChildren(false);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setHorizontalScrollBarEnabled(false);
        viewPager.setOffscreenPageLimit(5);
        LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
        layoutParams.gravity = Gravity.CENTER;
        addView(viewPager, layoutParams);
        setClipChildren(false);
        setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Used only by the tap-to-page maths in snapToNearestPage; setPageWidth can change
        // it later.
        pageWidth = itemWidth;
    }

    private void snapToNearestPage(float xf, float yf) {
        // The tap's offset from the centre is rounded to whole pages: with width 1000 and
        // pageWidth 200, a tap at x 800 gives 300, and (300 + 100) / 200 = 2 pages right; a tap
        // within half a page of centre gives 0 and returns at the equality check; pageWidth must
        // be nonzero for the integer division.
        float x = xf - getWidth() / 2f;
        boolean isRight = x >= 0;
        float abs = Math.abs(x);
        int count = (int) (abs + pageWidth / 2f) / pageWidth;
        int to = viewPager.getCurrentItem() + (isRight ? count : -count);
        if (to < 0 || to >= viewPager.getAdapter().getCount()) {
            return;
        }
        if (viewPager.getCurrentItem() == to) {
            return;
        }
        // In big gallery mode the pager does not move; only the listener receives the target.
        if (!bigGallery) {
            viewPager.setCurrentItem(to, true);
        }
        if (pageSelectListener != null) {
            pageSelectListener.onGalleryPageSelected(to);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setCurrentPosition(int currentItem, boolean smoothScroll) {
        if (CheckNotNull.isNull((viewPager.getAdapter()))) return;
        if (currentItem <= viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(currentItem, smoothScroll);
        }
    }

    public HackyViewPager getmViewPager() {
        return viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no adapter or no pages, every event is consumed without reaching the pager.
        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return true;
        } else {
            float x = event.getX();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release within touch slop horizontally is a tap and pages toward the
                    // tapped side; vertical movement is not checked.
                    if (Math.abs(x - this.touchDownPoint.x) <= touchSlop) {
                        snapToNearestPage(this.touchDownPoint.x, this.touchDownPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.touchDownPoint.set(event.getX(), event.getRawY());
                    break;
            }

            return viewPager.dispatchTouchEvent(event);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setBigGallery(boolean bigGallery) {
        this.bigGallery = bigGallery;
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public void setPageMargin(int pageMargin) {
        viewPager.setPageMargin(pageMargin);
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }


    public void setScrollAble(boolean scrollAble) {
        if (!CheckNotNull.isNull(viewPager)) {
            viewPager.setScrollble(scrollAble);
        }
    }

    /**
     * Changes only the divisor for tap paging; the pager keeps its size from attributes.
     */
    public void setPageWidth(int itemWidth) {
        pageWidth = itemWidth;
    }

    public BurstGallery(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BurstGallery(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public interface OnGalleryPageSelectListener {
        void onGalleryPageSelected(int position);
    }
}
