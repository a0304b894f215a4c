/*
 * Supplies upgrade server addresses and a manifest debug flag: both domain getters take the
 * language-specific pair from UMDomainManger and return one half of it, while the debug check
 * reads application meta-data.
 */
package com.market.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.melvirex.UMDomainManger;

public class UpgradeAddressManager {
    private static String TAG = "UpgradeAddressManager";

    private static Boolean isDebug;

    public static boolean getIsDebugByManifestData(Context context) {
        boolean isDebug = false;
        String debug = "isdebug";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // If the manifest declares no meta-data, metaData is null; that exception, like a
                // missing package, is caught and false is returned.
                isDebug = appInfo.metaData.getBoolean(debug);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebug;
    }

    public static String getMainDomain() {
        Pair domains = UMDomainManger.getUpgradeDomainByLang();
        // An empty string, not null, comes back when the pair is null, which UMDomainManger
        // returns while UMPushAgent.uMContext is unset.
        return domains != null ? (String) domains.first : "";
    }

    public static String getSecondDomain() {
        Pair domains = UMDomainManger.getUpgradeDomainByLang();
        return domains != null ? (String) domains.second : "";
    }
}
