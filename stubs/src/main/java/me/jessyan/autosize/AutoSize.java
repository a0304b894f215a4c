// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize, not served by any registry): only what the app calls.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation by density: the design width in dp comes from the manifest meta-data
 * "design_width_in_dp"; each activity's density is then set so that the screen width equals that
 * many dp. Without the meta-data nothing is adapted.
 */
public final class AutoSize {
    private static volatile boolean sInit;

    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
        if (sInit || application == null) {
            return;
        }
        sInit = true;
        int designWidth = 0;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                designWidth = info.metaData.getInt("design_width_in_dp", 0);
            }
        } catch (Exception ignored) {
        }
        AutoSizeConfig.getInstance().setDesignWidthInDp(designWidth);
        if (designWidth <= 0) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { autoConvertDensity(activity); }
            @Override public void onActivityStarted(Activity activity) { autoConvertDensity(activity); }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** Sets density so that the screen width spans the design width in dp. */
    public static void autoConvertDensity(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int designWidth = config.getDesignWidthInDp();
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        float density = screenWidth * 1.0f / designWidth;
        float fontScale = config.getPrivateFontScale() > 0 ? config.getPrivateFontScale() : 1.0f;
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * fontScale;
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        appMetrics.density = metrics.density;
        appMetrics.densityDpi = metrics.densityDpi;
        appMetrics.scaledDensity = metrics.scaledDensity;
    }
}
