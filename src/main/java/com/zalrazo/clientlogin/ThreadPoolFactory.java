/*
 * An eagerly created singleton that wraps one cached thread pool, so every execute call shares the
 * same pool, which creates threads on demand and reuses idle ones.
 */
package com.zalrazo.clientlogin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThreadPoolFactory {

	private static ThreadPoolFactory ourInstance = new ThreadPoolFactory();
	private ExecutorService threadPool;

	public static ThreadPoolFactory getInstance() {
		return ourInstance;
	}


	private ThreadPoolFactory() {
		threadPool = Executors.newCachedThreadPool();
	}

	public void execute(Runnable run) {
		threadPool.submit(run);
	}
	
}
