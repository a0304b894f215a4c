/*
 * Sets up the app process when it starts. onCreate runs the push, security, advert, crash-report
 * and cipher setup, finds a LAN MAC through the ARP table and loads the default credentials from
 * the manifest. It also holds the two KCP child processes with their state flags, which
 * releaseProcesses clears on the Home key and on terminate. Static fields expose the instance, the
 * context and the start time to code that has no context of its own. These are valid only after
 * onCreate has run.
 */
package com.pridatro.portalmvp.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.CacheUtils;
import com.pridatro.portalmvp.util.CipherUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.SecurityHelper;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.push.PushManager;
import com.pridatro.push.model.DeviceType;
import com.pridatro.security.crypto.des.DesCipher;
import app.binder.DeviceInfoService;
import org.valrilio.advert.AdvertManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.xutils.x;

public abstract class BaseApplication extends Application {

    /**
     * Caches the serial number across calls. getSerialNumber refills it while it is empty.
     */
    protected static String serialNumber;
    protected static Application instance;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Records the start time in whole seconds, set late in onCreate.
     */
    private static long startTimeSeconds;
    protected String tag;
    /**
     * The stopped and ready flags, the processes and their SessionState counterparts are all reset
     * together by releaseProcesses.
     */
    public boolean kcpStopped = false;
    public boolean liveKcpStopped = false;
    private boolean securityInitialized = false;
    public Process kcpProcess = null;
    public Process liveKcpProcess = null;
    public Boolean kcpReady = false;
    public Boolean liveKcpReady = false;

    public static Context getAppContext() {
        return appContext;
    }

    // Reads /proc/net/arp and stores the MAC of the entry whose IP matches one of the given addresses.
    private void scanArpTable(String ip1, String ip2) {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                try {
                    String line2 = line.trim();
                    // Parses fixed columns. The header row contains "IP" and is skipped, as are
                    // rows shorter than 63 characters. The IP comes from columns 0-17, the flags
                    // from 29-32 and the MAC from 41-63.
                    if (line2.length() >= 63 && !line2.toUpperCase(Locale.US).contains("IP")) {
                        String ip = line2.substring(0, 17).trim();
                        String flag = line2.substring(29, 32).trim();
                        String mac = line2.substring(41, 63).trim();
                        // An all-zero MAC marks an unresolved entry and is ignored.
                        if (!mac.contains("00:00:00:00:00:00") && !TextUtils.isEmpty(mac)) {
                            Logger.debug(this.tag, "readArp: mac= " + mac + " ; ip= " + ip + " ;flag= " + flag);
                            if ((!TextUtils.isEmpty(ip1) && ip1.equals(ip)) || (!TextUtils.isEmpty(ip2) && ip2.equals(ip))) {
                                // Colons are removed, so "aa:bb:cc:dd:ee:ff" becomes
                                // "aabbccddeeff", the same 12-character form as the SessionState
                                // default.
                                SessionState.localMac = mac.replaceAll(":", "");
                                Logger.debug(this.tag, "localMac=" + SessionState.localMac);
                                br.close();
                                return;
                            }
                        }
                    }
                } catch (Exception e2) {
                    // A malformed row is logged and skipped. If the file cannot be opened, the
                    // outer catch swallows the error and localMac keeps its earlier value.
                    Logger.warn("scanner", "Exception");
                }
            }
            br.close();
        } catch (Exception e3) {
        }
    }

    public static long getStartTime() {
        return startTimeSeconds;
    }

    /**
     * The caller picks the type through an unchecked cast, so a mismatch fails at the assignment
     * with ClassCastException. The result is null before onCreate.
     */
    public static <AT extends BaseApplication> AT getInstance() {
        return (AT) instance;
    }

    private void initKcp() {
        // Needs appContext, which is why onCreate assigns it first. init must come before start.
        AdvertManager.getInstance().init(appContext, AppUtils.buildAdsPostParams());
        AdvertManager.getInstance().start(30, null);
    }

    private void initPush() {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        PushManager.init(this, DeviceType.DEVICE_TYPE_BOX, getAppType());
        PushManager.setEnabled(true);
        // Copies the DomainPairs addresses into DcsUrlHolder after PushManager has been
        // initialised.
        AppBootstrap.BootstrapLoader.syncPushConfig();
    }

    private void loadDefaultCredentials() {
        SessionState.defaultUsername = AppUtils.getMetaData(this, "DEFAULT_USERNAME");
        SessionState.defaultPassword = AppUtils.getMetaData(this, "DEFAULT_PASSWORD");
        Logger.debug(this.tag, "DEFAULT_USERNAME: " + SessionState.defaultUsername);
    }

    public void initSecurity() {
        // The flag is set only when Initialize returns 0, so a failed or throwing attempt is
        // retried on the next call. SecurityHelper is initialised only after a success.
        if (!this.securityInitialized) {
            try {
                if (SecurityInit.Initialize(getApplicationContext()) == 0) {
                    this.securityInitialized = true;
                    SecurityHelper.getInstance().init(this);
                }
            } catch (JAQException e) {
                Log.e(this.tag, "clickOnInitButton: errorCode =" + e.getErrorCode());
            }
        }
    }

    public String getSerialNumber() {
        // A null or empty result is not cached, so the service is queried again on the next call.
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = DeviceInfoService.queryVersion();
            if (!TextUtils.isEmpty(serialNumber)) {
                serialNumber = serialNumber.trim();
            }
        }
        Logger.debug(this.tag, "sn = " + serialNumber);
        return serialNumber;
    }

    /**
     * The session's user token (kept encrypted in the preferences by SessionState).
     */
    public String getToken() {
        return SessionState.getUserToken();
    }

    /**
     * Home leaves the app: the KCP child processes are stopped (they are started again with the
     * next playback).
     */
    public void onHomeKeyPressed() {
        releaseProcesses();
    }

    public void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    public abstract String getAppType();

    public void releaseProcesses() {
        // The stopped flags are set before the processes are destroyed. Calling this twice is
        // harmless, because the processes are null after the first call.
        this.kcpStopped = true;
        this.liveKcpStopped = true;
        Process p = this.kcpProcess;
        if (p != null) {
            p.destroy();
            Logger.debug(this.tag, "onTerminatedestoryKcpProcess");
        }
        Process p2 = this.liveKcpProcess;
        if (p2 != null) {
            p2.destroy();
            Logger.debug(this.tag, "onTerminatedestoryLiveKcpProcess");
        }
        this.kcpProcess = null;
        this.liveKcpProcess = null;
        this.kcpReady = false;
        this.liveKcpReady = false;
        SessionState.kcpLive = false;
        SessionState.kcpRunning = false;
    }

    public String getLocalIp() {
        String ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // The inner break ends only the address loop, and later interfaces can overwrite ip.
            // The result is the first non-loopback IPv4 address of the last interface that has
            // one, or null when no interface does.
            while (true) {
                if (!en.hasMoreElements()) {
                    break;
                }
                Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (true) {
                    if (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!(inetAddress instanceof Inet6Address) && !"127.0.0.1".equals(inetAddress.getHostAddress())) {
                            ip = inetAddress.getHostAddress();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.error("kade", "SocketException");
            ex.printStackTrace();
        }
        return ip;
    }

    public void scanLanArp() {
        String localip = getLocalIp();
        Logger.debug(this.tag, "getHostIP() = " + localip);
        if (localip != null) {
            // The split uses an escaped dot because the argument is a regex. The length check
            // rejects anything that does not split into at least four parts.
            String[] strarray = localip.split("\\.");
            if (strarray.length >= 4) {
                // likely gateway addresses: x.x.x.1 and x.x.x.254
                strarray[3] = "1";
                String ip1 = strarray[0] + "." + strarray[1] + "." + strarray[2] + "." + strarray[3];
                strarray[3] = "254";
                scanArpTable(ip1, strarray[0] + "." + strarray[1] + "." + strarray[2] + "." + strarray[3]);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance, tag and appContext are set before any init step, because the later steps and
        // the SessionState getters read them.
        instance = this;
        this.tag = getClass().getSimpleName();
        appContext = getApplicationContext();
        initPush();
        initSecurity();
        initKcp();
        CrashReport.initCrashReport(getApplicationContext());
        CacheUtils.isSpecialDevice();
        scanLanArp();
        startTimeSeconds = System.currentTimeMillis() / 1000;
        CipherUtils.init(this);
        // The DES key comes from AppUtils.getPortalKey after CipherUtils has been initialised.
        DesCipher.setKey(AppUtils.getPortalKey(this));
        loadDefaultCredentials();
    }

    @Override
    public void onTerminate() {
        Log.d(this.tag, "onTerminate:destoryKcpProcess");
        // The child processes are destroyed before the superclass call.
        releaseProcesses();
        super.onTerminate();
        Log.d(this.tag, "onTerminate:end");
    }
}
