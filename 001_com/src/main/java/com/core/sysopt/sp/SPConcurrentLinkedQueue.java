/*
 * Queue whose add and remove report success without changing contents and whose poll always yields
 * null; other inherited methods are untouched.
 */
package com.core.sysopt.sp;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SPConcurrentLinkedQueue<E> extends ConcurrentLinkedQueue<E> {

	@Override
	public E poll() {
		return null;
	}

	@Override
	public boolean add(E e) {
		return true;
	}

	@Override
	public boolean remove(Object o) {
		return true;
	}
}
