package com.pelbero.obsbot.biz.sendorder;

import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide registry of pending response listeners, keyed by a string.
 */
public class SaveResponceContract {
    private static SaveResponceContract mSaveResponceContract;

    private ConcurrentHashMap<String, IResponse> integerIResponseHashMap;

    private SaveResponceContract() {
        integerIResponseHashMap = new ConcurrentHashMap<>();
    }

    /**
     * Creates the single instance lazily; the class lock makes sure concurrent first calls create
     * only one.
     */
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
     * Registering a key that is already present replaces the earlier listener.
     */
    public void addResponseListener(String CommandType, IResponse iResponse) {
        if (!CheckNotNull.isNull(integerIResponseHashMap)) {
            integerIResponseHashMap.put(CommandType, iResponse);
        }
    }


    public void removeResponseLinstener(String commandType) {
        if (!CheckNotNull.isNull(integerIResponseHashMap)) {
            integerIResponseHashMap.remove(commandType);
        }
    }

    /**
     * Returns null when nothing is registered under the key or after it has been removed.
     */
    public IResponse queryIResponse(String commandType) {
        if (!CheckNotNull.isNull(integerIResponseHashMap)) {
            return integerIResponseHashMap.get(commandType);
        }else {
            return null;
        }

    }


}
