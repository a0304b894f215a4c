package com.fenrelia.htvplaybackframework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.error.ShowErrorMsgUtil;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;

import com.pridatro.portalmvp.app.AppBootstrap;
import com.pridatro.push.model.ConfigKey;
import com.pridatro.push.util.PrefsStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.device.SwlNativeService;
import stubs.server.NetworkTimeBackend;
import stubs.server.PlaybackBackend;
import stubs.server.PortalBackend;
import stubs.server.StandInServer;

/** The 002 tests' portal: the stand-in server with the portal and playback back ends, the box's native service, the app pointed at both. */
final class PortalTestSupport {
    private static StandInServer server;
    /** The portal's https host (DCS and portal core); the plain host takes the reports. */
    static String tlsHost;

    /** Starts the stand-ins once, then points this test's app at them as a push message would save the domain pairs. */
    static void start() throws Exception {
        if (server == null) {
            server = StandInServer.start();
            tlsHost = PortalBackend.register(server);
            PlaybackBackend.register(server); // the LSLB dispatchers and CDNs the portal's SLB info names
            StandInServer.trust();
            NetworkTimeBackend.route(); // the network time the code-exchange dialog reads (two public hosts' Date header)
        }
        SwlNativeService.install();
        // The session's static state outlives a test under Robolectric: each start begins as the box's start does.
        SessionState.activeFinished = SessionState.columnFinished = SessionState.slbRequestDone = SessionState.liveFlagD = SessionState.slbFailed = false;
        ErrorMessageHolder.getInstance().setMessage("");
        ReflectionHelpers.setStaticField(ShowErrorMsgUtil.class, "dialog", null);
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.put(context, ConfigKey.PORTAL_MAIN.getKey(), tlsHost);
        PrefsStore.put(context, ConfigKey.PORTAL_BACKUP.getKey(), tlsHost);
        for (ConfigKey key : new ConfigKey[]{ConfigKey.DCCORE_MAIN, ConfigKey.DCCORE_BACKUP, ConfigKey.DIAMOND_MAIN, ConfigKey.DIAMOND_BACKUP, ConfigKey.DATA_COLLECT_MAIN, ConfigKey.DATA_COLLECT_BACKUP})
            PrefsStore.put(context, key.getKey(), server.host());
        AppBootstrap.BootstrapLoader.syncPushConfig();
    }

    /**
     * The splash after its own (refused) start, then given the pass ActivePresenter would hand it (the success callback,
     * with a session of the portal's data file in SessionState); returns once columns and SLB info are in.
     */
    static SplashActivity passedSplash(String user, String token) throws Exception {
        SplashActivity splash = StartPlayer.launch();
        if (!await(() -> SessionState.activeFinished)) throw new AssertionError("no activation answer");
        SessionState.setUserName(user);
        SessionState.setUserToken(token);
        SessionState.setPortalCode("standin-portal");
        SessionState.columnFinished = false;
        SessionState.slbRequestDone = false;
        splash.onError();
        if (!await(() -> SessionState.columnFinished && SessionState.slbRequestDone)) throw new AssertionError("no start-up data");
        return splash;
    }

    /** The activity the splash starts five seconds on (MainActivity), started with its intent. */
    static MainActivity mainAfter(SplashActivity splash) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = ((ShadowActivity) Shadow.extract(splash)).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds (replies arrive on network threads); false after 10 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** A granted authorisation as the portal's getAuthInfo sends it (ending in the given days, UTC times), read as the app reads it. */
    static GetAuthInfoResult grantedAuth(String type, int remainingDays, String tips) {
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        String json = "{\"returnCode\":\"0\",\"data\":{\"nowTime\":\"" + utc.format(new java.util.Date(now)) + "\",\"authInfoList\":[{\"invalidTime\":\""
                + utc.format(new java.util.Date(now + remainingDays * 86_400_000L)) + "\"}],\"type\":\"" + type + "\",\"tips\":\"" + tips
                + "\",\"remainingDays\":" + remainingDays + "}}";
        return new com.google.gson.Gson().fromJson(json, GetAuthInfoResult.class);
    }

    /** The texts of the latest dialog, one a line. */
    static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.getWindow() == null ? "" : StartPlayer.screenOf(dialog.getWindow().getDecorView());
    }
}
