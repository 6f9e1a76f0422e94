/*
 * Asks the connected camera for its firmware details with the upgrade command and reports them to
 * the about view. queryDeviceVersion reads four bytes from offset 13 of the reply into a version
 * string, merges it into the device version object stored under Devices_Version, and shows it.
 * queryUpgradeResult parses the last install record into an UpgradeResultBean and shows it when it
 * lists modules. Both skip the view when getMvpView returns null.
 */
package com.pelbero.obsbot.presenter;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.AboutView;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.entity.UpgradeResultBean;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;

public class AboutActivityPresenter extends BaseMvpPresenter<AboutView> {

    /**
     * A reply timeout is ignored, and a non-zero result code saves and shows nothing.
     */
    public void queryDeviceVersion() {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    PacketBuffer buffer = packet.getBuffer();
                    // Moves to offset 13; the four readByte calls below then take the next four
                    // bytes in order.
                    buffer.seekTo(13);

                    // The stored bean is loaded first so its other saved fields survive; only the
                    // big version is replaced before saving it back.
                    DevicesVersionBean versionBean = SPStoreManager.getInstance().
                            getObject("Devices_Version",
                                    DevicesVersionBean.class);
                    if (CheckNotNull.isNull(versionBean)) {
                        versionBean = new DevicesVersionBean();
                    }

                    // Java evaluates arguments left to right, so the four bytes are passed in the
                    // order they appear in the reply.
                    versionBean.setBigVersion(ByteUtil.reverseStringFromByte(
                            buffer.readByte(), buffer.readByte(),
                            buffer.readByte(), buffer.readByte()
                    ));

                    SPStoreManager.getInstance().saveObject("Devices_Version", versionBean);

                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().showDeviceVersion(versionBean.getBigVersion());
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.upgradeCommand, 0x00, 0x10, 0x08);

    }

    /**
     * The camera's record of its last install (8/0/2 from byte 13: magic, result, module count,
     * reserve, then module id and result per module); a record with modules goes to the result page.
     */
    public void queryUpgradeResult() {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    PacketBuffer buffer = packet.getBuffer();
                    buffer.seekTo(13);
                    UpgradeResultBean resultBean = new UpgradeResultBean();
                    resultBean.setMagic(buffer.readByte());
                    resultBean.setUpdateResult(buffer.readByte());
                    resultBean.setUpdateModuleNum(buffer.readByte());
                    resultBean.setReserve(buffer.readByte());
                    // Masking with 0xFF reads the count as unsigned, so a count byte of 0x83 gives
                    // 131 modules and not a negative array size.
                    UpgradeResultBean.UpdateModuleBen[] modules = new UpgradeResultBean.UpdateModuleBen[resultBean.getUpdateModuleNum() & 0xFF];
                    for (int i = 0; i < modules.length; i++) {
                        modules[i] = new UpgradeResultBean.UpdateModuleBen();
                        modules[i].setModuleId(buffer.readByte());
                        modules[i].setResult(buffer.readByte());
                    }
                    resultBean.setUpdateModuleBenAttays(modules);
                    // A zero module count still builds the bean but shows nothing.
                    if (modules.length > 0 && !CheckNotNull.isNull(getMvpView())) {
                        getMvpView().showUpgradeResult(resultBean);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.upgradeCommand, 0x00, 0x02, 0x08);
    }
}
