/*
 * Sends one play-error record per call. report logs the code, builds a PlayErrorCollectPresenter
 * whose view only logs failures, and hands it a PlayErrorCollectBean made from the caller's extra
 * and target, the session auth code, the package name and the app version. Nothing is returned,
 * and a successful result is dropped.
 */
package com.pridatro.portalmvp.error;

import android.content.Context;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;

/**
 * Reports the error codes shown to the user (EA7, EB2, EC1, EC2) to data collection, with the
 * caller's extra text (sent as media code) and the address or serial number it concerns.
 */
public class ErrorCodeReporter {

    /**
     * Each constant carries the three-letter code sent as the record's error code; for example,
     * ERCODE_EB2 sends "EB2".
     */
    public enum ErrorCode {
        ERCODE_EA7("EA7"), ERCODE_EB2("EB2"), ERCODE_EC1("EC1"), ERCODE_EC2("EC2");

        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * context must not be null, since the package name and app version are read from it. A null
     * errorCode fails at the first log line, before anything is sent.
     */
    public static void report(Context context, String extra, String target, ErrorCode errorCode) {
        Logger.info("ErrorCodeReporter", "report " + errorCode.getCode() + " target=" + target + " extra=" + extra);
        // The view is an anonymous local object, so a collected result goes nowhere and a failure
        // reaches only the log.
        PlayErrorCollectPresenter presenter = new PlayErrorCollectPresenter(new DataCollectView() {
            @Override
            public void onDataCollected(DataCollectResult result) {
            }

            @Override
            public void onCollectFailure(Throwable e) {
                Logger.error("ErrorCodeReporter", String.valueOf(e));
            }
        });
        // The arguments are positional: "ErrorCode" appears twice and the code string is second to
        // last, so this order must match PlayErrorCollectBean's constructor.
        presenter.collectPlayError(new PlayErrorCollectBean(RandomUtils.uuid(), extra, SessionState.authCode,
                target, context.getPackageName(), "ErrorCode", AppUtils.getAppInfo(context).getVersionName(),
                "ErrorCode", errorCode.getCode(), 0));
    }
}
