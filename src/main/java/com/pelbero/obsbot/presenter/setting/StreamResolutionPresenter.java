/*
 * Offers two preview resolution choices, values 0 and 1, and sends a tapped one to the device with
 * argument 65. initStreamResolutionDatas builds the rows once from DeviceConfigStore. When the
 * device accepts, callBackSelect updates the store and the selection and posts
 * StreamResolutionEvent. The list is refreshed after any reply or timeout.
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
import com.pelbero.obsbot.contract.StreamResolutionView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.events.StreamResolutionEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StreamResolutionPresenter extends BaseMvpPresenter<StreamResolutionView> implements CameraSettingSelectListener {
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * Beans equal to the tapped one become selected and all others are cleared.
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
        // Captured before the async send, so the store receives the value that was sent.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    // The store is updated before StreamResolutionEvent is posted, so a receiver
                    // that reads DeviceConfigStore sees the new value.
                    DeviceConfigStore.getInstance().setPreviewResolution(sendValue);
                    handleSelectItem(mCameraSettingBean);
                    EventsUtils.sendNormalEvent(new StreamResolutionEvent());
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                }
                // Runs after both results, so the rows redraw from their flags.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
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
        }, ModeConstants.cameraCommand, 1, 65, 1, sendValue);

    }

    public void initStreamResolutionDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            // A row is selected when this byte equals its send value. A stored 1 selects the
            // second row, and any value other than 0 or 1 selects none.
            byte subChannel = DeviceConfigStore.getInstance().getPreviewResolution();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.quality_first), subChannel == 0, (byte) 0));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.agile), subChannel == 1, (byte) 1));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        // A view must be attached.
        getMvpView().setRecyclerAdapter(cameraSettingDefaultAdapter);
    }

}
