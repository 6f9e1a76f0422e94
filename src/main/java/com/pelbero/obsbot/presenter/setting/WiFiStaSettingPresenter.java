/*
 * Drives the screen that makes the camera join a router and keeps a history of routers in the
 * greenDAO RouterBeanDb table. queryHistoryRouterList loads saved rows into an adapter whose
 * callbacks (selectItem, deleteDBItem, noneHistoryData) come back to this presenter. Choosing a
 * row or calling showConfirmSettingDialog opens a confirm dialog; on confirm, the router name and
 * password are sent to the camera and a timeout is armed on the handler. If the timeout message
 * fires, handleMessage closes the loading dialog and reports failure. getHandler and
 * clearAllHandle give access to that handler so pending messages can be removed.
 */
package com.pelbero.obsbot.presenter.setting;

import android.os.Handler;
import android.os.Message;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.RouterHistoryAdapter;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.contract.ConnectModeStatusCallback;
import com.pelbero.obsbot.contract.RouterHistoryListener;
import com.pelbero.obsbot.contract.WiFiStaSettingView;
import com.pelbero.obsbot.entity.RouterBeanDb;
import com.pelbero.obsbot.greedao.RouterBeanDbDao;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.ui.setting.WiFiStaSettingActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.widget.MessageDialog2;

import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class WiFiStaSettingPresenter extends BaseMvpPresenter<WiFiStaSettingView> implements RouterHistoryListener, Handler.Callback {

    private RouterHistoryAdapter mRouterHistoryAdapter;
    /**
     * Created with this presenter as its callback, so posted messages arrive in handleMessage.
     */
    private Handler handler = HandlerManager.getInstance().createHandler(this);
    /**
     * What-code of the connection timeout message.
     */
    public static final int outTimeTag = 200;
    /**
     * Timeout in milliseconds: 40000 ms is 40 seconds.
     */
    private int delayConnectTime = 40000;

    @Override
    public void noneHistoryData(boolean visibility) {
        if (!CheckNotNull.isNull(getMvpView())) {
            getMvpView().setEmptyVisible(visibility);
        }
    }

    /**
     * Reuses the saved account and password of a history row to open the same confirm dialog as a
     * manual entry.
     */
    @Override
    public void selectItem(RouterBeanDb mRouterBeanDb) {
        String accoountName = mRouterBeanDb.getRouterAccount();
        String accoountPassword = mRouterBeanDb.getRouterPassword();
        showConfirmSettingDialog(accoountName, accoountPassword);
    }

    /**
     * Removes the row from the database only; this method does not touch the adapter's list.
     */
    @Override
    public void deleteDBItem(RouterBeanDb routerBeanDb) {
        DatabaseManager.getInstance().getDaoSession().getRouterBeanDbDao().delete(routerBeanDb);
    }

    /**
     * The name and password are formatted into the dialog text with the default locale, and the
     * same raw strings are sent on confirm.
     */
    public void showConfirmSettingDialog(String routerName, String routerpassword) {
        WiFiStaSettingActivity mWiFiStaSettingActivity = (WiFiStaSettingActivity) getMvpView();
        if (!CheckNotNull.isNull(mWiFiStaSettingActivity)) {
            DialogManager.showStaConfirmDialog(mWiFiStaSettingActivity, R.style.IosChoiceDialog
                    , String.format(Locale.getDefault(), mWiFiStaSettingActivity.getString(R.string.camera_wifi_sta_message), routerName)
                    , String.format(Locale.getDefault(), mWiFiStaSettingActivity.getString(R.string.camera_wifi_sta_password), routerpassword)
                    , new MessageDialog2.ConfirmListener() {
                        @Override
                        public void confirm() {
                            try {

                                mWiFiStaSettingActivity.showLoadingDialog();
                                // Clears any earlier timeout so that only one is pending, then
                                // arms a new 40-second one.
                                handler.removeMessages(outTimeTag);
                                handler.sendEmptyMessageDelayed(outTimeTag, delayConnectTime);
                                //进行设置相机加入路由器的操作
                                byte[] routerNameData = new byte[32];
                                // Both values are encoded with the default charset and copied into
                                // fixed 32-byte, zero-padded buffers; for example, a 4-byte name
                                // fills bytes 0 to 3 and leaves 28 zeros. A value longer than 32
                                // bytes makes arraycopy throw, which lands in the catch block
                                // below.
                                byte[] routerNameByte = routerName.getBytes();
                                System.arraycopy(routerNameByte, 0, routerNameData, 0, routerNameByte.length);

                                byte[] routerpasswordData = new byte[32];
                                byte[] routerpasswordByte = routerpassword.getBytes();
                                System.arraycopy(routerpasswordByte, 0, routerpasswordData, 0, routerpasswordByte.length);
                                // Sends work mode 0 with the two buffers. The status callback body
                                // is empty, so within this class only the timeout or the catch
                                // block ends the loading state.
                                CameraCommands.setWiFiWorkMode((byte) 0, routerNameData, routerpasswordData, new ConnectModeStatusCallback() {
                                    @Override
                                    public void settingStatus(boolean status, byte mode) {
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while building or sending cancels the timeout and
                                // reports failure at once, so the timeout does not report it a
                                // second time.
                                e.printStackTrace();
                                handler.removeMessages(outTimeTag);
                                mWiFiStaSettingActivity.dismissLoadingDialog();
                                mWiFiStaSettingActivity.onSettingFailed();
                            }

                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();

        }

    }

    /**
     * Keeps one row per router account. When a row with that account exists, the new account,
     * password and MAC are copied into it and it is updated in place; otherwise the bean is
     * inserted. greenDAO's unique() throws if more than one row matches the account.
     */
    public void insertRouterData(RouterBeanDb routerBeanDb) {
        AbstractDao mRouterBeanDbDao = DatabaseManager.getInstance().getDaoSession().getRouterBeanDbDao();
        QueryBuilder mRouterBeanDbDaoQueryBuilder = mRouterBeanDbDao.queryBuilder();
        mRouterBeanDbDaoQueryBuilder.where(RouterBeanDbDao.Properties.RouterAccount.eq(routerBeanDb.getRouterAccount()));
        RouterBeanDb mQueryRouterBeanDb = (RouterBeanDb) mRouterBeanDbDaoQueryBuilder.build().unique();
        if (CheckNotNull.isNull(mQueryRouterBeanDb)) {
            mRouterBeanDbDao.insertOrReplace(routerBeanDb);
        } else {
            mQueryRouterBeanDb.setRouterAccount(routerBeanDb.getRouterAccount());
            mQueryRouterBeanDb.setRouterPassword(routerBeanDb.getRouterPassword());
            mQueryRouterBeanDb.setRouterMacAddress(routerBeanDb.getRouterMacAddress());
            mRouterBeanDbDao.update(mQueryRouterBeanDb);
        }
    }

    /**
     * Loads every saved row. A non-empty result creates the adapter on the first call and swaps
     * its items on later calls, then hands the adapter to the view. A null or empty result shows
     * the empty view instead.
     */
    public void queryHistoryRouterList() {
        List<RouterBeanDb> routerBeanDbList = DatabaseManager.getInstance().getDaoSession().getRouterBeanDbDao().queryBuilder().build().list();
        if (!CheckNotNull.isNull(routerBeanDbList) && routerBeanDbList.size() != 0) {
            if (CheckNotNull.isNull(mRouterHistoryAdapter)) {
                mRouterHistoryAdapter = new RouterHistoryAdapter(routerBeanDbList, this);
            } else {
                mRouterHistoryAdapter.setItems(routerBeanDbList);
            }
            WiFiStaSettingView mWiFiStaSettingView = getMvpView();
            if (!CheckNotNull.isNull(mWiFiStaSettingView)) {
                mWiFiStaSettingView.setRouterAdapter(mRouterHistoryAdapter);
            }

        } else {
            WiFiStaSettingView mWiFiStaSettingView = getMvpView();
            if (!CheckNotNull.isNull(mWiFiStaSettingView)) {
                mWiFiStaSettingView.showEmptyView();
            }
        }
    }

    /**
     * Exposes the handler that carries the timeout message.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Removes every pending message and callback on the handler, the timeout included.
     */
    public void clearAllHandle() {
        if (!CheckNotNull.isNull(handler)) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Only the timeout code is acted on: if the view is still attached, it closes the loading
     * dialog and reports failure. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == outTimeTag) {
            if (!CheckNotNull.isNull(getMvpView())) {
                WiFiStaSettingActivity mWiFiStaSettingActivity = (WiFiStaSettingActivity) getMvpView();
                mWiFiStaSettingActivity.dismissLoadingDialog();
                mWiFiStaSettingActivity.onSettingFailed();
            }
        }
        return false;
    }
}
