/*
 * Lists four slow-motion speed choices and sends the tapped one to the device. initResolutionDatas
 * builds the rows once from the value in DeviceConfigStore. On every call it gives the view the
 * adapter, which has this presenter as its select listener. callBackSelect sends the bean's value,
 * and each reply or timeout refreshes the list so it redraws from the beans' select flags.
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
import com.pelbero.obsbot.contract.SlowMotionResolutionView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SlowMotionResolutionSettingPresenter extends BaseMvpPresenter<SlowMotionResolutionView> implements CameraSettingSelectListener {
    /**
     * Created on the first initResolutionDatas call and kept; handleSelectItem and the adapter
     * both work on this same list.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * Beans equal to the tapped one become selected and all others are cleared; if none matches,
     * no row stays selected.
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
     * Sends with command arguments 1, 70, 1. The selection moves and setSlowMotion stores the value
     * only when the device accepts.
     */
    @Override
    public void callBackSelect(final CameraSettingBean mCameraSettingBean) {
        // Taken before the send, so the async reply stores the byte that was actually sent.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    handleSelectItem(mCameraSettingBean);
                    DeviceConfigStore.getInstance().setSlowMotion(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                }
                // Runs for accepted and rejected replies alike, so a rejected tap redraws the old
                // selection.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void sendOutTime() {
                // A timeout leaves both the store and the selection unchanged and only refreshes
                // the rows.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.cameraCommand, 1, 70, 1, sendValue);

    }

    public void initResolutionDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            // The rows follow send-value order 2, 0, 3, 1. For example, a stored 3 selects the
            // third row, and a value outside 0 to 3 selects none.
            byte type = DeviceConfigStore.getInstance().getSlowMotion();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.slow_speed_gear_x_0_6), type == 2, (byte) 2));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.slow_speed_gear_x_1), type == 0, (byte) 0));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.slow_speed_gear_x_0_3), type == 3, (byte) 3));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.slow_speed_gear_0_5), type == 1, (byte) 1));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        // A view must be attached; the same adapter is handed over again on each call.
        getMvpView().setRecyclerAdapter(cameraSettingDefaultAdapter);
    }

}
