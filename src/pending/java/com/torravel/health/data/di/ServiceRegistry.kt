/*
 * Holds one app-wide repository and an RxJava scheduler that runs scheduled work on a
 * BackgroundExecutor, all created when the object is first used.
 */
package com.torravel.health.data.di

import com.torravel.foreign.domain.util.executor.AppExecutor
import com.torravel.foreign.domain.data.core.BTRepository
import com.torravel.foreign.domain.util.executor.BackgroundExecutor
import rx.Scheduler
import rx.schedulers.Schedulers

object ServiceRegistry {

    val repository: BTRepository = BTRepository()

    private val executor: AppExecutor = BackgroundExecutor()

    val scheduler: Scheduler = Schedulers.from(executor)
}
