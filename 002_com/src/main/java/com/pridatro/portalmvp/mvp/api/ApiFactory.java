/*
 * Builds Retrofit-backed clients for several remote APIs from host values held in DcsUrlHolder. An
 * attempt number picks the primary or the backup host, and a scheme string picks http or https.
 * Every getter runs inside one shared lock, builds a new client on each call, stores it in a
 * static field and returns that field. For attempt numbers other than 1 or 2 nothing is built, and
 * the field's previous value comes back, which is null before the first build.
 */
package com.pridatro.portalmvp.mvp.api;

import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.portalmvp.mvp.api.service.AuthReportService;
import com.pridatro.portalmvp.mvp.api.service.BackupService;
import com.pridatro.portalmvp.mvp.api.service.BeaconService;
import com.pridatro.portalmvp.mvp.api.service.ConfigRemoteService;
import com.pridatro.portalmvp.mvp.api.service.ConfigService;
import com.pridatro.portalmvp.mvp.api.service.DataCollectService;
import com.pridatro.portalmvp.mvp.api.service.DcsService;
import com.pridatro.portalmvp.mvp.api.service.DcsV2Service;
import com.pridatro.portalmvp.mvp.api.service.GslbService;
import com.pridatro.portalmvp.mvp.api.service.LogService;
import com.pridatro.portalmvp.mvp.api.service.PortalCoreService;
import com.pridatro.portalmvp.mvp.api.service.PortalRetryService;
import com.pridatro.portalmvp.mvp.api.service.ProxyService;
import com.pridatro.portalmvp.mvp.api.service.ReportService;
import com.pridatro.portalmvp.mvp.api.service.SecondaryService;
import com.pridatro.portalmvp.mvp.api.service.SessionService;
import com.pridatro.portalmvp.mvp.api.service.StatusService;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.StringUtils;

/**
 * Only static members, so each field below is shared by every caller in the process; fields
 * without a modifier can also be reached from the same package.
 */
public class ApiFactory {
    //锁
    protected static final Object lock = new Object();

    static PortalCoreService portalCoreService = null;
    static DcsService dcsService = null;

    static DcsV2Service dcsV2Service = null;

    /**
     * getPortalCoreService writes here for both attempt 1 and attempt 2, so it holds whichever
     * host was built last.
     */
    static PortalCoreService portalCoreServiceFirst = null;
    static PortalCoreService portalCoreServiceFallback = null;
    static PortalCoreService portalCoreServiceSecondary = null;
    static PortalCoreService portalCoreServiceAlt = null;
    /**
     * Only getPortalCoreServiceWithFlag writes this field, so that getter and getPortalCoreService
     * do not replace each other's client.
     */
    static PortalCoreService portalCoreServiceWithFlag = null;
    static ConfigRemoteService configRemoteService = null;
    static StatusService statusService = null;

    static SessionService sessionService = null;
    static ReportService reportService = null;
    static BeaconService beaconService = null;

    /**
     * Both attempts of getConfigService write here; a call with any other attempt number returns
     * the client from the previous call.
     */
    private static ConfigService configService = null;
    private static PortalRetryService portalRetryService = null;
    private static PortalRetryService portalRetryServiceB = null;


    //GSLB
    private static GslbService gslbService = null;
    /**
     * getProxyService writes here, building from the same report hosts that authReportService
     * uses.
     */
    static ProxyService proxyService = null;
    static AuthReportService authReportService = null;
    static DataCollectService dataCollectService = null;
    static LogService logService = null;

    static SecondaryService secondaryService = null;
    private static BackupService backupService = null;

    static PortalCoreService portalCoreServiceB = null;

    /**
     * 描述：按协议创建DCS服务，地址为空或非https时使用http
     */
    public static DcsService getDcsService(String scheme) {
        // The lock is held through the build and the return, so the client returned is the one
        // this call assigned and not one written by another thread in between.
        synchronized (lock) {
            // An empty host also takes plain http. The scheme is read only when the host is
            // non-empty, and there a null scheme throws NullPointerException from equals.
            if (StringUtils.isEmpty(DcsUrlHolder.dcsHost)) {
                dcsService = RetrofitFactory.plainRetrofit("http://" + DcsUrlHolder.dcsHost + "/api/dcs/").create(DcsService.class);
            } else {
                if (scheme.equals("https://")) {
                    dcsService = RetrofitFactory.dcsHttpsRetrofit("https://" + DcsUrlHolder.dcsHost + "/api/dcs/").create(DcsService.class);
                } else {
                    dcsService = RetrofitFactory.plainRetrofit("http://" + DcsUrlHolder.dcsHost + "/api/dcs/").create(DcsService.class);
                }
            }
            // Each call builds a new client and replaces the field, so no earlier instance is
            // reused.
            return dcsService;
        }
    }

    /**
     * 描述：按请求次数选择第一或第二地址
     */
    public static PortalCoreService getPortalCoreService(int times, String scheme) {
        // Attempt 1 reads portalCoreHost and attempt 2 reads portalCoreBackupHost, but both write
        // portalCoreServiceFirst.
        synchronized (lock) {
            if (times == 1) {
                if (StringUtils.isEmpty(DcsUrlHolder.portalCoreHost)) {
                    Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                    portalCoreServiceFirst = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/").create(PortalCoreService.class);
                } else {
                    if (scheme.equals("https://")) {
                        Logger.info("ApiFactory", "请求第一次ip=https://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                        portalCoreServiceFirst = RetrofitFactory.portalHttpsRetrofit("https://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/").create(PortalCoreService.class);
                    } else {
                        Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                        portalCoreServiceFirst = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/").create(PortalCoreService.class);
                    }
                }
            } else if (times == 2) {
                // An empty backup host also goes to http, as in the primary case. Each URL is
                // logged before its client is built, so the chosen address appears even if
                // construction throws.
                if (StringUtils.isEmpty(DcsUrlHolder.portalCoreBackupHost)) {
                    Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");

                    portalCoreServiceFirst = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/").create(PortalCoreService.class);
                } else {
                    if (scheme.equals("https://")) {
                        Logger.info("ApiFactory", "请求第二次ip=https://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                        portalCoreServiceFirst = RetrofitFactory.portalHttpsRetrofit("https://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/").create(PortalCoreService.class);
                    } else {
                        Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                        portalCoreServiceFirst = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/").create(PortalCoreService.class);
                    }
                }
            }
            // For an attempt number outside 1 and 2 no branch runs, and the last client built by
            // either attempt, or null, is returned.
            return portalCoreServiceFirst;
        }
    }

    /**
     * 描述：按请求次数选择第一或第二地址
     */
    public static PortalCoreService getPortalCoreServiceWithFlag(int times, String scheme, boolean isHttps) {
        // Host and scheme are chosen as in getPortalCoreService. isHttps is passed unchanged to
        // both the http and the https builders, so it does not depend on which scheme branch runs.
        synchronized (lock) {
            if (times == 1) {
                if (StringUtils.isEmpty(DcsUrlHolder.portalCoreHost)) {
                    Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                    portalCoreServiceWithFlag = RetrofitFactory.portalHttpRetrofitWithFlag("http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/", isHttps).create(PortalCoreService.class);
                } else {
                    if (scheme.equals("https://")) {
                        Logger.info("ApiFactory", "请求第一次ip=https://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                        portalCoreServiceWithFlag = RetrofitFactory.portalHttpsRetrofitWithFlag("https://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/", isHttps).create(PortalCoreService.class);
                    } else {
                        Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                        portalCoreServiceWithFlag = RetrofitFactory.portalHttpRetrofitWithFlag("http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/", isHttps).create(PortalCoreService.class);
                    }
                }
            } else if (times == 2) {
                if (StringUtils.isEmpty(DcsUrlHolder.portalCoreBackupHost)) {
                    Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");

                    portalCoreServiceWithFlag = RetrofitFactory.portalHttpRetrofitWithFlag("http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/", isHttps).create(PortalCoreService.class);
                } else {
                    if (scheme.equals("https://")) {
                        Logger.info("ApiFactory", "请求第二次ip=https://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                        portalCoreServiceWithFlag = RetrofitFactory.portalHttpsRetrofitWithFlag("https://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/", isHttps).create(PortalCoreService.class);
                    } else {
                        Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                        portalCoreServiceWithFlag = RetrofitFactory.portalHttpRetrofitWithFlag("http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/", isHttps).create(PortalCoreService.class);
                    }
                }
            }
            // This getter returns its own field, so calls to getPortalCoreService do not replace
            // the client returned here.
            return portalCoreServiceWithFlag;
        }
    }

    /**
     * 描述：按请求次数选择第一或第二地址
     */
    public static ConfigService getConfigService(int times) {
        // There is no scheme choice here: both attempts use http, and neither host is checked for
        // emptiness before the URL is built.
        synchronized (lock) {
            if (times == 1) {
                Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.configHost + "/");
                configService = RetrofitFactory.configRetrofit("http://" + DcsUrlHolder.configHost + "/").create(ConfigService.class);
            } else if (times == 2) {
                Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.configBackupHost + "/");
                configService = RetrofitFactory.configRetrofit("http://" + DcsUrlHolder.configBackupHost + "/").create(ConfigService.class);
            }
            // An attempt number other than 1 or 2 returns the client from the previous call, or
            // null if none has been built.
            return configService;
        }
    }

    /**
     * 描述：按请求次数选择第一或第二地址
     */
    public static ProxyService getProxyService(int times) {
        // Uses the report host pair, the same one getAuthReportService reads, but writes a
        // separate field and logs nothing.
        synchronized (lock) {
            if (times == 1) {
                proxyService = RetrofitFactory.httpRetrofit("http://" + DcsUrlHolder.reportHost + "/").create(ProxyService.class);
            } else if (times == 2) {
                proxyService = RetrofitFactory.httpRetrofit("http://" + DcsUrlHolder.reportBackupHost + "/").create(ProxyService.class);
            }
            return proxyService;
        }
    }

    /**
     * 描述：按协议创建DCS v2服务，地址为空或非https时使用http
     */
    public static DcsV2Service getDcsV2Service(String scheme) {
        // Mirrors getDcsService with the "/api/v2/dcs/" path. Both read dcsHost, so a change to
        // that host affects v1 and v2 clients built afterwards.
        synchronized (lock) {
            if (StringUtils.isEmpty(DcsUrlHolder.dcsHost)) {
                dcsV2Service = RetrofitFactory.plainRetrofit("http://" + DcsUrlHolder.dcsHost + "/api/v2/dcs/").create(DcsV2Service.class);
            } else {
                if (scheme.equals("https://")) {
                    dcsV2Service = RetrofitFactory.dcsHttpsRetrofit("https://" + DcsUrlHolder.dcsHost + "/api/v2/dcs/").create(DcsV2Service.class);
                } else {
                    dcsV2Service = RetrofitFactory.plainRetrofit("http://" + DcsUrlHolder.dcsHost + "/api/v2/dcs/").create(DcsV2Service.class);
                }
            }
            // dcsV2Service is a separate field from dcsService, so building one version never
            // replaces the other.
            return dcsV2Service;
        }
    }


    /**
     * Host, scheme and logging rules match getPortalCoreService, but the result goes to
     * portalCoreServiceAlt and leaves portalCoreServiceFirst untouched.
     */
    public static PortalCoreService getPortalCoreServiceAlt(int times, String scheme) {
        synchronized (lock) {
            if (times == 1) {
                if (StringUtils.isEmpty(DcsUrlHolder.portalCoreHost)) {
                    Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                    portalCoreServiceAlt = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/").create(PortalCoreService.class);
                } else {
                    if (scheme.equals("https://")) {
                        Logger.info("ApiFactory", "请求第一次ip=https://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                        portalCoreServiceAlt = RetrofitFactory.portalHttpsRetrofit("https://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/").create(PortalCoreService.class);
                    } else {
                        Logger.info("ApiFactory", "请求第一次ip=http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/");
                        portalCoreServiceAlt = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreHost + "/api/portalCore/").create(PortalCoreService.class);
                    }
                }
            } else if (times == 2) {
                if (StringUtils.isEmpty(DcsUrlHolder.portalCoreBackupHost)) {
                    Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                    portalCoreServiceAlt = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/").create(PortalCoreService.class);
                } else {
                    if (scheme.equals("https://")) {
                        Logger.info("ApiFactory", "请求第二次ip=https://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                        portalCoreServiceAlt = RetrofitFactory.portalHttpsRetrofit("https://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/").create(PortalCoreService.class);
                    } else {
                        Logger.info("ApiFactory", "请求第二次ip=http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/");
                        portalCoreServiceAlt = RetrofitFactory.portalHttpRetrofit("http://" + DcsUrlHolder.portalCoreBackupHost + "/api/portalCore/").create(PortalCoreService.class);
                    }
                }
            }
            return portalCoreServiceAlt;
        }
    }

    /**
     * 描述：按请求次数选择第一或第二地址
     */
    public static AuthReportService getAuthReportService(int times) {
        // Logs at debug level instead of info, then builds a plain http client on reportHost for
        // attempt 1 or reportBackupHost for attempt 2.
        synchronized (lock) {
            if (times == 1) {
                Logger.debug("ApiFactory", "AuthReport第一次:" + DcsUrlHolder.reportHost);
                authReportService = RetrofitFactory.httpRetrofit("http://" + DcsUrlHolder.reportHost + "/").create(AuthReportService.class);
            } else if (times == 2) {
                Logger.debug("ApiFactory", "AuthReport第二次:" + DcsUrlHolder.reportBackupHost);
                authReportService = RetrofitFactory.httpRetrofit("http://" + DcsUrlHolder.reportBackupHost + "/").create(AuthReportService.class);
            }

            return authReportService;
        }
    }


    /**
     * Unlike the host-based getters, this one takes whole URLs from slbUrl and slbBackupUrl, so
     * each URL's own prefix decides the protocol. The scheme argument can only turn https into
     * http and can never turn http into https.
     */
    public static GslbService getGslbService(int times, String scheme) {
        synchronized (lock) {
            if (times == 1) {
                Logger.debug("ApiFactory", "第一次UrlConstant.NEW_SLB_HOST_VODBACK=" + DcsUrlHolder.slbUrl);
                // startsWith is case-sensitive, so a URL starting with "HTTPS" takes the plain
                // branch. slbUrl must be non-null here, because it is dereferenced with no empty
                // check.
                if (DcsUrlHolder.slbUrl.startsWith("https")) {
                    if (scheme.equals("https://")) {
                        gslbService = RetrofitFactory.httpsRetrofit(DcsUrlHolder.slbUrl + "/").create(GslbService.class);
                    } else {
                        String replace = DcsUrlHolder.slbUrl.replace("https", "http");
                        Logger.debug("ApiFactory", "replace url=" + replace);
                        gslbService = RetrofitFactory.plainRetrofit(replace + "/").create(GslbService.class);
                    }
                } else {
                    // A URL that does not start with "https" is used as given with "/" appended,
                    // whatever the scheme argument says.
                    gslbService = RetrofitFactory.plainRetrofit(DcsUrlHolder.slbUrl + "/").create(GslbService.class);
                }
            } else if (times == 2) {
                Logger.debug("ApiFactory", "第二次UrlConstant.spared_gslb_des_url_vodback=" + DcsUrlHolder.slbBackupUrl);
                // The backup attempt repeats the same three-way choice on slbBackupUrl, which must
                // likewise be non-null.
                if (DcsUrlHolder.slbBackupUrl.startsWith("https")) {
                    if (scheme.equals("https://")) {
                        gslbService = RetrofitFactory.httpsRetrofit(DcsUrlHolder.slbBackupUrl + "/").create(GslbService.class);
                    } else {
                        String replace = DcsUrlHolder.slbBackupUrl.replace("https", "http");
                        Logger.debug("ApiFactory", "replace url=" + replace);
                        gslbService = RetrofitFactory.plainRetrofit(replace + "/").create(GslbService.class);
                    }
                } else {
                    gslbService = RetrofitFactory.plainRetrofit(DcsUrlHolder.slbBackupUrl + "/").create(GslbService.class);
                }
            }
            // Both attempts share one field, so a later call with either attempt number replaces
            // the earlier client.
            return gslbService;
        }
    }

    /**
     * 描述：数据采集，按请求次数选择第一或第二地址
     */
    public static DataCollectService getDataCollectService(int times) {
        // Always uses http: attempt 1 takes dataCollectHost and attempt 2 takes
        // dataCollectBackupHost, each logged at info level before the client is built.
        synchronized (lock) {
            if (times == 1) {
                Logger.info("ApiFactory", "DataCollect第一次请求IP： http://" + DcsUrlHolder.dataCollectHost + "/");
                dataCollectService = RetrofitFactory.httpRetrofit("http://" + DcsUrlHolder.dataCollectHost + "/").create(DataCollectService.class);
            } else if (times == 2) {
                Logger.info("ApiFactory", "DataCollect第二次请求IP： http://" + DcsUrlHolder.dataCollectBackupHost + "/");
                dataCollectService = RetrofitFactory.httpRetrofit("http://" + DcsUrlHolder.dataCollectBackupHost + "/").create(DataCollectService.class);
            }
            // Any other attempt number falls through and returns the previously built client, or
            // null before the first build.
            return dataCollectService;
        }
    }

}
