package com.fenrelia.marketframework;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fenrelia.marketframework.ui.MainActivity;
import com.melvirex.UMDomainType;
import com.melvirex.utils.CacheUtils;
import com.melvirex.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.device.PackageInstallerStandIn;
import stubs.server.AdBackend;
import stubs.server.MarketBackend;
import stubs.server.NoticeBackend;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The 001 tests' (and the start's) link to the store stand-in. One server per Robolectric sandbox: the
 * app's RetrofitClient and UpdateService keep the first host they read, so every test of the sandbox
 * must see the same one. Other back ends may register on {@link #server()}.
 */
public final class MarketTestSupport {
    /** The box's serial number in the tests (the device's ro.serialno, set through Robolectric's system properties). */
    public static final String SERIAL = "STB2026A0001";

    private static StandInServer server;
    private static MarketBackend market;
    private static String noticeHost;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
                market = MarketBackend.register(server);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * pointAtStandIn, and the notice (https) and ad domains set to their stand-ins, which are registered once
     * per sandbox: NoticeClient keeps the notice host it first reads. Returns the notice host.
     */
    public static synchronized String pointAtNoticeAndAds() throws IOException {
        if (noticeHost == null) {
            AdBackend.register(server());
            noticeHost = NoticeBackend.register(server());
            StandInServer.trust();
        }
        pointAtStandIn();
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.putString(app, UMDomainType.NOTICE_MAIN.getValue(), noticeHost);
        CacheUtils.putString(app, UMDomainType.NOTICE_BACKUP.getValue(), noticeHost);
        CacheUtils.putString(app, UMDomainType.AD_MAIN.getValue(), server().host());
        CacheUtils.putString(app, UMDomainType.AD_BACKUP.getValue(), server().host());
        return noticeHost;
    }

    /** MainActivity as WelcomeActivity starts it for a device that is not active: no category data is asked. */
    public static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isActive", false)).setup().get();
    }

    public static MarketBackend market() {
        server();
        return market;
    }

    /**
     * The device as the store meets it (a serial, storage permission granted, the Play Store installed),
     * and the domain cache that UMDomainManger reads first set to the stand-in for the store's, the
     * upgrade and the SN-check domains.
     */
    public static void pointAtStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.serialno", SERIAL);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInstallerStandIn.addInstalledApp("com.android.vending");
        // App start runs UMPushAgent.init on an I/O thread, which clears the cache once for a new app
        // version: fill it after that.
        int version = StringUtils.getAppVersionCode(app);
        until(() -> CacheUtils.getDomainVersion(app) == version);
        String host = server().host();
        for (UMDomainType key : new UMDomainType[]{UMDomainType.MARKET_MAIN, UMDomainType.MARKET_BACKUP,
                UMDomainType.UPGRADE_MAIN, UMDomainType.UPGRADE_BACKUP, UMDomainType.EPG4B_SN_MAIN, UMDomainType.EPG4B_SN_BACKUP}) {
            CacheUtils.putString(app, key.getValue(), host);
        }
    }

    /** Records an app as installed on the device at the given version. */
    public static void installed(String packageName, int versionCode) {
        PackageInstallerStandIn.addInstalledApp(packageName);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper (replies arrive from OkHttp/Rx threads) until the condition holds or 10 s pass. */
    public static boolean until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for the given real time (replies keep arriving from other threads meanwhile). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Lets the main looper's clock run on (the app's delayed posts). */
    public static void later(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
