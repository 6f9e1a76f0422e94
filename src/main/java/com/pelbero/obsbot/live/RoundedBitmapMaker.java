/*
 * Copies a bitmap into a new ARGB bitmap with rounded corners, where chosen corners stay square.
 * It draws an opaque rounded rectangle as a mask, fills the quarter holding each corner flagged
 * true so that corner is square again, and then draws the source with SRC_IN so only the pixels
 * under the mask are kept.
 */
package com.pelbero.obsbot.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 圆角 bitmap生成器
 */
public class RoundedBitmapMaker {
    public static Bitmap clipRoundedBitmap(Context context, Bitmap originBitmap,
                                           int radius, int bitMapWidth, int bitMapHeight,
                                           boolean isLeftBottom, boolean isRightBottom,
                                           boolean isLeftTop,
                                           boolean isRightTop) {

        // The output has the given size and the source is drawn unscaled at the origin, so any
        // part of a larger source past these bounds is cropped.
        Bitmap resultBitMap = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitMap);

        float sacle = context.getResources().getDisplayMetrics().density;

        int color = 0xff424242;
        Paint paint = new Paint();

        // 圆角
        Rect rect = new Rect(0, 0, bitMapWidth, bitMapHeight);

        RectF rectF = new RectF(rect);
        // The radius is in dp; for example, 8 at density 3.0 gives a 24 px corner.
        float roundPx = radius * sacle;//像素为单位

        paint.setAntiAlias(true);//抗锯齿
        // Cleared to transparent so everything outside the mask ends up transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);//颜色

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // A true flag squares this corner by filling its quarter of the mask.
        if (isLeftBottom) {//左下角
            Rect mRect = new Rect(0, bitMapHeight / 2, bitMapWidth / 2, bitMapHeight);
            canvas.drawRect(mRect, paint);
        }

        if (isRightBottom) {//右下角
            Rect mRect = new Rect(bitMapWidth / 2, bitMapHeight / 2, bitMapWidth, bitMapHeight);
            canvas.drawRect(mRect, paint);
        }

        if (isLeftTop) {//左上角
            Rect mRect = new Rect(0, 0, bitMapWidth / 2, bitMapHeight / 2);
            canvas.drawRect(mRect, paint);
        }

        if (isRightTop) {//右上角
            Rect mRect = new Rect(bitMapWidth / 2, 0, bitMapWidth, bitMapHeight / 2);
            canvas.drawRect(mRect, paint);
        }

        // SRC_IN keeps source pixels only where the mask is opaque, so the mask color itself never
        // shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originBitmap, 0, 0, paint);

        return resultBitMap;
    }

}
