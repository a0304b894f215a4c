/*
 * Concrete socket service that adds binding support: onBind hands out a LocalBinder with no
 * methods of its own, while the read loop still runs from the inherited onCreate.
 */
package com.kb.pcdn;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public final class PSocketService extends LocalSocketService {
	private String TAG = "PSocketService";

	public class LocalBinder extends Binder {
	}

	// Binder given to clients
	private LocalBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
