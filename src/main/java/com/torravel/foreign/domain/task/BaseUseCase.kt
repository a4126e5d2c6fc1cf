package com.torravel.foreign.domain.task

import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions

/**
 * 用例基类，用于实现 Rx 与 Android 主线程绑定
 *
 * @property ioScheduler 后台调度器
 * @property uiScheduler 主线程调度器(UI 线程)
 */
abstract class BaseUseCase(
        /**
         * 后台调度器
         */
        private val ioScheduler: Scheduler = Schedulers.io(),

        /**
         * 主线程调度器(UI 线程)
         */
        private val uiScheduler: Scheduler = AndroidSchedulers.mainThread()) {

    private var subscription: Subscription = Subscriptions.empty()

    /**
     * Work is subscribed on the background scheduler and results are delivered on the UI thread,
     * so subscribers may touch views.
     */
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(ioScheduler).observeOn(uiScheduler)
    }

    /** The same, written after the observable: `observable.applySchedulers()`. */
    @JvmName("applySchedulersTo")
    fun <T> Observable<T>.applySchedulers(): Observable<T> = applySchedulers(this)

}
