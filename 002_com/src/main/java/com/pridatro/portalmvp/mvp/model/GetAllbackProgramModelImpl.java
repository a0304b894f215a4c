/*
 * Sends the encrypted all-back program request and hands its result to a Callback, with at most
 * one plain retry and one http fallback. requestPrograms serializes the bean with Gson,
 * DES-encrypts it, stamps startTime and subscribes a fresh ResultSubscriber, whose callbacks stamp
 * endTime for getTimeout and reportSlowResponse. The fields retryCount and scheme persist between
 * calls and are read each time the request is built, which is how a resend from onError differs
 * from the first try. The DataCollectView callbacks are empty, so the outcome of a slow-response
 * report is ignored.
 */
package com.pridatro.portalmvp.mvp.model;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.GetAllbackProgramBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAllbackProgramResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;
import com.google.gson.GsonBuilder;

import javax.net.ssl.SSLException;

import rx.exceptions.OnErrorFailedException;

public class GetAllbackProgramModelImpl implements com.pridatro.portalmvp.mvp.model.contract.GetAllbackProgramModel, DataCollectView {
    /**
     * Bracket the latest attempt in milliseconds; startTime is set when a request goes out and
     * endTime when its subscriber gets a result or an error.
     */
    private long startTime;
    private long endTime;
    private PlayErrorCollectPresenter collector;
    private ResultSubscriber subscriber;
    private String tag = "GetAllbackProgramModel";

    /**
     * 1 on a first attempt and 2 during the single retry; it is reset to 1 on success or on the
     * final error.
     */
    private int retryCount = 1;
    private String scheme = "https://";

    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void onCollectFailure(Throwable e) {

    }

    /**
     * Reports only when the last attempt took strictly more than 10000 ms, e.g. startTime 1000 and
     * endTime 12500 give 11500, which is reported with that response time.
     */
    private void reportSlowResponse() {
        long res = (endTime - startTime);
        if (res > 10 * 1000) {
            // A new presenter is made per report with this object as its view, whose callbacks do
            // nothing.
            collector = new PlayErrorCollectPresenter(this);
            String requestId = buildRequestId();
            String account = null;
            String serviceId = "EA99";
            String authCode = SessionState.authCode;
            String stbId = BaseApplication.getInstance().getSerialNumber();
            String terminalId = BaseApplication.getAppContext().getApplicationContext().getPackageName();
            String url = "/api/portalCore/getColumnContents";
            String version = AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName();
            String errorCode = "ColumnContent";
            long responseTime = res;
            collector.collectPlayError(new PlayErrorCollectBean(requestId, account, authCode, stbId, terminalId, url, version, errorCode, serviceId, responseTime));
        }
    }

    /**
     * A UUID shorter than 36 characters gets 4 random characters in front, so a 32-character value
     * becomes 36 characters long.
     */
    private String buildRequestId() {
        String com = RandomUtils.randomString(4);
        String uuid = RandomUtils.randomUuid();
        return uuid.length() < 36 ? com + uuid : uuid;
    }

    /**
     * Before any request both stamps are 0, so this is 0; while a request is in flight endTime
     * still holds the previous attempt, so the value can be negative.
     */
    @Override
    public long getTimeout() {
        return endTime - startTime;
    }

    @Override
    public void requestPrograms(GetAllbackProgramBean proBean, final Callback callback) {
        Logger.log(tag, "GetAllbackProgramBean=" + proBean.toString());
        String s = new GsonBuilder().disableHtmlEscaping().create().toJson(proBean);
        String json = DesUtil.encrypt(s);
        Logger.log(tag, "encryptGetAllbackProgramBean=" + json);

        // Uses the same key that add registers under below, before the new subscriber exists; a
        // retry from onError passes through here as well.
        SubscriptionManager.getInstance().unsubscribe2("get_allback_program");
        startTime = System.currentTimeMillis();
        subscriber = new ResultSubscriber() {
            // retryCount is reset before the callback runs, so a request started from onSuccess
            // begins at 1; scheme is reset only after it, so such a request still uses the current
            // scheme.
            public void onResult(GetAllbackProgramResult result) {
                super.onNext(result);
                endTime = System.currentTimeMillis();
                Logger.log(tag, "getAllbackProgramResult: " + result.toString());
                retryCount = 1;
                callback.onSuccess(result);
                scheme = "https://";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                endTime = System.currentTimeMillis();
                Logger.log(tag, tag + "失败" + e.getMessage());
                // Returns without calling the callback and without resetting retryCount.
                if (e instanceof OnErrorFailedException) {
                    scheme = "https://";
                    e.printStackTrace();
                    return;
                }
                // Fires only while the scheme is https, so the http resend happens once; an
                // SSLException over http falls through to the normal handling below.
                if (e instanceof SSLException && scheme.equals("https://")) {
                    Logger.log(tag, tag + "SSLException换http请求重试");
                    scheme = "http://";
                    requestPrograms(proBean, callback);
                    return;
                }
                scheme = "https://";
                // Only these five return codes earn a retry; any other ResultException goes
                // straight to onError2.
                if (e instanceof ResultException) {
                    ResultException e1 = (ResultException) e;
                    if (e1.getReturnCode().equals("portal100000") || e1.getReturnCode().equals("1") || e1.getReturnCode().equals("500")
                            || e1.getReturnCode().equals("1000") || e1.getReturnCode().equals("800")) {
                        // First failure: count goes 1 to 2, the failed attempt's duration is
                        // checked for reporting, and the request is resent; a second failure finds
                        // 2 and falls through.
                        if (retryCount == 1) {
                            retryCount++;
                            reportSlowResponse();
                            requestPrograms(proBean, callback);
                            return;
                        }
                    }
                } else {
                    // Failures that are not ResultException, such as timeouts, also get exactly
                    // one retry.
                    if (retryCount == 1) {
                        retryCount++;
                        reportSlowResponse();
                        requestPrograms(proBean, callback);
                        return;
                    }
                }
                retryCount = 1;
                callback.onError2(e);
            }

            @Override
            public void onNext(Object programResult) {
                onResult((GetAllbackProgramResult) programResult);
            }
        };
        SubscriptionManager.getInstance().add("get_allback_program", subscriber);
        // retryCount and scheme are read here at call time, so a resend uses the values onError
        // just set.
        HttpClient2.getInstance().subscribe(ApiFactory.getPortalCoreServiceAlt(retryCount, scheme).getAllbackProgram(json), subscriber);
    }
}
