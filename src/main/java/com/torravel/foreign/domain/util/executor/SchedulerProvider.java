/*
 * Returns RxJava's shared io() Scheduler from an instance method that a subclass can override.
 */
package com.torravel.foreign.domain.util.executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SchedulerProvider {

    public Scheduler io(){
        return Schedulers.io();
    }

}
