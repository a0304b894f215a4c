/*
 * Robolectric tests that start MainActivity against local backends and check three things. First,
 * category banner ads: visibility, rotation, and the show and click reports recorded by AdBackend.
 * Second, that service domains delivered in push messages replace the ones the app uses. Third,
 * that the offline toast appears when connectivity drops. MarketTestSupport repoints the app
 * before each test and provides the until and idle waits. The notice is closed after each test so
 * its state doesn't carry over.
 */
package com.fenrelia.marketframework;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelia.framework.view.ad.TypeBannerAdView;
import com.fenrelia.marketframework.service.CoreService;
import com.fenrelia.marketframework.ui.MainActivity;
import com.fenrelia.marketframework.ui.PreDownloadActivity;
import com.fenrelia.marketframework.viewmodel.CategoryViewModel;
import com.melvirex.UMDomainManger;
import com.melvirex.utils.CacheUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;
import com.youth.banner.view.BannerViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.model.notice.NoteService;
import org.model.notice.NoticeManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import stubs.server.AdBackend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Banner ads, push-delivered domains and the offline toast, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdPushOfflineTest {
    /**
     * Host returned by pointAtNoticeAndAds, reused in the push test as the domain for both
     * services.
     */
    private static String noticeHost;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtStandIns() throws Exception {
        // Runs before every test, so each test starts pointed at the same host.
        noticeHost = MarketTestSupport.pointAtNoticeAndAds();
    }

    @After
    public void closeNotice() {
        // NoticeManager is a singleton, so an open notice would otherwise leak into the next test.
        NoticeManager.getInstance().closeNotice();
    }

    /**
     * commitNow places the category fragment synchronously, so mBannerAd can be found right after.
     * The ad type is "appstore_" plus typeId, so 1 gives "appstore_1".
     */
    private TypeBannerAdView showCategory(MainActivity activity, int typeId) {
        // As MainActivity.setCurrentFragment shows a category, with its ad type.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_list, CategoryViewModel.Companion.newInstance(typeId, "Apps", "appstore_" + typeId, 1))
                .commitNow();
        return activity.findViewById(R.id.mBannerAd);
    }

    @Test
    public void bannerRotatesTheCategoryAdsReportsThemAndOpensTheClickedOne() {
        // AdBackend.reports is static and shared across tests, so it is cleared before counting.
        AdBackend.reports.clear();
        MainActivity activity = MarketTestSupport.startMain();
        // Waits until appstore_1's ads have loaded, so the banner is built with data when the
        // fragment appears.
        assertTrue(MarketTestSupport.until(() -> com.jalbevan.AdvertMana.INSTANCE.getAdAllData("appstore_1") != null));
        TypeBannerAdView banner = showCategory(activity, 1);
        // Reports read "show" or "click", then the ad type, then the ad id.
        assertTrue(MarketTestSupport.until(() -> AdBackend.reports.contains("show appstore_1 ad-101")));
        assertEquals(View.VISIBLE, banner.getVisibility());
        BannerViewPager pager = banner.findViewById(com.fenrelia.framework.R.id.bannerViewPager);
        assertEquals(4, pager.getAdapter().getCount());

        // Advances 3 s of simulated main-looper time. The test expects that to rotate the banner
        // to ad-102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(MarketTestSupport.until(() -> AdBackend.reports.contains("show appstore_1 ad-102")));
        // Clicking while ad-102 shows opens PreDownloadActivity for its package, so this ad links
        // to an app in the store.
        banner.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PreDownloadActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("org.example.weather", detail.getStringExtra("packageName"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After another rotation the click opens a web address with ACTION_VIEW. The click is
        // expected to be reported for ad-101.
        banner.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/offer"), view.getData());
        assertTrue(MarketTestSupport.until(() -> AdBackend.reports.contains("click appstore_1 ad-101")));
    }

    @Test
    public void adsLoadedAgainReportEachPageShownOnce() {
        AdBackend.reports.clear();
        MainActivity activity = MarketTestSupport.startMain();
        assertTrue(MarketTestSupport.until(() -> com.jalbevan.AdvertMana.INSTANCE.getAdAllData("appstore_1") != null));
        TypeBannerAdView banner = showCategory(activity, 1);
        assertTrue(MarketTestSupport.until(() -> AdBackend.reports.contains("show appstore_1 ad-101")));
        // Each ad load posts this (AdViewModel); the banner rebuilds with the ads, showing the first again.
        long shown = AdBackend.reports.stream().filter("show appstore_1 ad-101"::equals).count();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenrelia.framework.event.AdLoadCompleteEvent());
        assertTrue(MarketTestSupport.until(() -> AdBackend.reports.stream().filter("show appstore_1 ad-101"::equals).count() > shown));
        // One move to the second ad, with the rotation stopped (as when the screen pauses).
        banner.autoPlayBanner(false);
        BannerViewPager pager = banner.findViewById(com.fenrelia.framework.R.id.bannerViewPager);
        // The assertion below expects pager index 2 to be ad-102.
        pager.setCurrentItem(2);
        assertTrue(MarketTestSupport.until(() -> AdBackend.reports.contains("show appstore_1 ad-102")));
        // After 500 ms of idling, ad-102 must have been reported exactly once, however many
        // callbacks the page change produced.
        MarketTestSupport.idle(500);
        assertEquals(1, AdBackend.reports.stream().filter("show appstore_1 ad-102"::equals).count());
    }

    @Test
    public void bannerOfACategoryWithNoAdsStaysHidden() {
        MainActivity activity = MarketTestSupport.startMain();
        assertTrue(MarketTestSupport.until(() -> com.jalbevan.AdvertMana.INSTANCE.getAdAllData("appstore_1") != null));
        // Category 2 gets ad type appstore_2. With no ads for it, the banner stays GONE and
        // nothing for it is reported.
        TypeBannerAdView banner = showCategory(activity, 2);
        // Absence can't be awaited with until, so the test idles a fixed 300 ms before checking.
        MarketTestSupport.idle(300);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(AdBackend.reports.stream().noneMatch(report -> report.contains("appstore_2")));
    }

    @Test
    public void domainsDeliveredByPushAreTheOnesTheAppUses() throws Exception {
        // Both services are given the same host, so one value checks both updates.
        String market = noticeHost, upgrade = noticeHost;
        // Removing the cached upgrade domain makes getUpgradeDomain fall back. That way the next
        // assertion shows the push message is what changes it.
        CacheUtils.putString(app, "upgrade_main", null);
        assertNotEquals(upgrade, UMDomainManger.getUpgradeDomain().first);
        // Only a handler whose class name starts with com.melvirex.UMPushAgent is accepted, so the
        // messages below reach the app's domain handling.
        assertTrue(MarketTestSupport.until(() -> PushAgent.getInstance(app).getMessageHandler() != null
                && PushAgent.getInstance(app).getMessageHandler().getClass().getName().startsWith("com.melvirex.UMPushAgent")));
        UHandler handler = PushAgent.getInstance(app).getMessageHandler();
        // A notification message carrying domains in extra: market_main is a known key, and
        // no_such_service is unknown and must be dropped.
        handler.handleMessage(app, new UMessage(new JSONObject()
                .put("msg_id", "m1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "Service update").put("text", "New addresses"))
                .put("extra", new JSONObject().put("market_main", market).put("no_such_service", "x"))));
        // A custom message whose custom text is itself a JSON object of domain keys, the form
        // handleCustomMessage parses.
        handler.handleMessage(app, new UMessage(new JSONObject()
                .put("msg_id", "m2").put("display_type", "custom")
                .put("body", new JSONObject().put("custom", new JSONObject().put("upgrade_main", upgrade).toString()))));
        // Both getters return pairs whose first element is the domain in use.
        assertEquals(market, UMDomainManger.getMarketTASDomain().first);
        assertEquals(upgrade, UMDomainManger.getUpgradeDomain().first);
        // An unknown key never reaches the cache.
        assertNull(CacheUtils.getString(app, "no_such_service"));
    }

    @Test
    public void goingOfflineShowsTheOfflineToast() {
        MarketTestSupport.startMain();
        // The service MainActivity started, created as Android would.
        Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // No active network followed by a CONNECTIVITY_ACTION broadcast is how the offline case is
        // raised. The service is created first because the test expects the toast after this
        // broadcast.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(MarketTestSupport.until(() -> ShadowToast.getLatestToast() != null));
        Toast toast = ShadowToast.getLatestToast();
        // The toast is a custom view centred on screen, with its text in mTvToast.
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(app.getString(R.string.network_offline), ((TextView) toast.getView().findViewById(R.id.mTvToast)).getText().toString());
    }
}
