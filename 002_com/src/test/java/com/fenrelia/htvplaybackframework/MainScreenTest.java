/*
 * Checks the main screen after the splash: the refused authorisation dialog, the guide with its
 * Today tab, and the status bar. It also checks that an RTC_WAKEUP alarm is scheduled and that
 * DateChangedReceiver fetches the programme lists again. A second test stores column 999 before
 * the main screen starts and expects the loading view to end up hidden.
 */
package com.fenrelia.htvplaybackframework;

import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;
import com.fenrelia.lib.commonbaseclasses.receiver.DateChangedReceiver;
import com.pridatro.portalmvp.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.PortalBackend;

/** The main screen asks for the authorisation (refused), shows the programmes and status bar, and refreshes at midnight. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void mainScreenShowsRefusalProgrammesAndRefreshesAtMidnight() throws Exception {
        MainActivity main = PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-1", "standin-token-1"));
        String refusal = main.getString(R.string.cdn_ed4).trim();
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains(refusal)));
        // The programme part (the guide's day tabs and lists) and the status bar.
        assertTrue(PortalTestSupport.await(() -> StartPlayer.screen(main).contains("Morning News")));
        String screen = StartPlayer.screen(main);
        // The screen text is expected to quote each text and include view id names, hence the
        // quoted "Today" and the container id.
        assertTrue(screen, screen.contains("\"Today\"") && screen.contains("activity_main_status_bar_container"));

        ShadowAlarmManager alarms = Shadow.extract(main.getSystemService(Context.ALARM_SERVICE));
        // Only the next scheduled alarm and its type are checked, not its time.
        ShadowAlarmManager.ScheduledAlarm midnight = alarms.getNextScheduledAlarm();
        assertTrue(midnight != null && midnight.getType() == AlarmManager.RTC_WAKEUP);
        // Programme-list calls counted before the refresh.
        int lists = PortalBackend.calls.get("getAllbackProgram").get();
        // The receiver is called directly with a null intent, so onReceive must work without one.
        new DateChangedReceiver().onReceive(main, null);
        assertTrue(PortalTestSupport.await(() -> PortalBackend.calls.get("getAllbackProgram").get() > lists));
    }

    @Test
    public void aColumnWithNoChannelsEndsTheLoading() throws Exception {
        SplashActivity splash = PortalTestSupport.passedSplash("standin-user-1", "standin-token-1");
        // Stored before mainAfter, so the main screen reads column 999 instead of the one the
        // splash saved.
        SpUtils.put(splash, "category_id", 999);
        MainActivity main = PortalTestSupport.mainAfter(splash);
        // The loading view must be hidden even though this column brings nothing to show.
        assertTrue(PortalTestSupport.await(() -> main.loadingView.getVisibility() == View.GONE));
    }
}
