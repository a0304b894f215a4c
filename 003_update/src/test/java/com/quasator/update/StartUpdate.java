/*
 * Builds a throwaway APK with the aapt tool and starts UpdateActivity on it under Robolectric,
 * with PackageInstallerStandIn as shadow. start also marks the launcher package installed before
 * setup. The test prints the update label, the installed version code, the next started activity
 * and whether the activity is finishing. makeApk and start are shared with UpdateActivityTest.
 */
package com.quasator.update;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import stubs.device.PackageInstallerStandIn;


/** The 003 start command: makes an APK, starts UpdateActivity with it under Robolectric and prints what follows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageInstallerStandIn.class)
public class StartUpdate {

    /** Builds a small APK of the given package with Debian's aapt. */
    static File makeApk(String packageName) throws Exception {
        // Each call gets its own temporary directory, so repeated builds of one package cannot
        // overwrite each other.
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, packageName + ".apk");
        // The manifest declares versionCode 2, which UpdateActivityTest expects to read back after
        // the install. Its only element is an empty application.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"2\"><application/></manifest>").getBytes());
        // aapt links against the framework resources at this fixed path, so that file must exist.
        // inheritIO sends aapt's output to the test log.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-F", apk.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk").inheritIO().start();
        // A nonzero exit stops the caller here, before a missing or partial APK can be handed on.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        return apk;
    }

    /** Starts UpdateActivity as the caller does: with the extra "apkpath". */
    static UpdateActivity start(File apk) {
        // The launcher package is marked installed before setup, because after a successful
        // install the tests expect the activity to start that package.
        PackageInstallerStandIn.addInstalledApp("org.gartebex.htvlauncher");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("apkpath", apk.getPath());
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        File apk = makeApk("com.example.tvapp");
        System.out.println("Starting UpdateActivity with apkpath=" + apk);
        UpdateActivity activity = start(apk);
        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.tv_update)).getText());
        // getPackageInfo throws NameNotFoundException when the package was not installed, which
        // ends this run with that exception.
        System.out.println("Installed com.example.tvapp: versionCode "
                + activity.getPackageManager().getPackageInfo("com.example.tvapp", 0).versionCode);
        Intent next = ((ShadowActivity) Shadow.extract(activity)).getNextStartedActivity();
        System.out.println("Started next: " + (next == null ? "nothing" : next.getComponent()));
        System.out.println("UpdateActivity finishing: " + activity.isFinishing());
    }
}
