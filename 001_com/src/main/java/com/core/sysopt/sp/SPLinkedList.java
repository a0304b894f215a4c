/*
 * LinkedList whose add and remove return true without storing or removing, and whose poll returns
 * null.
 */
package com.core.sysopt.sp;

import java.util.LinkedList;

public class SPLinkedList<E> extends LinkedList<E> {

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
