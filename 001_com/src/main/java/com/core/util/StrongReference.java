/*
 * A WeakReference that also keeps a strong field, so get keeps returning the referent until clear
 * is called. It can therefore sit where a Reference is expected without being collected.
 */
package com.core.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class StrongReference<T> extends WeakReference<T>  {

	private T storngRef;


	public StrongReference(T referent) {
		super(referent);
		storngRef = referent;
	}

	public StrongReference(T referent, ReferenceQueue<? super T> q) {
		super(referent, q);
		storngRef = referent;
	}

	/**
	 * Reads the strong field rather than the weak referent, so collection of the weak part does
	 * not affect the result.
	 */
	@Override
	public T get() {
		return storngRef;
	}

	@Override
	public void clear() {
		storngRef = null;
		super.clear();
	}
}
