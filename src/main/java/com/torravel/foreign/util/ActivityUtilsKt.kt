/*
 * Adds an Activity shortcut that returns the LocalBroadcastManager for that activity.
 */
package com.torravel.foreign.util

import android.app.Activity
import android.support.v4.content.LocalBroadcastManager

fun Activity.getLocalBroadcastManager(): LocalBroadcastManager{
    return LocalBroadcastManager.getInstance(this)
}
