/*
 * Draws a horizontal slider by hand: a grey track, a red filled part from the left end up to the
 * thumb, and a red circular thumb. width, height and padding come from XML attributes as plain
 * integers and are treated as dp, as is circleX, the thumb position; each is converted with dp2px
 * only when drawing. onTouchEvent moves circleX by the finger's horizontal travel, converted to
 * dp, and redraws, and onDraw clamps circleX to the track ends before drawing. No progress value
 * is exposed; the position is held only in circleX.
 */
package com.pelbero.obsbot.widget.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

public class CustomProgress extends View {

    private Paint paint;

    /**
     * In dp units, default 0; padding, default 8, sets both the track inset and the thumb radius.
     */
    private int width;
    private int height;
    private int padding;

    public CustomProgress(Context context) {
        this(context, null);
    }

    public CustomProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgress, defStyleAttr, 0);

        width = typedArray.getInteger(R.styleable.CustomProgress_c_w, 0);
        height = typedArray.getInteger(R.styleable.CustomProgress_c_h, 0);
        padding = typedArray.getInteger(R.styleable.CustomProgress_paddingWidth, 8);

        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(SystemUtils.dp2px(EESmartAppContext.getContext(), 2));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND); //这个属性跟圆角有关

        paint.setColor(Color.parseColor("#333333"));
    }

    @Override

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //灰色线
        paint.setColor(Color.parseColor("#333333"));

        // The track runs from padding+3 to width-padding-3 dp at y = height-padding-3 dp; for
        // width 200, height 40 and padding 8 that is x 11..189 at y 29dp.
        canvas.drawLine(SystemUtils.dp2px(EESmartAppContext.getContext(), padding + 3), SystemUtils.dp2px(EESmartAppContext.getContext(), height - padding - 3),

                SystemUtils.dp2px(EESmartAppContext.getContext(), width - padding - 3), SystemUtils.dp2px(EESmartAppContext.getContext(), height - padding - 3), paint);

        //红色线
        canvas.save();

        paint.setColor(Color.parseColor("#fb0036"));
        // Narrower than the touch clamp of 0..width. Writing the result back into circleX keeps
        // the stored value on the track, so with width 200 and padding 8 it stays within 11..189.
        if(circleX<=padding+3){
            circleX=padding+3;
        }else if(circleX>=width-padding-3){
            circleX=width-padding-3;
        }
        canvas.drawLine(SystemUtils.dp2px(EESmartAppContext.getContext(), padding + 3), SystemUtils.dp2px(EESmartAppContext.getContext(), height - padding - 3),
                SystemUtils.dp2px(EESmartAppContext.getContext(), circleX), SystemUtils.dp2px(EESmartAppContext.getContext(), height - padding - 3),
                paint);
        canvas.restore();

        paint.setColor(Color.RED);

        LogUtils.logError("bbb customprogress circleX=="+circleX+"  h=="+SystemUtils.dp2px(EESmartAppContext.getContext(), height - padding - 3-2));

        // The thumb centre is at circleX and sits 2dp above the track line.
        canvas.drawCircle(SystemUtils.dp2px(EESmartAppContext.getContext(), circleX), SystemUtils.dp2px(EESmartAppContext.getContext(), height - padding - 3-2),
                SystemUtils.dp2px(EESmartAppContext.getContext(), padding), paint);


    }

    /**
     * Starts at 0, so the thumb begins at the left end once onDraw clamps it.
     */
    private float circleX;
    private float touchX;
    private float touchDelta;
    private float lastTouchX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // Only records the reference X; a press by itself does not move the thumb.
                lastTouchX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                touchX = event.getX();
                // Dividing the pixel delta by density converts it to dp, the unit of circleX: a
                // 30px move at density 3 adds 10dp.
                touchDelta = (touchX - lastTouchX) / getResources().getDisplayMetrics().density;

                circleX = circleX + touchDelta;

                // Coarse clamp to 0..width; onDraw narrows it further.
                if (circleX <= 0) {
                    circleX = 0;

                } else if (circleX >= width) {
                    circleX = width;

                }

                // Moving the reference point makes the next MOVE measure only the new travel.
                lastTouchX = touchX;
                invalidate();
                break;
            }

            default:
                break;

        }
        // Returning true for every event consumes the gesture, so the following MOVE events keep
        // arriving.
        return true;

    }
}
