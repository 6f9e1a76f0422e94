/*
 * Offers two HDR options and sends the chosen one to the camera. initHdrDatas builds the options
 * and adapter once from DeviceConfigStore and gives the adapter to the view. Taps come back
 * through callBackSelect, whose reply handler moves the selection on acceptance. Every reply and
 * timeout redraws the list.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.HDRSettingView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HDR功能模式选择
 */

public class HDRSettingPresenter extends BaseMvpPresenter<HDRSettingView> implements CameraSettingSelectListener {
    /**
     * Null until initHdrDatas first runs; then it holds send value 1 (camera_hdr_off) followed by
     * send value 2 (on_key).
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * Builds two options once, with send values 1 and 2, matched against the byte from
     * getHdr. Any other stored value leaves none selected. Expects an attached view.
     */
    public void initHdrDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            byte hdrMode = DeviceConfigStore.getInstance().getHdr();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.camera_hdr_off), hdrMode == 1, (byte) 1));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.on_key), hdrMode == 2, (byte) 2));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        getMvpView().setOptionAdapter(cameraSettingDefaultAdapter);
    }


    /**
     * Sets the flag on each bean equal to the tapped one and clears all others, so one option
     * stays highlighted among distinct beans.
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

    /**
     * Sends the chosen value to the camera. It is stored through setHdr only on an accepted
     * reply.
     */
    @Override
    public void callBackSelect(final CameraSettingBean mCameraSettingBean) {
        // Captured before sending so the reply handler stores the same byte that was sent.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // A result code of 0 is the only reply treated as accepted.
                if (abstractPacket.getResultCode() == 0) {
                    // The selection is moved before the value is stored, and both happen only for
                    // an accepted reply.
                    handleSelectItem(mCameraSettingBean);
                    DeviceConfigStore.getInstance().setHdr(sendValue);
                } else {
                    // A rejected reply leaves both the selection and the stored HDR value as they
                    // were and only warns.
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                }
                // Redraws after every reply so the list matches the current flags.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                // A timeout changes nothing stored, but still warns and redraws the list.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.cameraCommand, 0x01,0x13,0x01,sendValue);
    }



}
