/*
 * Drives InfoCollector against a report server started by StandInServer, with the "collector.host"
 * property pointed at that server for the test and restored after it. A tracked launch must store
 * an identity and upload one report. An event tracked just after it stays in the stored running
 * records and does not cause a second upload.
 */
package com.fenrelia.htvplaybackframework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import org.gartebex.collector.InfoCollector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.SwlNativeService;
import stubs.server.ReportBackend;
import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The usage report: InfoCollector (a public call nothing in the app makes) posts basic info to the "collector.host" setting. */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {
    /**
     * Read when JUnit creates the test instance, before the test overwrites the property, so it
     * holds the value that existed before this test.
     */
    private final String previousHost = System.getProperty("collector.host");
    private StandInServer server;

    @After
    public void stopStandIn() {
        // With no earlier value, the property is set to an unreachable port instead of being
        // cleared, because System.setProperty throws on a null value.
        System.setProperty("collector.host", previousHost == null ? "127.0.0.1:1" : previousHost);
        server.stop();
    }

    @Test
    public void theLaunchIsSentAndAnEventWithinThirtySecondsWaits() throws Exception {
        SwlNativeService.install();
        server = StandInServer.start();
        ReportBackend reports = ReportBackend.register(server);
        System.setProperty("collector.host", server.host());
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("info_collector", 0);

        InfoCollector collector = new InfoCollector(context);
        collector.trackLaunch();
        // The identity read defaults to "0" here, so the wait ends once any other value is stored;
        // the next line expects "box-<serial>-1".
        assertTrue(PortalTestSupport.await(() -> !prefs.getString("identity", "0").equals("0")));
        assertEquals("box-" + SwlNativeService.SERIAL + "-1", prefs.getString("identity", ""));
        JsonObject sent = reports.uploads.get(0);
        assertEquals("com.fenrelia.htvplaybackframework", sent.getAsJsonObject("app_info").get("package_name").getAsString());
        assertEquals("launch", sent.getAsJsonArray("running_record_list").get(0).getAsJsonObject().get("type").getAsString());

        collector.trackEvent("play");
        // The event is kept locally as a "play|…" record, and the upload count stays at the
        // launch's one.
        assertTrue(prefs.getStringSet("running_records", null).iterator().next().startsWith("play|"));
        assertEquals(1, reports.uploads.size());
    }
}
