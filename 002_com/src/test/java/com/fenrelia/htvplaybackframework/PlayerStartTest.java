/*
 * Checks that StartPlayer.launch, which first starts the portal servers, runs the manifest's App
 * as the application and shows a splash whose version label ends in "v1.0".
 */
package com.fenrelia.htvplaybackframework;

import android.widget.TextView;

import com.fenrelia.htvplaybackframework.app.App;
import com.fenrelia.htvplaybackframework.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerStartTest {

    @Test
    public void theManifestStartsAppThenTheSplashScreen() {
        SplashActivity activity = StartPlayer.launch();
        assertTrue(activity.getApplication() instanceof App);
        // The label is found by its view id, and its full text is the assertion message, so a
        // failure shows what the splash printed.
        String version = ((TextView) activity.findViewById(R.id.activity_splash_app_version_tv)).getText().toString();
        assertTrue(version, version.endsWith("v1.0"));
    }
}
