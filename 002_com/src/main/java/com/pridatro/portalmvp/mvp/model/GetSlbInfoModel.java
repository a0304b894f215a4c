/*
 * Requests slb info once and reports the outcome to a Callback through onSuccess or onError2.
 * requestSlbInfo turns the bean into JSON, encrypts it with DesUtil, and subscribes to the
 * portal-core getSlbInfo call through HttpClient2. The subscriber's onError falls back to http
 * after an SSL error on https and fails a ResultException at once. Other errors get a single
 * retry, and slow attempts are reported first. attemptCount and scheme are instance fields shared
 * by all calls and are passed to ApiFactory on each attempt.
 */
package com.pridatro.portalmvp.mvp.model;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.GetSlbInfoBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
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
 * Description：单次获取播放slb信息
 */
public class GetSlbInfoModel implements com.pridatro.portalmvp.mvp.model.contract.IGetSlbInfoModel,
        DataCollectView {
    private int retryLimit = 1;
    /**
     * 1 for a first attempt and 2 while the single retry runs; reset to 1 on success or on final
     * failure.
     */
    private int attemptCount = 1;
    private int heartbeatSeconds = 30;
    private int intervalSeconds = 30 * 60;
    private boolean cancelled = false;
    private boolean fallback = false;
    private String scheme = "https://";
    private String logTag = "GetSlbInfoModel";
    private long pollStartMillis;
    private long pollEndMillis;
    /**
     * Their difference is what getCacheExpiry returns and reportDuration checks.
     */
    private long requestStartMillis;
    private long responseEndMillis;
    private PlayErrorCollectPresenter reporter;

    /**
     * Sends a report only when the failed attempt lasted over 10,000 ms: 15,000 ms is reported,
     * 10,000 ms is not. It runs just before the retry, so the timestamps still belong to the
     * failed attempt.
     */
    private void reportDuration() {
        long timeout = getCacheExpiry();
        if (timeout <= 10000) return;
        reporter = new PlayErrorCollectPresenter(this);
        PlayErrorCollectBean collectBean = new PlayErrorCollectBean(
                createRequestId(),
                null,
                SessionState.authCode,
                BaseApplication.getInstance().getSerialNumber(),
                BaseApplication.getAppContext().getApplicationContext().getPackageName(),
                "/api/portalCore/v3/getSlbInfo",
                AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName(),
                "ShelveData",
                "EA99",
                timeout);
        reporter.collectPlayError(collectBean);
    }

    /**
     * Keeps a uuid of 36 or more characters; a shorter one is prefixed with the result of
     * randomString(4).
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
        return pollEndMillis - pollStartMillis;
    }

    /**
     * Report outcomes are ignored, so reporting cannot change the slb request's result.
     */
    @Override
    public void onCollectFailure(Throwable e) {

    }

    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void requestSlbInfo(GetSlbInfoBean bean, Callback callback, String hashCode) {
        Logger.debug(logTag,"单次获取播放slb信息接口getSlbInfoBean:"+bean.toString());
        // HTML escaping is off, so characters such as < and = reach the encrypted JSON unchanged.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonJson = gson.toJson(bean);
        String encryptGetSlbInfoBean = DesUtil.encrypt(jsonJson);
        Logger.debug(logTag,"定时获取播放slb信息接口密文:"+encryptGetSlbInfoBean);
        // Cancels whatever subscription the caller registered under hashCode before a new attempt
        // starts.
        SubscriptionManager.getInstance().unsubscribe2(hashCode);
        // With SessionState.liveFlagD set, the method returns without a request and without
        // calling either callback method, so the caller gets no answer.
        if (SessionState.liveFlagD) {
            Logger.info(logTag,"心跳异常，不请求getSlbInfoBean");
            return;
        }
        // Stamped on every attempt, including retries and the http fallback.
        requestStartMillis = System.currentTimeMillis();
        ResultSubscriber resultSubscriber = new ResultSubscriber() {
            // Success resets scheme and counter for the next call and hands the result to
            // onSuccess.
            public void handleResult(GetSlbInfoBeanResult result) {
                super.onNext(result);
                scheme = "https://";
                responseEndMillis = System.currentTimeMillis();
                attemptCount = 1;
                Logger.debug(logTag,"单次获取播放slb信息接口成功="+result.toString());
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                responseEndMillis = System.currentTimeMillis();
                Logger.info(logTag,logTag+"失败"+e.getMessage());
                e.printStackTrace();
                try {
                    if (!(e instanceof OnErrorFailedException)) {
                        // Only an SSL error on https switches to http, and attemptCount is not
                        // changed. An SSL error over http is handled like any other error below.
                        if ((e instanceof SSLException) && scheme.equals("https://")) {
                            Logger.info(logTag,logTag+"SSLException换http请求重试");
                            scheme = "http://";
                            requestSlbInfo(bean,callback,hashCode);
                            return;
                        }
                        // A ResultException fails straight to onError2, with no retry and with the
                        // state reset.
                        if (e instanceof ResultException) {
                            scheme = "https://";
                            attemptCount = 1;
                            Logger.debug(logTag,"单次获取播放slb信息接口重试也获取失败");
                            callback.onError2(e);
                            return;
                        }
                        // The first other failure reports, sets attemptCount to 2 and re-requests.
                        // A second one resets the state and calls onError2.
                        if (attemptCount == 1) {
                            scheme = "https://";
                            attemptCount = 2;
                            Logger.debug(logTag,"单次获取播放slb信息接口失败重试一次");
                            reportDuration();
                            requestSlbInfo(bean,callback,hashCode);
                            return;
                        }
                        scheme = "https://";
                        attemptCount = 1;
                        Logger.debug(logTag,"单次获取播放slb信息接口重试也获取失败");
                        callback.onError2(e);
                    } else {
                        scheme = "https://";
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNext(Object o) {
                // The cast assumes a GetSlbInfoBeanResult; any other emitted type throws
                // ClassCastException.
                this.handleResult((GetSlbInfoBeanResult) o);
            }
        };
        SubscriptionManager.getInstance().add("get_slb_once", resultSubscriber);
        // The current attemptCount and scheme are passed to ApiFactory, so a retry uses the values
        // onError has just set.
        HttpClient2.getInstance().subscribe(ApiFactory.getPortalCoreServiceAlt(attemptCount,scheme).getSlbInfo(encryptGetSlbInfoBean), resultSubscriber);
    }

    /**
     * Duration of the latest attempt: the time of the response or error minus the request start.
     */
    @Override
    public long getCacheExpiry() {
        return responseEndMillis - requestStartMillis;
    }
}
