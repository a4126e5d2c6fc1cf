// Stand-in for the UMeng analytics SDK facade (com.umeng.analytics.MobclickAgent), which no Maven
// registry serves. The app called it under the obfuscated name com.c.a.b. Events, page starts and
// ends, and the resumed activity are kept in memory (and logged in debug mode); nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** One recorded event: its id and attributes. */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final long time;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(attributes));
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return id + attributes;
        }
    }

    private static boolean debugMode;
    private static String account;
    private static String resumedActivity;
    private static final List<Event> events = new ArrayList<>();
    private static final List<String> openPages = new ArrayList<>();
    private static final List<String> pageLog = new ArrayList<>();

    private MobclickAgent() {
    }

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * Only the context's class name is recorded; no session is started or timed as the UMeng SDK
     * does on resume.
     */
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

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
        pageLog.add("start:" + page);
        log("onPageStart " + page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
        pageLog.add("end:" + page);
        log("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, (Map<String, String>) null);
    }

    /**
     * Events stay in memory until reset(), with no upload or batching; the context argument is
     * ignored, so null is accepted here.
     */
    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        Event e = new Event(eventId, map);
        events.add(e);
        log("onEvent " + e);
    }

    public static synchronized void onProfileSignIn(String accountId) {
        account = accountId;
        log("onProfileSignIn " + accountId);
    }

    // ---- state of the stand-in, for tests ----

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    /** Pages started and not yet ended, oldest first. */
    public static synchronized List<String> openPages() {
        return new ArrayList<>(openPages);
    }

    /** Every page start/end as "start:NAME" / "end:NAME", in order. */
    public static synchronized List<String> pageLog() {
        return new ArrayList<>(pageLog);
    }

    public static synchronized String resumedActivity() {
        return resumedActivity;
    }

    public static synchronized String signedInAccount() {
        return account;
    }

    public static synchronized void reset() {
        events.clear();
        openPages.clear();
        pageLog.clear();
        resumedActivity = null;
        account = null;
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
