// Stand-in for the Bugly crash-reporting service (com.tencent.bugly.crashreport.CrashReport).
// The served SDK would contact its upload server and end the process after an uncaught exception;
// this stand-in keeps the app's settings and sends nothing. The app's own CrashHandler still
// writes crash logs to the phone.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static UserStrategy strategy;
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
    }

    public static class UserStrategy {
        private boolean uploadProcess;
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }
}
