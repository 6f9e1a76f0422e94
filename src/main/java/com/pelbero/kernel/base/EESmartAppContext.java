/*
 * Holds one process-wide Context that initKernel sets and getContext returns; getContext returns
 * null until initKernel has been called.
 */
package com.pelbero.kernel.base;

import android.content.Context;

public class EESmartAppContext {
    private static Context mContext = null;
    private EESmartAppContext(){

    }

    public static Context getContext(){
        return mContext;
    }

    public static void initKernel(Context context){
        mContext = context;
    }
}
