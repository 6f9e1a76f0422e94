/*
 * Shows the bottom bar of a live stream: an elapsed-time counter, a microphone volume meter and a
 * stop button. A Timer thread counts seconds under a lock on this view and posts each count to the
 * handler, which updates the text and the meter. startTimer and stopTimer must be paired.
 * stopTimer resets the count and invalidates the running task. The stop button does nothing until
 * a StopClickListener is set, and then it calls that listener only after the user confirms the
 * stop dialog.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.live.LivePushManager;
import com.pelbero.obsbot.utils.DialogManager;

import java.util.Timer;
import java.util.TimerTask;

import com.pelbero.obsbot.widget.LivePushingStopDialog.ConfirmStatus;

/**
 * 直播中底部
 */
public class LiveLinearlayout extends LinearLayout {

    private Context context;
    private LinearLayout stopButton;
    private TextView timeText;
    private Timer timer;
    private MicPcmVolumeView volumeView;
    /**
     * Written by the timer thread and reset by stopTimer, so every access holds the lock on this
     * view.
     */
    private long elapsedSeconds;

    /**
     * Views cannot be touched from the Timer thread, so each tick is posted here as what 1000 with
     * the elapsed seconds boxed as a Long in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {

                long seconds = (long) msg.obj;
                int[] times = toHms(seconds);
                String elapsedText = String.format(context.getResources().getString(R.string.home_live_show_time),
                        times[0], times[1], times[2]);
                timeText.setText(elapsedText);

                // The meter reuses the one-second tick, so it refreshes from
                // LivePushManager.audioDb once per second.
                volumeView.setCurrentLevel(LivePushManager.audioDb);
            }
        }
    };

    /**
     * Splits seconds into hours, minutes and seconds; for example 3725 gives {1, 2, 5}, and hours
     * are not wrapped at 24.
     */
    private int[] toHms(long times) {
        return new int[]{(int) (times / 3600), (int) (times % 3600 / 60), (int) (times % 60)};
    }

    public LiveLinearlayout(Context context) {
        super(context);
        init(context);
    }

    public LiveLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.live_stop_layout, this);

        stopButton = view.findViewById(R.id.live_stop_liner);

        TextView liveShow = view.findViewById(R.id.live_show);
        timeText = view.findViewById(R.id.live_time);

        volumeView = view.findViewById(R.id.micPcmVolumeView);

        ImageView liveShowIcon = view.findViewById(R.id.live_show_icon);

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopListener != null) {
                    DialogManager.showLivePushingStopDialog(getContext(), R.style.IosChoiceDialog, new ConfirmStatus() {
                        @Override
                        public void confirmSucess() {
                            stopListener.onClick(v);
                        }
                    });
                }
            }
        });
    }

    private TimerTask timerTask;

    /**
     * The delay is 0, so the first tick runs at once and shows 1 second. A task that is no longer
     * the current timerTask returns without counting.
     */
    public void startTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                long seconds;
                synchronized (LiveLinearlayout.this) {
                    if (timerTask != this) {
                        return;
                    }
                    elapsedSeconds++;
                    seconds = elapsedSeconds;
                }
                Message message = Message.obtain();
                message.what = 1000;
                message.obj = seconds;
                handler.sendMessage(message);
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Resetting and clearing timerTask under the same lock means a tick already running sees the
     * mismatch and skips, and the next startTimer counts from 1 again.
     */
    public void stopTimer() {
        synchronized (this) {
            elapsedSeconds = 0;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private StopClickListener stopListener;

    public void setLivingStopClickListener(StopClickListener onClick) {
        stopListener = onClick;
    }

    public interface StopClickListener {
        void onClick(View view);
    }
}
