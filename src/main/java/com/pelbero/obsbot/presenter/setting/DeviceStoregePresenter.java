/*
 * Formats the camera's storage and then reports its size. formartDevice sends the format command,
 * and an accepted reply starts a repeating task that asks for the status and calls
 * queryDeviceStoregeInfo once the int read at offset 13 equals 2. That query hides the loading
 * state, stops the repeating task and passes total, free and used sizes to the view both as
 * two-decimal GB text and as raw values. mScheduledFuture is the shared state: it allows one
 * repeating task at a time, and stopCycleThreadCheckSdStatus must run before a new one can start.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.contract.DeviceStorageView;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

/**
 * 设置相机的存储设置，如格式化
 */

public class DeviceStoregePresenter extends BaseMvpPresenter<DeviceStorageView> {
    /**
     * Handle to the repeating status task; null when none is scheduled, which is the only state in
     * which startCycleThreadCheckSdStatus schedules one.
     */
    private ScheduledFuture mScheduledFuture;

    /**
     * 轮询检测SDCard的状态，状态为2时查询存储信息
     */
    private void startCycleThreadCheckSdStatus() {
        if (CheckNotNull.isNull(mScheduledFuture)) {
            // The task keeps running after a rejected or timed-out status reply, which only hides
            // the loading state; it ends only through stopCycleThreadCheckSdStatus.
            mScheduledFuture = ThreadUtils.runCycleTask(new Runnable() {
                @Override
                public void run() {
                    PacketSender.sendPacket(new PacketCallback() {
                        @Override
                        public void callBackPacket(AbstractPacket abstractPacket) {
                            if (abstractPacket.getResultCode() == 0) {
                                PacketBuffer buffer = abstractPacket.getBuffer();
                                buffer.seekTo(13);
                                int formatStatus = buffer.readInt();
                                // Any other status is ignored, and the next run of the task asks
                                // again.
                                if (formatStatus == 2) {
                                    queryDeviceStoregeInfo();
                                }
                            } else {
                                if (!CheckNotNull.isNull(getMvpView())) {
                                    getMvpView().hideLoading();
                                }
                            }
                        }

                        @Override
                        public void sendOutTime() {
                            if (!CheckNotNull.isNull(getMvpView())) {
                                getMvpView().hideLoading();
                            }
                        }
                    }, ModeConstants.cameraCommand, 0x00, 0xf1, 0x01);
                }
            }, 500, 1000);
        }
    }

    /**
     * Shows loading first; it is hidden on a rejected reply or timeout here, or later when storage
     * info arrives.
     */
    public void formartDevice(){
        if (!CheckNotNull.isNull(getMvpView())){
            getMvpView().showLoading();
        }
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    // Stopping before starting drops any task left from an earlier format, since
                    // start alone would keep the old task while the field is non-null.
                    stopCycleThreadCheckSdStatus();
                    startCycleThreadCheckSdStatus();
                } else {
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().hideLoading();
                    }
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(getMvpView())) {
                    getMvpView().hideLoading();
                }
            }
        }, ModeConstants.cameraCommand, 0x03, 0xf2, 0x01, (byte) 0, (byte) 0);
    }


    /**
     * Called directly or from the polling task; only an accepted reply ends the polling.
     */
    public void queryDeviceStoregeInfo() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(final AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().hideLoading();
                    }
                    stopCycleThreadCheckSdStatus();
                    PacketBuffer buffer = abstractPacket.getBuffer();
                    // From offset 13 the reply is read as four longs: the first is skipped and the
                    // rest are total, free and used in that order.
                    buffer.seekTo(13);
                    // 跳过第一个字段
                    buffer.readLong();
                    long totalSize = buffer.readLong();
                    long freeSize = buffer.readLong();
                    long usedSize = buffer.readLong();
                    double GB = 1073741824;
                    // Dividing by 1073741824 gives two-decimal GB, e.g. 34359738368 becomes
                    // "32.00".
                    String totalText = String.format(Locale.CHINA, "%.2f", totalSize / GB);
                    String freeText = String.format(Locale.CHINA, "%.2f", freeSize / GB);
                    String usedText = String.format(Locale.CHINA, "%.2f", usedSize / GB);

                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().updateStorageInfo(totalText, freeText, usedText, freeSize, usedSize, totalSize);
                    }
                } else {
                    if (!CheckNotNull.isNull(getMvpView())) {
                        // A rejected reply shows empty texts with free and used at 0 and total at
                        // 100; loading is not hidden and polling is not stopped here.
                        getMvpView().updateStorageInfo("", "", "", 0L, 0L, 100L);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0x00, 0xf0, 0x01);
    }


    /**
     * cancel(true) lets a running task be interrupted, and clearing the field lets
     * startCycleThreadCheckSdStatus schedule again. Does nothing when no task is scheduled.
     */
    public void stopCycleThreadCheckSdStatus() {
        if (!CheckNotNull.isNull(mScheduledFuture)) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }


}
