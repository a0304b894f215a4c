package com.pridatro.portalmvp.config;

/**
 * The hosts the portal services are built from (see ApiFactory). Each value has one field:
 * AppBootstrap fills the domain pairs, the DCS and activation models set the host in use.
 */
public class DcsUrlHolder {
    /** DCS address lookup: main and backup of the portal domain pair; dcsHost is the one in use. */
    public static String mainUrl = "";
    public static String backupUrl = "";
    public static String dcsHost = "";

    /** Portal core: the activation domain in use and its spare, from the DCS answer. */
    public static String portalCoreHost = "";
    public static String portalCoreBackupHost = "";

    /** APK and authorisation reports (dccore pair). */
    public static String reportHost = "";
    public static String reportBackupHost = "";

    /** EPG4b ping (epg4b data pair). */
    public static String configHost = "";
    public static String configBackupHost = "";

    /** Error and play statistics (data-collect pair). */
    public static String dataCollectHost = "";
    public static String dataCollectBackupHost = "";

    /** EPG pair. */
    public static String pushAliasId = "";
    public static String pushAliasKey = "";

    /** VOD/replay SLB dispatch URLs (scheme included); defaultUrl is the value of an unset one. */
    public static String defaultUrl = "";
    public static String slbUrl = defaultUrl;
    public static String slbBackupUrl = defaultUrl;
}
