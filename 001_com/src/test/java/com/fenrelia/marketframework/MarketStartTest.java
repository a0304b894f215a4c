/*
 * Launching through StartMarket must create the manifest's App class and show the welcome screen,
 * with the app name and "V1.0" visible.
 */
package com.fenrelia.marketframework;

import android.widget.TextView;

import com.fenrelia.marketframework.app.App;
import com.fenrelia.marketframework.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MarketStartTest {

    @Test
    public void theManifestStartsAppThenTheWelcomeScreen() {
        // Points the app at the test server and waits until the welcome tip shows.
        WelcomeActivity activity = StartMarket.launch();
        assertTrue(activity.getApplication() instanceof App);
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.mAppName)).getText().toString());
        assertTrue(StartMarket.screen(activity).contains("\"V1.0\""));
    }
}
