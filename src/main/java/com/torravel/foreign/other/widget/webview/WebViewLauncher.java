package com.torravel.foreign.other.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

/**
 * Opens a web page (an OAuth authorization page) in Custom Tabs; when no app can show Custom
 * Tabs, the listener opens it another way.
 */
public class WebViewLauncher {

    public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, AuthWebListener fallback) {
        try {
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        }
    }
}
