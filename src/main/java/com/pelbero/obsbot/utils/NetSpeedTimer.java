/*
 * Samples a NetSpeed on a timer thread and hands each text result to a Handler, which delivers it
 * on the handler's own thread. startSpeedTimer stops any running timer before scheduling a new
 * one, so repeated starts leave one schedule. stopSpeedTimer cancels it and sets the flag that
 * isStopCheckNetWorkSpeek reports. Delay and period are read only when a timer is started, so set
 * them first.
 */
package com.pelbero.obsbot.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads NetSpeed every period and posts the text to the handler as message 101010.
 */
public class NetSpeedTimer {

    public static final int NET_SPEED_TIMER_DEFAULT = 101010;

    private final Context context;
    private final NetSpeed netSpeed;
    private final Handler handler;
    private long delayTime = 1000;
    private long periodTime = 1000;
    private Timer timer;
    private boolean stopped = true;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        this.context = context;
        this.netSpeed = netSpeed;
        this.handler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    public synchronized void startSpeedTimer() {
        stopSpeedTimer();
        stopped = false;
        // A daemon thread does not keep the process alive by itself.
        timer = new Timer("NetSpeedTimer", true);
        final int uid = context.getApplicationInfo().uid;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The rate is computed on the timer thread, and the text travels as the message's
                // obj under NET_SPEED_TIMER_DEFAULT.
                Message message = handler.obtainMessage(NET_SPEED_TIMER_DEFAULT, netSpeed.getNetSpeed(uid));
                handler.sendMessage(message);
            }
        }, delayTime, periodTime);
    }

    public synchronized void stopSpeedTimer() {
        stopped = true;
        if (!CheckNotNull.isNull(timer)) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isStopCheckNetWorkSpeek() {
        return stopped;
    }
}
