package com.market.net;

import com.market.callBack.IUpgradeReporter;
import com.market.utils.UpdataLogger;

/**
 * 升级统计上报: passes check and download outcomes to the IUpgradeReporter set by the app; with
 * none set they are only logged.
 */
public class UpgradeReporter {
    private static final String TAG = "UpgradeReporter";

    private static IUpgradeReporter sReporter;

    public static void setUpgradeReporter(IUpgradeReporter reporter) {
        sReporter = reporter;
    }

    public static void onReportRequestFail(String url, Throwable e) {
        String reason = reason(e);
        UpdataLogger.d(TAG, "request fail " + url + ": " + reason);
        if (sReporter != null) {
            sReporter.onReportRequestFail(url, reason);
        }
    }

    public static void onReportDownloadSuccess(String host, long costTime, int speed) {
        UpdataLogger.d(TAG, "download success " + host + " cost " + costTime + "s");
        if (sReporter != null) {
            sReporter.onReportDownloadSuccess(host, costTime, speed);
        }
    }

    public static void onReportDownloadFailure(String host, Throwable e) {
        String reason = reason(e);
        UpdataLogger.d(TAG, "download fail " + host + ": " + reason);
        if (sReporter != null) {
            sReporter.onReportDownloadFailure(host, reason);
        }
    }

    private static String reason(Throwable e) {
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
