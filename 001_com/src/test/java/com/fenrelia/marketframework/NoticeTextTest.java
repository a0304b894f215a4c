/*
 * Robolectric tests of the notice ticker. NoticeManager fetches notices over https from the notice
 * back end on the test server and shows them in TextViews. Before each test, pointAtNoticeAndAds
 * registers the notice and ad back ends once per sandbox and writes their hosts into the domain
 * cache. After each test, closeNotice ends the notice. The tests read NoticeBackend.requests
 * before acting and wait for it to rise, so each check follows a real request. Only then do they
 * read the view's text and visibility.
 */
package com.fenrelia.marketframework;

import android.app.Application;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import stubs.server.NoticeBackend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notice ticker: the notice text on the main screen, against the notice stand-in (https). */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (a distinct instrumentation set): NoticeClient is built once per sandbox with the
// notice host it reads then, and the other screens' tests start MainActivity without a notice host.
@Config(instrumentedPackages = "org.model.api")
public class NoticeTextTest {
    /**
     * Static, because pointAtNoticeAndAds returns the same host for every test in the sandbox.
     */
    private static String noticeHost;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtStandIns() throws Exception {
        noticeHost = MarketTestSupport.pointAtNoticeAndAds();
    }

    @After
    public void closeNotice() {
        // Ends the notice a test started, so that its polling does not run on into the next test.
        NoticeManager.getInstance().closeNotice();
    }

    @Test
    public void aNoticeOnTheMainScreenShowsForItsDurationAndNotAgain() throws Exception {
        int before = NoticeBackend.requests.get();
        // Opens the main screen as for an inactive device. The notice request still goes out, and
        // the text lands in mNoticeView.
        TextView notice = MarketTestSupport.startMain().findViewById(R.id.mNoticeView);
        assertTrue(MarketTestSupport.until(() -> notice.getVisibility() == View.VISIBLE));
        assertEquals("Store maintenance tonight from 01:00 to 02:00.", notice.getText().toString());
        // Advances the main looper's clock by 15 s. By then the notice's display time is over, so
        // the view must be INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.INVISIBLE, notice.getVisibility());

        // The timer's next poll brings the same notice: it is not shown again.
        Field field = NoticeManager.class.getDeclaredField("mNoteService");
        field.setAccessible(true);
        // Reaches the private mNoteService and calls requestFromNet directly, with the same
        // package, 1 and "" that a start uses, rather than waiting for the timer.
        Method poll = NoteService.class.getDeclaredMethod("requestFromNet", String.class, int.class, String.class);
        poll.setAccessible(true);
        poll.invoke(field.get(NoticeManager.getInstance()), app.getPackageName(), 1, "");
        // Two requests: one from the main screen's start, and one from the call above.
        assertTrue(MarketTestSupport.until(() -> NoticeBackend.requests.get() == before + 2));
        // Gives the reply 300 ms of real time to arrive. The view must stay hidden because this
        // notice was already shown.
        MarketTestSupport.idle(300);
        assertEquals(View.INVISIBLE, notice.getVisibility());
    }

    @Test
    public void aChannelShowsTheNoticeOfTheEntryThatListsItThoughALaterEntryListsOthers() {
        int before = NoticeBackend.requests.get();
        TextView channel = new TextView(app);
        // One request serves both views: the system view, and the channel view registered for
        // "sports".
        NoticeManager.getInstance().setSysTextView(new TextView(app)).start(app.getPackageName(), 1, "");
        NoticeManager.getInstance().setChannelTextView(channel, "sports");
        assertTrue(MarketTestSupport.until(() -> NoticeBackend.requests.get() == before + 1));
        // Polls the text length, because the text is filled in only after the reply.
        assertTrue(MarketTestSupport.until(() -> channel.length() > 0));
        assertEquals(View.VISIBLE, channel.getVisibility());
        assertEquals("Sports channel moves to a new number.", channel.getText().toString());
    }

    @Test
    public void aPackageTheServiceHasNoNoticeForShowsNone() {
        int before = NoticeBackend.requests.get();
        TextView view = new TextView(app);
        // Starts INVISIBLE, so that any attempt to show a notice would change it.
        view.setVisibility(View.INVISIBLE);
        // A package the service has no notice for.
        NoticeManager.getInstance().setSysTextView(view).start("org.example.other", 1, "");
        assertTrue(MarketTestSupport.until(() -> NoticeBackend.requests.get() == before + 1));
        // Waits 300 ms of real time after the request so that a late reply would be handled. The
        // view must still be hidden and empty.
        MarketTestSupport.idle(300);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals("", view.getText().toString());
    }
}
