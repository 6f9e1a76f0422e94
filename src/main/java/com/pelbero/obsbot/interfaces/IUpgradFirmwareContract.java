/*
 * A public class, not an interface, that holds the view and presenter for firmware upgrade. The
 * presenter opens and closes FTP, queries and starts the upgrade and checks the latest version.
 * The view gets a boolean result for each step.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * 相机固件升级界面
 */
public class IUpgradFirmwareContract {

    public interface View extends BaseMvpView {

        //ft服务
        void openFtpStatus(boolean isConnect);


        //关闭ftp服务
        void closeFtpStatus(boolean isClose);

        //开始升级
        void startUpgradStatus(boolean isNeed);

        //开始按钮是否显示
        void updateStartButtonStatus(boolean flag);

    }

    public interface Presenter {
        //ft服务
        void openFtpService();

        //查询升级状态
        void sendStartQueryUpgradeStatus();

        //ft服务
        void closeFtpService();

        //开始升级
        void sendStartUpgrad();

        //检查最新固件版本
        void checkLastestFirmWareVersion();

    }

}
