/*
 * Supplies view ids and a Date formatting shortcut. Below API 17, ids come from a file-level
 * atomic counter retried with compareAndSet and wrapping within 1 to 0x00FFFFFF. From API 17 on,
 * the platform generator is used. formatDate hands the pattern to DateUtils.
 */
package com.torravel.foreign.util

import android.os.Build
import android.view.View
import com.torravel.foreign.domain.time.DateUtils
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**生成ViewId的计数器*/
private val viewIdCounter=AtomicInteger(1)

/**
 * 生成控件id
 */
fun generateViewId(): Int {
    if (Build.VERSION.SDK_INT < 17) {
        while (true) {
            val result = viewIdCounter.get()
            var newValue = result + 1
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result
            }
        }
    } else {
        return View.generateViewId()
    }
}

inline fun Date.formatDate(format: String): String {
    return DateUtils.formatDateWithPattern(this, format)
}
