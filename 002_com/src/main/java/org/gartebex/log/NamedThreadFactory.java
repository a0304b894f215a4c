/*
 * Creates threads that all carry the same fixed name and simply run the given task, for use by an
 * executor.
 */
package org.gartebex.log;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

	private final String threadName;

	public NamedThreadFactory(String threadName) {
		this.threadName = threadName;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, threadName) {
			@Override
			public void run() {
				super.run();
			};
		};
		return thread;
	}
}
