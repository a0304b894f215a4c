/*
 * Fetches the auth info with an encrypted request and passes the answer or the final error to a
 * Callback. requestAuthInfo serializes and DES-encrypts the bean, stamps startTime, and subscribes
 * a fresh ResultSubscriber that stamps endTime, which getTimeout and reportSlowResponse read.
 * retryCount and scheme are kept between calls and read whenever the request is built: an
 * SSLException over https resends once over http, and a ResultException whose code is not in the
 * final list resends once with retryCount 2. Transport errors other than SSL are not retried here.
 * The DataCollectView callbacks are empty, so report outcomes are ignored.
 */
package com.pridatro.portalmvp.mvp.model;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.GetAuthInfoBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;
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

public class GetAuthInfoModelImpl implements com.pridatro.portalmvp.mvp.model.contract.GetAuthInfoModel, DataCollectView {
    /**
     * Bracket the latest attempt in milliseconds and are overwritten by every attempt, retries
     * included.
     */
    private long startTime;
    private long endTime;
    private PlayErrorCollectPresenter collector;
    private ResultSubscriber subscriber;
    private String tag = "GetAuthInfoModel";
    /**
     * 1 on a first attempt, 2 during the single retry; set back to 1 on success and on each path
     * that reports an error.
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
     * 若接口响应时长超过10s，埋点上报
     */
    private void reportSlowResponse() {
        long res = (endTime - startTime);
        // Strictly greater: an attempt of exactly 10000 ms is not reported, one of 10001 ms is.
        if (res > 10 * 1000) {
            collector = new PlayErrorCollectPresenter(this);
            String requestId = buildRequestId();
            String account = null;
            String serviceId = "EA99";
            String authCode = SessionState.authCode;
            String stbId = BaseApplication.getInstance().getSerialNumber();
            String terminalId = BaseApplication.getAppContext().getApplicationContext().getPackageName();
            String url = "/api/portalCore/getAuthInfo";
            String version = AppUtils.getAppInfo(BaseApplication.getAppContext()).getVersionName();
            String errorCode = "GETAUTHINFO";
            long responseTime = res;
            collector.collectPlayError(new PlayErrorCollectBean(requestId, account, authCode, stbId, terminalId, url, version, errorCode, serviceId, responseTime));
        }
    }

    /**
     * A UUID shorter than 36 characters gets 4 random characters prefixed, so 32 characters become
     * 36.
     */
    private String buildRequestId() {
        String com = RandomUtils.randomString(4);
        String uuid = RandomUtils.randomUuid();
        return uuid.length() < 36 ? com + uuid : uuid;
    }

    /**
     * 0 before any request; negative while a request is in flight, since endTime still belongs to
     * the previous attempt.
     */
    @Override
    public long getTimeout() {
        return endTime - startTime;
    }

    @Override
    public void requestAuthInfo(GetAuthInfoBean proBean, final Callback callback) {
        // HTML escaping is off so characters like < > & enter the encrypted text literally.
        String s = new GsonBuilder().disableHtmlEscaping().create().toJson(proBean);
        Logger.log(tag, "getAuthInfoBean参数加密前s=" + s);
        final String json = DesUtil.encrypt(s);
        Logger.log(tag, "getAuthInfoBean参数加密后json=" + json);

        startTime = System.currentTimeMillis();
        // Same key as the add call below; a retry from onError comes through here too.
        SubscriptionManager.getInstance().unsubscribe2("get_auth_info");
        subscriber = new ResultSubscriber() {
            // retryCount is reset before the callback runs, but scheme only after it, so a request
            // made from onSuccess keeps the current scheme.
            public void onResult(GetAuthInfoResult getAuthInfoResult) {
                super.onNext(getAuthInfoResult);
                Logger.log(tag, "查询授权天数成功成功getAuthInfoResult=" + getAuthInfoResult.toString());
                endTime = System.currentTimeMillis();
                retryCount = 1;
                callback.onSuccess(getAuthInfoResult);
                scheme = "https://";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.log(tag, tag + "失败" + e.getMessage());
                endTime = System.currentTimeMillis();
                // Any exception thrown below, including from the callback or the resend, is
                // printed and swallowed, so it never reaches the base subscriber.
                try {
                    // Ends without calling the callback and without resetting retryCount.
                    if (e instanceof OnErrorFailedException) {
                        scheme = "https://";
                        e.printStackTrace();
                        return;
                    }
                    // Only while on https, so the http resend happens once; a further SSLException
                    // over http falls through.
                    if (e instanceof SSLException && scheme.equals("https://")) {
                        Logger.log(tag, tag + "SSLException换http请求重试");
                        scheme = "http://";
                        requestAuthInfo(proBean, callback);
                        return;
                    }
                    scheme = "https://";
                    // Non-result failures, timeouts included, are reported at once with no retry.
                    if (!(e instanceof ResultException)) {
                        retryCount = 1;
                        callback.onError2(e);
                    } else {
                        ResultException e1 = (ResultException) e;
                        // These four return codes are treated as final and are reported without a
                        // retry.
                        if (e1.getReturnCode().equals("portal100043") || e1.getReturnCode().equals("aaa100048") || e1.getReturnCode().equals("portal100041") || e1.getReturnCode().equals("portal100042")) {
                            retryCount = 1;
                            callback.onError2(e);
                        } else {
                            // Any other return code gets one retry: count 1 becomes 2, the failed
                            // attempt is checked for slowness, and the request is resent; a second
                            // failure finds 2 and reports.
                            if (retryCount == 1) {
                                retryCount++;
                                reportSlowResponse();
                                requestAuthInfo(proBean, callback);
                            } else {
                                retryCount = 1;
                                callback.onError2(e);
                            }
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onNext(Object resultResponse) {
                // The subscriber is raw, so each item arrives as Object and must be a
                // GetAuthInfoResult for this cast.
                onResult((GetAuthInfoResult) resultResponse);
            }
        };
        SubscriptionManager.getInstance().add("get_auth_info", subscriber);
        // retryCount and scheme are read at call time, so a resend uses the values onError just
        // set.
        HttpClient2.getInstance().subscribe(ApiFactory.getPortalCoreServiceWithFlag(retryCount, scheme, false).getAuthInfo(json), subscriber);
    }
}
