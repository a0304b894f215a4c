/*
 * Keeps a process-wide debug flag read from the app's manifest metadata and supplies the two hosts
 * of the ad domain pair, which AdvertManager uses as its primary and backup servers.
 */
package org.valrilio.advert;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.pridatro.push.DomainPairs;

public class AppUtils {


    private static boolean debug = false;
    /**
     * Reads the boolean metadata "isdebug"; any exception, including a missing metaData bundle,
     * leaves debug false.
     */
    public static void loadDebugFlag(Context context)
    {
        try
        {
            ApplicationInfo applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo == null)
            {
                debug = false;
            } else {
                debug = applicationInfo.metaData.getBoolean("isdebug");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            debug = false;
        }
    }

    public static boolean isDebug()
    {

        return debug;
    }

    /**
     * Returns the first host of the pair, or an empty string when no pair is available.
     */
    public static String getPushTitle() {
        Pair<String, String> pair = DomainPairs.getAdPair();
        if(pair != null){
            return pair.first;
        }
        return "";
    }

    public static String getPushContent() {
        Pair<String, String> pair = DomainPairs.getAdPair();
        if(pair != null){
            return pair.second;
        }
        return "";
    }

}
