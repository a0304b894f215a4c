package com.fenrelia.marketframework;

import android.app.Application;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Umeng analytics and crash reporting, started by BaseApp from the manifest's meta-data (no server). */
@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {
    @Test
    public void theAppStartsUmengWithTheManifestKeyAndTheCrashReporter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String key = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_APPKEY");
        // BaseApp.initUM ends on an I/O thread; the manual page mode, which BaseActivity's calls need, is set there.
        assertTrue(MarketTestSupport.until(() -> UMConfigure.getInitStatus()
                && UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION == MobclickAgent.PageMode.LEGACY_MANUAL));
        assertEquals(key, UMConfigure.sAppkey);
        assertNotNull(UMCrash.getReporter());
    }
}
