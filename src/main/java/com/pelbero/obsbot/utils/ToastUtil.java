/*
 * Shows toasts, mostly through static Toast instances that are reused: a general toast with its
 * own cancel timer, a single-message toast, a centred media tip and an SD-card tip whose placement
 * follows screen orientation. Each stored toast is built on first use, and later calls only
 * replace its text, so its duration, layout and context stay those of the first call until
 * clearToast cancels and nulls it. Calls from other threads go either through baseHandler, which
 * replays a text on the main looper with the last stored mContext, or through showToastOnMain,
 * which posts to the HandlerManager handler. All of this state is static and shared by every
 * caller.
 */
package com.pelbero.obsbot.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;

/**
 * 显示Toast的工具类
 */

public class ToastUtil {


    /**
     * Recreated by each timed showToast call on the given context's main looper; it is kept only
     * so the next call can remove a cancelToastTask that is still pending.
     */
    private static Handler mHandler;
    /**
     * General toast reused by the timed showToast; cancelToastTask cancels it, and
     * showMicrophoneTip and clearToast cancel and drop it.
     */
    private static Toast mToast;
    /**
     * Toast reused by showSingleToast; it is only created when showLength is 0 or 1.
     */
    private static Toast mSingleTosat;
    private static Toast sdToast;
    private static Toast toastshowMediaTip;
    /**
     * Context last passed to showToast(Context, String), showToast(Context, int) or either
     * showToastInThread; baseHandler shows queued texts with it.
     */
    private static Context mContext;
    public final static int SHOW_TOAST = 0X00;
    /**
     * These codes are matched by showSingleToast and the timed showToast: 0 means short and 1
     * means long.
     */
    public static int LENGTH_SHORT = 0;
    public static int LENGTH_LONG = 1;

    /**
     * Cancels whatever mToast holds when it runs, without clearing the field, so the next timed
     * showToast reuses that instance through setText.
     */
    private static Runnable cancelToastTask = new Runnable() {
        @Override
        public void run() {
            if (!CheckNotNull.isNull(mToast)) {
                mToast.cancel();
            }
        }
    };

    /**
     * Bound to the main looper: the class may first load on a worker thread (showToastOnMain),
     * where a Handler without a looper fails the class's initialisation.
     */
    private static Handler baseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    // A queued text uses the last stored mContext and a length of 1000, which the
                    // timed showToast treats as a long toast cancelled after 1000 ms.
                    showToast(mContext, msg.getData().getString("TEXT"), 1000);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Once a field is nulled, the next call rebuilds that toast with a fresh layout, duration and
     * context. Toasts from the two-argument showToast and from showMicrophoneTip are not stored,
     * so they are not cancelled here.
     */
    public static void clearToast() {
        if (toastshowMediaTip != null) {
            toastshowMediaTip.cancel();
            toastshowMediaTip = null;
        }
        if (sdToast != null) {
            sdToast.cancel();
            sdToast = null;
        }
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (mSingleTosat != null) {
            mSingleTosat.cancel();
            mSingleTosat = null;
        }


    }

    public static void showMediaTip(Context context, @StringRes int textResId, int duration) {
        // The first call inflates the layout and fixes duration and gravity; later calls only
        // change the text, so a duration or context passed later is ignored.
        if (CheckNotNull.isNull(toastshowMediaTip)) {
            toastshowMediaTip = new Toast(context);
            //屏幕居中方式显示 messge
            View layout = LayoutInflater.from(context).inflate(R.layout.center_media, null);
            TextView tv = layout.findViewById(R.id.tv_content_view);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), tv);
            tv.setText(textResId);
            toastshowMediaTip.setView(layout);
            toastshowMediaTip.setDuration(duration);
            toastshowMediaTip.setGravity(Gravity.CENTER, 0, 0);
        } else {
            TextView tv = toastshowMediaTip.getView().findViewById(R.id.tv_content_view);
            tv.setText(textResId);
        }
        toastshowMediaTip.show();
    }

    //麦克风的显示逻辑居屏幕方向不同而不同
    public static void showMicrophoneTip(Context context, @StringRes int textResId, int duration) {
        // The general toast is dropped so the two do not overlap; the microphone toast is local
        // and is not kept, so each call shows a new one.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_microhone, null);
        TextView tv = view.findViewById(R.id.tv_content_text);
        tv.setText(textResId);
        FontUtils.changeRegularFont(context, tv);
        toast.setView(view);
        toast.setDuration(duration);
        // Orientation is read from the application context, not from the context that was passed
        // in.
        int orientation = EESmartAppContext.getContext().getResources().getConfiguration().orientation;
        // Landscape sits at an offset of 34 above the bottom and portrait at 120, both through
        // SizeTool.dpToPx.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, SizeTool.dpToPx(34, EESmartAppContext.getContext()));
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, SizeTool.dpToPx(120, EESmartAppContext.getContext()));
        }
        toast.show();
    }

    public static void showSDCardTip(Context context, @StringRes int textResId, int duration) {
        // Built once and reused with new text; unlike the media tip, its gravity is recomputed
        // below on every call.
        if (CheckNotNull.isNull(sdToast)) {
            sdToast = new Toast(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_sdcard, null);
            TextView tv = layout.findViewById(R.id.tv_content_text);
            tv.setText(textResId);
            FontUtils.changeRegularFont(context, tv);
            sdToast.setView(layout);
            sdToast.setDuration(duration);
        } else {
            TextView tv = sdToast.getView().findViewById(R.id.tv_content_text);
            tv.setText(textResId);
        }
        int orientation = EESmartAppContext.getContext().getResources().getConfiguration().orientation;
        // The top placement, 30 dp down, needs both a landscape configuration and a gimbal screen
        // orientation other than portrait; every other case uses the bottom, 120 dp up.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE
                && GimbalScreenStatus.getInstance().getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            sdToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, SizeTool.dpToPx(30, EESmartAppContext.getContext()));
        } else {
            sdToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, SizeTool.dpToPx(120, EESmartAppContext.getContext()));
        }
        sdToast.show();
    }

    public static void showSingleToast(Context context, String msg,
                                       int showLength) {
        if (context == null) {
            return;
        }
        // When no toast exists yet, a showLength other than 0 or 1 creates none, so the null check
        // below skips showing. An existing toast keeps its first duration and only gets the new
        // text.
        if (mSingleTosat == null) {
            if (showLength == 0) {
                mSingleTosat = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else if (showLength == 1) {
                mSingleTosat = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
        } else {
            mSingleTosat.setText(msg);
        }
        if (!CheckNotNull.isNull(mSingleTosat)) {
            mSingleTosat.show();
        }
    }

    public static void showToast(Context context, String msg) {
        mContext = context;
        // Null or empty text shows nothing. Each call makes a new toast that no field keeps, so
        // clearToast cannot cancel it.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public static void showToastInThread(Context context, int textResId) {
        mContext = context;
        Message message = baseHandler.obtainMessage(SHOW_TOAST);
        Bundle bundle = new Bundle();
        // With no context, no text can be resolved and nothing is sent; otherwise the string is
        // looked up on the calling thread.
        if (context != null) {
            bundle.putString("TEXT", context.getResources().getString(textResId));
            message.setData(bundle);
            baseHandler.sendMessage(message);
        }
    }

    public static void showToast(Context context, int textResId) {
        mContext = context;
        // Concatenating with an empty string turns the CharSequence from getText into a String; a
        // null context throws here.
        Toast.makeText(context, "" + context.getResources().getText(textResId),
                Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg, int showLength) {
        if (context == null) {
            return;
        }

        // The cancel left pending by the previous call is removed before the handler is replaced;
        // otherwise it could cancel the toast that is refreshed below.
        if (mHandler != null) {
            mHandler.removeCallbacks(cancelToastTask);
        }
        mHandler = new Handler(context.getMainLooper());

        mHandler.removeCallbacks(cancelToastTask);

        // A reused toast keeps the duration it was created with and only gets new text. A new
        // toast is short only for 0; any other value gives a long toast.
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            if (showLength == 0) {
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
        }
        // For the cancel delay, 1 maps to 3500 ms and 0 to 2000 ms, and any other value is taken
        // as milliseconds; for example, 3000 from showToastOnMain cancels a long toast after 3 s.
        if (1 == showLength) {
            mHandler.postDelayed(cancelToastTask, 3500);
        } else if (showLength == 0) {
            mHandler.postDelayed(cancelToastTask, 2000);

        } else {
            mHandler.postDelayed(cancelToastTask, showLength);
        }
        mToast.show();
    }

    public static void showToast(Context context, int showResId,
                                 int showLength) {
        // The resource is resolved on the calling thread before the timed path runs; a null
        // context throws here, unlike the string overload.
        showToast(context, context.getResources().getString(showResId),
                showLength);
    }

    public static void showSingleToast(Context context,
                                       @StringRes int showResId, int showLength) {
        if (context == null) {
            return;
        }
        showSingleToast(context, context.getString(showResId), showLength);
    }

    public static void showToastInThread(Context context, String text) {
        // mContext is overwritten even with null and the message is still sent. The handler then
        // uses whatever mContext holds at that moment, and a null context makes showToast return.
        mContext = context;
        Message message = baseHandler.obtainMessage(SHOW_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("TEXT", text);
        message.setData(bundle);
        baseHandler.sendMessage(message);
    }

    /**
     * The worker threads report here: toasts are shown from the main thread.
     */
    public static void showToastOnMain(final Object text) {
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Integer values are taken as string resource ids. Anything else is cast to
                // String, so any other type throws ClassCastException inside the posted task.
                if (text instanceof Integer) {
                    showToast(EESmartAppContext.getContext(), (Integer) text, 3000);
                } else {
                    showToast(EESmartAppContext.getContext(), (String) text, 3000);
                }
            }
        });
    }
}
