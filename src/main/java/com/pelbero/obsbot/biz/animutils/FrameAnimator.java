/*
 * Plays a frame-by-frame animation on an ImageView. getInstance hands out one shared FrameAnimator
 * and stores the frame array resource and frame rate on it. createAnimation reads the drawable ids
 * from that typed array and builds a FrameAnimation. The FrameAnimation shows frame 0, then on
 * start() posts a Runnable that re-posts itself every interval, decoding each frame into one
 * reused Bitmap. stop() only clears a flag; the next tick sees it, ends the chain and fires the
 * stop listener.
 */
package com.pelbero.obsbot.biz.animutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.pelbero.kernel.base.EESmartAppContext;

import java.lang.ref.SoftReference;

public class FrameAnimator {
    /**
     * Also overwritten by setParams. A FrameAnimation reads it once at construction, so later
     * changes don't reach an animation that already exists.
     */
    public int frameRate = 58;
    private int frameArrayRes;
    private Context context = null;
    /**
     * Shared by every getInstance caller, so each call's parameters replace the ones the next
     * createAnimation uses.
     */
    private static FrameAnimator instance = null;

    public FrameAnimator() {
        this.context = EESmartAppContext.getContext();
    }

    /**
     * 通过帧动画资源文件获取帧数组
     *
     * @param frameArrayRes 帧动画资源文件
     * @return 存放帧id的数组
     */
    private int[] loadFrameIds(int frameArrayRes) {
        // Each array entry must be a resource reference; getResourceId returns 0 for an entry that
        // isn't.
        TypedArray ta = context.getResources().obtainTypedArray(frameArrayRes);
        int len = ta.length();
        int[] resId = new int[ta.length()];
        for (int i = 0; i < len; i++) {
            resId[i] = ta.getResourceId(i, 0);
        }
        // Returns the TypedArray to the system pool, so it must not be read after this.
        ta.recycle();
        return resId;
    }

    public static FrameAnimator getInstance(int frameArrayRes, int currentFrameRate) {
        if (instance == null) {
            instance = new FrameAnimator();
        }
        // Parameters are applied on every call, not only when the instance is first created.
        instance.setParams(frameArrayRes, currentFrameRate);
        return instance;
    }

    public FrameAnimation createAnimation(ImageView imageView) {
        // Frame ids are read from resources again for each new animation.
        return new FrameAnimation(imageView, loadFrameIds(frameArrayRes), frameRate);
    }

    public void setParams(int frameArrayRes, int currentFrameRate) {
        this.frameArrayRes = frameArrayRes;
        this.frameRate = currentFrameRate;
    }

    public class FrameAnimation {
        private boolean running;
        private boolean posted;
        private int intervalMs;
        private int[] frameIds;
        /**
         * new Handler() binds to the calling thread's Looper, so the animation must be created on
         * a thread that has one, and every frame runs there.
         */
        private Handler handler = new Handler();
        private SoftReference<ImageView> imageRef;
        private OnAnimStopListener stopListener;
        private int index;
        private Bitmap reuseBitmap = null;
        private BitmapFactory.Options decodeOptions;

        public FrameAnimation(ImageView view, int[] frameRes, int frameRate) {
            frameIds = frameRes;
            // Set to -1 so that the first nextFrame call yields index 0.
            index = -1;
            imageRef = new SoftReference<ImageView>(view);
            running = false;
            posted = false;
            // Uses integer division: at the default 58 fps the interval is 1000/58 = 17 ms. A
            // frameRate of 0 throws ArithmeticException.
            intervalMs = 1000 / frameRate;
            // Shows frame 0 at once and copies its bitmap's size and config for the reuse buffer.
            // An empty frame array throws here, and frame 0 must be a BitmapDrawable.
            view.setImageResource(frameIds[0]);

            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            reuseBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

            decodeOptions = new BitmapFactory.Options();
            // Each decode writes into reuseBitmap instead of allocating a new bitmap. A frame that
            // cannot be decoded into it throws, and frameTask catches that.
            decodeOptions.inBitmap = reuseBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

        /**
         * Advances one frame and clamps at the last one, so the animation plays once and then
         * redraws the final frame until it is stopped; with 3 frames the ids come out 0, 1, 2, 2,
         * 2.
         */
        private int nextFrame() {
            index++;
            if (index >= frameIds.length) {
                index = frameIds.length - 1;
            }
            return frameIds[index];
        }

        /**
         * Reschedules itself before drawing, so the chain stays alive while the view is hidden
         * without advancing frames. Once running is false or the view has been cleared, the chain
         * ends.
         */
        private Runnable frameTask = new Runnable() {
            public void run() {
                ImageView view = imageRef.get();
                if (running && view != null) {
                    // Tells start() that a chain is already queued, so a second start doesn't
                    // double the frame rate.
                    posted = true;
                    handler.postDelayed(this, intervalMs);
                    if (view.isShown()) {
                        int next = nextFrame();
                        if (reuseBitmap != null) {
                            Bitmap tmpBitmap = null;
                            try {
                                tmpBitmap = BitmapFactory.decodeResource(view.getResources(), next, decodeOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != tmpBitmap) {
                                view.setImageBitmap(tmpBitmap);
                            } else {
                                view.setImageResource(next);
                                reuseBitmap.recycle();
                                reuseBitmap = null;
                            }
                        } else {
                            view.setImageResource(next);
                        }
                    }
                } else {
                    posted = false;
                    if (null != stopListener) {
                        stopListener.onAnimStop();
                    }
                }
            }
        };

        public synchronized void start() {
            running = true;
            // If a stopped chain's last tick hasn't run yet, setting running back to true lets
            // that chain continue instead of posting a second one.
            if (posted) {
                return;
            }
            handler.post(frameTask);
        }

        /**
         * Takes effect at the next tick, which then fires the listener; nothing is removed from
         * the handler.
         */
        public synchronized void stop() {
            running = false;
        }

        public void setOnAnimStopListener(OnAnimStopListener listener) {
            this.stopListener = listener;
        }
    }

    public interface OnAnimStopListener {
        void onAnimStop();
    }
}
