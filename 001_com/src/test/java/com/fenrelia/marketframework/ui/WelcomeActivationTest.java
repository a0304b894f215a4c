package com.fenrelia.marketframework.ui;

import android.content.Intent;
import android.widget.TextView;

import com.fenrelia.framework.utils.SnUtils;
import com.fenrelia.marketframework.MarketTestSupport;
import com.fenrelia.marketframework.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App, then WelcomeActivity's permission, network and activation checks against the refusing licence stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivationTest {

    @Before
    public void setUp() {
        MarketTestSupport.pointAtStandIn();
    }

    @After
    public void tearDown() {
        // The second test stores a passed SN status. Resetting it here keeps that pass from
        // carrying into a later test in the same sandbox.
        SnUtils.INSTANCE.putSnStatus(false);
    }

    @Test
    public void aDeviceTheSnCheckRefusesIsToldSoAndLeavesForThePlayStore() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.mTvTip);
        // The check replies on another thread, so the test waits until the tip has any text before
        // comparing it.
        assertTrue(MarketTestSupport.until(() -> tip.getText().length() > 0));
        assertEquals(activity.getString(R.string.sn_not_activated), tip.getText().toString());
        assertEquals("Sn:" + MarketTestSupport.SERIAL, ((TextView) activity.findViewById(R.id.mTvSn)).getText().toString());
        assertFalse(SnUtils.INSTANCE.getSnStatus());

        // The move to the Play Store is posted with a delay that three seconds of looper time
        // cover.
        MarketTestSupport.later(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", next.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSnPassedEarlierStillFacesTerminalAuthWhoseRefusalLeavesForThePlayStore() {
        SnUtils.INSTANCE.putSnStatus(true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // No tip is awaited in this case; the activity finishing is what shows the refusal has
        // been handled.
        assertTrue(MarketTestSupport.until(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", next.getComponent().getPackageName());
    }
}
