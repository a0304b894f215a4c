/*
 * Checks the expiry reminder that the main screen shows when GetAuthInfoPresenter is handed a
 * granted authorisation, and the report PortalBackend receives for each one. The test first waits
 * for the refusal that answers the main screen's own request. It then feeds three granted answers
 * in turn to a fresh presenter, checking each dialog's message, its tips and whether it offers the
 * #mTextUseCode link. Finally it counts the new reports and inspects the last one.
 */
package com.fenrelia.htvplaybackframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.pridatro.portalmvp.mvp.presenter.GetAuthInfoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PortalBackend;

/** A granted authorisation: the main screen's expiry reminder (centre or bottom: N days, under a day, expired) and its report. */
@RunWith(RobolectricTestRunner.class)
public class AuthReminderTest {
    @Test
    public void grantedAuthorisationShowsReminderAndReportsIt() throws Exception {
        MainActivity main = PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-1", "standin-token-1"));
        String refusal = main.getString(R.string.cdn_ed4).trim();
        // Waiting for the refusal first means the dialogs checked below are the reminders and not
        // this earlier answer.
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains(refusal))); // the stand-in's own answer
        // Counted here so that only the three reminders below add to the total checked at the end.
        int reports = PortalBackend.authReports.size();
        // The authorisation goes to the presenter that reads getAuthInfo's answer: type "2" centre, "1" bottom.
        Object[][] cases = {{"2", 5, main.getString(R.string.days_remain_dialog_new, 5)},
                {"1", 1, main.getString(R.string.less_than_one_day)}, {"1", 0, main.getString(R.string.out_of_date_new)}};
        // Each case is {type, remaining days, expected message}: 5 days gives the days-remaining
        // text, 1 the under-a-day text, and 0 the expired text.
        for (Object[] c : cases) {
            // The tips differ per case, so the await cannot be satisfied by the previous case's
            // dialog.
            String tips = "Renew with code, case " + c[0] + "/" + c[1];
            new GetAuthInfoPresenter(main).onAuthInfoResult(PortalTestSupport.grantedAuth((String) c[0], (Integer) c[1], tips));
            assertTrue(c[2] + "", PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains((String) c[2])
                    && PortalTestSupport.latestDialog().contains(tips)));
            String dialog = PortalTestSupport.latestDialog();
            // Only the centre reminder (type "2") may carry the use-a-code link; the bottom ones
            // must not.
            assertEquals(dialog, "2".equals(c[0]), dialog.contains("#mTextUseCode"));
        }
        // One report per case, so three more than before.
        assertTrue(PortalTestSupport.await(() -> PortalBackend.authReports.size() == reports + 3));
        // Index reports + 2 is the third case, type "1" with 0 days.
        JsonObject last = PortalBackend.authReports.get(reports + 2);
        assertEquals("BulletBox", last.get("type").getAsString());
        assertEquals(0, last.get("remainingDays").getAsInt());
        assertEquals(stubs.device.SwlNativeService.SERIAL, last.get("snValue").getAsString());
    }
}
