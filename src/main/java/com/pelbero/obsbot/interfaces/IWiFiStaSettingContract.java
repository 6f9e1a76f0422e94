/*
 * MVP contract for station Wi-Fi setup. The presenter reads and inserts RouterBeanDb history
 * records, clears pending handling, and asks the user to confirm an SSID and password. The view
 * updates the history list, shows empty and loading states, and reports a failed connection.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.RouterBeanDb;

public interface IWiFiStaSettingContract {

    interface View extends BaseMvpView {
        //更新记录
        void updateHistoryAdapter(RecyclerView.Adapter adapter);

        //数据为空
        void updateNoneHistoryStatus(boolean isShow);

        //查询连接状态
        void showLoadingStatus();

        void hideLoadingStatus();

        //无历史数据
        void noneHistory();

        //ssid或者密码不正确
        void showConnectFailedDialog();


    }

    interface Presenter {
        //查询历史记录
        void queryHistoryRouterList();

        //插入路由记录
        void insertRouterData(RouterBeanDb routerBeanDb);

        //清楚所有当前消息
        void clearAllHandle();

        //显示确认设置对话框
        void showConfirmSettingDialog(String ssid, String password);

    }
}
