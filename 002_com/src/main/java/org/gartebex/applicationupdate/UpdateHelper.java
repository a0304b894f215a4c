package org.gartebex.applicationupdate;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.gartebex.log.AdLog;

/**
 * Silent install of a downloaded APK with the shell's package manager ("pm install -r"), which the
 * box's firmware allows for this app. Failures go to the callback: the installer's bracketed
 * reason such as "[INSTALL_FAILED_INSUFFICIENT_STORAGE]", or "status_failure_install".
 */
public class UpdateHelper {

    public interface InstallCallback {
        void onInstallFailure(String messageCode);
    }

    public static void installApk(final String apkPath, final InstallCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = install(apkPath);
                if (failure != null && callback != null) {
                    callback.onInstallFailure(failure);
                }
            }
        }, "UpdateHelper").start();
    }

    /**
     * @return null on success, else the failure code
     */
    private static String install(String apkPath) {
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder("pm", "install", "-r", apkPath).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            AdLog.info("UpdateHelper", "install failed: " + e);
            return "status_failure_install";
        }
        String result = output.toString();
        AdLog.info("UpdateHelper", "pm install: " + result.trim());
        if (result.contains("Success")) {
            return null;
        }
        int start = result.indexOf('[');
        int end = result.indexOf(']', start + 1);
        if (start >= 0 && end > start) {
            String reason = result.substring(start, end + 1);
            if ("[INSTALL_FAILED_INSUFFICIENT_STORAGE]".equals(reason)) {
                return reason;
            }
        }
        return "status_failure_install";
    }
}
