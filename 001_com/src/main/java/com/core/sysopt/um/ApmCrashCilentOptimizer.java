/*
 * Reads the static ICrashClient field "a" of class d by reflection, wraps it with the given
 * callback in a CrashClientProxy, and passes the proxy to d.a. Any exception is printed and
 * reported through EnsureManager as "FIX UM CRASH CLIENT FAIL".
 */
package com.core.sysopt.um;

import com.core.api.ensure.EnsureManager;
import com.uc.crashsdk.d;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;

import java.lang.reflect.Field;

public class ApmCrashCilentOptimizer {

	public static void fix(UMCrashCallback umCrashCallback){
		try {
			Field field = d.class.getDeclaredField("a");
			field.setAccessible(true);
			// The value read may be null; CrashClientProxy checks for null on every call.
			ICrashClient originCrashClient = (ICrashClient) field.get(null);
			ICrashClient proxy = new CrashClientProxy(originCrashClient, umCrashCallback);
			d.a(proxy);
		}catch (Exception e){
			e.printStackTrace();
			EnsureManager.ensureNotReachHere(e, "FIX UM CRASH CLIENT FAIL");
		}
	}
}
