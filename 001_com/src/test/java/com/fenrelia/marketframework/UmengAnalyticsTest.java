package com.fenrelia.marketframework;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fenrelia.marketframework.ui.AboutUsActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/** Issue 6, job 5: Umeng analytics and crash reporting, started by BaseApp from the manifest's meta-data (no server). */
@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {
    /** MobclickAgent's debug line for a session started or extended on resume ends with the session id. */
    private static final Pattern SESSION = Pattern.compile(".*: ([0-9A-F]{32})");

    @Test
    public void theAppStartsUmengWithTheManifestKeyAndAScreenKeepsOneAnalyticsSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String key = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_APPKEY");
        // BaseApp.initUM ends on an I/O thread; the manual page mode, which BaseActivity's calls need, is set there.
        assertTrue(MarketTestSupport.until(() -> UMConfigure.getInitStatus()
                && UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION == MobclickAgent.PageMode.LEGACY_MANUAL));
        assertEquals(key, UMConfigure.sAppkey);
        assertNotNull(UMCrash.getReporter());

        UMConfigure.setLogEnabled(true);
        try {
            ShadowLog.clear();
            // As MainActivity starts it; BaseActivity's onResume/onPause call MobclickAgent.
            ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                    new Intent(app, AboutUsActivity.class)).setup();
            String session = sessionOnResume();
            about.pause().resume();
            assertEquals(session, sessionOnResume());
            about.pause().stop().destroy();
            assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().noneMatch(item -> item.type >= Log.WARN));
        } finally {
            UMConfigure.setLogEnabled(false);
        }
    }

    /** The id of the session MobclickAgent.onResume opened or extended, taken from its log (cleared after). */
    private static String sessionOnResume() {
        AtomicReference<String> id = new AtomicReference<>();
        assertTrue(MarketTestSupport.until(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
                Matcher matcher = SESSION.matcher(item.msg);
                if (matcher.matches()) id.set(matcher.group(1));
            }
            return id.get() != null;
        }));
        ShadowLog.clear();
        return id.get();
    }
}
