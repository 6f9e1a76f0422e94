/*
 * Draws one vertical dashed line down the horizontal centre of the view, with 15 px dashes, 10 px
 * gaps, a 2 px stroke and a colour taken from resources. The paint and path are built once in
 * init. The path is rebuilt on every draw, so a change in size moves the line.
 */
package com.pelbero.obsbot.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelbero.obsbot.R;

public class DottedLineView extends View {

    private Paint paint;

    private Path path;

    public DottedLineView(Context context) {
        super(context);
        init(context);
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }


    public void init(Context context){

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.activity_share_dispatcher));
        paint.setStyle(Paint.Style.STROKE);
        // Alternating on and off lengths of 15 and 10 px, with no phase offset.
        paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
        paint.setStrokeWidth(2f);
        path = new Path();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the centre x rather than a width: a 40 px wide view draws at x = 20.
        int width = getWidth()/2;
        int height = getHeight();
        path.reset();
        path.moveTo(width,0);
        path.lineTo(width,getHeight());
        canvas.drawPath(path,paint);


    }
}
