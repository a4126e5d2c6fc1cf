/*
 * Runs tasks on a ThreadPoolExecutor with three core and five maximum threads, whose extra threads
 * idle out after 10 seconds. The LinkedBlockingQueue is unbounded, so tasks that arrive while the
 * core threads are busy wait in the queue rather than starting extra threads.
 */
package com.torravel.foreign.domain.util.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor implements AppExecutor{

    private static final TimeUnit KEEP_ALIVE_UNIT=TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadFactory threadFactory = new NamedThreadFactory();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 10, KEEP_ALIVE_UNIT, workQueue, threadFactory);

    public BackgroundExecutor(){

    }

    @Override
    public void execute(Runnable runnable) {
        // Null is rejected up front with IllegalArgumentException.
        if(runnable==null){
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory{

        private final String namePrefix;
        private int threadCount=0;

        public NamedThreadFactory(){
            this.namePrefix="android_";
        }

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            return new Thread(runnable,namePrefix+threadCount++);
        }
    }

}
