/*
 * Fetches column contents. The request bean is turned into JSON, encrypted with DesUtil and sent
 * through HttpClient2 to a portal core service chosen from retryCount and scheme. The result
 * reaches the Callback through onSuccess or onError2. An SSLException over https is retried once
 * over http. Listed error codes and non-ResultException errors get one more attempt, and a slow
 * response is reported before it. startTime, endTime, retryCount and scheme are kept on the
 * instance and shared by every call on it.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.GetColumnContentsBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetColumnContentsResult;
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

/**
 * 栏目数据获取
 */
public class GetColumnContentsModel implements com.pridatro.portalmvp.mvp.model.contract.GetColumnContentsModel, DataCollectView {
    private long startTime;
    private long endTime;
    private PlayErrorCollectPresenter collector;
    private ResultSubscriber subscriber;
    private String tag = "GetColumnContentsModel";
    /**
     * Value 1 means no retry is used yet; 2 marks that the single retry has been sent.
     */
    private int retryCount = 1;
    private String scheme = "https://";

    /**
     * Reports from the collector are ignored; this callback and onCollectFailure are empty.
     */
    @Override
    public void onDataCollected(DataCollectResult result) {

    }

    @Override
    public void onCollectFailure(Throwable e) {

    }

    /**
     * Reports only when the attempt took more than 10,000 ms. For example, start 1000 and end
     * 12500 gives 11500, which is reported. A new presenter is built for each report, and account
     * is left null.
     */
    private void reportSlowResponse() {
        long res = (endTime - startTime);
        if (res > 10 * 1000) {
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

    private String buildRequestId() {
        String com = RandomUtils.randomString(4);
        String uuid = RandomUtils.randomUuid();
        // A uuid shorter than 36 characters gets RandomUtils.randomString(4) prepended; otherwise
        // the uuid is used alone.
        return uuid.length() < 36 ? com + uuid : uuid;
    }

    @Override
    public long getTimeout() {
        // Until a response arrives, endTime is 0 or left from the previous attempt, so the
        // difference can be negative.
        return endTime - startTime;
    }

    /**
     * @param request
     * @param callback
     * @param showLoading 为true时先取消上一次未完成的栏目请求
     */
    @Override
    public void requestColumnContents(GetColumnContentsBean request, final Callback callback, final boolean showLoading) {
        String param = new GsonBuilder().disableHtmlEscaping().create().toJson(request);
        Logger.log(tag, "columnContents参数加密前s=" + param);
        String json = DesUtil.encrypt(param);
        Logger.log(tag, "columnContents参数加密后json=" + json);
        // 当前地址已请求失败过时，切换到备用地址
        if (!TextUtils.isEmpty(SessionState.lastBssid) && SessionState.lastBssid.contains(DcsUrlHolder.portalCoreHost)) {
            Logger.log(tag, "getColumnContents mActiveFailUrl=" + SessionState.lastBssid);
            // Changes the static host, so later requests from anywhere also go to the backup host.
            DcsUrlHolder.portalCoreHost = DcsUrlHolder.portalCoreBackupHost;
        }
        // Set before the liveFlagD check, so an aborted call still moves startTime.
        startTime = System.currentTimeMillis();
        if (SessionState.liveFlagD) {
            // No network call is made here; a pending request under the same key is cancelled and
            // the callback gets error aaa100027.
            SubscriptionManager.getInstance().unsubscribe2("get_column_contents");
            Logger.log(tag, "getShelveData心跳异常，不请求");
            callback.onError2(new ResultException("aaa100027", "token失效"));
            return;
        }
        if (showLoading){
            // Without showLoading, an earlier unfinished request is not cancelled here.
            SubscriptionManager.getInstance().unsubscribe2("get_column_contents");
        }
        subscriber = new ResultSubscriber() {
            public void onResult(GetColumnContentsResult getColumnContentsResult) {
                super.onNext(getColumnContentsResult);
                Logger.log(tag, "栏目数据获取成功getColumnContentsResult=" + getColumnContentsResult.toString());
                endTime = System.currentTimeMillis();
                // Resetting retryCount and scheme lets the next call start with a fresh retry over
                // https.
                retryCount = 1;
                callback.onSuccess(getColumnContentsResult);
                scheme = "https://";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                endTime = System.currentTimeMillis();
                Logger.log(tag, tag + "失败" + e.getMessage());
                try {
                    // The error handling itself failed, so the callback is not called at all.
                    if (e instanceof OnErrorFailedException) {
                        scheme = "https://";
                        e.printStackTrace();
                        return;
                    }
                    // retryCount is left unchanged, so the http attempt still has its own retry.
                    // An SSLException over http falls through to the generic branch below.
                    if (e instanceof SSLException && scheme.equals("https://")) {
                        Logger.log(tag, tag + "SSLException换http请求重试");
                        scheme = "http://";
                        requestColumnContents(request, callback, showLoading);
                        return;
                    }
                    scheme = "https://";
                    if (e instanceof ResultException) {
                        ResultException e1 = (ResultException) e;
                        // Only these return codes are retried. On the first failure retryCount
                        // goes from 1 to 2, a slow response is reported and the request is sent
                        // again. A second failure resets it to 1 and reaches onError2.
                        if (e1.getReturnCode().equals("portal100000") || e1.getReturnCode().equals("1") || e1.getReturnCode().equals("500")
                                || e1.getReturnCode().equals("1000") || e1.getReturnCode().equals("800")) {
                            if (retryCount == 1) {
                                retryCount++;
                                reportSlowResponse();
                                requestColumnContents(request, callback, showLoading);
                            } else {
                                retryCount = 1;
                                callback.onError2(e);
                            }
                        } else {
                            // Any other return code fails at once, without a retry.
                            retryCount = 1;
                            callback.onError2(e);
                        }
                    } else {
                        // Errors that are not ResultException, such as network failures, get the
                        // same single retry.
                        if (retryCount == 1) {
                            retryCount++;
                            reportSlowResponse();
                            requestColumnContents(request, callback, showLoading);
                        } else {
                            retryCount = 1;
                            callback.onError2(e);
                        }
                    }
                } catch (Exception err) {
                    // An exception thrown by the callback or the retry is only printed, so the
                    // caller may get no result.
                    err.printStackTrace();
                }
            }

            @Override
            public void onNext(Object getColumnContentsResult) {
                // Any emitted value that is not a GetColumnContentsResult throws
                // ClassCastException here.
                onResult((GetColumnContentsResult) getColumnContentsResult);
            }
        };
        // The key lets the unsubscribe2 calls above cancel this request.
        SubscriptionManager.getInstance().add("get_column_contents", subscriber);
        // A retry passes retryCount 2 to the service factory, and the first attempt passes 1.
        HttpClient2.getInstance().subscribe(ApiFactory.getPortalCoreServiceAlt(retryCount, scheme).getColumnContents(json), subscriber);

    }
}
