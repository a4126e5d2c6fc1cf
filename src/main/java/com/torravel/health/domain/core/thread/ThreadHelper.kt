package com.torravel.health.domain.core.thread

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The schedulers use cases run on: background work on [ioThread], results on [uiThread].
 */
object ThreadHelper {

    /** Rx's I/O scheduler (a growing pool of background threads). */
    @JvmStatic
    val ioThread: Scheduler
        get() = Schedulers.io()

    @JvmStatic
    val uiThread: UiThread = UiThread()

    /** The Android main thread. */
    class UiThread {
        val scheduler: Scheduler
            get() = AndroidSchedulers.mainThread()
    }
}
