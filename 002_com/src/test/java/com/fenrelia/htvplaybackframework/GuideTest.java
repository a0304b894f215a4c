/*
 * Sets the default time zone to GMT+08:00 and opens the main screen. It checks that the guide
 * shows the portal's programme times shifted into that zone, and that there are seven day lists,
 * at least one of them empty. Tapping the first programme of a non-empty day must record a
 * PlayActivity intent whose play URL extra starts with ch-news-. The zone is saved when the test
 * instance is created and restored afterwards, because TimeZone.setDefault changes it for the
 * whole JVM.
 */
package com.fenrelia.htvplaybackframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.fenrelia.htvplaybackframework.ui.activity.PlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The seven-day guide, its days in the box's time zone, and a chosen programme starting playback. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Captured when the instance is created, before the test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void guideShowsLocalDaysAndStartsTheChosenProgramme() throws Exception {
        // Set before the main screen is built, so the guide's times are formatted in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        MainActivity main = PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-1", "standin-token-1"));
        // The screen is read again after the wait so that a failure message shows what was on
        // screen.
        boolean shown = PortalTestSupport.await(() -> StartPlayer.screen(main).contains("Morning News"));
        String screen = StartPlayer.screen(main);
        assertTrue(screen, shown);
        // The portal's UTC times shifted by eight hours: 06:00 UTC is 14:00 here, 23:30 UTC is 07:30 of the next day.
        assertTrue(screen, screen.contains("14:00-15:00") && screen.contains("07:30-08:30") && !screen.contains("06:00-07:00"));

        // One ListView per guide day, collected from the whole window.
        List<ListView> days = new ArrayList<>();
        lists(main.getWindow().getDecorView(), days);
        assertEquals(7, days.size());
        ListView empty = null, day = null;
        for (ListView list : days) {
            // The first non-empty list is kept to tap; an empty list may come before or after it.
            if (list.getAdapter().getCount() == 0) empty = list;
            else if (day == null) day = list;
        }
        // The day the portal has no programmes for stays an empty list.
        assertTrue(empty != null && day != null);

        // getChildAt(0) needs the list to have laid out a row, which the earlier wait for Morning
        // News assures.
        day.performItemClick(day.getChildAt(0), 0, day.getItemIdAtPosition(0));
        // Robolectric records the intent instead of starting the activity.
        Intent play = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity();
        assertTrue(play != null && PlayActivity.class.getName().equals(play.getComponent().getClassName()));
        assertTrue(play.getStringExtra("extra_playurl"), play.getStringExtra("extra_playurl").startsWith("ch-news-"));
    }

    /**
     * Depth-first in child order; once a ListView is found, its own rows are not searched.
     */
    private static void lists(View view, List<ListView> out) {
        if (view instanceof ListView) out.add((ListView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
    }
}
