/*
 * Process-wide static session state shared by the start-up, activation, portal, live-play and KCP
 * code. Most fields are plain statics that live as long as the process. The user token, user name
 * and portal code are stored in shared preferences, encrypted with DesUtil under fixed keys. Their
 * getters and setters work through BaseApplication.getAppContext, so they work only after the
 * application's onCreate has set the context. None of the fields is synchronised.
 */
package com.pridatro.portalmvp.config;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class SessionState {
    public static boolean authChecked = false;
    public static boolean authPassed = false;
    public static boolean networkAvailable = false;
    public static boolean upgradeChecked = false;
    public static boolean upgradeRequired = false;
    public static String defaultUsername;
    public static String defaultPassword;
    public static String defaultPortal;
    public static int liveCounter = 0;
    public static int pageSize;
    public static int pageIndex;
    public static boolean wifiConnected = false;
    public static String wifiName;
    public static boolean wifiEnabled = false;
    public static String liveTitle = "";
    public static boolean livePlaying = false;
    public static boolean adShown = false;
    public static boolean adLoaded = false;
    public static boolean livePaused = false;
    public static boolean liveLoading = false;
    public static String liveHost = "";
    public static String liveUrl = "";
    /**
     * Defaults to 1800 and is not changed in this class.
     */
    public static long sessionTimeout = 1800L;
    public static boolean liveBuffering = false;
    public static int kcpStatus = 0;
    /**
     * kcpLive and kcpRunning are reset to false by BaseApplication.releaseProcesses.
     */
    public static boolean kcpLive = false;
    public static boolean kcpRunning = false;
    public static String kcpAddress = "";
    public static boolean liveError = false;
    public static boolean kcpConnected = false;
    public static boolean kcpStarted = false;
    public static String lastSsid = "";
    public static String lastBssid = "";
    public static String slbDataJson = "";
    public static String authCode = "";
    public static String authToken = "";
    /**
     * Twelve zeros until BaseApplication's ARP scan finds a matching entry. The scan then stores
     * the MAC without colons, in the same length and form.
     */
    public static String localMac = "000000000000";
    public static boolean portalLoaded = false;
    public static boolean portalLoggedIn = false;
    public static boolean portalExpired = false;
    public static String channelName = "";
    public static String channelCode = "";
    public static String playbackSlbData = "";
    public static String slbInfo = "";
    public static boolean channelLoaded = false;
    public static boolean channelChanged = false;
    public static boolean channelLocked = false;
    /**
     * Fixed key names, kept as strings here so that every user of them reads the same name.
     */
    public static String authResultKey = "auth_result";
    public static String closeInfoKey = "on_close_info";
    public static String teleFirstKey = "tele_live_is_first";
    public static int retryLimit = 0;
    public static String defaultTitle = "HD+";
    /**
     * Mutable and shared by all callers. Entries stay until removed.
     */
    public static Map<String, String> extraMap = new HashMap<>();
    public static int maxItems = 10;
    public static int itemCount = 0;
    public static String appGuid = "YOUR_APP_GUID";
    public static boolean firstLaunch = true;
    /**
     * Flags read and written by the start-up, activation, DCS, SLB and KCP code.
     */
    public static boolean activeFinished = false;
    public static boolean columnFinished = false;
    public static boolean dcsFailed = false;
    public static boolean tasTimeout = false;
    public static boolean wifiFlagU = false;
    public static boolean hasSpareDomains = false;
    public static boolean specialDevice = false;
    public static boolean flagA = false;
    public static boolean flagAe = false;
    public static boolean flagB = false;
    public static boolean flagE = false;
    public static boolean flagH = false;
    public static boolean flagI = false;
    public static boolean flagY = false;
    /** The session ended (heartbeat codes aaa100027-30): portal requests stop. */
    public static boolean liveFlagD = false;
    public static boolean liveFlagC = false;
    /** Auth version v3: activation and DCS go through terminalAuth first. */
    public static boolean isActiveTAS = false;
    /** The box offers device info (user name and password, "interface one"). */
    public static boolean supportDeviceInfo = true;
    /** The v2 shelve API is in use. */
    public static boolean shelveApiV2 = false;
    /** The SLB info request has finished (success or failure); slbFailed tells which. */
    public static boolean slbRequestDone = false;
    public static boolean slbFailed = false;
    public static boolean gslbTimedOut = false;
    public static String vodSlbData = "";
    public static boolean isPtKcp = false;
    public static boolean skipFirstLiveArg = false;

    public static String getUserToken() {
        // Reads the stored ciphertext under "user_token" and decrypts it. It pairs with
        // setUserToken, which must use the same key name.
        return DesUtil.decryptQuietly(SpUtils.getString(BaseApplication.getAppContext(), "user_token"));
    }

    public static void setUserToken(String value) {
        // Encrypts before writing, so the preferences never hold the plain token.
        SpUtils.putString(BaseApplication.getAppContext(), "user_token", DesUtil.encryptQuietly(value));
    }

    public static String getUserName() {
        return DesUtil.decryptQuietly(SpUtils.getString(BaseApplication.getAppContext(), "user_name"));
    }

    public static void setUserName(String value) {
        SpUtils.putString(BaseApplication.getAppContext(), "user_name", DesUtil.encryptQuietly(value));
    }

    public static String getPortalCode() {
        // Same read-and-decrypt pattern as the token, under "portal_code".
        return DesUtil.decryptQuietly(SpUtils.getString(BaseApplication.getAppContext(), "portal_code"));
    }

    public static void setPortalCode(String content) {
        SpUtils.putString(BaseApplication.getAppContext(), "portal_code", DesUtil.encryptQuietly(content));
    }
}
