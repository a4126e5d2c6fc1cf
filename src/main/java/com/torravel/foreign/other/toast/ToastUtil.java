/*
 * Shows short toasts from a context, an ActivityHost or a string resource, and long toasts from a
 * context. Every short-toast entry point ends in show(Context, String), so its null checks cover
 * them all; showToastLong repeats the same checks itself.
 */
package com.torravel.foreign.other.toast;

import android.content.Context;
import android.widget.Toast;

import com.torravel.foreign.base.view.ActivityHost;

/**
 * Short (or long) toasts from a context, a screen (ActivityHost) or a string resource.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        if (context == null || message == null) return;
        // The toast is built on the application context rather than on the context passed in, so a
        // screen is not what the toast holds.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) return;
        // getString resolves the resource here, so the called overload never sees a null message
        // from this path.
        show(context, context.getString(resId));
    }

    public static void show(ActivityHost host, String message) {
        if (host == null) return;
        // A null host context is dropped by the called overload's null check.
        show(host.getHostContext(), message);
    }


    /**
     * Alias of show(Context, String), with the same null handling.
     */
    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastLong(Context context, String message) {
        if (context == null || message == null) return;
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
