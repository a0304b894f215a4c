/*
 * Static entry points that each hand off to one helper. fix applies the SharedPreferences
 * workaround, screenAdapter sets up AutoSize for the application, and fixUm wraps the crash client
 * with the given callback.
 */
package com.core.sysopt;

import android.app.Application;

import com.core.sysopt.adaptive.ScreenAdaptiveOptimizer;
import com.core.sysopt.sp.SPANROptimizer;
import com.core.sysopt.um.ApmCrashCilentOptimizer;
import com.umeng.umcrash.UMCrashCallback;

public class SysOptimizer {

	/**
	 * The application argument is accepted but not passed on.
	 */
	public static void fix(Application application){
		SPANROptimizer.fix();
	}

	public static void screenAdapter(Application application){
		ScreenAdaptiveOptimizer.fix(application);
	}

	public static void fixUm(UMCrashCallback umCrashCallback){
		ApmCrashCilentOptimizer.fix(umCrashCallback);
	}
}
