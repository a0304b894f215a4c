/*
 * Resolves a main and a backup address string for each of several services. Every public getter
 * hands getDomainPair its two ConfigKeys and two string resource IDs, and getDomainPair reads each
 * key from PrefsStore. When a key has no stored value, it falls back to the matching resource
 * string decoded by PushCrypto. Everything depends on the shared static PushManager.context being
 * set first; otherwise the getters return null.
 */
package com.pridatro.push;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.pridatro.push.model.ConfigKey;
import com.pridatro.push.util.PrefsStore;
import com.pridatro.push.util.PushCrypto;

public class DomainPairs {
    private final static String TAG = DomainPairs.class.getSimpleName();

    public static Pair<String,String> getUpgradePair(){
        return getDomainPair(ConfigKey.UPGRADE_MAIN,ConfigKey.UPGRADE_BACKUP,R.string.upgrade_main,R.string.upgrade_backup);
    }

    /**
     * Both defaults are decoded before PrefsStore.get is called, so decoding runs even when a
     * stored value exists. The cast means any value stored under these keys must be a String. The
     * pair's first item is the main value and the second is the backup.
     */
    public static Pair<String,String> getDomainPair(final ConfigKey key, final ConfigKey backupKey, final int valueRedId, final int backupRedId){
        Context uContext = PushManager.context;
        // This check must run before getDomain, which dereferences PushManager.context without its
        // own null check. When the context is null, callers get null rather than a pair.
        if(!isContextValid(uContext)){
            return null;
        }
        String main = (String) PrefsStore.get(uContext, key.getKey(), getDomain(valueRedId));
        String backup = (String) PrefsStore.get(uContext, backupKey.getKey(), getDomain(backupRedId));
        return new Pair<String,String>(main,backup);
    }

    private static String getDomain(final int valueResId){
        // Reads the resource through the same static context and decodes it with one fixed key
        // string, so the main and backup defaults for every service share that key.
        return PushCrypto.decode(PushManager.context.getResources().getString(valueResId),"YOUR_DOMAIN_KEY");
    }

    private static boolean isContextValid(Context context){
        if(null==context){
            Log.w(TAG,"uMContext is NULL, domain get failed！！！");
            return false;
        }
        return true;
    }

    public static Pair<String,String> getPortalPair(){
        return getDomainPair(ConfigKey.PORTAL_MAIN,ConfigKey.PORTAL_BACKUP,R.string.portal_main,R.string.portal_backup);
    }

    public static Pair<String,String> getEpgPair(){
        return getDomainPair(ConfigKey.EPG_MAIN,ConfigKey.EPG_BACKUP,R.string.epg_main,R.string.epg_backup);
    }

    public static Pair<String,String> getEpg4bDataPair(){
        return getDomainPair(ConfigKey.EPG4B_DATA_MAIN,ConfigKey.EPG4B_DATA_BACKUP,R.string.epg4b_data_main,R.string.epg4b_data_backup);
    }

    public static Pair<String,String> getDiamondPair(){
        return getDomainPair(ConfigKey.DIAMOND_MAIN,ConfigKey.DIAMOND_BACKUP,R.string.diamond_main,R.string.diamond_backup);
    }

    public static Pair<String,String> getNoticePair(){
        return getDomainPair(ConfigKey.NOTICE_MAIN,ConfigKey.NOTICE_BACKUP,R.string.notice_main,R.string.notice_backup);
    }

    public static Pair<String,String> getDccorePair(){
        return getDomainPair(ConfigKey.DCCORE_MAIN,ConfigKey.DCCORE_BACKUP,R.string.dccore_main,R.string.dccore_backup);
    }

    public static Pair<String,String> getDataCollectPair(){
        return getDomainPair(ConfigKey.DATA_COLLECT_MAIN,ConfigKey.DATA_COLLECT_BACKUP,R.string.datacollect_main,R.string.datacollect_backup);
    }

    public static Pair<String,String> getAdPair(){
        return getDomainPair(ConfigKey.AD_MAIN,ConfigKey.AD_BACKUP,R.string.ad_main,R.string.ad_backup);
    }
}
