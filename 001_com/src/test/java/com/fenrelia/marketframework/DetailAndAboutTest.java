/*
 * Robolectric tests of the app detail screen and the About screen, run against the test server
 * that MarketTestSupport sets up. Each test builds an activity from the intent a caller would
 * send. It then polls with until(), because the server replies on background threads. The detail
 * tests read the server's counter for the app before the screen opens. They expect exactly one
 * more afterwards, so each open must reach the server once.
 */
package com.fenrelia.marketframework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.a1.market.ui.AppDetailActivity;
import com.fenrelia.marketframework.ui.AboutUsActivity;
import com.fenrelia.marketframework.ui.PreDownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen (from a list, and AppDetailActivity from another app) and AboutUsActivity. */
@RunWith(RobolectricTestRunner.class)
public class DetailAndAboutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, because activities read the domain cache when they start. It
        // also waits until the app's own start has reset that cache, so the hosts written here are
        // the ones the screens find.
        MarketTestSupport.pointAtStandIn();
    }

    /**
     * Throws, and so fails the test, if the id finds no view or a view that is not a TextView.
     */
    private static String text(PreDownloadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailScreenShowsGetAppDetailAndReportsUpdateAppTimes() {
        Activity grid = Robolectric.setupActivity(Activity.class);
        // Starting from a plain activity only records the intent, so the detail screen is built
        // from it with getNextStartedActivity.
        PreDownloadActivity.Companion.enterActivity(grid, "org.standin.video.cinema", "103", false, null); // as a grid starts it
        int times = MarketTestSupport.market().times("103");
        PreDownloadActivity activity = Robolectric.buildActivity(PreDownloadActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        // Only the name is polled. The other labels are then read once, on the basis that the same
        // reply filled them.
        assertTrue(MarketTestSupport.until(() -> text(activity, R.id.TvAppName).contains("Cinema Box")));
        assertTrue(text(activity, R.id.TvVersionName).contains("V2.3"));
        assertTrue(text(activity, R.id.TvSize).contains("24.0MB"));
        assertTrue(text(activity, R.id.TvDownloads).contains(String.valueOf(times)));
        assertEquals("Films and series on demand.", text(activity, R.id.mTvContent));
        assertTrue(MarketTestSupport.until(() -> MarketTestSupport.market().times("103") == times + 1));
    }

    @Test
    public void anotherAppOpensAppDetailActivityWithAPackageName() {
        // Carries only a package name, as another app would send it. The screen must map it to the
        // catalogue's app, whose counter is id 105.
        Intent intent = new Intent().setClassName(app, AppDetailActivity.class.getName()).putExtra("packageName", "org.standin.game.chess");
        int times = MarketTestSupport.market().times("105");
        PreDownloadActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        assertTrue(MarketTestSupport.until(() -> text(activity, R.id.TvAppName).contains("Chess Master")));
        assertTrue(MarketTestSupport.until(() -> MarketTestSupport.market().times("105") == times + 1));
    }

    @Test
    public void aPackageTheCatalogueLacksGetsTheNoDetailToast() {
        // A package name the server's catalogue does not list.
        Intent intent = new Intent().setClassName(app, AppDetailActivity.class.getName()).putExtra("packageName", "org.example.missing");
        Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        String expected = app.getString(R.string.no_app_detail);
        // The toast follows the server reply, so the latest toast text is polled rather than read
        // once.
        assertTrue(MarketTestSupport.until(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutShowsTheVersionAndTheSerialNumber() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)).setup().get();
        // Every visible TextView's text appears quoted in the dump, so a quoted match checks a
        // whole text exactly. The dump also serves as the failure message.
        String screen = StartMarket.screen(activity);
        assertTrue(screen, screen.contains("\"V1.0\""));
        assertTrue(screen, screen.contains("\"Sn:" + MarketTestSupport.SERIAL + "\""));
    }
}
