/*
 * Offers two default orientation choices, send values 0 and 1, and sends the chosen one to the
 * camera. initOrientationDatas builds the options and adapter once from CameraStatus and gives the
 * adapter to the view. The adapter calls callBackSelect, which sends the value and, only on a
 * result code of 0, moves the selection and stores the value in CameraStatus. A rejection or
 * timeout shows a toast, and every outcome redraws the list.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.DefaultOrientationView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultOrientationPresenter extends BaseMvpPresenter<DefaultOrientationView> implements CameraSettingSelectListener {
    /**
     * Null until the first initOrientationDatas call; later calls reuse the same list and adapter.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * A stored orientation of 0 selects the first option, 1 the second, and any other byte
     * neither. Expects an attached view, since getMvpView is used without a check.
     */
    public void initOrientationDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            byte orientation = CameraStatus.getInstance().getDefaultOrientation();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.down_camera), orientation == 0, (byte) 0));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.up_camera), orientation == 1, (byte) 1));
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

    @Override
    public void callBackSelect(final CameraSettingBean mCameraSettingBean) {
        // Captured before sending so the reply handler stores the same value that was sent.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // A result code of 0 is the only reply treated as accepted.
                if (abstractPacket.getResultCode() == 0) {
                    handleSelectItem(mCameraSettingBean);
                    CameraStatus.getInstance().setDefaultOrientation(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                }
                // Redraws after every reply so the list reflects the flags as they now stand.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                // A timeout leaves the selection and CameraStatus unchanged, then warns and
                // redraws.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.aiCommand, 0x00, 0x51, 0x03, (byte) 8, sendValue);
    }


}
