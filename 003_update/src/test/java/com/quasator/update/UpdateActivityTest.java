/*
 * Checks UpdateActivity's two outcomes through StartUpdate's helpers. A real APK is installed with
 * its manifest's package name and version code, then the launcher package is started and the
 * activity finishes. A file that is not an APK leads to no started activity, yet the activity
 * still finishes.
 */
package com.quasator.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import stubs.device.PackageInstallerStandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageInstallerStandIn.class)
public class UpdateActivityTest {

    @Test
    public void installsTheApkThenLaunchesTheLauncherAndFinishes() throws Exception {
        UpdateActivity activity = StartUpdate.start(StartUpdate.makeApk("com.example.tvapp"));
        PackageInfo installed = activity.getPackageManager().getPackageInfo("com.example.tvapp", 0);
        assertEquals("com.example.tvapp", installed.packageName);
        assertEquals(2, installed.versionCode); // the version code of the APK's manifest
        Intent next = ((ShadowActivity) Shadow.extract(activity)).getNextStartedActivity();
        assertEquals("org.gartebex.htvlauncher", next.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFileThatIsNoApkIsNotInstalledAndTheWindowCloses() throws Exception {
        // An empty temporary file with the .apk suffix, so the file's content, not its name, is
        // what makes it no APK.
        File notApk = Files.createTempFile("broken", ".apk").toFile();
        UpdateActivity activity = StartUpdate.start(notApk);
        assertNull(((ShadowActivity) Shadow.extract(activity)).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // onKeyDown must return true for Back, which means the activity consumes the key itself
        // even after it has begun finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
