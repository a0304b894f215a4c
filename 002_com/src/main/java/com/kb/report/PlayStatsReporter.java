/*
 * Turns one play error into a PlayErrorCollectBean and hands it to a presenter that reports back
 * through this object's DataCollectView callbacks, which are empty, so results and failures are
 * ignored.
 */
package com.kb.report;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.RandomUtils;

public class PlayStatsReporter implements DataCollectView {
    private PlayErrorCollectPresenter reporter;
    private String TAG = "PlayErrorReportUtil";

    public PlayStatsReporter() {
        this.reporter = new PlayErrorCollectPresenter(this);
    }

    @Override
    public void onDataCollected(DataCollectResult result) {
    }

    @Override
    public void onCollectFailure(Throwable t) {
    }

    public void reportPlayError(String playType, String ec99TransId, String transId, String appId, String sn,
            String mediaCode, String serverIp, String clientIp, String version, String cdnName, String errorCode,
            String errorMessage, long position, long duration, String extra) {
        String reportTransId;
        // && binds before ||: an id is generated when an EC-99 code lacks ec99TransId or another
        // code lacks transId; errorCode must be non-null.
        if (!errorCode.contains("EC-99") && TextUtils.isEmpty(transId)
                || errorCode.contains("EC-99") && TextUtils.isEmpty(ec99TransId)) {
            String prefix = RandomUtils.randomString(4);
            String id = RandomUtils.randomId();
            reportTransId = id.length() < 36 ? prefix + id : id;
        } else {
            reportTransId = errorCode.contains("EC-99") ? ec99TransId : transId;
        }
        // Only when cdnName is empty does playType pick the label, 4, 5 and 6 each mapping to
        // their own and any other value to the default.
        String cdnType = TextUtils.isEmpty(cdnName)
                ? playType.equals("4") ? "AWS"
                : playType.equals("5") ? "PCDN"
                : playType.equals("6") ? "LANTAZO" : "ICDN" : cdnName;
        // The report time goes in as whole seconds.
        this.reporter.collectPlayError(new PlayErrorCollectBean(reportTransId, appId, sn, mediaCode, serverIp,
                clientIp, version, cdnType, errorCode, errorMessage, position, duration,
                System.currentTimeMillis() / 1000L, extra));
    }
}
