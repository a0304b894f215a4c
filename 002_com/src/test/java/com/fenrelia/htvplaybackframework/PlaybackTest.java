/*
 * Tests PlayActivity against StandInServer with PlaybackBackend registered. Each activity is
 * started either from a programme tapped in the main screen's guide or from guideIntent's
 * hand-built day of one channel. Helpers point the SLB info and data-collect config at the server,
 * let Robolectric's MediaPlayer take clip lengths from the CDN's X-Clip-Ms header, fire the
 * surface callbacks that create the player, and drive the main looper with await. Tests then read
 * the playbar texts, PlaybackBackend's dispatched URLs, redirects and reports, and
 * PlaybackPositionDao. These cover programme ends, the next programme, CDN switching, errors,
 * resume offers, stall reports and the speed meter. The server, SessionState and ShadowMediaPlayer
 * settings are static and shared, so each test sets what it relies on.
 */
package com.fenrelia.htvplaybackframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.fenrelia.htvplaybackframework.ui.activity.PlayActivity;
import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;
import com.google.gson.Gson;
import com.pridatro.portalmvp.app.AppBootstrap;
import com.pridatro.portalmvp.config.ConfigConst;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;
import com.pridatro.push.model.ConfigKey;
import com.pridatro.push.util.PrefsStore;
import com.fenrelia.lib.commonbaseclasses.db.PlaybackPositionDao;
import com.fenrelia.lib.commonbaseclasses.model.PlaybackPositionModel;
import com.fenrelia.lib.commonbaseclasses.util.DateUtils;
import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import hq.memfloat.service.FloatService;
import stubs.server.PlaybackBackend;
import stubs.server.StandInServer;

import static org.junit.Assert.*;

/**
 * Playing programmes back from PlayActivity, started with the guide's intent, against the playback stand-in
 * (LSLB dispatcher, CDN media, data collect). A programme chosen in the guide, its refusal and KCP run through the
 * portal stand-in (SLB info, startPlayBTV); the other cases are given the portal's two answers as its presenters hand
 * them over (SessionState; the view's onStartPlayResult), to choose their CDNs and play URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Used by guideIntent for every programme's times and as the day map's key.
     */
    static final String DATE = "2026-12-15";
    /**
     * Started once when the class is loaded and shared by every test.
     */
    static StandInServer server;

    static {
        // A failed start becomes an IllegalStateException, so the class fails to load and no test
        // runs without the server.
        try {
            server = StandInServer.start();
            PlaybackBackend.register(server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points the data-collect pair at the stand-in, puts the SLB info where GetSlbInfoPresenter leaves it
     * (the CDNs given, their dispatch hosts the stand-in's), and lets Robolectric's MediaPlayer decode what the CDN
     * serves: the clip's length comes from the media the stand-in answers.
     */
    static void pointAtStandIn(String... cdns) {
        // The main and backup data-collect entries both point at the same server.
        PrefsStore.put(RuntimeEnvironment.getApplication(), ConfigKey.DATA_COLLECT_MAIN.getKey(), server.host());
        PrefsStore.put(RuntimeEnvironment.getApplication(), ConfigKey.DATA_COLLECT_BACKUP.getKey(), server.host());
        AppBootstrap.BootstrapLoader.syncPushConfig();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < cdns.length; i++)
            list.append(i == 0 ? "" : ",").append("{\"url\":\"http://").append(server.host()).append("/cdn/").append(cdns[i])
                    .append("/record\",\"main_addr\":\"http://").append(server.host()).append("/cdn/").append(cdns[i])
                    .append("\",\"cdn_type\":\"1\",\"tag\":\"record\",\"serial_number\":").append(i + 1).append('}');
        // Set in both places, so whichever one the player reads holds the same list.
        SessionState.slbInfo = ConfigConst.slbInfo = "{\"cdn_list\":[" + list + "]}";
        SessionState.maxItems = 2; // the SLB info's switchVodSourceTime: seconds of stall before the next source
        // Marks the SLB request as answered, so the player does not wait for one.
        SessionState.slbRequestDone = true;
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackTest::clip);
    }

    /** What Robolectric's MediaPlayer plays for a data source: the clip the CDN serves at a redirect URL, its length from the CDN. */
    static ShadowMediaPlayer.MediaInfo clip(DataSource source) {
        // Only a redirect URL that PlaybackBackend recorded can match, and the comparison uses
        // Robolectric's DataSource form.
        for (String url : PlaybackBackend.redirects) {
            if (!DataSource.toDataSource(url).equals(source)) continue;
            try {
                // A real request to the CDN, used only to read the X-Clip-Ms header.
                HttpURLConnection media = (HttpURLConnection) new URL(url).openConnection();
                String clipMs = media.getHeaderField("X-Clip-Ms");
                media.disconnect();
                // MediaInfo takes the duration in milliseconds and a preparation delay of 0.
                return clipMs == null ? null : new ShadowMediaPlayer.MediaInfo(Integer.parseInt(clipMs), 0);
            } catch (IOException e) {
                return null;
            }
        }
        // A source that is not among the redirects gets no media info.
        return null;
    }

    /** The guide of the main screen: its first shown day with two or more programmes, the first chosen; the intent it starts. */
    static Intent chosenInGuide(MainActivity main) throws InterruptedException {
        // Waits until the guide has laid out a day that qualifies.
        assertTrue(PortalTestSupport.await(() -> firstDay(main.getWindow().getDecorView()) != null));
        ListView day = firstDay(main.getWindow().getDecorView());
        day.performItemClick(day.getChildAt(0), 0, day.getItemIdAtPosition(0));
        return ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity();
    }

    static ListView firstDay(android.view.View view) {
        // A list qualifies only with two or more programmes and at least one laid-out row, so the
        // first programme has a next one and getChildAt(0) is not null.
        if (view instanceof ListView) return ((ListView) view).getAdapter().getCount() > 1 && ((ListView) view).getChildCount() > 0 ? (ListView) view : null;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView day = firstDay(((android.view.ViewGroup) view).getChildAt(i));
                if (day != null) return day;
            }
        return null;
    }

    /** The guide's list of the day whose first programme is the given one. */
    static ListView dayList(android.view.View view, String firstContentId) {
        // Matches on the first item's content id; the cast assumes the adapter holds
        // ProgramGuideList items.
        if (view instanceof ListView && ((ListView) view).getAdapter().getCount() > 0
                && firstContentId.equals(((ProgramGuideList) ((ListView) view).getAdapter().getItem(0)).getContentId())) return (ListView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView day = dayList(((android.view.ViewGroup) view).getChildAt(i), firstContentId);
                if (day != null) return day;
            }
        return null;
    }

    /** The portal's startPlayBTV answer: a play URL carrying the session, media code and expiry. */
    static StartPlayBTVResult playAnswer(String session, String mediaCode, long expired) {
        // expired is in seconds since the epoch: the tests pass now/1000 + 3600 for a valid URL
        // and 1000 for one long past.
        String url = "http://" + server.host() + "/record?session_id=" + session + "&media_code=" + mediaCode + "&expired=" + expired;
        // Parsed by Gson from the same JSON shape as the portal's answer: returnCode "0" and a
        // single play URL.
        return new Gson().fromJson("{\"returnCode\":\"0\",\"data\":{\"playUrlList\":[\"" + url + "\"]}}", StartPlayBTVResult.class);
    }

    /** The device makes the surface: the player is created on surfaceCreated. */
    static void surfaceReady(Activity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = holder(activity);
        // Must run after setup, when PlayActivity has registered its callback on the fake holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    static ShadowSurfaceView.FakeSurfaceHolder holder(Activity activity) {
        SurfaceView view = activity.findViewById(R.id.activity_play_sv);
        return ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
    }

    /** The guide's day map with the given programmes of one channel, as StreamingsListFragment sends it. */
    static Intent guideIntent(int position, String... contentIds) {
        ArrayList<ProgramGuideList> day = new ArrayList<>();
        for (int i = 0; i < contentIds.length; i++) {
            ProgramGuideList programme = new ProgramGuideList();
            programme.setChannelCode("ch1");
            programme.setContentId(contentIds[i]);
            programme.setProgramName("Programme " + (i + 1));
            // For the two programmes used here, i = 0 gives 08:00 to 09:00 and i = 1 gives 09:00
            // to 10:00 on DATE.
            programme.setStartTime(DATE + " 0" + (8 + i) + ":00");
            programme.setEndTime(DATE + " 0" + (9 + i) + ":00");
            day.add(programme);
        }
        HashMap<String, ArrayList<ProgramGuideList>> map = new HashMap<>();
        map.put(DATE, day);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        Bundle bundle = new Bundle();
        // The play URL extra holds the chosen programme's content id, as the guide sends it.
        bundle.putString("extra_playurl", contentIds[position]);
        bundle.putInt("extra_current_position", position);
        bundle.putString("extra_date", DATE);
        bundle.putSerializable("extra_streaming", map);
        bundle.putString("extra_code", "ch1");
        bundle.putString("extra_title", "Programme " + (position + 1));
        intent.putExtras(bundle);
        return intent;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s of real time. */
    static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most the given real time. */
    static void await(BooleanSupplier condition, long realMillis) {
        ShadowLooper looper = Shadow.extract(Looper.getMainLooper());
        // The deadline is wall-clock time, while each loop advances the looper clock 250 ms.
        long deadline = System.currentTimeMillis() + realMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            looper.idleFor(Duration.ofMillis(250));
            try {
                // The short real sleep lets the server and the player's HTTP threads make progress
                // between looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the view tree, one a line. */
    static String texts(android.view.View view) {
        // A TextView contributes only its own text; ViewGroups are walked in child order.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void aProgrammeChosenInTheGuideIsAuthorisedByThePortalPlaysToItsEndThenTheNextPlaysAndBackReturnsIt() throws Exception {
        SplashActivity splash = PortalTestSupport.passedSplash("standin-user-1", "standin-token-1");
        Intent chosen = chosenInGuide(PortalTestSupport.mainAfter(splash));
        ArrayList<ProgramGuideList> day = ((HashMap<String, ArrayList<ProgramGuideList>>) chosen.getSerializableExtra("extra_streaming"))
                .get(chosen.getStringExtra("extra_date"));
        String first = day.get(0).getContentId(), second = day.get(1).getContentId();
        // A saved 1000 ms gives a resume offer; after the programme ends, the saved position must
        // be gone.
        new PlaybackPositionDao().save(new PlaybackPositionModel(first, "1000"));
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackTest::clip);
        // The player opens before the SLB answer is in: it waits on GslbChecker until the splash's request is answered.
        ConfigConst.slbInfo = SessionState.slbInfo = "";
        SessionState.slbRequestDone = false;
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, chosen).setup();
        // Dismisses that resume offer so playback can go on.
        ShadowDialog.getLatestDialog().dismiss();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        // Ending the splash's request through its error path is the answer the waiting player is
        // released by.
        splash.onError();
        // 00:00:03 is the clip length that X-Clip-Ms reported, formatted by the playbar.
        await(() -> text(activity, R.id.layout_playbar_bottom_tv_play_totaltime).equals("00:00:03"));
        assertTrue(text(activity, R.id.layout_playbar_bottom_tv_streaming_name).endsWith(day.get(0).getProgramName()));
        // The most recent dispatch is the first programme's play URL.
        String playUrl = PlaybackBackend.dispatched.get(PlaybackBackend.dispatched.size() - 1);
        assertTrue(playUrl, playUrl.contains("session_id=") && playUrl.contains("&media_code=" + first + "&expired="));
        // The end: the play statistics reach data collect, the saved position is gone, the portal authorises the next one.
        await(() -> PlaybackBackend.dispatched.stream().anyMatch(u -> u.contains("&media_code=" + second + "&")));
        await(() -> text(activity, R.id.layout_playbar_bottom_tv_streaming_name).endsWith(day.get(1).getProgramName()));
        await(() -> PlaybackBackend.reports.stream().anyMatch(r -> r.startsWith("vodPlayStart ") && r.contains(first)));
        assertNull(new PlaybackPositionDao().findByCode(first));
        activity.finish();
        // On finishing, the player returns result code 58 and position 1, the second programme.
        assertEquals(58, ((ShadowActivity) Shadow.extract(activity)).getResultCode());
        assertEquals(1, ((ShadowActivity) Shadow.extract(activity)).getResultIntent().getIntExtra("extra_played_position", -1));
    }

    @Test
    public void theLastProgrammeOfADayPlaysOnIntoTheNextDaysFirstAndAfterTheGuidesLastThePlayerCloses() throws Exception {
        MainActivity main = PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-1", "standin-token-1"));
        HashMap<String, ArrayList<ProgramGuideList>> days = (HashMap<String, ArrayList<ProgramGuideList>>) chosenInGuide(main).getSerializableExtra("extra_streaming");
        // The guide's latest day with programmes (today's only once they ended), and the day before it.
        String last = days.keySet().stream().filter(d -> !days.get(d).isEmpty()).max(String::compareTo).get();
        // The day whose next day is the last one.
        String day = days.keySet().stream().filter(d -> last.equals(DateUtils.getNextDay(d))).findFirst().get();
        ListView list = dayList(main.getWindow().getDecorView(), days.get(day).get(0).getContentId());
        // That earlier day's last programme, so its end leads into the next day.
        int end = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(end), end, list.getItemIdAtPosition(end));
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackTest::clip);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity()).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        ProgramGuideList next = days.get(last).get(0);
        await(() -> PlaybackBackend.dispatched.stream().anyMatch(u -> u.contains("&media_code=" + next.getContentId() + "&")));
        await(() -> text(activity, R.id.layout_playbar_bottom_tv_streaming_name).endsWith(next.getProgramName()));
        // No day after it: the end of that day's last programme closes the player, which returns its place to the guide.
        await(activity::isFinishing);
        Intent result = ((ShadowActivity) Shadow.extract(activity)).getResultIntent();
        assertEquals(last, result.getStringExtra("extra_date"));
        // The last index of the final day: the player closes after that day's last programme.
        assertEquals(days.get(last).size() - 1, result.getIntExtra("extra_played_position", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void aProgrammeThePortalDoesNotHaveIsRefusedWithTheMessageOfItsCode() throws Exception {
        // Only the session is set up; the play request goes through PortalBackend, which does not
        // have prog-1.
        PortalTestSupport.passedSplash("standin-user-1", "standin-token-1");
        int dispatched = PlaybackBackend.dispatched.size();
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains("EB-1")));
        assertTrue(PortalTestSupport.await(() -> PlaybackBackend.reports.stream().anyMatch(r -> r.startsWith("playError ") && r.contains("portal100023"))));
        // A refused programme dispatches nothing.
        assertEquals(dispatched, PlaybackBackend.dispatched.size());
        // Closed with back, the refusal shows again when the programme is chosen again.
        ShadowDialog.getLatestDialog().cancel();
        controller.pause().stop().destroy();
        // A new player for the same programme must show the refusal again, so it is not remembered
        // as already shown.
        controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        assertTrue(PortalTestSupport.await(() -> ShadowDialog.getLatestDialog().isShowing() && PortalTestSupport.latestDialog().contains("EB-1")));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedSourceSwitchesToTheNextCdnAndWithNoneLeftTheStallErrorShows() {
        // cdn-down is tried first as serial 1, and cdn-a is next.
        pointAtStandIn("cdn-down", "cdn-a");
        // As on the device, a call in the wrong state reports error -38 rather than throwing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        // One hour ahead, so the dispatcher accepts these URLs.
        long expired = System.currentTimeMillis() / 1000 + 3600;
        activity.onStartPlayResult(playAnswer("s-3", "prog-1", expired));
        // The redirect's trans_id carries the session of the answer handed over.
        await(() -> PlaybackBackend.redirects.stream().anyMatch(u -> u.contains("/cdn-down/") && u.contains("trans_id=s-3")));
        // The media never prepares: after the switch time the next CDN is chosen and play is asked for again.
        await(() -> com.pridatro.portalmvp.config.DcsUrlHolder.slbUrl.endsWith("/cdn/cdn-a"));
        // The next answer comes with a new session, s-4, so its redirect can be told apart.
        activity.onStartPlayResult(playAnswer("s-4", "prog-1", expired));
        await(() -> text(activity, R.id.layout_playbar_bottom_tv_play_totaltime).equals("00:00:03"));
        assertTrue(PlaybackBackend.redirects.stream().anyMatch(u -> u.contains("/cdn-a/") && u.contains("trans_id=s-4")));
        controller.pause().stop().destroy();

        // Only the failing CDN is left now.
        pointAtStandIn("cdn-down");
        com.kb.playback.SwitchSourceUtil.getInstance().setState(1);
        // Clears the dialogs from the first activity, so latestDialog only sees this one's.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(1, "prog-1", "prog-2")).setup();
        PlayActivity second = controller.get();
        surfaceReady(second);
        second.onStartPlayResult(playAnswer("s-5", "prog-2", expired));
        // The stall check gives up 40 s of real time (the player's own clock) after the last source started.
        String noneLeft = second.getString(R.string.cdn_ec12).trim();
        // A 60 s budget leaves room beyond the 40 s real-time check.
        await(() -> PortalTestSupport.latestDialog().contains(noneLeft), 60_000);
        controller.pause().stop().destroy();
    }

    @Test
    public void theSlbInfosKcpStatusRunsTheClientThenPlaysThroughItsLocalPort() throws Exception {
        // This user's SLB info carries KCP status 2 (always through KCP).
        Intent chosen = chosenInGuide(PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-3", "standin-token-3")));
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackTest::clip);
        com.pridatro.portalmvp.app.BaseApplication app = com.pridatro.portalmvp.app.BaseApplication.getInstance();
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, chosen).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        try {
            // KCP is ready only once the client runs and a source URL has been set.
            await(() -> app.kcpReady && com.kb.playback.KcpSourceUtil.getInstance().getSourceUrl() != null);
            java.io.File client = new java.io.File(app.getFilesDir(), "kcptun-client");
            // The client binary is written into filesDir and made executable.
            assertTrue(client.canExecute());
            assertTrue(app.kcpProcess.isAlive());
            String url = com.kb.playback.KcpSourceUtil.getInstance().getSourceUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:" + com.kb.kcp.KcpManager.getInstance().getPort() + "/")
                    && url.contains("kcp_server=127.0.0.1:"));
        } finally {
            // In finally, so the process is killed and the status reset even when an assertion
            // fails.
            com.kb.kcp.KcpManager2.getInstance().destroyKcpProcess();
            SessionState.kcpStatus = 0; // the next tests' SLB info is handed over without a KCP status
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void anExpiredPlayUrlIsRefusedByTheDispatcherAndShowsTheError() {
        pointAtStandIn("cdn-a");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        int before = PlaybackBackend.redirects.size();
        // expired = 1000 seconds is long past, so the dispatcher refuses the URL.
        activity.onStartPlayResult(playAnswer("s-2", "prog-1", 1000));
        await(() -> PlaybackBackend.dispatched.stream().anyMatch(u -> u.contains("session_id=s-2")));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No redirect was recorded, so nothing reached a CDN.
        assertEquals(before, PlaybackBackend.redirects.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void aDispatcherRefusalWithAPortalCodeShowsThePlayError() {
        pointAtStandIn("cdn-a");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        // The dispatcher's answer as the model hands it to the player's presenter: no redirect, an AAA code.
        Object player = ReflectionHelpers.getField(activity, "player");
        ReflectionHelpers.<com.pridatro.portalmvp.mvp.presenter.GetVodPlayUrlPresenter>getField(player, "playUrlPresenter").onVodPlayUrlResult(
                new Gson().fromJson("{\"result_code\":\"aaa100019\"}", com.pridatro.portalmvp.mvp.beanResult.GetVodPlayUrlResult.class), "s-9", false);
        await(() -> PortalTestSupport.latestDialog().contains("EC-20"));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePositionReachedAfterAPauseAndAResumeIsSavedOnLeaving() {
        pointAtStandIn("cdn-a");
        // A one-element array lets the create listener hand out the MediaPlayer it sees.
        android.media.MediaPlayer[] decoder = new android.media.MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = player);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        activity.onStartPlayResult(playAnswer("s-8", "prog-1", System.currentTimeMillis() / 1000 + 3600));
        // Past 500 ms before pausing, so there is a position to resume from.
        await(() -> decoder[0] != null && decoder[0].getCurrentPosition() > 500);
        controller.pause().resume();
        // Playback must carry on past 1500 ms after the resume.
        await(() -> decoder[0].getCurrentPosition() > 1500);
        activity.finish();
        // The position is saved on finish as a string of milliseconds.
        int saved = Integer.parseInt(new PlaybackPositionDao().findByCode("prog-1").getPosition());
        assertTrue(String.valueOf(saved), saved > 1500);
        controller.pause().stop().destroy();
    }

    @Test
    public void theNextProgrammesOfferStartsItFromItsBeginningNotFromThePreviousOnesPoint() throws Exception {
        Intent chosen = chosenInGuide(PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-1", "standin-token-1")));
        ArrayList<ProgramGuideList> day = ((HashMap<String, ArrayList<ProgramGuideList>>) chosen.getSerializableExtra("extra_streaming"))
                .get(chosen.getStringExtra("extra_date"));
        // Saved positions of 1000 ms and 2000 ms, so each programme has an offer.
        new PlaybackPositionDao().save(new PlaybackPositionModel(day.get(0).getContentId(), "1000"));
        new PlaybackPositionDao().save(new PlaybackPositionModel(day.get(1).getContentId(), "2000"));
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackTest::clip);
        android.media.MediaPlayer[] decoder = new android.media.MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = player);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, chosen).setup();
        PlayActivity activity = controller.get();
        // The first programme's offer counts down and continues from its 1 s.
        ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idleFor(Duration.ofMillis(6500));
        // The surface comes only after the first offer ran out, so playback starts from 1 s.
        surfaceReady(activity);
        await(() -> text(activity, R.id.layout_playbar_bottom_tv_streaming_name).endsWith(day.get(1).getProgramName()));
        // The second programme's offer is still counting down when its player is ready: it plays from its start.
        await(() -> decoder[0].isPlaying());
        int position = decoder[0].getCurrentPosition();
        // Under 1000 ms means neither the second programme's 2000 ms nor the first one's point was
        // used.
        assertTrue(String.valueOf(position), position < 1000);
        controller.pause().stop().destroy();
    }

    @Test
    public void aStallIsReportedByThePeriodicReportThenOneMoreWhenTheSurfaceGoes() throws Exception {
        pointAtStandIn("cdn-a");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = clip(source);
            if (clip != null) {
                // Underruns at 100 ms and at 1500 ms, each lasting 500 ms.
                clip.scheduleBufferUnderrunAtOffset(100, 500);
                clip.scheduleBufferUnderrunAtOffset(1500, 500);
            }
            return clip;
        });
        android.media.MediaPlayer[] decoder = new android.media.MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = player);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        PlayActivity activity = controller.get();
        surfaceReady(activity);
        activity.onStartPlayResult(playAnswer("s-7", "prog-1", System.currentTimeMillis() / 1000 + 3600));
        await(() -> text(activity, R.id.layout_playbar_bottom_tv_play_totaltime).equals("00:00:03"));
        // The first stall, over within the first second: the periodic report's first run (a second after preparing) sends it.
        await(() -> decoder[0].getCurrentPosition() > 200);
        // A report for session s-7 counting a single stall; each stall should produce one such
        // report.
        java.util.function.Predicate<String> stall = r -> r.startsWith("vodPlayCarton {\"trans_id\":\"s-7\"") && r.contains("\"carton_count\":1,");
        assertTrue(PortalTestSupport.await(() -> PlaybackBackend.reports.stream().filter(stall).count() == 1));
        // The second stall (at 1.5 s) is reported when the surface goes.
        await(() -> decoder[0].getCurrentPosition() > 1600);
        // Firing surfaceDestroyed as the device would when the surface goes away.
        for (SurfaceHolder.Callback callback : holder(activity).getCallbacks()) callback.surfaceDestroyed(holder(activity));
        assertTrue(PortalTestSupport.await(() -> PlaybackBackend.reports.stream().filter(stall).count() == 2));
        controller.pause().stop().destroy();
    }

    @Test
    public void aSavedPositionIsOfferedWithACountdownThenTakenAndNoneOffersNothing() {
        // 754000 ms is 12 min 34 s, which the offer shows as 00:12:34.
        new PlaybackPositionDao().save(new PlaybackPositionModel("prog-2", "754000"));
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(1, "prog-1", "prog-2")).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowLooper looper = Shadow.extract(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(2100));
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Last watched up to") && shown.contains("00:12:34") && shown.contains("Continue(3)") && shown.contains("From the beginning"));
        // In all 6.6 s have passed, so the countdown has ended and the offer closed on its own.
        looper.idleFor(Duration.ofMillis(4500));
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();

        // After the reset, a null latest dialog proves that the second activity shows none.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }

    @Test
    public void theSpeedMeterShowsTheTrafficFloatServiceReads() {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, guideIntent(0, "prog-1", "prog-2")).setup();
        // PlayActivity starts FloatService; Robolectric only records that, so the test creates the
        // service itself.
        Intent started = ((org.robolectric.shadows.ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FloatService.class, started).create();
        ShadowLooper looper = Shadow.extract(Looper.getMainLooper());
        // 3.1 s of looper time lets FloatService read the traffic and update the meter.
        looper.idleFor(Duration.ofMillis(3100));
        String speed = text(controller.get(), R.id.layout_playbar_bottom_tv_net_speed);
        // The speed must be a whole number with a B, KB or MB per second unit, such as 0B/S or
        // 12KB/S.
        assertTrue(speed, speed.matches("\\d+(B|KB|MB)/S"));
        controller.pause().stop().destroy();
    }
}
