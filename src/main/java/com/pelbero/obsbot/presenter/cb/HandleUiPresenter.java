/*
 * Builds the item lists that a CbHandleDialog shows, and steps a device's beat time up or down,
 * sending each new value by PacketSender. initCenterHandleData and initRightHandleData each build
 * their list on the first call, keep it in a field, and pass it to the dialog on every call.
 * startReduceRate and startSendAddRate run a self-rescheduling task on a fresh single-thread
 * executor. Each tick moves the cached CameraStatus beat time by 100 ms and sends the value
 * clamped to 1500–8000. Both directions share the exec, sendCount and sendTimer state, and
 * stopSendAddRate ends either one; the synchronized start and stop methods guard exec.
 */
package com.pelbero.obsbot.presenter.cb;

import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.entity.CbHandleModel;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.CbHandleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HandleUiPresenter {

    /**
     * Set once in the constructor and never replaced; both init methods push their lists into it.
     */
    private CbHandleDialog mCbCreationDialog;
    private List<CbHandleModel> cbHandleModels;
    /**
     * These two bounds clamp the value sent in sendBeatTimeRate and are also the stop conditions
     * of the stepping tasks.
     */
    private int defaultMinBeatTime = 1500;//最小也就是最快的节奏
    private int defaultMaxBeatTime = 8000;//最大也就是最慢的节奏


    public HandleUiPresenter(CbHandleDialog cbCreationDialog) {
        this.mCbCreationDialog = cbCreationDialog;
    }


    /**
     * Copies every argument into a new model and sets nothing else. Many parameters are plain ints
     * of the same type, so arguments put in the wrong position still compile.
     */
    private CbHandleModel createCbHandleModel(@StringRes int itemCategoryRes, int stopType, int currentType, @DrawableRes int normalRes, @DrawableRes int selectBackgroundRes, @DrawableRes int normalBackgroundRes,
                                              int textRes, boolean showText, boolean selected, int rightDrawable, boolean showRightDrawable, int rightDrawableSelect, int textNormalColor) {
        CbHandleModel cbHandleModel = new CbHandleModel();
        cbHandleModel.setCurrentType(currentType);
        cbHandleModel.setStopType(stopType);
        cbHandleModel.setNormalRes(normalRes);
        cbHandleModel.setSelectBackgroundRes(selectBackgroundRes);
        cbHandleModel.setNormalBackgroundRes(normalBackgroundRes);
        cbHandleModel.setTextRes(textRes);
        cbHandleModel.setShowText(showText);
        cbHandleModel.setSelect(selected);
        cbHandleModel.setItemCategoryRes(itemCategoryRes);
        cbHandleModel.setRightDrawable(rightDrawable);
        cbHandleModel.setShowRightDrawable(showRightDrawable);
        cbHandleModel.setRightDrawableSelect(rightDrawableSelect);
        cbHandleModel.setTextNormalColor(textNormalColor);
        return cbHandleModel;
    }

    /**
     * Category string ids for the dialog, built on first use by initRightHandleData.
     */
    private List<Integer> rightHandleData;

    /**
     * Clamps before sending, so 8100 is sent as 8000 and 1400 as 1500. Only the sent value is
     * clamped; the value the caller already stored in CameraStatus stays as it was. The largest
     * value, 8000, fits in the short the packet takes.
     */
    private void sendBeatTimeRate(int beatTime) {
        if (beatTime > defaultMaxBeatTime) {
            beatTime = defaultMaxBeatTime;
        }
        if (beatTime < defaultMinBeatTime) {
            beatTime = defaultMinBeatTime;
        }
        LogUtils.logError("beatTime=" + beatTime);
        //设置拨轮的节奏参数
        PacketSender.sendPacket(new PacketCallback() {

            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // The reply's status byte is at offset 12. Zero is logged as success, and any
                // other value is ignored without a log line.
                abstractPacket.getBuffer().seekTo(12);
                if (abstractPacket.getBuffer().readByte() == 0) {
                    LogUtils.logError("set beat time sucess");
                }
            }

            // A timeout does nothing, so a lost packet is not resent; the next tick sends a fresh
            // value anyway.
            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 90, 3, (short) beatTime);
    }

    /**
     * Sends the sync request with no payload and only logs the reply status. It does not read a
     * beat time from the reply, and CameraStatus is left unchanged.
     */
    public void deviceSyncBeatRate() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {

                abstractPacket.getBuffer().seekTo(12);
                if (abstractPacket.getBuffer().readByte() == 0) {
                    LogUtils.logError("sync beat sucess");
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 92, 3);
    }

    /**
     * 中间抬手数据
     */
    public void initCenterHandleData() {
        // The list is built only once. Later calls pass the same model objects to the dialog
        // again, so any changes made to them carry over between showings.
        if (CheckNotNull.isNull(cbHandleModels)) {
            cbHandleModels = new ArrayList<>();
            // Entries are grouped by their category string and stopType (16, 32 or 80), and each
            // entry has its own currentType. Their order here is the order given to the dialog.
            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_tilt_x, 16, 17,
                    0, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_right_x, true, false, 0, false, 0, R.color.white));

            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_tilt_x, 16, 18,
                    0, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_left_x, true, false, 0, false, 0, R.color.white));

            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_tilt_x, 16, 19,
                    0, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_up_x, true, false, 0, false, 0, R.color.white));

            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_tilt_x, 16, 20,
                    0, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_down_x, true, false, 0, false, 0, R.color.white));

            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_lift, 16, 21,
                    R.drawable.btn_dial_down_src, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_down_x, false, false, 0, false, 0, R.color.white));

            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_lift, 16, 23,
                    R.drawable.btn_dial_down_src, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_down_x, false, false, 0, false, 0, R.color.white));

            cbHandleModels.add(createCbHandleModel(R.string.cb_btn_lift, 16, 22,
                    R.drawable.cb_stop_icon, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_down_x, false, false, 0, false, 0, R.color.white));

            // This entry has no category string and a currentType of zero, unlike the others in
            // the 16 group.
            cbHandleModels.add(createCbHandleModel(0, 16, 0,
                    0, R.drawable.dial_middle_item_background_normal, R.drawable.dial_middle_item_background_select,
                    R.string.tilt_down_x, false, false, 0, false, 0, R.color.white));

            //封装body config1
            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config1_x, 32, 33,
                    R.drawable.cb_shadow_src, R.drawable.dial_kocb_item_background_normal, R.drawable.dial_middle_item_background_select,
                    0, false, false, 0, false, 0, R.color.c_color_0060));

            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config1_x, 32, 35,
                    R.drawable.cb_shadow_src, R.drawable.dial_kocb_item_background_normal, R.drawable.dial_middle_item_background_select,
                    0, false, false, 0, false, 0, R.color.c_color_0060));

            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config1_x, 32, 36,
                    R.drawable.c_drawable_0229, R.drawable.dial_kocb_item_background_normal, R.drawable.dial_middle_item_background_select,
                    0, false, false, R.drawable.shadow_flicker_right_src,
                    true, R.drawable.shadow_flicker_right_src, R.color.c_color_0060));

            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config1_x, 32, 37,
                    R.drawable.c_drawable_0229, R.drawable.dial_kocb_item_background_normal, R.drawable.dial_middle_item_background_select,
                    0, false, false, R.drawable.moving_flicker_right_src,
                    true, R.drawable.moving_flicker_right_src, R.color.c_color_0060));

            //封装body config2
            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config2_x, 80, 81,
                    R.drawable.c_drawable_023c, R.drawable.c_drawable_00f9, R.drawable.dial_middle_item_background_select,
                    0, false, false, R.drawable.c_drawable_0240,
                    true, R.drawable.c_drawable_0240, R.color.c_color_0062));

            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config3_x, 80, 84,
                    R.drawable.c_drawable_023f, R.drawable.c_drawable_00f9, R.drawable.dial_middle_item_background_select,
                    0, false, false, R.drawable.c_drawable_023e,
                    true, R.drawable.c_drawable_023e, R.color.c_color_0062));

            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config2_x, 80, 82,
                    R.drawable.c_drawable_023c, R.drawable.c_drawable_00f9, R.drawable.dial_middle_item_background_select,
                    0, false, false, R.drawable.c_drawable_023e,
                    true, R.drawable.c_drawable_023e, R.color.c_color_0062));

            cbHandleModels.add(createCbHandleModel(R.string.cb_body_config3_x, 80, 83,
                    R.drawable.c_drawable_023d, R.drawable.c_drawable_00f9, R.drawable.dial_middle_item_background_select,
                    0, false, false, R.drawable.c_drawable_0240,
                    true, R.drawable.c_drawable_0240, R.color.c_color_0062));
        }
        // Called on every call, including when the list already existed.
        mCbCreationDialog.showHandleList(cbHandleModels);
    }


    /**
     * 左右抬手数据
     */
    public void initRightHandleData() {
        // Built on the first call only; later calls show the same three ids again.
        if (CheckNotNull.isNull(rightHandleData)) {
            rightHandleData = new ArrayList<>();
            rightHandleData.add(R.string.cb_btn_tilt_x);
            rightHandleData.add(R.string.cb_body_config1_x);
            rightHandleData.add(R.string.cb_body_config2_x);
        }
        mCbCreationDialog.showHandleIds(rightHandleData);
    }


    /**
     * For example, five reduce ticks starting from 3000 leave the cached beat time at 2500.
     */
    private int perRate = 100;//步进100ms  这个参数是在拨轮移动的时候

    private int limitCount = 5;//配合加速的次数

    /**
     * The executor of the run in progress, or null when idle. Each start replaces it with a new
     * one.
     */
    private ScheduledThreadPoolExecutor exec;

    /**
     * Volatile because the executor thread increments it and stopSendAddRate resets it from the
     * caller's thread.
     */
    private volatile int sendCount = 0;//发送次数 配合limitCount 达到 limitCount的时候 sendTimer 会变为更快发送的速率

    private int speedUpSendTimer = 100;//加速后的发送间隔
    private int normalSnedTiemr = 300;
    private volatile int sendTimer = normalSnedTiemr;//正常情况的延时调用

    /**
     * The first tick runs at once, and each tick then reschedules itself after sendTimer. Starting
     * at 2000: ticks at 0, 300, 600, 900 and 1200 ms store 1900, 1800, 1700, 1600 and 1500. On the
     * fifth tick sendCount reaches 5 and the interval would drop to 100 ms, but 1500 has reached
     * the minimum, so the run stops and shows the low-limit toast.
     */
    public synchronized void startReduceRate() {
        // Ends any earlier run in either direction, so only one executor steps the beat time at a
        // time. This also resets the counters to a 300 ms interval.
        stopSendAddRate();
        // A new executor is made for each run because one that has had shutdownNow called cannot
        // take new tasks. The task captures this local so it always checks its own executor, not
        // whatever exec holds later.
        final ScheduledThreadPoolExecutor current = new ScheduledThreadPoolExecutor(1);
        exec = current;
        current.schedule(new Runnable() {
            @Override
            public void run() {
                int beatTime = CameraStatus.getInstanceCached().getBeatTime() - perRate;
                CameraStatus.getInstanceCached().setBeatTime(beatTime);
                sendBeatTimeRate(beatTime);
                sendCount++;
                if (sendCount >= limitCount) {
                    sendTimer = speedUpSendTimer;
                }
                if (beatTime <= defaultMinBeatTime) {
                    // Stops only if this run is still the current one, so a task left over from a
                    // replaced run cannot shut down the newer run's executor.
                    stopIfCurrent(current);
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.base_beat_time_low, Toast.LENGTH_SHORT);
                } else if (!current.isShutdown()) {
                    current.schedule(this, sendTimer, TimeUnit.MILLISECONDS);
                }
            }
        }, 0, TimeUnit.MILLISECONDS);

    }

    /**
     * Mirror of startReduceRate: adds 100 on each tick and stops once the value reaches 8000 or
     * more, with the max-limit toast.
     */
    public synchronized void startSendAddRate() {
        stopSendAddRate();
        final ScheduledThreadPoolExecutor current = new ScheduledThreadPoolExecutor(1);
        exec = current;
        current.schedule(new Runnable() {
            @Override
            public void run() {
                int beatTime = CameraStatus.getInstanceCached().getBeatTime() + perRate;
                CameraStatus.getInstanceCached().setBeatTime(beatTime);
                sendBeatTimeRate(beatTime);
                sendCount++;
                if (sendCount >= limitCount) {
                    sendTimer = speedUpSendTimer;
                }
                if (beatTime >= defaultMaxBeatTime) {
                    stopIfCurrent(current);
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.base_beat_time_max, Toast.LENGTH_SHORT);
                } else if (!current.isShutdown()) {
                    current.schedule(this, sendTimer, TimeUnit.MILLISECONDS);
                }
            }
        }, 0, TimeUnit.MILLISECONDS);

    }

    /**
     * Both directions share one executor field, so stopping a reduce run is the same as stopping
     * an add run.
     */
    public void stopReduceRate() {
        stopSendAddRate();
    }

    /**
     * Synchronized so that comparing and stopping happen as one step with respect to the start
     * methods, which also replace exec.
     */
    private synchronized void stopIfCurrent(ScheduledThreadPoolExecutor current) {
        if (exec == current) {
            stopSendAddRate();
        }
    }

    /**
     * Does nothing when no run is active, so calling it again shows no second toast. shutdownNow
     * cancels the pending tick and interrupts a tick that is already running.
     */
    public synchronized void stopSendAddRate() {
        if (!CheckNotNull.isNull(exec)) {
            LogUtils.logError("stopSendAddRate");
            exec.shutdownNow();
            exec = null;
            sendCount = 0;
            sendTimer = normalSnedTiemr;
            // Shows the cached beat time, not the clamped value that was last sent. When a run
            // ends at a limit, this toast and the limit toast both appear.
            ToastUtil.showToast(EESmartAppContext.getContext(), String.format(EESmartAppContext.getContext().getString(R.string.base_beat_prefix), CameraStatus.getInstanceCached().getBeatTime()), Toast.LENGTH_SHORT);
        }
    }
}
