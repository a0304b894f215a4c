package com.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads for I/O work. Each task runs on a thread named after it.
 */
public class ThreadPoolManager {

	private static final ExecutorService sIoPool = Executors.newCachedThreadPool(new NamedFactory("io"));
	private static final ExecutorService sSerialPool = Executors.newSingleThreadExecutor(new NamedFactory("io-serial"));

	/**
	 * @param name   name given to the running thread, for logs and traces
	 * @param task   the work
	 * @param serial true queues the task behind other serial tasks on one thread; false runs it at
	 *               once on a pooled thread
	 */
	public static void executeIoTask(final String name, final Runnable task, boolean serial) {
		Runnable named = new Runnable() {
			@Override
			public void run() {
				Thread thread = Thread.currentThread();
				String oldName = thread.getName();
				thread.setName(name);
				try {
					task.run();
				} finally {
					thread.setName(oldName);
				}
			}
		};
		(serial ? sSerialPool : sIoPool).execute(named);
	}

	private static class NamedFactory implements ThreadFactory {
		private final AtomicInteger mCount = new AtomicInteger();
		private final String mPrefix;

		NamedFactory(String prefix) {
			mPrefix = prefix;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, mPrefix + "-" + mCount.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	}
}
