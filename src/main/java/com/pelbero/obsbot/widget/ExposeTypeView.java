/*
 * Builds a vertical three-row selector for the P, S and M exposure modes: an indicator image
 * beneath three stacked text labels, with the current mode's label brighter. onTouchEvent turns an
 * upward or downward swipe, or a tap on a label, into calls to moveToPrevious or moveToNext. These
 * change currentIndex and slide the indicator one or more rows with a 300 ms animation. When the
 * animation ends or is cancelled, applyExposeType maps currentIndex to exposeType, recolours the
 * labels and tells the listener. While an animation runs, animationComplete is false and a new
 * release is ignored.
 */
package com.pelbero.obsbot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.GestureUtils;
import com.pelbero.obsbot.contract.ExposeChoiceListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 曝光模式(P/S/M) 切换View
 */


public class ExposeTypeView extends RelativeLayout {


    /**
     * 44 by 144 dp is one item wide and three 48 dp items tall; onMeasure forces this size
     * whatever the parent asks.
     */
    private int measuredWidth = SizeTool.dpToPx(44, EESmartAppContext.getContext());
    private int measuredHeight = SizeTool.dpToPx(144, EESmartAppContext.getContext());

    /**
     * View ids that let the RelativeLayout BELOW rules stack S under P and M under S.
     */
    private int labelIdP = 1000;
    private int labelIdS = 2000;
    private int labelIdM = 3000;

    private TextView exposePLabel;
    private TextView exposeSLabel;
    private TextView exposeMLabel;

    private ImageView indicatorView;


    /**
     * The indicator's translationY at the end of its last animation, used as the start of the next
     * move.
     */
    private int indicatorTargetY;
    private int itemHeight = SizeTool.dpToPx(48, EESmartAppContext.getContext());
    private int itemWidth = SizeTool.dpToPx(44, EESmartAppContext.getContext());
    /**
     * One row per step, so the indicator's offset is stepSize times the row index: 0, 48 and 96
     * dp.
     */
    private int stepSize = itemHeight;

    private boolean gestureActive = false;
    private boolean pulledUp;
    private boolean pulledDown;
    private boolean animationComplete = true;


    /**
     * Row of the selected mode, equal to the ExposeType ordinal: 0 is P, 1 is S and 2 is M. It
     * changes before an animation ends, while exposeType changes only when it ends.
     */
    private int currentIndex = 0;

    private GestureUtils gestureUtils;
    private ExposeChoiceListener exposeChoiceListener;


    public enum ExposeType {
        EXPOSE_P, EXPOSE_S, EXPOSE_M
    }

    private ExposeType exposeType = ExposeType.EXPOSE_P;

    private List<TextView> labelViews;


    public ExposeTypeView(Context context) {
        this(context, null);
    }

    public ExposeTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposeTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        gestureUtils = new GestureUtils();
    }

    private void refreshLabelColors() {
        for (TextView view : labelViews) {
            // The tags hold the ExposeType constants themselves, so == matches the selected label.
            if (exposeType == view.getTag()) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_95));
            } else {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_45));
            }
        }
    }

    private void animateIndicator() {
        // Always animates from 0, the top row, to the target row, whatever the indicator showed
        // before; for M it slides from 0 to 96 dp.
        indicatorTargetY = stepSize * currentIndex;
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorView, "translationY", 0, indicatorTargetY);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                animationComplete = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationComplete = true;
                applyExposeType();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animationComplete = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationComplete = true;
                applyExposeType();
            }

        });
        animator.start();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.bg_expose_type_view);

        /*indicator*/
        LayoutParams indicatorParams = new LayoutParams(itemWidth, itemHeight);
        indicatorView = new ImageView(getContext());
        indicatorView.setLayoutParams(indicatorParams);
        indicatorView.setImageResource(R.drawable.bg_expose_indicator_select);
        indicatorView.setScaleType(ImageView.ScaleType.CENTER);
        // Index 0 makes the indicator the first child, so it is drawn beneath the labels.
        addView(indicatorView, 0);


        /*p*/
        LayoutParams pParams = new LayoutParams(itemWidth, itemHeight);
        exposePLabel = new TextView(getContext());
        exposePLabel.setLayoutParams(pParams);
        exposePLabel.setId(labelIdP);
        exposePLabel.setText(R.string.c3063);
        exposePLabel.setTextSize(16.0f);
        exposePLabel.setTag(ExposeType.EXPOSE_P);
        exposePLabel.setGravity(Gravity.CENTER);
        addView(exposePLabel, 1);

        /*s*/
        LayoutParams sParams = new LayoutParams(itemWidth, itemHeight);
        sParams.addRule(RelativeLayout.BELOW, exposePLabel.getId());
        exposeSLabel = new TextView(getContext());
        exposeSLabel.setLayoutParams(sParams);
        exposeSLabel.setId(labelIdS);
        exposeSLabel.setText(R.string.c3064);
        exposeSLabel.setTextSize(16.0f);
        exposeSLabel.setTag(ExposeType.EXPOSE_S);
        exposeSLabel.setGravity(Gravity.CENTER);
        addView(exposeSLabel, 2);

        /*m*/
        LayoutParams mParams = new LayoutParams(itemWidth, itemHeight);
        mParams.addRule(RelativeLayout.BELOW, exposeSLabel.getId());
        exposeMLabel = new TextView(getContext());
        exposeMLabel.setLayoutParams(mParams);
        exposeMLabel.setId(labelIdM);
        exposeMLabel.setText(R.string.c3062);
        exposeMLabel.setTextSize(16.0f);
        exposeMLabel.setTag(ExposeType.EXPOSE_M);
        exposeMLabel.setGravity(Gravity.CENTER);
        addView(exposeMLabel, 3);

        labelViews = new ArrayList<>();
        labelViews.add(exposePLabel);
        labelViews.add(exposeSLabel);
        labelViews.add(exposeMLabel);

        refreshLabelColors();

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), exposePLabel, exposeSLabel, exposeMLabel);
    }

    private void moveToPrevious() {
        // Does nothing on row 0. Animates from indicatorTargetY up one row and lowers currentIndex
        // only after start, so the end callback, which runs later, reads the lowered row.
        if (currentIndex > 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorView, "translationY", indicatorTargetY, stepSize * (currentIndex - 1));
            indicatorTargetY = stepSize * (currentIndex - 1);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    animationComplete = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    animationComplete = true;
                    applyExposeType();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationComplete = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationComplete = true;
                    applyExposeType();
                }

            });
            animator.start();
            currentIndex--;
        }
    }

    private void moveToNext() {
        // Does nothing on the last row, M.
        if (currentIndex < (ExposeType.values().length - 1)) {
            // The index is raised first, and the animation starts from the old target.
            currentIndex++;
            ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorView, "translationY", indicatorTargetY, stepSize * currentIndex);
            indicatorTargetY = stepSize * currentIndex;
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    animationComplete = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    animationComplete = true;
                    applyExposeType();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationComplete = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationComplete = true;
                    applyExposeType();
                }

            });
            animator.start();
        }
    }


    private void applyExposeType() {
        if (currentIndex == ExposeType.EXPOSE_P.ordinal()) {
            exposeType = ExposeType.EXPOSE_P;
        } else if (currentIndex == ExposeType.EXPOSE_S.ordinal()) {
            exposeType = ExposeType.EXPOSE_S;
        } else if (currentIndex == ExposeType.EXPOSE_M.ordinal()) {
            exposeType = ExposeType.EXPOSE_M;
        }
        refreshLabelColors();
        if (!CheckNotNull.isNull(exposeChoiceListener)) {
            exposeChoiceListener.onExposeTypeChanged(exposeType);
        }
    }


    public ExposeType getmExposeType() {
        return exposeType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        LogUtils.logError(measuredWidth+"--"+measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the swipe flags, so each gesture is judged on its own.
                gestureUtils.onTouchDown(event);
                gestureActive = false;
                pulledUp = false;
                pulledDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                gestureUtils.onTouchMove(event);
                // A pull down moves to the next row and a pull up to the previous one; if both
                // match in the same move, the later test, pull up, wins.
                if (gestureUtils.isGesture(GestureUtils.Gesture.PullDown)) {
                    pulledDown = true;
                    pulledUp = false;
                    gestureActive = true;
                }
                if (gestureUtils.isGesture(GestureUtils.Gesture.PullUp)) {
                    pulledUp = true;
                    pulledDown = false;
                    gestureActive = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Screen rectangles are measured before the release is handled, for the tap test
                // below.
                RectF pScreenLocation = ViewHelpUtils.calcViewScreenLocation(exposePLabel);
                RectF sScreenLocation = ViewHelpUtils.calcViewScreenLocation(exposeSLabel);
                RectF mScreenLocation = ViewHelpUtils.calcViewScreenLocation(exposeMLabel);

                gestureUtils.onTouchUp(event);
                // The release is consumed but ignored while the indicator is still moving.
                if (!animationComplete) {
                    return true;
                }
                // A swipe moves the selection one row at most per gesture.
                if (gestureActive && (pulledUp || pulledDown)) {
                    if (pulledUp) {
                        moveToPrevious();
                    }
                    if (pulledDown) {
                        moveToNext();
                    }
                } else {
                    // Raw screen coordinates match the screen rectangles from ViewHelpUtils.
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (pScreenLocation.contains(x, y)) {
                        // To jump from M to P in one move, the index is set to S so that
                        // moveToPrevious lands on P. The animation still starts from
                        // indicatorTargetY, the M row, so the indicator slides from 96 dp to 0 in
                        // a single step.
                        if (currentIndex != ExposeType.EXPOSE_P.ordinal()) {
                            currentIndex = ExposeType.EXPOSE_S.ordinal();
                            moveToPrevious();
                        }
                    } else if (sScreenLocation.contains(x, y)) {
                        if (currentIndex != ExposeType.EXPOSE_S.ordinal()) {
                            // From P, S is the next row; from M, it is the previous one.
                            if (currentIndex < ExposeType.EXPOSE_S.ordinal()) {
                                moveToNext();
                            } else {
                                moveToPrevious();
                            }
                        }
                    } else {
                        // Any release outside the P and S rectangles counts as M. Setting the
                        // index to S lets moveToNext land on M while animating from the
                        // indicator's current row, so P to M is a single slide from 0 to 96 dp.
                        if (currentIndex != ExposeType.EXPOSE_M.ordinal()) {
                            currentIndex = ExposeType.EXPOSE_S.ordinal();
                            moveToNext();
                        }
                    }
                }
        }
        return true;
    }


    public void setmExposeType(ExposeType mExposeType) {
        // exposeType changes at once, but the listener is called only when the animation ends,
        // through applyExposeType.
        this.exposeType = mExposeType;
        if (mExposeType == ExposeType.EXPOSE_P) {
            this.currentIndex = ExposeType.EXPOSE_P.ordinal();
        } else if (mExposeType == ExposeType.EXPOSE_S) {
            this.currentIndex = ExposeType.EXPOSE_S.ordinal();
        } else if (mExposeType == ExposeType.EXPOSE_M) {
            this.currentIndex = ExposeType.EXPOSE_M.ordinal();
        }
        animateIndicator();
    }

    public void setmIExposeChoiceType(ExposeChoiceListener exposeChoiceType) {
        this.exposeChoiceListener = exposeChoiceType;
        if (!CheckNotNull.isNull(exposeChoiceType)) {
            // The listener is called at once with the current mode, so it starts in step with the
            // view.
            exposeChoiceType.onExposeTypeChanged(exposeType);
        }
    }
}
