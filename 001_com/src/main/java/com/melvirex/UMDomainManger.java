/*
 * Resolves main and backup server addresses for each service, preferring values cached under the
 * UMDomainType key and otherwise falling back to string resources. Each public getter hands a pair
 * of keys and a pair of resource ids to getDomainByCacheKey, which reads the cache through
 * UMPushAgent.uMContext; the ByLang variants first pick the Portuguese, Spanish or default set
 * from the device locale. Resource defaults are returned unchanged when domain_is_security reads
 * "false" and are decrypted otherwise. Every lookup needs UMPushAgent.uMContext to be set first;
 * until then it returns null.
 */
package com.melvirex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.melvirex.utils.CacheUtils;
import com.melvirex.utils.StringUtils;

import java.util.Locale;

import static com.melvirex.UMDomainType.*;

public class UMDomainManger {

    private static final String TAG = "UMDomainManger";

    /**
     * 获取升级主域名和备用域名
     *
     * @return Pair | main、bk
     */
    public static Pair getUpgradeDomain() {
        return getDomainByCacheKey(UPGRADE_MAIN, UPGRADE_BACKUP, R.string.upgrade_main, R.string.upgrade_backup);
    }

    /**
     * 获取升级主域名和备用域名 - 多语言
     *
     * @return Pair | main、bk
     */
    public static Pair getUpgradeDomainByLang() {
        // The locale is read on each call, so a language change applies to the next lookup; any
        // language other than pt or es uses the getUpgradeDomain set.
        UMDomainLang lang = systemLang();
        if (lang == UMDomainLang.PT) {
            return getDomainByCacheKey(UPGRADE_MAIN_PT, UPGRADE_BACKUP_PT, R.string.upgrade_main_pt, R.string.upgrade_backup_pt);
        } else if (lang == UMDomainLang.ES) {
            return getDomainByCacheKey(UPGRADE_MAIN_ES, UPGRADE_BACKUP_ES, R.string.upgrade_main_es, R.string.upgrade_backup_es);
        }
        return getUpgradeDomain();
    }

    public static Pair getPortalCoreDomain() {
        return getDomainByCacheKey(PORTAL_MAIN, PORTAL_BACKUP, R.string.portal_main, R.string.portal_backup);
    }

    public static Pair getEpgDomain() {
        return getDomainByCacheKey(EPG_MAIN, EPG_BACKUP, R.string.epg_main, R.string.epg_backup);
    }

    public static Pair getMarketTASDomain() {
        return getDomainByCacheKey(MARKET_MAIN, MARKET_BACKUP, R.string.market_main, R.string.market_backup);
    }

    public static Pair getMarketTASDomainByLang() {
        UMDomainLang lang = systemLang();
        if (lang == UMDomainLang.PT) {
            return getDomainByCacheKey(MARKET_MAIN_PT, MARKET_BACKUP_PT, R.string.market_main_pt, R.string.market_backup_pt);
        } else if (lang == UMDomainLang.ES) {
            return getDomainByCacheKey(MARKET_MAIN_ES, MARKET_BACKUP_ES, R.string.market_main_es, R.string.market_backup_es);
        }
        return getMarketTASDomain();
    }

    public static Pair getEPG4BSNDomain() {
        return getDomainByCacheKey(EPG4B_SN_MAIN, EPG4B_SN_BACKUP, R.string.epg4b_sn_main, R.string.epg4b_sn_backup);
    }

    public static Pair getEPG4BSNDomainByLang() {
        UMDomainLang lang = systemLang();
        if (lang == UMDomainLang.PT) {
            return getDomainByCacheKey(EPG4B_SN_MAIN_PT, EPG4B_SN_BACKUP_PT, R.string.epg4b_sn_main_pt, R.string.epg4b_sn_backup_pt);
        } else if (lang == UMDomainLang.ES) {
            return getDomainByCacheKey(EPG4B_SN_MAIN_ES, EPG4B_SN_BACKUP_ES, R.string.epg4b_sn_main_es, R.string.epg4b_sn_backup_es);
        }
        return getEPG4BSNDomain();
    }

    public static Pair getEPG4BDomain() {
        return getDomainByCacheKey(EPG4B_DATA_MAIN, EPG4B_DATA_BACKUP, R.string.epg4b_data_main, R.string.epg4b_data_backup);
    }

    public static Pair getDiamondDomain() {
        return getDomainByCacheKey(DIAMOND_MAIN, DIAMOND_BACKUP, R.string.diamond_main, R.string.diamond_backup);
    }

    public static Pair getNoticeDomain() {
        return getDomainByCacheKey(NOTICE_MAIN, NOTICE_BACKUP, R.string.notice_main, R.string.notice_backup);
    }

    public static Pair getDcCoreDomain() {
        return getDomainByCacheKey(DCCORE_MAIN, DCCORE_BACKUP, R.string.dccore_main, R.string.dccore_backup);
    }

    public static Pair getDataCollectDomain() {
        return getDomainByCacheKey(DATA_COLLECT_MAIN, DATA_COLLECT_BACKUP, R.string.datacollect_main, R.string.datacollect_backup);
    }

    public static Pair getADDomain() {
        return getDomainByCacheKey(AD_MAIN, AD_BACKUP, R.string.ad_main, R.string.ad_backup);
    }

    public static Pair getGslbDomain() {
        return getDomainByCacheKey(GSLB_MAIN, GSLB_BACKUP, R.string.gslb_main, R.string.gslb_backup);
    }

    public static String getScanQRLoginDomain() {
        // This service has a single address, so it uses the one-key overload and returns a String
        // rather than a Pair.
        return getDomainByCacheKey(SCAN_QR_LOGIN, R.string.scan_qr_login);
    }

    public static Pair getBigBeeDomain() {
        return getDomainByCacheKey(BIGBEE_MAIN, BIGBEE_BACKUP, R.string.bigbee_main, R.string.bigbee_backup);
    }

    /**
     * 获取域名 - 优先缓存里获取
     *
     * @param main   主域名
     * @param bk     备用域名
     * @param mainId 默认主域名
     * @param bkId   默认备用域名
     * @return Pair | main、bk
     */
    public static Pair getDomainByCacheKey(UMDomainType main, UMDomainType bk, int mainId, int bkId) {
        // A null context stops here before getDefDomainByType can dereference it; callers get
        // null, not an empty pair.
        if (!isContextValid(UMPushAgent.uMContext)) return null;
        String mainUrl = CacheUtils.getString(UMPushAgent.uMContext, main.getValue());
        // Main and backup fall back independently: with only upgrade_backup cached, the pair holds
        // the resource default for main and the cached backup value.
        mainUrl = TextUtils.isEmpty(mainUrl) ? getDefDomainByType(mainId) : mainUrl;
        String bkUrl = CacheUtils.getString(UMPushAgent.uMContext, bk.getValue());
        bkUrl = TextUtils.isEmpty(bkUrl) ? getDefDomainByType(bkId) : bkUrl;
        // The Pair is raw-typed, so callers cast first and second to String, as
        // UpgradeAddressManager does.
        return new Pair(mainUrl, bkUrl);
    }

    /**
     * 通过key获取域名（根据key获取主域名，没有则获取资源文件默认域名）
     *
     * @param key   key
     * @param defId 默认域名
     * @return url
     */
    public static String getDomainByCacheKey(UMDomainType key, int defId) {
        if (!isContextValid(UMPushAgent.uMContext)) return null;
        String url = CacheUtils.getString(UMPushAgent.uMContext, key.getValue());
        url = TextUtils.isEmpty(url) ? getDefDomainByType(defId) : url;
        return url;
    }

    /**
     * 通过资源文件ID获取默认域名，开启加密时先解密
     *
     * @param resId 资源文件ID
     * @return 原文
     */
    private static String getDefDomainByType(int resId) {
        // No null check on uMContext here; both overloads reach this only after isContextValid has
        // passed.
        String url = UMPushAgent.uMContext.getResources().getString(resId);
        // Only the exact lowercase text "false" skips decryption; any other value, including
        // "False", sends the resource through decrypt.
        if ("false".equals(
                UMPushAgent.uMContext.getResources().getString(
                        R.string.domain_is_security))) {
            // false，不加密
            return url;
        }
        String decryTxt = "DOMAIN_DECRYPT_KEY_PLACEHOLDER";
        // Cached values never pass through this step; only resource defaults are decrypted.
        return StringUtils.decrypt(url, decryTxt);
    }

    private static boolean isContextValid(Context context) {
        if (context == null) {
            Log.w(TAG, "uMContext is NULL, domain get failed！！！");
        }
        return context != null;
    }

    private static UMDomainLang systemLang() {
        // getLanguage() yields the bare language code, e.g. "pt" for pt_BR, so every Portuguese or
        // Spanish region lands in the same bucket.
        String lang = Locale.getDefault().getLanguage();
        if ("pt".equalsIgnoreCase(lang)) {
            return UMDomainLang.PT;
        } else if ("es".equalsIgnoreCase(lang)) {
            return UMDomainLang.ES;
        } else {
            return UMDomainLang.ALL;
        }
    }

}
