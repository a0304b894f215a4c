/*
 * Runs ad tasks one at a time on a single background thread whose factory is given the name
 * "adsver".
 */
package org.gartebex.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告线程池
 * 
 */
public class AdThreadPool {
	public static ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("adsver"));

	/**
	 * The Thread is used only as a Runnable: the pool thread calls its run(), so start() is never
	 * called and the Thread's own name is not used.
	 */
	public static void execute(Thread thread) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("adsver"));
		} else {
			executor.execute(thread);
		}
	}

}
