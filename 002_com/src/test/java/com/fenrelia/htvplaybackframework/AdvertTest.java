package com.fenrelia.htvplaybackframework;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrelia.htvplaybackframework.app.App;
import com.fenrelia.htvplaybackframework.ui.widget.AdLayout;
import com.fenrelia.htvplaybackframework.ui.widget.AdvertiseLayout;
import com.pridatro.push.model.ConfigKey;
import com.pridatro.push.util.PrefsStore;

import org.gartebex.domain.AdvertConfgInfo;
import org.gartebex.log.AdInfoStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.valrilio.advert.AdvertManager;

import java.io.File;
import java.io.IOException;

import stubs.server.PlayerAdBackend;
import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The adverts: App start (initKcp) starts AdvertManager against the ad stand-in; AdLayout and AdvertiseLayout show and report. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * Started once when the class loads and shared by both tests; the second backend is registered
     * with "player-ads-none.json", the configuration the second test treats as having no adverts.
     */
    static StandInServer server, emptyServer;
    static PlayerAdBackend ads, noAds;

    static {
        try {
            server = StandInServer.start();
            ads = PlayerAdBackend.register(server);
            emptyServer = StandInServer.start();
            noAds = PlayerAdBackend.register(emptyServer, "player-ads-none.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The App with the ad domain pair saved before it starts, as a push message would have saved it. */
    public static class AdApp extends App {
        @Override
        public void onCreate() {
            // The domains must be saved before super.onCreate, since the ad fetch begins during
            // App start-up and reads its hosts from PrefsStore.
            pointAdsAt(this, server.host());
            super.onCreate();
        }
    }

    public static class EmptyAdApp extends App {
        @Override
        public void onCreate() {
            pointAdsAt(this, emptyServer.host());
            super.onCreate();
        }
    }

    static void pointAdsAt(Context context, String host) {
        // Main and backup both point at the same server, so whichever one the app tries lands
        // there.
        PrefsStore.put(context, ConfigKey.AD_MAIN.getKey(), host);
        PrefsStore.put(context, ConfigKey.AD_BACKUP.getKey(), host);
    }

    @Test
    @Config(application = AdApp.class)
    public void theAppFetchesTwoPositionsAndTheLayoutsShowAndReportTheirImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "adFolder");
        // Waits for the stored config to carry this server's group "group-tv-1" and for all three
        // downloaded images.
        assertTrue(PortalTestSupport.await(() -> group(context).equals("group-tv-1") && new File(folder, "player-ad-pause.png").exists()
                && new File(folder, "player-ad-top.png").exists() && new File(folder, "player-ad-top2.png").exists()));
        assertFalse("the box takes no webp", new File(folder, "player-ad-top3.webp").exists());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AdLayout pause = new AdLayout(activity);
        // Built with ad_type "channel_top" through an attribute set, as inflation from a layout
        // would supply it.
        AdvertiseLayout top = new AdvertiseLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.ad_type, "channel_top").build());
        root.addView(pause);
        root.addView(top);
        activity.setContentView(root);
        // The top layout sets its image later, so the test waits until its background holds a
        // decoded bitmap.
        assertTrue(PortalTestSupport.await(() -> top.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) top.getBackground()).getBitmap() != null));
        // Showing and then hiding the pause layout should count exactly one show of "pause-101" in
        // the report checked below.
        pause.setVisibility(View.VISIBLE);
        assertNotNull(((ImageView) pause.findViewById(R.id.layout_ad_iv)).getDrawable());
        pause.setVisibility(View.GONE);

        // The report is sent here directly; the top position may have shown either of its two
        // adverts, so only their sum is fixed at one.
        AdvertManager.getInstance().uploadReport();
        assertEquals(Integer.valueOf(1), ads.shows.get("pause-101"));
        assertEquals(1, ads.shows.getOrDefault("top-201", 0) + ads.shows.getOrDefault("top-202", 0));
    }

    @Test
    @Config(application = EmptyAdApp.class)
    public void anEmptyConfigurationShowsAndReportsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Group "group-tv-2" shows that the empty server's config has been stored.
        assertTrue(PortalTestSupport.await(() -> group(context).equals("group-tv-2")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLayout pause = new AdLayout(activity);
        activity.setContentView(pause);
        PortalTestSupport.await(() -> true);
        assertFalse(pause.hasAds());
        pause.setVisibility(View.VISIBLE);
        pause.setVisibility(View.GONE);
        AdvertManager.getInstance().uploadReport();
        // With no adverts, showing and hiding the layout must leave the backend with no report at
        // all.
        assertTrue(noAds.reports.isEmpty());
    }

    /**
     * Gives "" for a missing config or group id, so the waiting conditions can call equals before
     * anything is stored.
     */
    private static String group(Context context) {
        AdvertConfgInfo config = new AdInfoStore().getAdvertConfig(context);
        return config == null || config.getUser_group_id() == null ? "" : config.getUser_group_id();
    }
}
