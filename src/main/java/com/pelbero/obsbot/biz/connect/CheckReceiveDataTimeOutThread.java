/*
 * Polls every 15 seconds and closes the UDP session once the last accepted packet is older than
 * the interceptor's five-minute limit, so the close lags that limit by up to 15 seconds.
 */
package com.pelbero.obsbot.biz.connect;

/**
 * 用于检测超时关闭
 */
public class CheckReceiveDataTimeOutThread implements Runnable {
    private UdpConnect udpConnect;
    private final int SLEEPCHECKTIME = 15000;

    public CheckReceiveDataTimeOutThread(UdpConnect udpConnect) {
        this.udpConnect = udpConnect;
    }

    @Override
    public void run() {
        while (true) {
            if (udpConnect.getmOutTimeInterceptor().isReceivePacketOutTime()) {
                udpConnect.timeOutCloseSession();
            }

            // Tested after the timeout check, so the pass that closes the session also ends this
            // loop.
            if (!udpConnect.isUdpLifeCycle()) {
                return;
            }

            try {
                Thread.sleep(SLEEPCHECKTIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
