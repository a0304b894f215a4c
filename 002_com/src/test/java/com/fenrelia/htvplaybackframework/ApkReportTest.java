package com.fenrelia.htvplaybackframework;

import android.content.Context;

import com.fenrelia.lib.commonbaseclasses.reporting.ApkReporter;
import com.google.gson.JsonObject;
import com.pridatro.portalmvp.app.AppBootstrap;
import com.pridatro.push.model.ConfigKey;
import com.pridatro.push.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubs.device.SwlNativeService;
import stubs.server.ReportBackend;
import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The APK report MainActivity sends: ApkReporter pings the config host (epg4b) and posts the DES-encrypted report (dcCore). */
@RunWith(RobolectricTestRunner.class)
public class ApkReportTest {

    private StandInServer server;

    @After
    public void stopStandIn() {
        // Runs after each test, so the server is stopped even when an assertion fails.
        server.stop();
    }

    @Test
    public void theReportAndThePingReachTheStandInDecryptable() throws Exception {
        // Installs the device stub whose SERIAL both the report and the ping are expected to
        // carry.
        SwlNativeService.install();
        server = StandInServer.start();
        ReportBackend reports = ReportBackend.register(server);
        Context context = RuntimeEnvironment.getApplication();
        for (ConfigKey key : new ConfigKey[]{ConfigKey.DCCORE_MAIN, ConfigKey.DCCORE_BACKUP, ConfigKey.EPG4B_DATA_MAIN, ConfigKey.EPG4B_DATA_BACKUP})
            PrefsStore.put(context, key.getKey(), server.host());
        // Called after the saves, so the loader reads the server's host for every one of the four
        // keys.
        AppBootstrap.BootstrapLoader.syncPushConfig();

        new ApkReporter(context).report();
        // Reporting runs in the background, so the test waits for exactly one report and one ping.
        assertTrue(PortalTestSupport.await(() -> reports.apkReports.size() == 1 && reports.pings.size() == 1));
        JsonObject report = reports.apkReports.get(0);
        assertEquals(SwlNativeService.SERIAL, report.get("snValue").getAsString());
        assertEquals("com.fenrelia.htvplaybackframework", report.get("pkg").getAsString());
        Map<String, String> ping = reports.pings.get(0);
        assertEquals(SwlNativeService.SERIAL, ping.get("sn"));
        assertEquals("Catch-up TV", ping.get("appName"));
    }
}
