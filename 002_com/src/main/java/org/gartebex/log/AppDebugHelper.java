/*
 * Reads the isdebug flag from the app's manifest meta-data once and caches it for AdLog. It also
 * exposes the two strings of DomainPairs.getUpgradePair(), returning an empty string when no pair
 * exists.
 */
package org.gartebex.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.pridatro.push.DomainPairs;

import org.gartebex.applicationupdate.AutoUpdateActivity;

/**
 * 日志填写帮助类
 * 
 */
public class AppDebugHelper {
	private static String TAG = "UpgradeAddressManager";
	private static Boolean debugFlag = null;

	/**
	 * 获取是否开启调试标志，首次调用时读取并缓存
	 */
	public static boolean isDebug() {
		// The first call reads AutoUpdateActivity.appContext; if it is still null, isDebuggable
		// catches the failure and false is cached for the rest of the process.
		if (debugFlag == null) {
			debugFlag = new Boolean(AppDebugHelper
					.isDebuggable(AutoUpdateActivity.appContext));
		}
		return debugFlag;
	}

	/**
	 * 是否开启调试，读取应用meta-data中的isdebug
	 * 
	 * @param context
	 */
	public static boolean isDebuggable(Context context) {
		boolean flag = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				// With no meta-data block, metaData is null and the exception is caught, leaving
				// false; getBoolean also returns false when the key is absent.
				flag = appInfo.metaData.getBoolean("isdebug");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * get push first value
	 */
	public static String getPushFirstValue() {
		// A null pair gives ""; a pair whose first value is null gives null.
		Pair<String, String> pushPair = DomainPairs.getUpgradePair();

		if (pushPair != null) {
			return pushPair.first;
		} else {
			return "";
		}

	}

	/**
	 * get push second value
	 */
	public static String getPushSecondValue() {
		// Same rule as getPushFirstValue, but returns the pair's second value.
		Pair<String, String> pushPair = DomainPairs.getUpgradePair();

		if (pushPair != null) {
			return pushPair.second;
		} else {
			return "";
		}

	}
}
