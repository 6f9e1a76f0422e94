package com.pelbero.obsbot.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One place for handlers: a shared main-thread handler, handlers on the main thread or on one
 * shared worker thread for a given callback, and callbacks registered on the shared handler.
 */
public class HandlerManager {

    private static final HandlerManager INSTANCE = new HandlerManager();

    private final CopyOnWriteArrayList<Handler.Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler;
    private HandlerThread workThread;

    private HandlerManager() {
        mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                for (Handler.Callback callback : callbacks) {
                    if (callback.handleMessage(msg)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public static HandlerManager obtain() {
        return INSTANCE;
    }

    /**
     * Starts the shared worker thread if it is not running.
     */
    public synchronized void init() {
        if (workThread == null || !workThread.isAlive()) {
            workThread = new HandlerThread("HandlerManager-work");
            workThread.start();
        }
    }

    private synchronized Looper workLooper() {
        init();
        return workThread.getLooper();
    }

    /**
     * Shared handler on the main thread.
     */
    public Handler getHandler() {
        return mainHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Messages to the shared handler also reach this callback.
     */
    public void registerCallback(Handler.Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public Handler createHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public Handler obtainHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public Handler obtainMainHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public Handler obtainWorkHandler(Handler.Callback callback) {
        return new Handler(workLooper(), callback);
    }

    public Handler getHandlerInMainThread() {
        return mainHandler;
    }

    public Handler getHandlerInMainThread(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public Handler getHandlerInOtherThread(Handler.Callback callback) {
        return new Handler(workLooper(), callback);
    }
}
