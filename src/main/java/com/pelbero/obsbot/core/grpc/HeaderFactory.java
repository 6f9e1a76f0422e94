/*
 * Builds a ClientInfo header from the installed package's version data and the phone's locale and
 * model. createClientInfo is the only entry point, and the private constructor keeps the class
 * static-only.
 */
package com.pelbero.obsbot.core.grpc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfo;
import com.pelbero.remogrpcprotolib.grpcoutclass.Common;

import java.util.Locale;

/**
 * Builds the ClientInfo header that every version-server request carries.
 */
public class HeaderFactory {

    private HeaderFactory() {
    }

    /**
     * clientId carries the app's version name: the caller compares it with the server's version.
     */
    public static ClientInfo createClientInfo(Context context) {
        ClientInfo.ClientInfoBuilder builder = ClientInfo.newBuilder();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is mapped to an empty string, so the client id is never null.
            builder.setClientId(packageInfo.versionName == null ? "" : packageInfo.versionName);
            builder.setVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed: the header is still built, just without client id
            // and version code.
            e.printStackTrace();
        }
        Locale locale = Locale.getDefault();
        // Only a Chinese system language maps to CN; any other language, French for example, gets
        // EN, while setLocale still sends the full tag such as zh_CN.
        builder.setDeviceType(Common.DeviceType.ANDROID)
                .setLanguage(Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? Common.Langue.CN : Common.Langue.EN)
                .setAppType(Common.AppType.OBSBOT_STUDIO)
                .setDeviceModel(Build.MODEL == null ? "" : Build.MODEL)
                .setLocale(locale.toString());
        return builder.build();
    }
}
