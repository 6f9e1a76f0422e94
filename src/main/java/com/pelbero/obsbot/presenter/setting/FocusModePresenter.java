/*
 * Lists the focus modes the camera reports as supported and sends the one the user picks.
 * initFocusModeDatas reads the current mode and the supported range from DeviceConfigStore, builds
 * options and adapter once and passes the adapter to the view. The adapter calls callBackSelect,
 * which sends the mode and, on an accepted reply, stores it in DeviceConfigStore and moves the
 * selection. Rejections and timeouts show a toast, and every reply or timeout redraws the list.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.FocusModeView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusModePresenter extends BaseMvpPresenter<FocusModeView> implements CameraSettingSelectListener {
    /**
     * Null until initFocusModeDatas first runs; its beans carry the send values used by
     * callBackSelect.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * Built once and then reused. The selection matches the byte from getFocusMode. Expects an
     * attached view.
     */
    public void initFocusModeDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            byte currentMode = DeviceConfigStore.getInstance().getFocusMode();
            byte[] focus = DeviceConfigStore.getInstance().getFocusModeRange();
            if (!CheckNotNull.isNull(focus)) {
                // Options follow the order of the range array, and only bytes 0, 1 and 2 produce
                // one; other bytes are skipped and a repeated byte adds a second option. For
                // example, a range of {2, 1, 5} gives autoFollowUp then lock.
                for (byte value : focus) {
                    if (value == 0x0) {
                        cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.camera_focus_auto), currentMode == 0, (byte) 0x0));
                    } else if (value == 0x02) {
                        cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.autoFollowUp), currentMode == 2, (byte) 0x02));
                    } else if (value == 0x01) {
                        cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.lock), currentMode == 1, (byte) 0x1));
                    }
                }
            } else {
                // With no range, only send values 2 and 1 are offered, so a stored mode of 0
                // leaves none selected.
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.autoFollowUp), currentMode == 2, (byte) 0x02));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.lock), currentMode == 1, (byte) 0x1));
            }
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        getMvpView().setOptionAdapter(cameraSettingDefaultAdapter);
    }


    /**
     * Sets the flag on each bean equal to the tapped one and clears all others, so one mode stays
     * highlighted among distinct beans.
     */
    private void handleSelectItem(CameraSettingBean mCameraSettingBean) {
        for (CameraSettingBean bean : cameraSettingBeanList) {
            if (bean.equals(mCameraSettingBean)) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
    }

    @Override
    public void callBackSelect(final CameraSettingBean mCameraSettingBean) {
        // Captured before sending so the reply handler stores the value that actually went out.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // A result code of 0 is the only accepted reply. The stored mode is updated
                // before the selection.
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setFocusMode(sendValue);
                    handleSelectItem(mCameraSettingBean);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                }
                // Redraws after every reply, accepted or rejected, from the flags as they now
                // stand.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                // A timeout leaves the stored mode and the selection unchanged, then warns and
                // redraws.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.cameraCommand, 0x01, 0x77, 0x01, sendValue);
    }

}
