/*
 * Thread-safe map from the key of a packet in flight to its callback, shared as one lazily created
 * instance. Entries stay until removeCallback is called.
 */
package com.pelbero.obsbot.command.callback;

import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks of the packets in flight, keyed by SystemUtils.createAppendKey(type, describe, seq).
 * The reply (PacketDispatcher) or the timeout (SendRetryTask) takes the callback out again.
 */
public class CallbackRegistry {
    private static volatile CallbackRegistry instance;

    private final ConcurrentHashMap<String, PacketCallback> callbacks = new ConcurrentHashMap<>();

    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public void register(String key, PacketCallback callback) {
        if (!CheckNotNull.isNull(key) && !CheckNotNull.isNull(callback)) {
            // A second registration under the same key replaces the first callback. The null guard
            // avoids ConcurrentHashMap's NullPointerException on a null key or value.
            callbacks.put(key, callback);
        }
    }

    public PacketCallback getCallback(String key) {
        if (CheckNotNull.isNull(key)) {
            return null;
        }
        // Only reads the entry; the caller must call removeCallback, or the callback stays
        // registered.
        return callbacks.get(key);
    }

    public void removeCallback(String key) {
        if (!CheckNotNull.isNull(key)) {
            callbacks.remove(key);
        }
    }
}
