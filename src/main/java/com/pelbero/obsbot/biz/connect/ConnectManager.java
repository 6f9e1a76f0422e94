/*
 * Singleton that coordinates the UDP link. connect starts a ConnectThread when the link is not
 * connected and no thread exists. That thread opens the channel and reports CONNECTED back through
 * setConnectState. disconnect interrupts and closes the thread, sets DISCONNECT and clears
 * channelReady. Each real state change posts a sticky ConnectSocketEvent, and CONNECTED also turns
 * on communication in SyncDeviceStatusPresenter.
 */
package com.pelbero.obsbot.biz.connect;

import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.presenter.camera.SyncDeviceStatusPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectManager {
    private static volatile ConnectManager instance;
    /**
     * volatile so that isConnected, called from the send, receive and event threads, sees the
     * latest state without locking; writes go through the synchronized setConnectState.
     */
    private volatile DeviceConnectState connectState = DeviceConnectState.IDEL;

    public final AtomicBoolean channelReady = new AtomicBoolean();
    private volatile ConnectThread connectThread;

    private ConnectManager() {
    }

    public static ConnectManager getInstance() {
        if (instance == null) {
            synchronized (ConnectManager.class) {
                if (instance == null) {
                    instance = new ConnectManager();
                }
            }
        }
        return instance;
    }

    public boolean hasConnectThread() {
        return !CheckNotNull.isNull(connectThread);
    }

    public synchronized void connect(int port, String host) {
        // Both checks matter: a thread left over from an earlier connect blocks a new one until
        // disconnect clears it, even when the state is not CONNECTED.
        if (!isConnected() && CheckNotNull.isNull(connectThread)) {
            ConnectConfig config = new ConnectConfig();
            config.setPort(port);
            config.setHost(host);
            connectThread = new ConnectThread(config);
            connectThread.start();
        }
    }

    public void setReconnectEnabled(boolean enabled) {
    }

    public boolean isConnected() {
        return DeviceConnectState.CONNECTED == connectState;
    }

    /**
     * Can run more than once: with no thread it only sets DISCONNECT, which posts an event only if
     * the state actually changes.
     */
    public synchronized void disconnect() {
        if (!CheckNotNull.isNull(connectThread)) {
            if (!connectThread.isInterrupted()) {
                connectThread.interrupt();
            }
            // Unregisters the thread from the event bus and closes the shared channel, which ends
            // the channel's worker loops.
            connectThread.close();
            connectThread = null;
        }
        setConnectState(DeviceConnectState.DISCONNECT);
        getInstance().setChannelReady(false);
    }

    public void setChannelReady(boolean channelReady) {
        this.channelReady.getAndSet(channelReady);
    }

    public synchronized void setConnectState(DeviceConnectState connectState) {
        LogUtils.logError("{ConnectManager.DeviceConnectState = " + connectState.name() + "--isChannelSetUpReady = ");
        // A repeated state posts nothing, so subscribers see each transition once; the sticky
        // event lets a subscriber that registers later still read the last state.
        if (this.connectState != connectState) {
            this.connectState = connectState;
            LogUtils.logError("setmDeviceConnectState==" + connectState.name());
            EventsUtils.sendStickyEvent(new ConnectSocketEvent(this.connectState == DeviceConnectState.CONNECTED));
            // 连接成功，懒加载获取相机状态
            if (isConnected()) {
                SyncDeviceStatusPresenter.obtain().setCommunication(true);
            }
        }
    }

    public enum DeviceConnectState {
        IDEL,
        CONNECTED,
        DISCONNECT,
        CONNECTING
    }
}
