/*
 * Offers two AI tracking targets, head and shoulders (0x00) and whole figure (0x01), and
 * preselects the one CameraStatus reports. A tap sends that byte to the device through
 * PacketSender. The local selection and CameraStatus change only when the reply's result code is
 * 0, so the list shows the confirmed state. A failure or timeout shows a toast, and every outcome
 * refreshes the adapter.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.AiTargetTypeSettingView;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AiTargetTypeSettingPresenter extends BaseMvpPresenter<AiTargetTypeSettingView> implements CameraSettingSelectListener {

    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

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
    public void callBackSelect(CameraSettingBean mCameraSettingBean) {
        // Read before sending so the callback can store the same byte in CameraStatus once the
        // device confirms it.
        byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // On a nonzero result the beans keep their old selection, and the refresh below
                // redraws that old state.
                if (abstractPacket.getResultCode() == 0) {
                    handleSelectItem(mCameraSettingBean);
                    CameraStatus.getInstance().setTarget(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_failed, Toast.LENGTH_SHORT);
                }
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter))
                    cameraSettingDefaultAdapter.notifyDataSetChanged();

            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_failed, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter))
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
            }
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 10, sendValue);
    }

    public void initAiTargetDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            // A stored target other than 0x00 or 0x01 leaves both rows unselected.
            byte targetType = CameraStatus.getInstance().getTarget();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.head_and_shoulders), targetType == 0x00, (byte) 0x00));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.whole_figure), targetType == 0x01, (byte) 0x01));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        // The adapter is built even with no view attached, so a later call can still hand it over.
        if (!CheckNotNull.isNull(getMvpView()))
            getMvpView().setTargetTypeAdapter(cameraSettingDefaultAdapter);
    }
}
