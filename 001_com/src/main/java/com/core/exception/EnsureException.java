/*
 * Unchecked exception carrying a message and cause for EnsureManager reports.
 */
package com.core.exception;

/**
 * 断言的捕获异常
 */

public class EnsureException extends RuntimeException {

	public EnsureException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
