/*
 * Application base that, on start, sets up the kernel context, a statistics and crash-collection
 * SDK, and a second crash reporter. It also reapplies the font-size setting whenever the context
 * is attached or the configuration changes. initKernel runs first because initCrash reads the
 * channel through EESmartAppContext.getContext(). The channel comes from the APP_CHANNEL manifest
 * meta-data through getChannel. The process name read from /proc decides whether this process
 * uploads crash reports.
 */
package com.pelbero.kernel.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.pelbero.kernel.language.LanguageFont;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EESmartAppContext.initKernel(getApplicationContext());
        initCrash();

        // bugly检测上报依赖
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());//获取进程号对应的进程名
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, whose name equals the package name, uploads; a process named like
        // <package>:push does not, and a process whose name can't be read uploads too.
        strategy.setUploadProcess(processName == null || processName
                .equals(packageName)); // 设置是否为上报进程
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    //获取进程名字
    private static String getProcessName(int pid) { //根据进程的pid获取进程名字
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL padding; readLine reads
            // it all because there is no newline, and trim() strips the NULs because they are
            // below space.
            reader = new BufferedReader(new FileReader("/proc/" + pid +
                    "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } return null;
    }

    /**
     * 初始化 腾讯云 的 错误收集 与 统计
     */
    private void initCrash() {
        //初始化统计 - 腾讯云
        StatConfig.setAppKey(this.getApplicationContext(), "YOUR_MTA_APP_KEY");

        String channel = getChannel(EESmartAppContext.getContext());
        // getChannel yields the text "null" when the meta-data key is absent, so that value and an
        // empty one both fall back to "Fir".
        if(TextUtils.isEmpty(channel)||"null".equals(channel)) {
            channel = "Fir";
        }

        StatConfig.setInstallChannel(this.getApplicationContext(), channel);  //渠道

        StatService.setContext(this.getApplicationContext());
        StatConfig.setDebugEnable(false);
        // Lifecycle callbacks are registered on this Application after setContext has given the
        // service its context.
        StatService.registerActivityLifecycleCallbacks(this);

        //初始化崩溃收集
        StatCrashReporter reporter = StatCrashReporter.getStatCrashReporter(getApplicationContext());
        reporter.setEnableInstantReporting(true); // 设置即时上报策略，true：出现崩溃，立即发送给腾讯的服务器
        reporter.setJavaCrashHandlerStatus(true); // 设置是否让腾讯统计接管java的崩溃日志捕获。true：是，false：否
        reporter.setJniNativeCrashStatus(true); // 设置是否捕获native崩溃日志。true：是，false：否

        StatisticsDataAPI.instance(this);

        // The callback only logs Java and native crashes under the tag gaga; capture and upload
        // are set by the reporter flags above.
        reporter.addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {

                Log.e("gaga", "onJavaCrash ==" + throwable.toString());
            }

            @Override
            public void onJniNativeCrash(String nativeCrashStack) {
                Log.e("gaga", "onJniNativeCrash ==" + nativeCrashStack);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called here and again in onConfigurationChanged, so LanguageFont.keepFontSize is
        // reapplied after every configuration change, not only at attach.
        LanguageFont.keepFontSize(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageFont.keepFontSize(getApplicationContext());
    }

    //发布渠道
    public String getChannel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // When APP_CHANNEL is missing, getString returns null and String.valueOf turns it into
            // the text "null"; real null is returned only on NameNotFoundException.
            String channel = appInfo.metaData.getString("APP_CHANNEL");
            if (channel == null) {
                channel = String.valueOf(channel);
            }
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
