// Stand-in for JPush (JiGuang push SDK, cn.jpush.android.api.JPushInterface, 3.x API), which no
// Maven registry serves. It keeps the SDK's client-side state (initialised, debug mode, stopped,
// alias, resumed activity) in memory and in a private SharedPreferences file, as the real SDK
// keeps "stopped" and the alias across restarts; no push server is contacted. deliverNotice plays
// the push channel: it brings a custom message to the app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public final class JPushInterface {

    private static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.standin";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";

    private static boolean initialized;
    private static boolean debugMode;
    private static String appKey;
    private static String resumedActivity;
    private static int lastSequence = -1;

    private JPushInterface() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = readAppKey(app);
        if (appKey == null) {
            Log.w(TAG, "JPUSH_APPKEY meta-data is missing from the manifest");
        }
        initialized = true;
        log("init, appKey=" + appKey);
    }

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void onResume(Context context) {
        resumedActivity = context.getClass().getName();
        log("onResume " + resumedActivity);
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
        log("onPause " + context.getClass().getName());
    }

    public static synchronized void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("resumePush");
    }

    public static synchronized void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("stopPush");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        lastSequence = sequence;
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        log("setAlias seq=" + sequence + " alias=" + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        prefs(context).edit().remove(KEY_ALIAS).apply();
        log("deleteAlias seq=" + sequence);
    }

    // ---- the push channel's side ----

    /**
     * A custom message the push service brings to the app: extras is its JSON (push_type, optional
     * push_code, message_id + host_name + path_name), alert its text. The app's own JPush receiver
     * (not in the tree) hands such a message on as the local broadcast "notice" with the extras
     * notice_flag and notice_flag_prompt, which MainActivity's receiver reads; the stand-in
     * delivers it in that form. Nothing is delivered while push is stopped.
     */
    public static synchronized boolean deliverNotice(Context context, String extras, String alert) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent notice = new Intent("notice");
        notice.putExtra("notice_flag", extras);
        notice.putExtra("notice_flag_prompt", alert);
        log("deliver " + extras);
        return LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(notice);
    }

    // ---- state of the stand-in, for tests ----

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    /** The alias last set (null when none or deleted). */
    public static synchronized String currentAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    /** The sequence number of the last alias operation, -1 before any. */
    public static synchronized int lastAliasSequence() {
        return lastSequence;
    }

    /** Class name of the activity between onResume and onPause, or null. */
    public static synchronized String resumedActivity() {
        return resumedActivity;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String readAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = ai.metaData;
            return md == null ? null : md.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
