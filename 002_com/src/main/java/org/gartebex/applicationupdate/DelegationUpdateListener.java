/*
 * Handles the end of an update download for an UpdateDelegation. With no file it reports
 * completion through the optional finish listener; otherwise it records the path on the delegation
 * and picks how to install. The choice between the bundled launcher install, a forced install and
 * a confirmation dialog matches the listener UpdateDelegation builds itself. Unlike that listener,
 * this one stops at the finish listener instead of retrying other hosts.
 */
package org.gartebex.applicationupdate;

import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

import app.binder.NativeInfo;
import org.gartebex.log.AdLog;

class DelegationUpdateListener implements UpdateChecker.UpdateListener {

    UpdateDelegation delegation;
    /**
     * Optional; left null, a finished check with no file simply returns.
     */
    UpdateDelegation.FinishListener finishListener;

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDownloaded(String packageName, UpdateChecker.UpdateInfo newApkInfo, File file) {
        if (file == null){
            AdLog.info("UpdateDelegation", "no new release yet!");
            if(this.finishListener != null){
                this.finishListener.onFinished();
            }
            return;
        }

        // delegation must already be set here, since it is dereferenced as soon as a file arrives.
        delegation.downloadedPath = file.getAbsolutePath();
        int androidVersionInt = Integer.parseInt(Build.VERSION.SDK);
        // On API level 17 the launcher package ignores the downloaded file and runs the
        // delegation's task that copies and installs its bundled APK.
        if (packageName.equals("org.gartebex.htvlauncher") && androidVersionInt == 17){
            new Thread(delegation.new InstallTask()).start();
            return;
        }
        int versionCodeInt = 0;
        String strVersionCode = NativeInfo.queryInfoTwo();
        // An empty native value leaves 0, below the 100111 threshold, so the dialog path is taken.
        if (!TextUtils.isEmpty(strVersionCode))
            versionCodeInt = Integer.parseInt(strVersionCode);
        if (versionCodeInt >= 100111 && newApkInfo.forceUpdate == 1) {
            AdLog.info("version update filePath", "doWork(linstener)=" + delegation.downloadedPath);
            // No install callback is passed, so install failures are not reported from this path.
            UpdateHelper.installApk(delegation.downloadedPath, null);
        } else {
            try {
                Dialog dialog = delegation.buildDialog(packageName, newApkInfo, file);
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e){
                AdLog.info("UpdateDelegation", "Activity is not running, ignore update");
                e.printStackTrace();
            }
        }
    }
}
