/*
 * Checks what the splash sets up after activation, for two users answered differently by
 * PortalBackend. For the first user, the column, default portal, session timeout and SLB info land
 * in ActivationFlags, SpUtils, SessionState and ConfigConst. Advancing the main looper an hour
 * then brings exactly one more heartbeat. For the second user the column load fails, the hour's
 * heartbeat sets SessionState.liveFlagD, and a column request made afterwards never reaches the
 * backend. The After method clears that static flag so it cannot carry into a following test.
 */
package com.fenrelia.htvplaybackframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrelia.htvplaybackframework.state.ActivationFlags;
import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;
import com.pridatro.portalmvp.config.ConfigConst;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.GetColumnContentsBean;
import com.pridatro.portalmvp.mvp.presenter.ColumnContentsPresenter;
import com.pridatro.portalmvp.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.PortalBackend;

/** Behind activation: the splash loads the columns and SLB info and starts the hourly heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class BehindActivationTest {
    @After
    public void newSession() {
        // SessionState fields are static, so a flag set by anEndedSessionStopsLaterPortalCalls
        // could otherwise persist.
        SessionState.liveFlagD = false;
    }

    @Test
    public void columnsSlbAndHeartbeatFillTheSession() throws Exception {
        SplashActivity splash = PortalTestSupport.passedSplash("standin-user-1", "standin-token-1");
        assertTrue(ActivationFlags.columnSuccess);
        assertEquals(101, SpUtils.getInt(splash, "category_id", -1));
        assertTrue(SessionState.defaultPortal, SessionState.defaultPortal.endsWith("/cdn/cdn-a/record"));
        assertEquals(3600, SessionState.sessionTimeout);
        assertTrue(!SessionState.slbFailed && ConfigConst.slbInfo.contains("cdn-b"));
        // No counter exists until the first heartbeat call, hence the default of a fresh zero
        // counter.
        int beats = PortalBackend.calls.getOrDefault("heartbeat", new java.util.concurrent.atomic.AtomicInteger()).get();
        // One hour of looper time is the heartbeat period, so exactly one more beat is expected.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertTrue(PortalTestSupport.await(() -> PortalBackend.calls.getOrDefault("heartbeat", new java.util.concurrent.atomic.AtomicInteger()).get() == beats + 1));
        // A normal heartbeat answer leaves the session live and keeps the user's token.
        assertTrue(!SessionState.liveFlagD && "standin-token-1".equals(SessionState.getUserToken()));
    }

    @Test
    public void anEndedSessionStopsLaterPortalCalls() throws Exception {
        SplashActivity splash = PortalTestSupport.passedSplash("standin-user-2", "standin-token-2");
        // This user's columns fail to load, yet the splash still passes.
        assertTrue(!ActivationFlags.columnSuccess);
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        // The heartbeat answer for this user ends the session, which sets liveFlagD.
        assertTrue(PortalTestSupport.await(() -> SessionState.liveFlagD));
        int columns = PortalBackend.calls.get("getColumnContents").get();
        // The request is built from the still-stored session values, so only the ended-session
        // state can stop it.
        new ColumnContentsPresenter(splash).requestColumns(new GetColumnContentsBean(SessionState.getUserToken(), SessionState.getUserName(), SessionState.getPortalCode()), false);
        long sent = System.currentTimeMillis();
        // Gives any request one second of real time to reach PortalBackend before the unchanged
        // count is taken as proof that nothing was sent.
        PortalTestSupport.await(() -> System.currentTimeMillis() - sent > 1000);
        assertEquals(columns, PortalBackend.calls.get("getColumnContents").get());
    }
}
