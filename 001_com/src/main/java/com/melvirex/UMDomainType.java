package com.melvirex;

/**
 * Each value string is the key read through CacheUtils.getString. Renaming one makes values
 * already stored under the old key unreachable.
 */
public enum UMDomainType {

    UPGRADE_MAIN("upgrade_main"), // 远程升级接口
    UPGRADE_BACKUP("upgrade_backup"), // 远程升级接口

    /**
     * The _pt and _es keys are read only when the default locale language is pt or es.
     */
    UPGRADE_MAIN_PT("upgrade_main_pt"), // 远程升级接口 | 葡萄牙语
    UPGRADE_BACKUP_PT("upgrade_backup_pt"), // 远程升级接口 | 葡萄牙语

    UPGRADE_MAIN_ES("upgrade_main_es"), // 远程升级接口 | 西班牙语
    UPGRADE_BACKUP_ES("upgrade_backup_es"), // 远程升级接口 | 西班牙语

    PORTAL_MAIN("portal_main"), // 门户服务域名
    PORTAL_BACKUP("portal_backup"), // 门户备用域名

    EPG_MAIN("epg_main"), // EPG服务域名
    EPG_BACKUP("epg_backup"), // EPG备用域名

    MARKET_MAIN("market_main"), // 应用市场主域名
    MARKET_BACKUP("market_backup"), // 应用市场备用域名

    MARKET_MAIN_PT("market_main_pt"), // 应用市场主域名 | 葡萄牙语
    MARKET_BACKUP_PT("market_backup_pt"), // 应用市场备用域名 | 葡萄牙语

    MARKET_MAIN_ES("market_main_es"), // 应用市场主域名 | 西班牙语
    MARKET_BACKUP_ES("market_backup_es"), // 应用市场备用域名 | 西班牙语

    EPG4B_SN_MAIN("epg4b_sn_main"), // epg4b sn main域名
    EPG4B_SN_BACKUP("epg4b_sn_backup"), // epg4b sn backup域名

    EPG4B_SN_MAIN_PT("epg4b_sn_main_pt"), // epg4b sn main域名 | 葡萄牙语
    EPG4B_SN_BACKUP_PT("epg4b_sn_backup_pt"), // epg4b sn backup域名 | 葡萄牙语

    EPG4B_SN_MAIN_ES("epg4b_sn_main_es"), // epg4b sn main域名 | 西班牙语
    EPG4B_SN_BACKUP_ES("epg4b_sn_backup_es"), // epg4b sn backup域名 | 西班牙语

    EPG4B_DATA_MAIN("epg4b_data_main"), // epg4b data main域名
    EPG4B_DATA_BACKUP("epg4b_data_backup"), // epg4b data backup域名

    DIAMOND_MAIN("diamond_main"), // diamond main域名
    DIAMOND_BACKUP("diamond_backup"), // diamond backup域名

    NOTICE_MAIN("notice_main"),
    NOTICE_BACKUP("notice_backup"),

    DCCORE_MAIN("dccore_main"), // dccore域名
    DCCORE_BACKUP("dccore_backup"), // dccore备用域名

    DATA_COLLECT_MAIN("datacollect_main"), // 数据采集域名
    DATA_COLLECT_BACKUP("datacollect_backup"), // 数据采集备用域名

    AD_MAIN("ad_main"), // AD配置接口
    AD_BACKUP("ad_backup"), // AD备用域名

    GSLB_MAIN("gslb_main"), // GSLB配置接口
    GSLB_BACKUP("gslb_backup"), // GSLB备用域名

    SCAN_QR_LOGIN("scan_qr_login"), // scan qrCode for login by mobile

    BIGBEE_MAIN("bigbee_main"), // BIGBEE配置接口
    BIGBEE_BACKUP("bigbee_backup") // BIGBEE备用域名

    ;
    /**
     * The key comes from getValue, not name(). Names are upper case and keys are lower case, so
     * name() would miss the cache.
     */
    private String value;

    UMDomainType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
