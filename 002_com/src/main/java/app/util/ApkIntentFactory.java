/*
 * Builds a view intent that hands an APK file to the system package installer by its file URI and
 * the APK MIME type.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents for the system package installer.
 */
public class ApkIntentFactory {

    public static Intent createInstallIntent(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets a caller that is not an activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
