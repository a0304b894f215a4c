/*
 * Drives the renewal-code flow that starts from the centre reminder. The use-a-code link opens
 * InputCodeDialog; the four boxes are filled and confirmed twice, and ExchangeDialog then sends
 * the code to PortalBackend's exchange call. The first test sends three wrong codes and expects
 * "invalid" twice, then the lock text. It also checks the lock start stored in
 * AuthSharedPreferences, and shows that a fourth try from a new reminder is refused without any
 * call. The second test shows that confirming empty boxes only raises a toast. Every helper acts
 * on ShadowDialog's latest dialog, so the helpers must be called in the order the dialogs appear.
 */
package com.fenrelia.htvplaybackframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.pridatro.portalmvp.mvp.presenter.GetAuthInfoPresenter;
import com.solrivo.swlauthnew.dialog.ExchangeDialog;
import com.solrivo.swlauthnew.dialog.InputCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.PortalBackend;

/** The code exchange: the reminder's "use a code" → InputCodeDialog → ExchangeDialog against the refusing diamond host. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeTest {
    @Test
    public void wrongCodesAreRefusedThenInputLocksForTwoHours() throws Exception {
        MainActivity main = reminder();
        // Taken before the first attempt, so the asserts count only this test's exchange calls.
        int before = exchanges();
        useCode();
        String invalid = main.getString(R.string.code_invalid_new), locked = main.getString(R.string.input_error_tip_new);
        // Attempts 1 and 2 are refused as invalid, and attempt 3 brings the lock.
        for (int attempt = 1; attempt <= 3; attempt++) {
            // The codes differ only in their last digit, from ABCD-EFGH-IJKL-0001 to -0003.
            enter("ABCD-EFGH-IJKL-000" + attempt);
            String expected = attempt < 3 ? invalid : locked;
            assertTrue(expected, PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains(expected)));
            // After the lock there is nothing to re-enter, so the loop stops clicking.
            if (attempt < 3) click(com.solrivo.swlauthnew.R.id.mButtonReEnter); // back to the code input
        }
        assertEquals(before + 3, exchanges());
        // The lock's start, the network time now (kept in GMT+08), is kept; the next try, from the next reminder, is refused without asking.
        SharedPreferences auth = main.getSharedPreferences("AuthSharedPreferences", Context.MODE_PRIVATE);
        // The empty default means the lock start has not been written yet.
        assertTrue(PortalTestSupport.await(() -> !auth.getString("LastTime", "").isEmpty()));
        SimpleDateFormat gmt8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmt8.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String lockStart = auth.getString("LastTime", "");
        // Parsed as a GMT+08 wall time, the stored value must lie within a minute of now.
        assertTrue(lockStart, Math.abs(gmt8.parse(lockStart).getTime() - System.currentTimeMillis()) < 60_000);
        // Closing the exchange dialog lets the next reminder become the latest dialog.
        click(com.solrivo.swlauthnew.R.id.mButtonExit);
        reminder(main);
        useCode();
        enter("ABCD-EFGH-IJKL-0004");
        // The lock text shows in ExchangeDialog without its #mLayoutActiving layout, so no
        // exchange was attempted.
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains(locked)
                && ShadowDialog.getLatestDialog() instanceof ExchangeDialog && !PortalTestSupport.latestDialog().contains("#mLayoutActiving")));
        // Still three calls: the locked try never reached the backend.
        assertEquals(before + 3, exchanges());
    }

    @Test
    public void emptyCodeIsNotSent() throws Exception {
        MainActivity main = reminder();
        useCode();
        // Confirm with all four boxes still empty.
        click(com.solrivo.swlauthnew.R.id.mButtonConfirm);
        assertEquals(main.getString(R.string.input_num_error_new), ShadowToast.getTextOfLatestToast());
        // The input dialog stays the latest, still showing its first box, so the user can type the
        // code.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputCodeDialog && PortalTestSupport.latestDialog().contains("#mEditFirst"));
    }

    /** The main screen after the portal's own (refused) authorisation answer, then the reminder of a granted one. */
    private static MainActivity reminder() throws Exception {
        // Waiting for the refusal first ensures that the reminder opened next is the latest
        // dialog.
        MainActivity main = PortalTestSupport.mainAfter(PortalTestSupport.passedSplash("standin-user-1", "standin-token-1"));
        String refusal = main.getString(R.string.cdn_ed4).trim();
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains(refusal)));
        return reminder(main);
    }

    /**
     * A centre reminder (type "2") with 3 days left, since only that type has the use-a-code link.
     */
    private static MainActivity reminder(MainActivity main) throws Exception {
        new GetAuthInfoPresenter(main).onAuthInfoResult(PortalTestSupport.grantedAuth("2", 3, "Enter your renewal code"));
        assertTrue(PortalTestSupport.await(() -> PortalTestSupport.latestDialog().contains("Enter your renewal code")));
        return main;
    }

    private static void useCode() throws Exception {
        // Requires the centre reminder to be the latest dialog.
        click(com.solrivo.swlauthnew.R.id.mTextUseCode);
        assertTrue(PortalTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof InputCodeDialog));
    }

    /** Types the code's four parts, then "next" and "confirm" as the user does. */
    private static void enter(String code) throws Exception {
        // Requires InputCodeDialog to be the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        int[] boxes = {com.solrivo.swlauthnew.R.id.mEditFirst, com.solrivo.swlauthnew.R.id.mEditSecond,
                com.solrivo.swlauthnew.R.id.mEditThird, com.solrivo.swlauthnew.R.id.mEditFourth};
        // The code must have four dash-separated parts, or parts[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = code.split("-");
        for (int i = 0; i < 4; i++) ((EditText) input.findViewById(boxes[i])).setText(parts[i]);
        // The first confirm shows a check step containing the whole code, and the second sends it
        // and opens ExchangeDialog.
        click(com.solrivo.swlauthnew.R.id.mButtonConfirm);
        assertTrue(PortalTestSupport.latestDialog().contains(code));
        click(com.solrivo.swlauthnew.R.id.mButtonConfirm);
        assertTrue(PortalTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ExchangeDialog));
    }

    private static void click(int id) throws InterruptedException {
        // Only the latest dialog is searched; an id it lacks gives null and a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        PortalTestSupport.await(() -> true);
    }

    private static int exchanges() {
        // Null until the first exchange call has been made, which counts as zero.
        AtomicInteger count = PortalBackend.calls.get("exchange");
        return count == null ? 0 : count.get();
    }
}
