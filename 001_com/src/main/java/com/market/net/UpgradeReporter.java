/*
 * Writes update-check and download outcomes as debug log lines through UpdataLogger, each tagged
 * UpgradeReporter. The failure lines add a reason built from the throwable's class name and
 * message.
 */
package com.market.net;

import com.market.utils.UpdataLogger;

/**
 * 升级统计上报: logs check and download outcomes.
 */
public class UpgradeReporter {
    private static final String TAG = "UpgradeReporter";

    public static void onReportRequestFail(String url, Throwable e) {
        // A null throwable gives an empty reason, so the line ends in ": ".
        String reason = reason(e);
        UpdataLogger.d(TAG, "request fail " + url + ": " + reason);
    }

    public static void onReportDownloadSuccess(String host, long costTime, int speed) {
        // costTime is printed followed by "s", so it reads as seconds.
        UpdataLogger.d(TAG, "download success " + host + " cost " + costTime + "s");
    }

    public static void onReportDownloadFailure(String host, Throwable e) {
        String reason = reason(e);
        UpdataLogger.d(TAG, "download fail " + host + ": " + reason);
    }

    /**
     * Builds "SimpleName: message", e.g. "SocketTimeoutException: timeout". A null throwable gives
     * "" instead of throwing.
     */
    private static String reason(Throwable e) {
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
