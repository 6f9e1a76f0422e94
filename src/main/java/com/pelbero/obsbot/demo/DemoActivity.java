/*
 * Moves an image through three vertical positions in response to touches on one layout. Each
 * position is a page from 1 to 3, and page p puts the image at translationY stepHeight × (p − 1).
 * The touch listener feeds every event to GestureUtils. On release it either steps one page for a
 * detected pull, or jumps to a page chosen from where the finger lifted relative to the label
 * bounds. showPreviousPage and showNextPage share page and offsetY, and their animator listeners
 * flip animationIdle, which makes releases during a running animation do nothing.
 */
package com.pelbero.obsbot.demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.GestureUtils;

public class DemoActivity extends Activity {

    private RelativeLayout touchLayout;//页面1区域
    private TextView topLabel, lowerLabel, middleLabel;

    private ImageView slideImage;
    private float touchStartY;

    GestureUtils gestureUtils;
    /**
     * Boxed flags for the pull direction seen during the current touch; ACTION_DOWN sets both to
     * false, and ACTION_MOVE keeps at most one of them true.
     */
    Boolean pullDown, pullUp;
    boolean gestureTriggered = false;//是否触发手势识别
    int page = 1;//当前页面位置
    int stepHeight;//单次动画移动距离
    int offsetY = 0;//当前动画Y位置
    boolean animationIdle = true;//动画是否空闲


    /**
     * 回退到上一页
     */
    private void showPreviousPage() {
        // Page 1 is the floor, so a call there changes nothing and starts no animation.
        if (page > 1) {
            page--;
            // Animates from the last stored target to the new page's offset; for example, with
            // stepHeight 144 px, going from page 3 to page 2 runs 288 to 144.
            ObjectAnimator animator = ObjectAnimator.ofFloat(slideImage, "translationY", offsetY, stepHeight * (page - 1));
            // offsetY holds the target, not the image's live position, so the next animation
            // starts from where this one is meant to end.
            offsetY = stepHeight * (page - 1);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            // Keeps animationIdle in step with this animator: false once it starts, and true again
            // when it ends, is cancelled or is paused; the touch handler reads it to drop releases
            // mid-animation.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    animationIdle = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationIdle = true;
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    animationIdle = true;
                }


                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationIdle = false;
                }

            });
            animator.start();
            offsetY = stepHeight * (page - 1);
        }
    }

    /**
     * 进入下一页
     */
    private void showNextPage() {
        // page never goes past 3. The start value is offsetY, the last target set. From page 1 this
        // animates 0 to stepHeight.
        if (page < 3) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(slideImage, "translationY", offsetY, stepHeight * page);
            offsetY = stepHeight * page;
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            // Same idle bookkeeping as in showPreviousPage, tied to this animator.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    animationIdle = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationIdle = true;
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    animationIdle = true;
                }


                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationIdle = false;
                }

            });
            animator.start();
            // page is raised only after the animator is built, because the target stepHeight ×
            // page was computed from the page before the increment.
            page++;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t4i_page_demo1);
        touchLayout = findViewById(R.id.page_demo1_touchLayout);
        slideImage = findViewById(R.id.react_image);
        // Converted to pixels once here because translationY is in pixels; the image only ever
        // sits at whole multiples of this step.
        stepHeight = SizeTool.dpToPx(48f, getApplicationContext());
        gestureUtils = new GestureUtils();
        Scroller scroller = new Scroller(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideImage.getLayoutParams();
        middleLabel = findViewById(R.id.demo_label_middle);
        topLabel = findViewById(R.id.demo_label_top);
        lowerLabel = findViewById(R.id.demo_label_lower);

        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        gestureUtils.onTouchMove(event);
                        // Both checks run on every move, so the last detected direction wins and
                        // the two flags are never true together.
                        if (gestureUtils.isGesture(GestureUtils.Gesture.PullDown)) {
                            pullDown = true;
                            gestureTriggered = true;
                            pullUp = false;
                        }
                        if (gestureUtils.isGesture(GestureUtils.Gesture.PullUp)) {
                            pullUp = true;
                            pullDown = false;
                            gestureTriggered = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Screen bounds of the labels, compared below with the raw screen Y of the
                        // release to pick a target page.
                        Rect topRect = new Rect();
                        topLabel.getGlobalVisibleRect(topRect);
                        Rect middleRect = new Rect();
                        middleLabel.getGlobalVisibleRect(middleRect);
                        Rect lowerRect = new Rect();
                        lowerLabel.getGlobalVisibleRect(lowerRect);
                        gestureUtils.onTouchUp(event);

                        // While an animation is running the whole release is ignored, gesture
                        // included, so no second animation starts over a running one.
                        if (!animationIdle) {
                            break;
                        }
                        //如果触发上划手势 切上一页 下划手势  切下一页
                        if (gestureTriggered && (pullUp || pullDown)) {
                            if (pullUp) {
                                showPreviousPage();
                            }
                            if (pullDown) {
                                showNextPage();
                            }
                            // A recognised pull ends handling here, so the position checks below
                            // apply only to taps and to drags that GestureUtils did not classify.
                            break;
                        }
                        // A release at or above the middle label's bottom edge means page 1; from
                        // page 3, page is forced to 2, so showPreviousPage lands on 1 and animates
                        // 2 × stepHeight down to 0.
                        if (0 < event.getRawY() && event.getRawY() <= middleRect.bottom) {
                            if (page != 1) {
                                page = 2;//防止页面不是第二页
                                showPreviousPage();
                            }
                        } else if (middleRect.bottom < event.getRawY() && event.getRawY() <= topRect.bottom) {
                            if (page != 2) {
                                if (page < 2) {
                                    showNextPage();
                                } else {
                                    showPreviousPage();
                                }
                            }
                        } else {
                            // Anything else, including a raw Y of 0 or less, means page 3; forcing
                            // page to 2 lets a single showNextPage reach it from page 1 as well.
                            if (page != 3) {
                                // The next-page animation then starts at the current offset and
                                // ends at page 3.
                                page = 2;//防止页面不是第二页
                                showNextPage();
                            }
                        }
                        break;
                    // Starts a new touch by clearing the previous gesture's flags, so a tap after
                    // a pull is not treated as another pull.
                    case MotionEvent.ACTION_DOWN:
                        gestureUtils.onTouchDown(event);
                        gestureTriggered = false;
                        pullUp = pullDown = false;
                        touchStartY = event.getRawY();
                        break;
                }
                // Consuming ACTION_DOWN is what keeps the later MOVE and UP events of the same
                // touch coming to this listener.
                return true;
            }
        });
    }
}
