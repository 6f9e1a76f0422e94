// Stand-in for Tencent MTA crash reporting (com.tencent.stat.StatCrashCallback), not served by any registry.
package com.tencent.stat;

public interface StatCrashCallback {
    void onJavaCrash(Thread thread, Throwable throwable);

    void onJniNativeCrash(String nativeCrashStack);
}
