/*
 * Robolectric tests of downloading and installing apps: from the detail screen, by one-key install
 * on the main screen, from the My apps list, and for the store's own upgrade, all against the test
 * server. With the installer session shadow from the Config, finished installs appear in
 * Robolectric's package manager, where installed() checks their version name. Every ApkManager
 * state change is recorded as "package STATE" in events, and tests search it to tell whether a
 * package was downloaded or installed. Screens that start CoreService need runStartedService,
 * since Robolectric records service starts without creating the service.
 */
package com.fenrelia.marketframework;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelia.marketframework.service.CoreService;
import com.fenrelia.marketframework.ui.MainActivity;
import com.fenrelia.marketframework.ui.MyAppsActivity;
import com.fenrelia.marketframework.ui.PreDownloadActivity;
import com.fenrelia.marketframework.util.ApkManager;
import com.fenrelia.marketframework.util.FileUtils;
import com.fenrelia.marketframework.view.DownloadProgressBar;
import com.fenrelia.marketframework.view.DownloadProgressBar.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import stubs.device.PackageInstallerSessionStandIn;

import static com.fenrelia.marketframework.MarketTestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Download and install, one-key install, My apps and the self-upgrade, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageInstallerSessionStandIn.class)
public class MarketInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void pointAtStandIn() {
        MarketTestSupport.pointAtStandIn();
        // Turns each event into one string, such as "org.standin.game.racing DOWNLOADING", the
        // form the assertions look for.
        ApkManager.Companion.getInstance().addApkStateListener(e -> events.add(e.getPkg() + " " + e.getState()));
    }

    @After
    public void endDownloads() {
        // Calls ApkManager's destory with the application after every test, so that one test's
        // downloads are ended before the next begins.
        ApkManager.Companion.getInstance().destory(app);
    }

    /** The platform creates the CoreService that the screen started. */
    private void runStartedService() {
        // Fails with an exception if the screen started no service. Creating the service here runs
        // its onCreate, which the download and install paths need.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CoreService.class, started).create();
    }

    /**
     * True only for an exact versionName match. For example, the racing update must bring "1.2",
     * while a package recorded with MarketTestSupport.installed(..., 11) carries "v11".
     */
    private boolean installed(String pkg, String versionName) {
        try {
            return versionName.equals(pm.getPackageInfo(pkg, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private PreDownloadActivity detail(String pkg) {
        // As another app opens the detail screen (AppDetailActivity's way): package name only.
        Intent intent = new Intent(app, PreDownloadActivity.class).putExtra("packageName", pkg);
        // The service the screen starts must be created before any click, so runStartedService
        // follows right after setup.
        PreDownloadActivity activity = Robolectric.buildActivity(PreDownloadActivity.class, intent).setup().get();
        runStartedService();
        View loading = activity.findViewById(R.id.mLoadView);
        // Waits until the loading view is GONE, taken here as the sign that the details have
        // arrived, before any test reads the progress bar.
        assertTrue(until(() -> loading.getVisibility() == View.GONE));
        return activity;
    }

    @Test
    public void theDetailScreenDownloadsAndInstallsAnApp() {
        PreDownloadActivity activity = detail("org.standin.video.cinema");
        DownloadProgressBar bar = activity.findViewById(R.id.mDownloadProgressBar);
        // The app is not on the device yet, so the bar starts in NO_DOWNLOAD.
        assertEquals(State.NO_DOWNLOAD, bar.getCurrentState());

        // One click runs the whole chain, from download through install to INSTALLED. The events
        // must show both DOWNLOADING and INSTALLING.
        bar.performClick();
        assertTrue(until(() -> bar.getCurrentState() == State.INSTALLED));
        assertTrue(installed("org.standin.video.cinema", "2.3"));
        assertTrue(events.contains("org.standin.video.cinema DOWNLOADING"));
        assertTrue(events.contains("org.standin.video.cinema INSTALLING"));
        // CoreService's receiver deletes the installed package file.
        assertTrue(until(() -> !new File(FileUtils.INSTANCE.getDownloadFilePath("org.standin.video.cinema")).exists()));
    }

    @Test
    public void anInstallThatNeedsTheUsersConfirmationOpensTheSystemScreen() {
        // Created on its own, with no screen, so that its receiver for SILENCE_INSTALL_ACTION is
        // listening when the broadcast below is sent.
        Robolectric.buildService(CoreService.class).create();
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // Sends the installer's status as this broadcast: STATUS_PENDING_USER_ACTION, with the
        // system confirm intent in EXTRA_INTENT. setPackage limits delivery to this app.
        app.sendBroadcast(new Intent(CoreService.Companion.getSILENCE_INSTALL_ACTION()).setPackage(app.getPackageName())
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        // Broadcasts are delivered on the main looper, so it is idled before checking that the
        // confirm intent was started as an activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedDownloadAndABadPackageShowTheirToasts() {
        // Its details load, but its download fails. The bar must end in DOWNLOAD_FAILED and show
        // the server-failure toast.
        PreDownloadActivity missing = detail("org.standin.tools.unavailable");
        DownloadProgressBar bar = missing.findViewById(R.id.mDownloadProgressBar);
        bar.performClick();
        assertTrue(until(() -> bar.getCurrentState() == State.DOWNLOAD_FAILED));
        assertEquals(app.getString(R.string.download_failed_server), ShadowToast.getTextOfLatestToast());

        // Its file downloads but does not parse. The bar must end in INSTALL_FAILED, show the
        // parse-failure toast, and leave version 1.0 uninstalled.
        PreDownloadActivity damaged = detail("org.standin.tools.damaged");
        DownloadProgressBar bar2 = damaged.findViewById(R.id.mDownloadProgressBar);
        bar2.performClick();
        assertTrue(until(() -> bar2.getCurrentState() == State.INSTALL_FAILED));
        assertEquals(app.getString(R.string.install_failed_prase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(installed("org.standin.tools.damaged", "1.0"));
    }

    @Test
    public void oneKeyInstallInstallsEveryRecommendedAppAndThenHasNothingLeft() throws Exception {
        // One package is already downloaded whole: its MD5 matches, so it is installed without a download.
        String ready = "org.standin.game.chess";
        // Placed at the app's own download path for the package, where the one-key install looks
        // for a finished file.
        File file = new File(FileUtils.INSTANCE.getDownloadFilePath(ready));
        file.getParentFile().mkdirs();
        // Fetched from the server's /MarketServer/apk/ path, so the bytes and their MD5 match the
        // catalogue.
        try (InputStream in = new URL("http://" + MarketTestSupport.server().host() + "/MarketServer/apk/" + ready + ".apk").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MarketTestSupport.installed("org.standin.video.kids", 14); // up to date: skipped

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedService();
        RecyclerView categories = main.findViewById(R.id.mRecyclerCategory);
        // More than one child means the category list has loaded.
        assertTrue(until(() -> categories.getChildCount() > 1));
        MarketTestSupport.later(Duration.ofSeconds(1)); // the code focuses the first category (Recommended) after a second
        // The Recommended list has six apps: the five in all below, plus the kids app, which is
        // already current at version 14.
        assertTrue(until(() -> main.findViewById(R.id.mRecycleList) != null
                && ((RecyclerView) main.findViewById(R.id.mRecycleList)).getAdapter().getItemCount() == 6));
        TextView label = main.findViewById(R.id.mTvXPressInstall);
        main.findViewById(R.id.mLlXPressInstall).performClick();
        String[] all = {"com.fenrelia.htvplaybackframework", "org.standin.video.cinema", "org.standin.game.chess",
                "org.standin.game.racing", "org.standin.tools.filemanager"};
        // Done only when all five packages are installed and the label has turned back to the
        // patch_install text.
        assertTrue(until(() -> {
            for (String pkg : all) if (!pm.getInstalledPackages(0).stream().anyMatch(p -> p.packageName.equals(pkg))) return false;
            return label.getText().toString().equals(app.getString(R.string.patch_install));
        }));
        // Chess was installed from the prepared file with no download. Racing had to download. The
        // kids app was never installed.
        assertFalse(events.contains(ready + " DOWNLOADING"));
        assertTrue(events.contains("org.standin.game.racing DOWNLOADING"));
        assertFalse(events.contains("org.standin.video.kids INSTALLING"));

        // With nothing left to install, a second click gives only the patch_installed_all toast.
        main.findViewById(R.id.mLlXPressInstall).performClick();
        assertTrue(until(() -> app.getString(R.string.patch_installed_all).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void myAppsShowsUpdatesUpdatesOneAndUninstallsOne() throws Exception {
        MarketTestSupport.installed("org.standin.game.racing", 11);       // the catalogue has 12
        MarketTestSupport.installed("org.standin.tools.filemanager", 41); // the catalogue's own version
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            // Entries that already have a source path are left as they are.
            if (p.applicationInfo.publicSourceDir != null) continue;
            // A device keeps each installed package's APK file; the ones recorded above get an (empty) one.
            p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = File.createTempFile(p.packageName, ".apk").getPath();
            // Puts back the package info, now carrying the new paths.
            shadowOf(pm).installPackage(p);
        }
        Robolectric.buildService(CoreService.class).create(); // as MainActivity, which opens My apps, runs it

        MyAppsActivity activity = Robolectric.buildActivity(MyAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mLvManageAppList);
        // Waits for both rows, and for racing's button to read update_to with "1.2", because 11 is
        // behind the catalogue's 12. Filemanager's button reads latest_version, since 41 equals
        // the catalogue's version.
        assertTrue(until(() -> rowButton(list, "org.standin.tools.filemanager") != null
                && rowButton(list, "org.standin.game.racing") != null
                && rowButton(list, "org.standin.game.racing").getText().toString().equals(String.format(app.getString(R.string.update_to), "1.2"))));
        assertEquals(app.getString(R.string.latest_version), rowButton(list, "org.standin.tools.filemanager").getText().toString());

        ((View) rowButton(list, "org.standin.game.racing").getParent()).performClick();
        assertTrue(until(() -> installed("org.standin.game.racing", "1.2")));
        assertTrue(events.contains("org.standin.game.racing DOWNLOADING"));

        View row = row(list, "org.standin.tools.filemanager");
        row.findViewById(R.id.mBtnAppUninstall).performClick();
        // Uninstalling opens the system delete screen for a result, with a "package:" URI naming
        // the app.
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.standin.tools.filemanager", delete.getDataString());
        PackageInstallerSessionStandIn.uninstall("org.standin.tools.filemanager"); // the user confirms
        // The row must disappear once the package is gone.
        assertTrue(until(() -> row(list, "org.standin.tools.filemanager") == null));
    }

    @Test
    public void theStoreUpgradesItself() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedService();
        // The store's upgrade check finds version 1.1 and shows a dialog. The reply is
        // asynchronous, so the test polls for it.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.normal_upgrade_version, "1.1"),
                ((TextView) dialog.findViewById(R.id.mTvVersionName)).getText().toString());

        // The click must dismiss the dialog at once. The store is then installed over itself at
        // 1.1, and the progress text ends GONE.
        dialog.findViewById(R.id.mBtnUpgrade).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(until(() -> installed(app.getPackageName(), "1.1")));
        assertEquals(View.GONE, main.findViewById(R.id.mTvUpdateProgress).getVisibility());
    }

    private static View row(RecyclerView list, String pkg) {
        TextView button = rowButton(list, pkg);
        // findContainingItemView climbs from the button to the list's direct child, so the caller
        // gets the whole row. It gives null when no row matches.
        return button == null ? null : list.findContainingItemView(button);
    }

    private static TextView rowButton(RecyclerView list, String pkg) {
        // The rows show the app's label; the packages the tests install carry their package name as label.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.mTvAppName);
            // The label must equal the package name exactly.
            if (name != null && name.getText().toString().equals(pkg)) return row.findViewById(R.id.mBtnAppUpdate);
        }
        return null;
    }
}
