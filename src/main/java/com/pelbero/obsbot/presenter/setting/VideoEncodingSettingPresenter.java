/*
 * Offers two video encoding choices and sends the chosen value to the camera. initEncodingDatas
 * builds the list once from the stored encode mode, marks the matching row, and gives the view an
 * adapter that reports taps back through callBackSelect. callBackSelect sends a packet. Only on a
 * reply with result code 0 does it move the selection and store the new mode. A failure or timeout
 * shows a toast instead. The adapter is refreshed in each case so the rows redraw.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.VideoEncodingSettingView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoEncodingSettingPresenter extends BaseMvpPresenter<VideoEncodingSettingView> implements CameraSettingSelectListener {

    /**
     * Created with this presenter as its select listener, so row taps arrive in callBackSelect.
     */
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    private List<CameraSettingBean> cameraSettingBeanList;

    @Override
    public void callBackSelect(CameraSettingBean mCameraSettingBean) {
        // The row's own byte, 0x00 for the H.264 row and 0x01 for the H.265 row, is both sent and
        // stored.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Only result code 0 counts as success. Only then is the selection moved and the
                // value stored.
                if (packet.getResultCode() == 0) {
                    handleSelectItem(mCameraSettingBean);
                    DeviceConfigStore.getInstance().setEncodeMode(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.operator_failed, Toast.LENGTH_SHORT);
                }
                // The refresh also runs on failure, so a row the adapter changed on tap is redrawn
                // from the unchanged selection flags.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.operator_failed, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.cameraCommand, 1, 128, 1, sendValue);

    }

    /**
     * Sets the select flag to true on every bean equal to the tapped one and clears it on all
     * others.
     */
    private void handleSelectItem(CameraSettingBean mCameraSettingBean) {
        for (CameraSettingBean cameraSettingBean : cameraSettingBeanList) {
            if (cameraSettingBean.equals(mCameraSettingBean)) {
                cameraSettingBean.setSelect(true);
            } else {
                cameraSettingBean.setSelect(false);
            }
        }
    }

    /**
     * The list and adapter are built only on the first call. A stored mode other than 0x00 or 0x01
     * leaves no row selected, and later calls reuse the first list without reading the stored mode
     * again.
     */
    public void initEncodingDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();

            byte selectType = DeviceConfigStore.getInstance().getEncodeMode();

            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.h264_encoding), selectType == 0x00, (byte) 0x00));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.h265_encoding), selectType == 0x01, (byte) 0x01));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }

        getMvpView().setEncodingAdapter(cameraSettingDefaultAdapter);
    }
}
