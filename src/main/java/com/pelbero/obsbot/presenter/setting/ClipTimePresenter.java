/*
 * Offers clip-length choices of 10, 15 and 30 seconds and sends the chosen one to the camera.
 * initClipTimeDatas builds the option list and adapter once from CameraStatus and hands the
 * adapter to the view. The adapter reports taps back through callBackSelect, which sends the value
 * and moves the selection only when the reply's result code is 0, writing the value into
 * CameraStatus at the same time. Rejections and timeouts show a toast and redraw the unchanged
 * list.
 */
package com.pelbero.obsbot.presenter.setting;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.ClipTimeSettingView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClipTimePresenter extends BaseMvpPresenter<ClipTimeSettingView> implements CameraSettingSelectListener {
    /**
     * Null until the first initClipTimeDatas call, which fills it and passes it to the adapter's
     * constructor; later calls reuse it instead of rebuilding.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * The stored clip time decides which of the three options starts selected, so a stored 60 or
     * any other byte leaves none of them selected. The adapter is handed to the view only when a
     * view is attached.
     */
    public void initClipTimeDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            byte time = CameraStatus.getInstance().getClipTime();
            if (time == 10) {
                time = 10;
            } else if (time == 15) {
                time = 15;
            } else if (time == 30) {
                time = 30;
            } else if (time == 60) {
                time = 60;
            }
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.ten_seconds), time == 10, (byte) 10));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.fifteen_seconds), time == 15, (byte) 15));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.thirty_seconds), time == 30, (byte) 30));

            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }

        if (!CheckNotNull.isNull(getMvpView())) {
            getMvpView().setClipTimeAdapter(cameraSettingDefaultAdapter);
        }
    }


    /**
     * Sets the flag on each bean for which equals with the tapped bean holds and clears it on all
     * others, so among distinct beans just one ends up selected.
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
        // Captured before sending so the reply handler stores exactly the value that went out in
        // the packet.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // A result code of 0 is the only reply treated as accepted.
                if (abstractPacket.getResultCode() == 0) {
                    handleSelectItem(mCameraSettingBean);
                    CameraStatus.getInstance().setClipTime(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                }
                // The list is redrawn after every reply, accepted or not, so it shows the
                // selection flags as they now stand.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void sendOutTime() {
                // A timeout changes neither the selection nor CameraStatus, but still warns and
                // redraws the list.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        }, ModeConstants.aiCommand, 0x00, 0x57, 0x03, (byte) 0, sendValue);
    }


}
