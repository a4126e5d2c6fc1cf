// Stand-in for the logging helper com.applog.util.LogUtils, which no registry serves. It writes to
// android.util.Log at debug level; the one-argument form uses the caller's class name as the tag.
package com.applog.util;

import android.util.Log;

public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(callerTag(), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    private static String callerTag() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        if (st.length > 2) {
            String cls = st[2].getClassName();
            int dot = cls.lastIndexOf('.');
            return dot >= 0 ? cls.substring(dot + 1) : cls;
        }
        return DEFAULT_TAG;
    }
}
