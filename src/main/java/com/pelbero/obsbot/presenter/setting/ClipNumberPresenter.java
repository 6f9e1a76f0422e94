/*
 * Offers four clip-number choices and sends the chosen one to the device. initClipNumberDatas
 * builds the rows once, marks as selected the option whose value equals the cached CameraStatus
 * clip number, and gives the adapter to the view. callBackSelect sends the choice. Only a
 * successful reply moves the selection through handleSelectItem and updates the cached value.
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
import com.pelbero.obsbot.contract.ClipNumberSettingView;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClipNumberPresenter extends BaseMvpPresenter<ClipNumberSettingView> implements CameraSettingSelectListener {

    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    public void initClipNumberDatas() {
        // Built only on the first call. The values sent are 1, 4, 7 and 10, so a cached value such
        // as 5 leaves no row selected.
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            byte currentValue = CameraStatus.getInstance().getClipNumber();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.one_video), currentValue == 1, (byte) 1));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.one_to_four), currentValue == 4, (byte) 4));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.one_to_seven), currentValue == 7, (byte) 7));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.one_to_ten), currentValue == 10, (byte) 10));

            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        // The view may be gone. The adapter is then kept and can be attached on a later call.
        if (!CheckNotNull.isNull(getMvpView())) {
            getMvpView().setClipNumberAdapter(cameraSettingDefaultAdapter);
        }
    }


    @Override
    public void callBackSelect(CameraSettingBean cameraSettingBean) {
        // The selection and the cached clip number change only after a reply with result code 0.
        // On a failed reply or a timeout the list is redrawn, so it goes back to showing the
        // previous selection.
        final byte sendValue = cameraSettingBean.getSendValue();
        // The chosen value is the last argument, for example 7 for the one_to_seven row. The other
        // arguments are passed through unchanged.
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    handleSelectItem(cameraSettingBean);
                    // The cache is updated after the rows, with the value captured before sending.
                    CameraStatus.getInstance().setClipNumber(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.common_option_fail, Toast.LENGTH_SHORT);
                }

                // On success this redraw shows the row that handleSelectItem has just marked.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.common_option_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }

            }
        }, ModeConstants.aiCommand, 0, 0x57, 3, (byte) 1, sendValue);
    }

    /**
     * 处理选择的实体
     *
     * @param cameraSettingBean
     */
    private void handleSelectItem(CameraSettingBean cameraSettingBean) {
        // Marks the matching row and clears every other one, so at most one row stays selected.
        // Matching relies on CameraSettingBean.equals.
        for (CameraSettingBean tempCameraSettingBean : cameraSettingBeanList) {
            if (tempCameraSettingBean.equals(cameraSettingBean)) {
                tempCameraSettingBean.setSelect(true);
            } else {
                tempCameraSettingBean.setSelect(false);
            }
        }
    }
}
