/*
 * Shows two photo format choices, JPEG with value 0 and RAW with value 2, and sends the tapped
 * value to the device. initPhotoFormatDatas builds the rows once from the value held by
 * DeviceConfigStore and hands the adapter to the view. The adapter calls callBackSelect when a row
 * is tapped. The device's reply decides whether the store and the selection change, and every
 * reply or timeout refreshes the list.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.PhotoStorageFormatView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoStorageFormatPresenter extends BaseMvpPresenter<PhotoStorageFormatView> implements CameraSettingSelectListener {
    /**
     * Shared with the adapter; the select flags on these beans decide which row is marked.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * Marks each bean equal to the tapped one and clears the rest. When the beans are distinct,
     * one row stays selected; when none is equal, every row ends up unselected.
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

    @Override
    public void callBackSelect(final CameraSettingBean mCameraSettingBean) {
        // Read before sending, so the async callback stores the same byte that was sent.
        final byte sendValue = mCameraSettingBean.getSendValue();
        // Sends the value on the camera command channel with arguments 1, 96, 1. The reply or the
        // timeout comes back through this anonymous callback.
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // Protocol type 0 counts as accepted. Only then is the value stored through
                // setPhotoFormat; any other type shows the connection-failure toast.
                if (abstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setPhotoFormat(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                }
                // The stored value changes only on acceptance. The list selection moves to the
                // tapped item only on acceptance too.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    if (abstractPacket.getResultCode() == 0) {
                        handleSelectItem(mCameraSettingBean);
                    }
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.cameraCommand, 1, 96, 1, sendValue);

    }

    public void initPhotoFormatDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            // A row is selected when the stored byte equals its send value. For example, a stored
            // 2 selects RAW, while any value other than 0 or 2 leaves both rows unselected.
            byte zoomLevel = DeviceConfigStore.getInstance().getPhotoFormat();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.jpeg_format), zoomLevel == 0, (byte) 0));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.raw_format), zoomLevel == 2, (byte) 2));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        // There is no null check here, so a view must be attached before this runs.
        getMvpView().setRecyclerAdapter(cameraSettingDefaultAdapter);
    }

}
