/*
 * Writes to the Android log only when isLoggingEnabled() is true. The level fields are public and
 * mutable; with their defaults each comparison holds (6>4, 6>3, 6>1), so only the enable flags
 * decide.
 */
package com.solrivo.swlauthnew.util;

import android.util.Log;

import com.pridatro.push.util.DebugConfig;
import com.solrivo.swlauthnew.FeatureFlags;

public class Logger {
	
	public static int levelVerbose=6;
	public static int levelDebug=5;
	public static int levelInfo=4;
	public static int levelWarn=3;
	public static int levelError=2;
	public static int levelFatal=1;
	
	public static void debug(String tag,String msg) {
		if(isLoggingEnabled()){
			if(levelVerbose>levelInfo){
				Log.d(tag, msg);
			}
		}
	}

	private static boolean isLoggingEnabled() {
		// Logs if either flag is set.
		return FeatureFlags.disabled || DebugConfig.enabled;
	}

	public static void info(String tag,String msg) {
		if(isLoggingEnabled()){
			if(levelVerbose>levelWarn){
				Log.i(tag, msg);
			}
		}
	}
	
	public static void error(String tag,String msg) {
		if(isLoggingEnabled()){
			if(levelVerbose>levelFatal)	{
				Log.e(tag, msg);
			}
		}
	}
}
