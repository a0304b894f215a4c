// Stand-in for the device's privileged package installer behind PackageInstaller sessions (a device service).
package stubs.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A PackageInstaller.Session whose bytes are kept in a file; commit() parses that file as an APK and, as the
 * platform does, answers the commit's IntentSender with EXTRA_STATUS (SUCCESS or FAILURE_INVALID) and
 * EXTRA_PACKAGE_NAME. A success records the package in Robolectric's package manager (not a system app). Use it with
 * {@code @Config(shadows = PackageInstallerSessionStandIn.class)}.
 */
@Implements(value = PackageInstaller.Session.class, minSdk = 21)
public class PackageInstallerSessionStandIn extends ShadowPackageInstaller.ShadowSession {
    private File written;

    /** What the device's uninstaller does once the user confirms ACTION_DELETE: remove and broadcast. */
    public static void uninstall(String packageName) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = Shadow.extract(context.getPackageManager());
        pm.deletePackage(packageName);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }

    @Implementation
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) throws IOException {
        written = File.createTempFile("session-" + name, ".apk");
        written.deleteOnExit();
        return new FileOutputStream(written, offsetBytes > 0);
    }

    @Implementation
    protected void fsync(OutputStream out) throws IOException {
        out.flush();
    }

    @Implementation
    protected void commit(final IntentSender statusReceiver) {
        final File apk = written;
        // The platform answers later, on its own thread; here the answer comes through the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                install(apk, statusReceiver);
            }
        });
    }

    @Implementation
    protected void close() {
    }

    private static void install(File apk, IntentSender statusReceiver) {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = apk == null ? null : pm.getPackageArchiveInfo(apk.getPath(), 0);
        Intent result = new Intent();
        if (archive == null) {
            result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID);
            result.putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_PARSE_FAILED_NOT_APK");
        } else {
            PackageInfo info = new PackageInfo();
            info.packageName = archive.packageName;
            info.versionCode = archive.versionCode;
            info.versionName = archive.versionName;
            info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = archive.packageName;
            // The device keeps the installed APK (its base.apk); here the session's file stays as it.
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
            if (archive.applicationInfo != null) {
                info.applicationInfo.nonLocalizedLabel = archive.applicationInfo.nonLocalizedLabel;
            }
            ((ShadowPackageManager) Shadow.extract(pm)).installPackage(info);
            result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
            result.putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_SUCCEEDED");
            result.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, archive.packageName);
        }
        if (apk != null && result.getIntExtra(PackageInstaller.EXTRA_STATUS, -1) != PackageInstaller.STATUS_SUCCESS) apk.delete();
        try {
            statusReceiver.sendIntent(context, 0, result, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }
}
