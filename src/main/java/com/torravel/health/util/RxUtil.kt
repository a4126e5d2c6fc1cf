package com.torravel.health.util

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Scheduler helpers: the work runs on the I/O scheduler and its results arrive on the main
 * thread, so subscribers may touch views.
 */
object RxUtil {

    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Same as [applySchedulers]. */
    @JvmStatic
    fun <T> ioToMain(observable: Observable<T>): Observable<T> = applySchedulers(observable)

    /** Same as [applySchedulers]. */
    @JvmStatic
    fun <T> wrap(observable: Observable<T>): Observable<T> = applySchedulers(observable)
}
