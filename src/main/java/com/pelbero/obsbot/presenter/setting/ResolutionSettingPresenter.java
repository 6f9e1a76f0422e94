/*
 * Offers six choices whose labels depend on a mode passed in. A tapped choice is sent to the
 * device with argument 64, and settingSystemMode changes a system mode with argument 99.
 * initResolutionDatas rebuilds the rows in place on every call from the record-resolution value in
 * DeviceConfigStore, and callBackSelect writes that value back only when the device accepts. When
 * a mode change is accepted, settingSystemMode stores the new mode, tells the view, then reads the
 * record-resolution value from the device again, so a later initResolutionDatas call builds its
 * rows from the device's value.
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
import com.pelbero.obsbot.contract.ResolutionSettingView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.events.DpiSettingEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ResolutionSettingPresenter extends BaseMvpPresenter<ResolutionSettingView> implements CameraSettingSelectListener {
    /**
     * A single instance is kept for the presenter's life and refilled, never replaced, after it is
     * first created.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * Uses the same marking rule as the other setting presenters: beans equal to the tapped one
     * become selected and all others are cleared.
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
        // Captured before the send, so the callback stores exactly the byte that went out.
        final byte sendValue = mCameraSettingBean.getSendValue();
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                // On acceptance the selection moves before the store is updated. Both happen only
                // here, so a rejected or timed-out send leaves the old row marked.
                if (abstractPacket.getResultCode() == 0) {
                    handleSelectItem(mCameraSettingBean);
                    DeviceConfigStore.getInstance().setRecordResolution(sendValue);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                }
                // Runs in both branches, so the rows redraw from the beans' flags whatever the
                // result.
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
        }, ModeConstants.cameraCommand, 1, 64, 1, sendValue);

    }

    /**
     * audioMode chooses the label set. Values 0, 1 and 2 each give six rows; any other value
     * leaves the list empty after the clear.
     */
    public void initResolutionDatas(int audioMode) {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
        }
        // The list is cleared and refilled in place. The adapter was built with this same list
        // instance, so it sees the new rows.
        cameraSettingBeanList.clear();
        // A row is selected when this stored byte equals its send value. For example, a stored 5
        // marks the fifth row, whose string resource name ends in _up in every set.
        byte lightMode = DeviceConfigStore.getInstance().getRecordResolution();
        switch (audioMode) {
            case 0:
                // In every mode the rows follow send-value order 1, 0, 3, 2, 5, 4, so only the
                // labels differ between modes.
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.stabilize_180), lightMode == 1, (byte) 1));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.stabilize_90), lightMode == 0, (byte) 0));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.stabilize_off), lightMode == 3, (byte) 3));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.stabilize_lock), lightMode == 2, (byte) 2));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.stabilize_up), lightMode == 5, (byte) 5));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.stabilize_left), lightMode == 4, (byte) 4));
                break;
            case 1:
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.return_to_auto_180), lightMode == 1, (byte) 1));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.return_to_auto_90), lightMode == 0, (byte) 0));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.return_to_auto_off), lightMode == 3, (byte) 3));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.return_to_auto_lock), lightMode == 2, (byte) 2));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.return_to_auto_up), lightMode == 5, (byte) 5));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.return_to_auto_left), lightMode == 4, (byte) 4));
                break;
            case 2:
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.follow_homeheading_180), lightMode == 1, (byte) 1));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.follow_homeheading_90), lightMode == 0, (byte) 0));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.follow_homeheading_off), lightMode == 3, (byte) 3));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.follow_homeheading_lock), lightMode == 2, (byte) 2));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.follow_homeheading_up), lightMode == 5, (byte) 5));
                cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.follow_homeheading_left), lightMode == 4, (byte) 4));
                break;
        }
        // The adapter is created and given to the view on the first call only. Later calls pass
        // the list through setItems, and the view keeps the adapter it already has.
        if (CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
            getMvpView().setRecyclerAdapter(cameraSettingDefaultAdapter);
        } else {
            cameraSettingDefaultAdapter.setItems(cameraSettingBeanList);
        }

    }

    /**
     * The second send is nested inside the first callback, so the read starts only after the mode
     * change is accepted and never runs alongside it.
     */
    public void settingSystemMode(final byte sendCommand) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket mAbstractPacket) {
                // A non-zero result shows the failure toast and skips the store, the view update
                // and the re-query.
                if (mAbstractPacket.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setPalNtscMode(sendCommand);
                    // The view may have been detached by the time the reply arrives, so it is
                    // checked before use.
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().applyResolution(sendCommand);
                    }
                    // Re-query the current value after the mode change
                    PacketSender.send(new PacketCallback() {
                        @Override
                        public void callBackPacket(AbstractPacket abstractPacket) {
                            // A non-zero result here changes nothing, and the stored value keeps
                            // its previous byte.
                            if (abstractPacket.getResultCode() == 0) {
                                // Reads the single byte at offset 13 of the reply buffer and
                                // stores it as the new record-resolution value.
                                abstractPacket.getBuffer().seekTo(13);
                                byte mCameraStabStatus = abstractPacket.getBuffer().readByte();
                                DeviceConfigStore.getInstance().setRecordResolution(mCameraStabStatus);
                            }
                        }

                        @Override
                        public void sendOutTime() {
                            // Only a timeout of the re-query posts DpiSettingEvent; a reply with a
                            // non-zero result posts nothing.
                            EventsUtils.sendNormalEvent(new DpiSettingEvent());
                        }
                    }, ModeConstants.cameraCommand, 0, 64, 1);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void sendOutTime() {
                // When the mode change itself times out, nothing is stored and the view is not
                // told.
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.connection_device_fail, Toast.LENGTH_SHORT);
            }
        }, ModeConstants.cameraCommand, 1, 99, 1, sendCommand);
    }
}
