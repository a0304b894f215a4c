package com.fenrelia.htvplaybackframework;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;

import org.gartebex.applicationupdate.AutoUpdateActivity;
import org.gartebex.update.UpdateDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubs.device.SwlNativeService;
import stubs.server.MarketBackend;
import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The app update: the first screen's UpdateDelegation asks the market stand-in (the "update.host" setting), then the upgrade pair. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StandInServer server;
    private final String previousHost = System.getProperty("update.host");
    /** The URLs the app's HttpURLConnections ask for, seen through the JDK's response-cache hook. */
    private final List<URI> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIn() throws IOException {
        server = StandInServer.start();
        MarketBackend.register(server);
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                asked.add(uri);
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
    }

    @After
    public void stopStandIn() {
        ResponseCache.setDefault(null);
        SwlNativeService.setSystemVersion(null);
        System.setProperty("update.host", previousHost == null ? "127.0.0.1:1" : previousHost);
        server.stop();
    }

    /** The first screen of a new process (SplashActivity, an AutoUpdateActivity) starts the check against the stand-in. */
    private SplashActivity launch() {
        System.setProperty("update.host", server.host());
        // A check runs once per process; Robolectric keeps the static from an earlier test's screen.
        ReflectionHelpers.setStaticField(AutoUpdateActivity.class, "updateDelegation", null);
        return StartPlayer.launch();
    }

    private static File downloaded() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.fenrelia.htvplaybackframework.apk");
    }

    /** The manifest's version 1 against the catalogue's 2: the APK is fetched, UpdateDialog asks, confirm hands it to the installer. */
    @Test
    public void higherVersionIsDownloadedAndInstalledAfterTheDialog() throws Exception {
        SplashActivity splash = launch();
        assertTrue(PortalTestSupport.await(() -> updateDialog() != null));
        assertTrue(asked.toString().contains("http://" + server.host() + "/MarketServer/update?action=checkUpdate&packagenamesAndVersioncodes=com.fenrelia.htvplaybackframework,1&"));
        assertTrue(asked.toString().contains("http://" + server.host() + "/MarketServer/apk/com.fenrelia.htvplaybackframework.apk"));
        assertEquals(2, splash.getPackageManager().getPackageArchiveInfo(downloaded().getPath(), 0).versionCode);
        UpdateDialog dialog = updateDialog();
        String shown = StartPlayer.screenOf(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(splash.getString(org.gartebex.applicationupdate.R.string.update_auto)));
        assertTrue(shown, shown.contains("*Smoother playback\n*New guide layout"));
        // the stand-in box's system version (below 100111) takes the plain installer intent
        dialog.findViewById(org.gartebex.applicationupdate.R.id.app_confirm_btn).performClick();
        Intent install;
        do install = ((ShadowActivity) Shadow.extract(splash)).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction()));
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloaded().getPath(), install.getData().getPath());
    }

    private static UpdateDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof UpdateDialog && dialog.isShowing()) return (UpdateDialog) dialog;
        return null;
    }

    /** A box from system version 100111 and the catalogue's forced entry: no dialog; the toasts, then the silent install, which falls back to the installer. */
    @Test
    public void forcedUpdateOnANewerBoxShowsItsToastsAndOpensTheInstaller() throws Exception {
        SwlNativeService.setSystemVersion("100111");
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ((ShadowActivityManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)))
                .setTasks(Collections.singletonList(front)); // the app's task is in front, as the progress toast checks
        SplashActivity splash = launch();
        Intent[] install = new Intent[1];
        assertTrue(PortalTestSupport.await(() -> {
            for (Intent next; (next = ((ShadowActivity) Shadow.extract(splash)).getNextStartedActivity()) != null; )
                if (Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        }));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(downloaded().getPath(), install[0].getData().getPath());
        assertNull(updateDialog());
        assertTrue(ShadowToast.showedCustomToast(splash.getString(org.gartebex.applicationupdate.R.string.force_update),
                org.gartebex.applicationupdate.R.id.toasttext));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the progress toast's next one-second tick
        String progress = null;
        for (Toast toast : ((ShadowApplication) Shadow.extract(splash.getApplication())).getShownToasts())
            if (toast.getView() instanceof TextView) progress = ((TextView) toast.getView()).getText().toString();
        assertEquals(splash.getString(org.gartebex.applicationupdate.R.string.download_over_notify), progress);
    }

    @Test
    public void noHigherVersionDownloadsNothing() throws Exception {
        PackageInfo own = ((ShadowPackageManager) Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager()))
                .getInternalMutablePackageInfo("com.fenrelia.htvplaybackframework");
        own.versionCode = 2;
        launch();
        String standIn = "http://" + server.host() + "/MarketServer/update?action=checkUpdate&packagenamesAndVersioncodes=com.fenrelia.htvplaybackframework,2&";
        // the stand-in finds nothing newer, then the two hosts of the upgrade pair are asked (as read when UpdateChecker was loaded)
        assertTrue(PortalTestSupport.await(() -> {
            for (int i = 0; i < asked.size(); i++)
                if (asked.get(i).toString().startsWith(standIn)) return asked.size() >= i + 3;
            return false;
        }));
        assertNull(updateDialog());
        assertFalse(downloaded().exists());
    }
}
