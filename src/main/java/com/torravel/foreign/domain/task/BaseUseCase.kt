package com.torravel.foreign.domain.task

import com.torravel.health.domain.core.thread.ThreadHelper
import rx.Observable
import rx.Scheduler
import rx.h.e
import rx.m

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
        private val ioScheduler: Scheduler = ThreadHelper.ioThread,

        /**
         * 主线程调度器(UI 线程)
         */
        private val uiScheduler: Scheduler = ThreadHelper.uiThread.scheduler) {

    private var subscription: m = e.a()

    /**
     * Work is subscribed on the background scheduler and results are delivered on the UI thread,
     * so subscribers may touch views.
     */
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(ioScheduler).observeOn(uiScheduler)
    }

}
