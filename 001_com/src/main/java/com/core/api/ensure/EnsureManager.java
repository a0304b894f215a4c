/*
 * Holds one process-wide EnsureImpl and hands it reported failures. Callers use ensureNotReachHere
 * to report, and reports are quietly dropped until setEnsure has installed an implementation.
 */
package com.core.api.ensure;

import com.core.exception.EnsureException;

/**
 * 断言管理类
 */

public class EnsureManager {

	private static EnsureImpl sEnsureImpl;

	/**
	 * 设置断言的实现类，所有的业务逻辑都可以在这个地方做
	 * @param ensure
	 */
	public static void setEnsure(EnsureImpl ensure) {
		// A null argument is ignored, so an installed implementation can be replaced but not
		// cleared.
		if (ensure == null) {
			return;
		}
		sEnsureImpl = ensure;
	}

	/**
	 * 异常信息抛出，这个地方可以做处理，比如上传日志等
	 * @param t
	 * @param msg
	 */
	public static void ensureNotReachHere(Throwable t, String msg) {
		if (sEnsureImpl == null) {
			return;
		}
		// The exception is built and passed to the callback, never thrown.
		sEnsureImpl.onEnsure(new EnsureException(msg, t));
	}

}
