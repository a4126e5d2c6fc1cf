package com.torravel.foreign.other.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Fallback of WebViewLauncher: opens the page with any app that views URLs.
 */
public class AuthWebListener {

    public void openUri(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // nothing can show the page
        }
    }
}
