/*
 * Keeps a process-wide debug flag read from the app manifest's isdebug meta-data, and supplies the
 * main and second notice server addresses from the first and second members of the pair
 * DomainPairs returns. isDebug reports false until loadDebugFlag has run, and any failed lookup
 * leaves the flag false. A null pair yields empty strings for both servers.
 */
package org.model.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

public class NoticeAddressManager {

	private static String TAG = NoticeAddressManager.class.getSimpleName();
	private static boolean debugMode = false;
	public static void loadDebugFlag(Context context) {
		boolean keyValue = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Bundle.getBoolean returns false for an absent key; an app with no meta-data at
                // all throws here and ends up false through the catch.
                keyValue = appInfo.metaData.getBoolean("isdebug");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        debugMode = keyValue;
	}
    public static boolean isDebug() {
        return debugMode;
    }
    
    public static String getMainServer()
    {
    	Pair<String, String> notice_pair = com.pridatro.push.DomainPairs.getNoticePair();
		if(notice_pair != null)
		    return notice_pair.first;
		else
		    return "";
    }
    
    public static String getSecondServer()
    {
    	Pair<String, String> notice_pair = com.pridatro.push.DomainPairs.getNoticePair();
		if(notice_pair != null)
		    return notice_pair.second;
		else
		    return "";
    }

	
}
