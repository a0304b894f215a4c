/*
 * Static wrappers over Android Log that print only when the switch isD() is on and LOG_LEVEL is
 * above the method's level; because isD() returns false, no call here writes anything.
 */
package com.market.utils;

import android.util.Log;

public class UpdataLogger {

	/**
	 * At 6, every level from ERROR (1) to VERBOSE (5) passes the strict greater-than check, so
	 * only isD() decides.
	 */
	public static int LOG_LEVEL = 6;
	public static int ERROR = 1;
	public static int WARN = 2;
	public static int INFO = 3;
	public static int DEBUG = 4;
	public static int VERBOSE = 5;

	public static void v(String tag, String msg) {
		if (isD() && LOG_LEVEL > VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isD() && LOG_LEVEL > DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isD() && LOG_LEVEL > INFO) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isD() && LOG_LEVEL > WARN) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isD() && LOG_LEVEL > ERROR) {
			Log.e(tag, msg);
		}
	}

	// 日志总开关，当前始终关闭
	private static boolean isD() {
		return false;
	}

}
