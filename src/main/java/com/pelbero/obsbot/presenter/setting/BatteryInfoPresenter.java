/*
 * Fills a battery list whose rows are told apart by category type: 1 is level, 2 voltage, 4 status
 * and 5 cycle times. initBatteryInfoItem creates the rows once with empty values.
 * queryBatteryStatus fills level, voltage and status from BatteryStatusManager. queryBatteryInfo
 * asks the device for a packet and fills rows from its reply. Both query methods act only after
 * initBatteryInfoItem has built the list, and they push the mutated list back through setItems.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.BatteryInfoAdapter;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.BatteryInfoView;
import com.pelbero.obsbot.entity.BatteryInfoBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfoPresenter extends BaseMvpPresenter<BatteryInfoView> {


    private List<BatteryInfoBean> batteryInfoBeanList;
    private BatteryInfoAdapter mBatteryInfoAdapter;

    public void initBatteryInfoItem() {
        if (CheckNotNull.isNull(batteryInfoBeanList)) {
            batteryInfoBeanList = new ArrayList<>();
            batteryInfoBeanList.add(BatteryInfoBean.createBattertInfo(EESmartAppContext.getContext().getString(R.string.battery_level), "", 1));
            batteryInfoBeanList.add(BatteryInfoBean.createBattertInfo(EESmartAppContext.getContext().getString(R.string.battery_voltage), "", 2));
            batteryInfoBeanList.add(BatteryInfoBean.createBattertInfo(EESmartAppContext.getContext().getString(R.string.battery_status), "", 4));
            batteryInfoBeanList.add(BatteryInfoBean.createBattertInfo(EESmartAppContext.getContext().getString(R.string.battery_cycle_times), "", 5));
            mBatteryInfoAdapter = new BatteryInfoAdapter(batteryInfoBeanList);
            // The view gets the adapter only on the first call; later calls do nothing.
            getMvpView().setBatteryAdapter(mBatteryInfoAdapter);
        }
    }

    public void queryBatteryInfo() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    // The payload is read from offset 19 as two consecutive shorts: first life,
                    // then volume. Swapping the reads swaps the values.
                    abstractPacket.getBuffer().seekTo(19);
                    short life = abstractPacket.getBuffer().readShort();
                    short volume = abstractPacket.getBuffer().readShort();
                    if (!CheckNotNull.isNull(batteryInfoBeanList)) {
                        for (BatteryInfoBean batteryInfoBean : batteryInfoBeanList) {
                            if (batteryInfoBean.getCategoryType() == 3) {

                                // For "zh" the unit comes from a string resource; otherwise an
                                // English suffix is appended.
                                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                    batteryInfoBean.setContentValue(volume + EESmartAppContext.getContext().getString(R.string.milli_ampere_hour));
                                } else {
                                    batteryInfoBean.setContentValue(volume + "mah");
                                }

                            } else if (batteryInfoBean.getCategoryType() == 5) {
                                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                    batteryInfoBean.setContentValue(life + EESmartAppContext.getContext().getString(R.string.main_time));
                                } else {
                                    batteryInfoBean.setContentValue(life + " times");
                                }
                            }
                        }
                        if (!CheckNotNull.isNull(mBatteryInfoAdapter))
                            mBatteryInfoAdapter.setItems(batteryInfoBeanList);
                    }
                }
            }

            // A timeout is ignored, so the rows keep their previous values.
            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.batteryCommand, 0, 28, 4);
    }
    public void queryBatteryStatus() {
        if (!CheckNotNull.isNull(batteryInfoBeanList)) {
            // The stored voltage is divided by 1000 and formatted to two places, e.g. 3987 gives
            // "3.99V". The format uses the default locale, so the decimal mark can be a comma.
            double v = BatteryStatusManager.getInstance().getVoltage() / 1000.0;
            String voltage = String.format("%.2f", v) + "V";
            // The int cast truncates, so a level of 87.9 shows "87%".
            String batterLevel = (int) BatteryStatusManager.getInstance().getBatteryLevel() + "%";
            for (BatteryInfoBean batteryInfoBean : batteryInfoBeanList) {
                if (batteryInfoBean.getCategoryType() == 1) {
                    batteryInfoBean.setContentValue(batterLevel);
                } else if (batteryInfoBean.getCategoryType() == 4) {
                    String chargingStr;
                    // A non-negative current or a low-battery code of 1 shows the charging label.
                    // Otherwise the row shows getChargeVoltage as a whole number followed by
                    // "min".
                    if (BatteryStatusManager.getInstance().getCurrent() >= 0 || BatteryStatusManager.getInstance().getLowBatteryCode() == 1) {
                        chargingStr = EESmartAppContext.getContext().getString(R.string.charging_status);
                        batteryInfoBean.setItemName(EESmartAppContext.getContext().getString(R.string.battery_status));
                    } else {
                        batteryInfoBean.setItemName(EESmartAppContext.getContext().getString(R.string.battery_status));
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            chargingStr = (int) BatteryStatusManager.getInstance().getChargeVoltage() + "min";
                        } else {
                            chargingStr = (int) BatteryStatusManager.getInstance().getChargeVoltage() + "min";
                        }
                    }
                    batteryInfoBean.setContentValue(chargingStr);
                } else if (batteryInfoBean.getCategoryType() == 2) {
                    batteryInfoBean.setContentValue(voltage);
                }
            }
            if (!CheckNotNull.isNull(mBatteryInfoAdapter))
                mBatteryInfoAdapter.setItems(batteryInfoBeanList);
        }
    }
}
