// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (not served by any registry).
// Shows the picture fitted in the view with a crop window (10% inset at first) that a finger moves
// (inside) or resizes (near an edge); the crop cuts the window out of the decoded picture and
// scales it to fit the requested size.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Null when there was nothing to crop. */
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final float INITIAL_PADDING_RATIO = 0.1f;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF cropWindow = new RectF();
    private Bitmap bitmap;
    private Uri imageUri;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private int dragEdges;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Decodes the picture off the main thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    // Decodes the whole picture at full size with no EXIF rotation, unlike the
                    // library, which samples large pictures down and turns them upright from their
                    // EXIF orientation.
                    decoded = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap result = decoded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(imageUri)) {
                            setImageBitmap(result);
                        }
                    }
                });
            }
        }, "CropLoad").start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /** The crop window in this view's coordinates. */
    public RectF getCropWindowRect() {
        return new RectF(cropWindow);
    }

    /** The crop window in the picture's pixels. */
    public Rect getCropRect() {
        if (bitmap == null || imageRect.width() <= 0) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        Rect rect = new Rect(Math.round((cropWindow.left - imageRect.left) * scale), Math.round((cropWindow.top - imageRect.top) * scale),
                Math.round((cropWindow.right - imageRect.left) * scale), Math.round((cropWindow.bottom - imageRect.top) * scale));
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    /** Crops off the main thread; the result, scaled to fit reqWidth x reqHeight, goes to the listener. */
    public void getCroppedImageAsync(final int reqWidth, final int reqHeight) {
        final Bitmap source = bitmap;
        final Rect rect = getCropRect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped;
                try {
                    if (source == null || rect == null || rect.isEmpty()) {
                        throw new IllegalStateException("no image to crop");
                    }
                    cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                    if (reqWidth > 0 && reqHeight > 0 && (cropped.getWidth() > reqWidth || cropped.getHeight() > reqHeight)) {
                        float scale = Math.min((float) reqWidth / cropped.getWidth(), (float) reqHeight / cropped.getHeight());
                        cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                                Math.max(1, Math.round(cropped.getHeight() * scale)), true);
                    }
                } catch (Exception e) {
                    // Any failure ends as a null bitmap with no cause attached, whereas the
                    // library's CropResult also gives the exception through getError.
                    cropped = null;
                }
                final CropResult result = new CropResult(cropped);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "CropImage").start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the picture in the view and puts the crop window 10% inside it. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            cropWindow.setEmpty();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        cropWindow.set(imageRect);
        cropWindow.inset(w * INITIAL_PADDING_RATIO, h * INITIAL_PADDING_RATIO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropWindow.top, shadePaint);
        canvas.drawRect(imageRect.left, cropWindow.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropWindow.top, cropWindow.left, cropWindow.bottom, shadePaint);
        canvas.drawRect(cropWindow.right, cropWindow.top, imageRect.right, cropWindow.bottom, shadePaint);
        canvas.drawRect(cropWindow, borderPaint);
    }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropWindow.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * getResources().getDisplayMetrics().density;
                dragEdges = 0;
                if (Math.abs(x - cropWindow.left) < slop) dragEdges |= LEFT;
                if (Math.abs(x - cropWindow.right) < slop) dragEdges |= RIGHT;
                if (Math.abs(y - cropWindow.top) < slop) dragEdges |= TOP;
                if (Math.abs(y - cropWindow.bottom) < slop) dragEdges |= BOTTOM;
                if (dragEdges == 0 && cropWindow.contains(x, y)) dragEdges = MOVE;
                lastX = x;
                lastY = y;
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragEdges = 0;
                return true;
        }
    }

    private void drag(float dx, float dy) {
        float min = 48 * getResources().getDisplayMetrics().density;
        if (dragEdges == MOVE) {
            dx = Math.max(imageRect.left - cropWindow.left, Math.min(imageRect.right - cropWindow.right, dx));
            dy = Math.max(imageRect.top - cropWindow.top, Math.min(imageRect.bottom - cropWindow.bottom, dy));
            cropWindow.offset(dx, dy);
            return;
        }
        if ((dragEdges & LEFT) != 0) cropWindow.left = Math.max(imageRect.left, Math.min(cropWindow.right - min, cropWindow.left + dx));
        if ((dragEdges & RIGHT) != 0) cropWindow.right = Math.min(imageRect.right, Math.max(cropWindow.left + min, cropWindow.right + dx));
        if ((dragEdges & TOP) != 0) cropWindow.top = Math.max(imageRect.top, Math.min(cropWindow.bottom - min, cropWindow.top + dy));
        if ((dragEdges & BOTTOM) != 0) cropWindow.bottom = Math.min(imageRect.bottom, Math.max(cropWindow.top + min, cropWindow.bottom + dy));
    }
}
