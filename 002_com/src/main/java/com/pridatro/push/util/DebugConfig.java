/*
 * Holds debug level constants and flags, and reads the boolean meta-data entry "isdebug" from the
 * app's manifest into the private debugMode field.
 */
package com.pridatro.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugConfig {
	//debug 类型
	public static int level6 =6;
	public static int level5 =5;
	public static int level4 =4;
	public static int level3 =3;
	public static int level2 =2;
	public static int level1 =1;

	//是否开启debug;可在此类引入的类中使用此变量判断是否需要打印log
	public static Boolean enabled = false;

	//默认给debug为false
	private static Boolean debugMode = false;

	//加载debug标志
	public static void loadDebugFlag(Context context) {
		boolean flag = false;
		// Any exception, such as a missing package, leaves the flag false. A missing "isdebug"
		// entry also yields false, because Bundle.getBoolean defaults to false.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				flag = appInfo.metaData.getBoolean("isdebug");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		debugMode = flag;
	}

}
