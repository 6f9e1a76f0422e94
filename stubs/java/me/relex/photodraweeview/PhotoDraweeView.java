// Stand-in for PhotoDraweeView (me.relex.photodraweeview): a Fresco SimpleDraweeView that reports taps and,
// while its matrix is enabled, zooms the image by pinching (1x to 3x around the fingers; a double tap
// resets it).
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private boolean enableDraweeMatrix = true;
    private OnViewTapListener onViewTapListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This always goes back to 1x, whereas the library's double tap steps up through
                // its medium and maximum scales before returning to the minimum.
                resetMatrix();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!enableDraweeMatrix) {
                    return false;
                }
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setEnableDraweeMatrix(boolean enableDraweeMatrix) {
        this.enableDraweeMatrix = enableDraweeMatrix;
        if (!enableDraweeMatrix) {
            resetMatrix();
        }
    }

    /** A new image of this size is shown: the zoom starts again at 1x. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        resetMatrix();
    }

    private void resetMatrix() {
        matrix.reset();
        scale = 1f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pinches and taps are handled, so a zoomed image cannot be dragged here, unlike the
        // library, which pans it with one finger.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (enableDraweeMatrix) {
            canvas.concat(matrix);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
