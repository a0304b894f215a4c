package com.fenrelia.htvplaybackframework;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;


import stubs.device.SwlNativeService;

/** Activation: the splash asks the DCS for the activation domains, activates there, is refused, and the main screen shows why. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivationTest {
    @Test
    public void refusedActivationIsShownOnTheMainScreen() throws Exception {
        SplashActivity splash = StartPlayer.launch();
        assertTrue(PortalTestSupport.await(() -> SessionState.activeFinished));
        // The DCS named the stand-in as activation domain, and the box's auth code (v2) went with the request.
        assertTrue(SessionState.kcpAddress, SessionState.kcpAddress.contains(PortalTestSupport.tlsHost));
        assertTrue(SwlNativeService.AUTH_CODE.equals(SessionState.liveUrl) && "v2".equals(SessionState.liveHost));
        assertTrue(ErrorMessageHolder.getInstance().getMessage(), "aaa100019".equals(ErrorMessageHolder.getInstance().getMessage()));
        // Activation stays in force: no token was given.
        assertTrue(SessionState.getUserToken().isEmpty() && !com.fenrelia.htvplaybackframework.state.ActivationFlags.activeSuccess);

        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = ((ShadowActivity) Shadow.extract(splash)).getNextStartedActivity();
        assertTrue(next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains("EA-2")));
        System.out.println(PortalTestSupport.latestDialog());
        assertTrue(PortalTestSupport.latestDialog().contains("not registered"));
    }
}
