/*
 * Runs submitted tasks on one eagerly created, shared cached thread pool that reuses idle threads
 * and adds new threads when needed.
 */
package com.zalrazo.videoalarm.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {
    private static ThreadPoolFactory ourInstance = new ThreadPoolFactory();
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    public static ThreadPoolFactory getInstance() {
        return ourInstance;
    }

    private ThreadPoolFactory() {
    }

    public void execute(Runnable run) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the task
        // is not reported.
        threadPool.submit(run);
    }
}
