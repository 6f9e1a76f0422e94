/*
 * Lets the user drag any child of this percent layout freely, then slides the child back to where
 * it was picked up when released. A ViewDragHelper created in the constructor does the work.
 * onInterceptTouchEvent and onTouchEvent feed it touch events, and its callback records the
 * child's start position on capture. computeScroll keeps the settle animation running frame by
 * frame until it finishes.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.pelbero.kernel.percentview.PercentRelativeLayout;

import org.jetbrains.annotations.NotNull;

public class DragPercenterRelativeLayout extends PercentRelativeLayout {

    private ViewDragHelper dragHelper;


    public DragPercenterRelativeLayout(Context context) {
        this(context, null);
    }

    public DragPercenterRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPercenterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            private int capturedLeft;
            private int capturedTop;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Every child may be captured, by any pointer.
                return true;
            }

            @Override
            public void onViewCaptured(@NotNull View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                capturedLeft = capturedChild.getLeft();
                capturedTop = capturedChild.getTop();
            }


            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // No clamping: a child may be dragged anywhere, even outside the layout's bounds.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Starts the return slide to the position saved in onViewCaptured; computeScroll
                // carries it on.
                dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
                invalidate();
            }
        });
    }


    @Override
    public void computeScroll() {
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this layout, even when no child
        // is captured.
        return true;
    }


}
