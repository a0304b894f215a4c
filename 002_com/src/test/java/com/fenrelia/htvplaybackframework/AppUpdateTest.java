package com.fenrelia.htvplaybackframework;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;

import org.gartebex.applicationupdate.UpdateDelegation;
import org.gartebex.update.UpdateDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.MarketBackend;
import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The app update: a screen's UpdateDelegation asks the market stand-in (the "update.host" setting), then the upgrade pair. */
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
        System.setProperty("update.host", previousHost == null ? "127.0.0.1:1" : previousHost);
        server.stop();
    }

    /** The first screen (its own check asks 127.0.0.1:1), then the check that AutoUpdateActivity starts, against the stand-in. */
    private SplashActivity check() {
        SplashActivity activity = StartPlayer.launch();
        System.setProperty("update.host", server.host());
        UpdateDelegation.create(activity, Locale.getDefault().getLanguage());
        return activity;
    }

    @Test
    public void noHigherVersionDownloadsNothing() throws Exception {
        PackageInfo own = ((ShadowPackageManager) Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager()))
                .getInternalMutablePackageInfo("com.fenrelia.htvplaybackframework");
        own.versionCode = 2;
        check();
        String standIn = "http://" + server.host() + "/MarketServer/update?action=checkUpdate&packagenamesAndVersioncodes=com.fenrelia.htvplaybackframework,2&";
        // the stand-in finds nothing newer, then the two hosts of the upgrade pair are asked (as read when UpdateChecker was loaded)
        assertTrue(PortalTestSupport.await(() -> {
            for (int i = 0; i < asked.size(); i++)
                if (asked.get(i).toString().startsWith(standIn)) return asked.size() >= i + 3;
            return false;
        }));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.fenrelia.htvplaybackframework.apk").exists());
    }
}
