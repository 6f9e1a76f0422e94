/*
 * Records when the last accepted packet arrived and reports whether more than 300000 ms (5 × 60 ×
 * 1000) have passed since then.
 */
package com.pelbero.obsbot.biz.connect;

/**
 * 超时拦截器
 */
public class OutTimeInterceptor {
    //超时时间
    public static final int DEFAULTOUTTIME = 5 * 60 * 1000;

    /**
     * Volatile because the receive thread writes it and the checker thread reads it; left at 0,
     * any check reports a timeout.
     */
    private volatile long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public boolean isReceivePacketOutTime() {
        return System.currentTimeMillis() - currentTime > DEFAULTOUTTIME;
    }
}
