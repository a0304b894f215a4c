package com.core.sysopt.sp;

import android.os.Build;

import com.core.api.ensure.EnsureManager;

import java.lang.reflect.Field;

/**
 * SharedPreferences apply() registers a finisher in android.app.QueuedWork, and the main thread
 * waits for all of them when an activity or service stops, which can cause ANRs. This swaps the
 * finisher list for one that stores nothing (SPConcurrentLinkedQueue below 8.0, SPLinkedList from
 * 8.0 on), so the main thread no longer waits. The writes themselves still happen.
 */
public class SPANROptimizer {

	public static void fix() {
		try {
			Class<?> queuedWork = Class.forName("android.app.QueuedWork");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Field field = queuedWork.getDeclaredField("sFinishers");
				field.setAccessible(true);
				if (!(field.get(null) instanceof SPLinkedList)) {
					field.set(null, new SPLinkedList<Runnable>());
				}
			} else {
				Field field = queuedWork.getDeclaredField("sPendingWorkFinishers");
				field.setAccessible(true);
				if (!(field.get(null) instanceof SPConcurrentLinkedQueue)) {
					field.set(null, new SPConcurrentLinkedQueue<Runnable>());
				}
			}
		} catch (Throwable t) {
			EnsureManager.ensureNotReachHere(t, "SPANROptimizer fix failed");
		}
	}
}
