/*
 * Fetches shelve data once and hands the outcome to a ProgressCallback. requestShelveData turns
 * the bean into JSON, encrypts it with DesUtil, and subscribes to the portal-core getShelveData
 * call through HttpClient2 under the key get_shelve_once. The anonymous subscriber's onError
 * chooses between an http fallback after an SSL error, a single retry, and failing to the
 * callback. handleResult passes results to onSuccess. attemptCount and scheme are instance fields
 * shared by every call on the object, and each attempt passes them to ApiFactory. Slow failed
 * attempts are reported through a PlayErrorCollectPresenter, with this object as its view.
 */
package com.pridatro.portalmvp.mvp.model;

import android.os.Handler;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.GetShelveDataBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetShelveDataResult;
import com.pridatro.portalmvp.mvp.callback.ProgressCallback;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.contract.GetShelveDataModel;
import com.pridatro.portalmvp.mvp.presenter.PlayErrorCollectPresenter;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.RandomUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.net.ssl.SSLException;

import rx.exceptions.OnErrorFailedException;

/**
 * Description:单次获取节目列表
 */
public class GetShelveModel implements GetShelveDataModel,
        DataCollectView {
    private Handler handler = new Handler();
    private long pollIntervalMillis = 30 * 60 * 1000; // 30 minutes
    private int retryLimit = 1;
    /**
     * Starts at 1 and is 2 while the single retry is in flight. It goes back to 1 after a success
     * or a final failure, and ApiFactory receives it with each request.
     */
    private int attemptCount = 1;
    private int heartbeatSeconds = 30;
    private int defaultIntervalSeconds = 30 * 60;
    private int intervalSeconds = 30 * 60;
    private boolean cancelled = false;
    private boolean fallback = false;
    private boolean retrying = false;
    private boolean running = false;
    private String scheme = "https://";
    private String logTag = "GetShelveModel";
    private long pollStartMillis;
    private long pollEndMillis;
    private long cacheStartMillis;
    private long cacheEndMillis;
    /**
     * requestStartMillis is stamped before each subscribe, and responseEndMillis is stamped in
     * both handlers. getTimeout returns their difference, which is the duration reportDuration
     * checks.
     */
    private long requestStartMillis;
    private long responseEndMillis;
    private PlayErrorCollectPresenter reporter;

    /**
     * Reports an attempt that took longer than ten seconds. For example, a start at 0 with a
     * failure at 12,500 ms gives 12500 and a report, while 9,000 ms returns early. It is called
     * only from onError just before a retry, so the duration is that of the failed attempt.
     */
    private void reportDuration(int attemptCount) {
        long duration = getTimeout();
        if (duration <= 10000) return;
        // A new presenter with this object as its view is made for each report, and its results
        // come back to the empty onCollectFailure and onDataCollected.
        reporter = new PlayErrorCollectPresenter(this);
        PlayErrorCollectBean collectBean;
        // The endpoint path placed in the report follows SessionState.shelveApiV2; every other
        // field of the two beans is the same.
        if (!SessionState.shelveApiV2) {
            collectBean = new PlayErrorCollectBean(
                    createRequestId(),
                    null,
                    SessionState.authCode,
                    BaseApplication.getInstance().getSerialNumber(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                    "/api/portalCore/getShelveData",
                    AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                    "ShelveData",
                    "EA99",
                    duration);
        } else {
            collectBean = new PlayErrorCollectBean(
                    createRequestId(),
                    null,
                    SessionState.authCode,
                    BaseApplication.getInstance().getSerialNumber(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                    "/api/portalCore/v2/getShelveData",
                    AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                    "ShelveData",
                    "EA99",
                    duration);
        }
        reporter.collectPlayError(collectBean);
    }

    /**
     * Uses the uuid as it is when it has 36 or more characters. A shorter one, such as 32
     * characters, is prefixed with the result of randomString(4).
     */
    private String createRequestId() {
        String randomStr = RandomUtils.randomString(4);
        String requestId = RandomUtils.uuid();
        if (requestId.length() < 36) {
            return randomStr + requestId;
        }
        return requestId;
    }

    @Override
    public long getTimeout() {
        return responseEndMillis - requestStartMillis;
    }

    /**
     * The outcome of a report is ignored, so a failed report never changes how the data request
     * ends.
     */
    @Override
    public void onCollectFailure(Throwable e) {

    }

    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void requestShelveData(final GetShelveDataBean getShelveDataBean,
                                  final ProgressCallback callback, int requestType, int level, boolean forceRefresh, int progress) {
        Logger.debug(logTag,"Once---开始获取节目列表GetShelveDataBean="+getShelveDataBean.toString());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonJson = gson.toJson(getShelveDataBean);
        final String encryptGetShelveDataBean = DesUtil.encrypt(jsonJson);
        Logger.debug(logTag,"encryptGetShelveDataBean="+encryptGetShelveDataBean);
        // Cancels any earlier subscription under get_shelve_once, so each new call, including
        // every retry, replaces the one in flight.
        SubscriptionManager.getInstance().unsubscribe2("get_shelve_once");
        // When SessionState.liveFlagD is set, nothing is sent and the callback fails at once with
        // a ResultException. attemptCount and scheme are left as they are.
        if (SessionState.liveFlagD) {
            Logger.info(logTag,"getShelveDataOnce心跳异常，不请求");
            callback.onError(new ResultException("aaa100027","token失效"), requestType, level, forceRefresh, progress);
            return;
        }
        // Stamped on each attempt, so a retry overwrites the start time only after the failed
        // attempt has been reported.
        requestStartMillis = System.currentTimeMillis();
        ResultSubscriber resultSubscriber = new ResultSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                responseEndMillis = System.currentTimeMillis();
                Logger.info(logTag,logTag+"失败"+e.getMessage());
                try {
                    // An OnErrorFailedException only restores https and is printed; the callback
                    // is not called.
                    if (!(e instanceof OnErrorFailedException)) {
                        // Only an SSL error on https switches to http. attemptCount is not raised,
                        // so the http attempt still has its normal retry, and an SSL error on http
                        // falls through to the counting below.
                        if ((e instanceof SSLException) && scheme.equals("https://")) {
                            Logger.info(logTag,logTag+"SSLException换http请求重试");
                            scheme = "http://";
                            requestShelveData(getShelveDataBean,callback, requestType, level, forceRefresh,progress);
                            return;
                        }
                        scheme = "https://";
                        if (e instanceof ResultException) {
                            String rCode = ((ResultException) e).getReturnCode();
                            //以下返回码重试一次，其余直接回调失败
                            if (rCode.equals("portal100000") || rCode.equals("1")
                                    || rCode.equals("500") || rCode.equals("1000") || rCode.equals("800")) {
                                // For these codes, the first failure moves attemptCount from 1 to
                                // 2, reports and re-requests. A failure of that retry resets the
                                // counter to 1 and calls onError, so two successive code 500
                                // results end in one onError.
                                if (attemptCount == 1) {
                                    attemptCount++;
                                } else {
                                    attemptCount = 1;
                                    callback.onError(e, requestType, level, forceRefresh,progress);
                                    return;
                                }
                                reportDuration(attemptCount);
                                requestShelveData(getShelveDataBean,callback, requestType, level, forceRefresh,progress);
                                return;
                            }
                            // Any other ResultException code fails immediately, with no retry.
                            attemptCount = 1;
                        } else {
                            // Errors that are not a ResultException get the same single retry.
                            if (attemptCount == 1) {
                                attemptCount++;
                                Logger.debug(logTag,"Once---节目列表获取失败重试一次");
                                reportDuration(attemptCount);
                                requestShelveData(getShelveDataBean,callback, requestType, level, forceRefresh,progress);
                                return;
                            }
                            attemptCount = 1;
                            Logger.debug(logTag,"Once---节目列表重试也获取失败");
                        }
                        callback.onError(e, requestType, level, forceRefresh,progress);
                    } else {
                        scheme = "https://";
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Resets the counter and scheme so the next call starts fresh. A null result still
            // reaches onSuccess; only the log line is skipped.
            public void handleResult(GetShelveDataResult result) {
                super.onNext(result);
                responseEndMillis = System.currentTimeMillis();
                attemptCount = 1;
                if (null != result) {
                    Logger.debug(logTag,"Once---请求数据成功="+result.toString());
                }
                scheme = "https://";
                callback.onSuccess(result, requestType, level, forceRefresh,progress);
            }

            @Override
            public void onNext(Object o) {
                // The cast assumes the service emits GetShelveDataResult; any other type throws
                // ClassCastException here.
                this.handleResult((GetShelveDataResult) o);
            }
        };
        // Registered before subscribing, so the unsubscribe2 call at the start of the next request
        // can cancel it.
        SubscriptionManager.getInstance().add("get_shelve_once", resultSubscriber);
        // attemptCount and scheme are read at this point, so a retry builds its service from the
        // values onError has just set.
        HttpClient2.getInstance().subscribe(ApiFactory.getPortalCoreServiceAlt(attemptCount,scheme).getShelveData(encryptGetShelveDataBean), resultSubscriber);
    }

    /**
     * Difference of two long fields that start at 0, so it stays 0 while neither is assigned.
     */
    @Override
    public long getCacheExpiry() {
        return cacheEndMillis - cacheStartMillis;
    }

    @Override
    public long getRetryInterval() {
        return pollEndMillis - pollStartMillis;
    }
}
