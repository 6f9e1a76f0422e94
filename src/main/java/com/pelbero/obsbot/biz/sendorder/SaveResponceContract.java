/*
 * A process-wide registry that maps string keys to IResponse handlers, reached through obtain(),
 * which creates the single instance on its first call. SendPackageUtils adds a handler under a key
 * built from a packet's command type, describe and sequence number when it sends. It removes that
 * handler when a reply or timeout arrives, and queryIResponse looks a handler up by its key.
 */
package com.pelbero.obsbot.biz.sendorder;

import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.concurrent.ConcurrentHashMap;

public class SaveResponceContract {
    private static SaveResponceContract mSaveResponceContract;

    private ConcurrentHashMap<String, IResponse> responseListeners;

    private SaveResponceContract() {
        responseListeners = new ConcurrentHashMap<>();
    }

    public static SaveResponceContract obtain() {
        if (CheckNotNull.isNull(mSaveResponceContract)) {
            synchronized (SaveResponceContract.class) {
                if (CheckNotNull.isNull(mSaveResponceContract)) {
                    mSaveResponceContract = new SaveResponceContract();
                }
            }
        }
        return mSaveResponceContract;
    }

    /**
     * A second put with the same key replaces the earlier handler. ConcurrentHashMap rejects a
     * null key or a null handler with an exception.
     */
    public void addResponseListener(String key, IResponse iResponse) {
        if (!CheckNotNull.isNull(responseListeners)) {
            responseListeners.put(key, iResponse);
        }
    }


    public void removeResponseLinstener(String key) {
        if (!CheckNotNull.isNull(responseListeners)) {
            responseListeners.remove(key);
        }
    }

    public IResponse queryIResponse(String key) {
        if (!CheckNotNull.isNull(responseListeners)) {
            return responseListeners.get(key);
        }else {
            return null;
        }

    }


}
