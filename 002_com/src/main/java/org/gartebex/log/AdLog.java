/*
 * Static wrappers around android.util.Log that print only when AppDebugHelper.isDebug() is true
 * and maxLevel is above the method's level number.
 */
package org.gartebex.log;

import android.util.Log;

/**
 * 日志工具类
 */
public class AdLog {
	/**
	 * With maxLevel 6 all four methods print; set it to 4 and debug stops (4 > 4 is false) while
	 * info, warn and error still print. These fields are public and mutable, so any code can
	 * change them at runtime.
	 */
	public static int maxLevel = 6;
	public static int assertLevel = 5;
	public static int debugLevel = 4;
	public static int infoLevel = 3;
	public static int warnLevel = 2;
	public static int errorLevel = 1;

	/**
	 * debug级别 ，调试信息
	 */
	public static void debug(String tag, String msg) {
		if (AppDebugHelper.isDebug()) {
			if (maxLevel > debugLevel) {
				Log.d(tag, msg);
			}
		}
	}

	/**
	 * info级别
	 * 
	 */
	public static void info(String tag, String msg) {
		if (AppDebugHelper.isDebug()) {
			if (maxLevel > infoLevel) {
				Log.i(tag, msg);
			}
		}
	}

	/**
	 * warn级别
	 */
	public static void warn(String tag, String msg) {
		if (AppDebugHelper.isDebug()) {
			if (maxLevel > warnLevel) {
				Log.w(tag, msg);
			}
		}
	}

	/**
	 * error级别
	 */
	public static void error(String tag, String msg) {
		if (AppDebugHelper.isDebug()) {
			if (maxLevel > errorLevel) {
				Log.e(tag, msg);
			}
		}
	}
}
