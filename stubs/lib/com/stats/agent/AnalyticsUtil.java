// Stand-in for the analytics helper the code names as com.stats.agent.AnalyticsUtil (also imported
// as com.analytics.agent.AnalyticsUtil and com.analytics.sdk.AnalyticsUtil: one thing, written here
// once). No registry serves it; its calls (onPageStart/onPageEnd/onResume/onPause) are the UMeng
// MobclickAgent ones, so it forwards to the MobclickAgent stand-in, which records them.
package com.stats.agent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class AnalyticsUtil {

    private AnalyticsUtil() {
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /** Records the signed-in account (UMeng onProfileSignIn). */
    public static void setAccount(String account) {
        MobclickAgent.onProfileSignIn(account);
    }

    /** Records a context-free event with the given id. */
    public static void trackEvent(String eventId) {
        MobclickAgent.onEvent(null, eventId);
    }
}
