package stubs.device;

import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;


/**
 * Stand-in for the device's privileged package installer (hidden PackageManager.installPackage, API 27 and older).
 * It records the package as the APK says it (package name, version code and name, activities) in Robolectric's
 * package manager and answers the observer with INSTALL_SUCCEEDED. Use it with
 * {@code @Config(shadows = PackageInstallerStandIn.class)}.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PackageInstallerStandIn extends ShadowApplicationPackageManager {

    /** Registers an outside app (one that no test installs) with a MAIN/LAUNCHER activity, as the device has it. */
    public static void addInstalledApp(String packageName) {
        ShadowPackageManager pm = Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    @Implementation(maxSdk = 27)
    protected void installPackage(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(packageURI.getPath(), PackageManager.GET_ACTIVITIES);
        int code = archive == null ? PackageManager.INSTALL_FAILED_INVALID_APK : PackageManager.INSTALL_SUCCEEDED;
        if (archive != null) ((ShadowPackageManager) Shadow.extract(pm)).installPackage(archive);
        try {
            observer.packageInstalled(archive == null ? null : archive.packageName, code);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
