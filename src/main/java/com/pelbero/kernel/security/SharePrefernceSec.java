/*
 * Hands out private SharedPreferences stores. One overload opens a store named by the caller
 * through the application context. The other two open the fixed "SPStoreManager" store, using
 * either the application context or a context the caller passes.
 */
package com.pelbero.kernel.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbero.kernel.base.EESmartAppContext;

/**
 * 敏感的sp存储存储
 */
public class SharePrefernceSec {
    private static final String KEY_SP_STORE_MANAGER = "SPStoreManager";
    //  TODO 是否启用加密sp
    private final static boolean isEncrypt = false;


    /**
     * 获取指定文件名的sharePreference类
     *
     * @param fileName 文件名
     * @return sp SP对象
     */

    public static SharedPreferences getSharedPreferences(String fileName) {


        return EESmartAppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    public static SharedPreferences getSharedPreferences() {

        Context context = EESmartAppContext.getContext();
        return getSharedPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {


        // Both no-argument and context overloads end here, so they share one store file.
        return context.getSharedPreferences(KEY_SP_STORE_MANAGER, Context.MODE_PRIVATE);


    }
}
