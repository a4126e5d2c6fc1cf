/*
 * Stands in for Tencent Bugly's crash-report SDK (the served 2.6.6 AAR holds no classes, and the SDK reports to
 * its own outside host): it keeps the app id and user id the app gives it and installs an uncaught-exception
 * handler that logs the crash before handing it on.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;
    private static String userId;
    private static boolean debug;

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        debug = isDebug;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReport", "crash in " + thread.getName() + " (app " + CrashReport.appId + ", user " + userId + ")", e);
            if (next != null) next.uncaughtException(thread, e);
        });
    }

    public static synchronized void setUserId(String id) {
        userId = id;
        if (debug) Log.d("CrashReport", "user id " + id);
    }
}
