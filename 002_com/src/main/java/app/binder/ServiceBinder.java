/*
 * Lazily creates a singleton and caches the binder for the named system service in a static field.
 * Both methods look the service up again whenever the cached binder is null or fails pingBinder.
 */
package app.binder;

import android.os.IBinder;
import android.os.ServiceManager;

public class ServiceBinder {
	private static ServiceBinder instance = null;
	private static IBinder       binder = null;

	public static ServiceBinder getInstance() {
		if (instance == null) {
			instance = new ServiceBinder();
			binder = ServiceManager.getService("SwlNativeService");
		}
		// Re-resolving on each call picks up a restarted service; if the lookup still gives null,
		// callers' transact throws inside their try and they return null.
		if (binder == null || !binder.pingBinder()) {
			binder = ServiceManager.getService("SwlNativeService");
		}
		return instance;
	}

	public IBinder getBinder() {
		if (binder == null)
			binder = ServiceManager.getService("SwlNativeService");
		if (binder == null || !binder.pingBinder()) {
			binder = ServiceManager.getService("SwlNativeService");
		}
		return binder;
	}
}
