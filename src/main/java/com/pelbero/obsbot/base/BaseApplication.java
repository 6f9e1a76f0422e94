/*
 * A base Application that installs MultiDex and keeps the font size when attached and on each
 * configuration change, then initializes the kernel context in onCreate. It reads its own process
 * name to decide whether it is the main process and stores that in isMainProcess for subclasses.
 * Bugly crash reporting is initialized only in the main process.
 */
package com.pelbero.obsbot.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.language.LanguageFont;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BaseApplication extends Application {
    protected boolean isMainProcess; // 是否主进程

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        LanguageFont.keepFontSize(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageFont.keepFontSize(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EESmartAppContext.initKernel(getApplicationContext());

        //初始化bugly
        String packageName = getApplicationContext().getPackageName();
        // A process whose name equals the package name is the main one. A null name leaves
        // isMainProcess false.
        String processName = readProcessName(android.os.Process.myPid());
        if (processName != null) {
            if (packageName.equals(processName)) {
                isMainProcess = true;
                initCrashReport(packageName, processName);
            }
        }
    }

    private void initCrashReport(String packageName, String processName) {
        Context context = getApplicationContext();
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // initCrashReport is called only for the main process, so this evaluates to true here.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 设置bugly的渠道字段
        strategy.setAppChannel("Google Store");
        // 初始化bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);

    }

    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // cmdline holds NUL-separated arguments. trim strips the trailing NUL characters
            // because they sort below the space character, leaving for example the bare package
            // name.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // A null line from an empty file is returned as is. The fallback below runs only after
            // an exception.
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Without a readable cmdline, the framework's own process name.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
}
