/*
 * Requests a play URL from the slb service and hands it to a FlaggedCallback. requestWithFlag
 * checks the raw params string and encrypts it with CipherUtils. It refuses to send when both slb
 * URLs equal the default, and otherwise subscribes to getVodPlayUrl with the ciphertext and the
 * byte length of the plain params. On success, the reply data is decrypted and parsed into a
 * GetVodPlayUrlResult. On failure, an SSL error retries over http, and other errors get one retry
 * unless the HTTP code or an unset backup URL rules it out. attemptCount and scheme are shared
 * instance state passed to ApiFactory on each attempt.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.beanResult.GetVodPlayUrlResult;
import com.pridatro.portalmvp.mvp.beanResult.SlbDesResult;
import com.pridatro.portalmvp.mvp.callback.FlaggedCallback;
import com.pridatro.portalmvp.mvp.model.contract.BooleanRequestModel;
import com.pridatro.portalmvp.util.CipherUtils;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * @title: 获取播放地址调度
 */

public class GetVodPlayUrlDesModel implements BooleanRequestModel {
    /**
     * Kept in a field; each call replaces the previous subscriber.
     */
    private ResultSubscriber<SlbDesResult> resultCallback;
    /**
     * 1 on a first attempt and 2 on the retry; reset to 1 on success or on a final error.
     */
    private int attemptCount = 1;
    private String scheme = "https://";
    private String logTag = "GetVodPlayUrlDesModel";
    private long requestStartMillis;
    private long requestEndMillis;

    @Override
    public long getTimeout() {
        return requestEndMillis - requestStartMillis;
    }

    //请求点播
    @Override
    public void requestWithFlag(final String params, final boolean fad,
                                final FlaggedCallback callback, String extra) {
        Logger.info(logTag, "lslb参数加密前:" + params);
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // Empty or null params fail at once through onError, passing params and fad back.
        if (!TextUtils.isEmpty(params)) {
            // The length sent is the byte count in the default charset, not the char count. For
            // example, "a中" is 2 chars but 4 UTF-8 bytes.
            int paramsLen = params.length();
            byte[] bytes = params.getBytes();
            if (bytes != null) {
                paramsLen = bytes.length;
            }
            Logger.info(logTag, "lslb参数加密前长度:" + paramsLen);
            String encryptGetSlbInfoBean = CipherUtils.encrypt(params, CipherUtils.KEY);
            Logger.info(logTag, "lslb参数加密后:" + encryptGetSlbInfoBean);
            //防止加密失败返回的数据为空
            if (TextUtils.isEmpty(encryptGetSlbInfoBean)) {
                Logger.info(logTag, "lslb参数加密为空");
                callback.onError(new Throwable(), params, fad);
                return;
            }
            // Cancels the previous request under get_vod_play_url before this one is built.
            SubscriptionManager.getInstance().unsubscribe2("get_vod_play_url");
            requestStartMillis = System.currentTimeMillis();
            resultCallback = new ResultSubscriber() {
                // Resets attemptCount and scheme so the next call starts on https with a first
                // attempt.
                public void handleResult(SlbDesResult result) {
                    super.onNext(result);
                    requestEndMillis = System.currentTimeMillis();
                    attemptCount = 1;
                    scheme = "https://";
                    Logger.info(logTag, "请求lslb成功" + result);

                    //没有数据或解密失败时回调null
                    if (null != result && !TextUtils.isEmpty(result.getData())) {
                        String data = CipherUtils.decrypt(result, CipherUtils.KEY);
                        Logger.info(logTag, "解密并去乱码后的数据 = " + data);
                        if (!TextUtils.isEmpty(data)) {
                            // Parsed with the Gson that has HTML escaping off; the string argument
                            // is always empty here.
                            callback.onSuccess(gson.fromJson(data, GetVodPlayUrlResult.class), "", fad);
                            return;
                        }
                    }
                    callback.onSuccess(null, "", fad);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    Logger.info(logTag, logTag + "失败" + throwable.getMessage());
                    requestEndMillis = System.currentTimeMillis();
                    //https ssl换http重试
                    if (throwable instanceof SSLException) {
                        Logger.info(logTag, logTag + "SSLException换http请求重试");
                        // attemptCount is left unchanged, and control reaches the re-request at
                        // the end of onError.
                        scheme = "http://";
                    } else {
                        scheme = "https://";
                        // On the first non-SSL failure, the counter moves to 2 before the checks,
                        // so each of them sees attemptCount == 2.
                        if (attemptCount == 1) {
                            attemptCount++;
                            //http错误码401/503/404/400，或对应的调度地址未设置时，不再重试
                            if (throwable instanceof HttpException
                                    || ((!fad && attemptCount == 2
                                    && DcsUrlHolder.defaultUrl.equals(DcsUrlHolder.slbBackupUrl))
                                    || (fad && attemptCount == 2
                                    && DcsUrlHolder.defaultUrl.equals(DcsUrlHolder.slbBackupUrl)))) {
                                // The fad and !fad clauses test the same URL condition, so only
                                // the exception and whether slbBackupUrl equals defaultUrl matter.
                                // An HttpException with code 401, 503, 404 or 400, or any error
                                // while the backup equals the default, stops here. Code 500 with a
                                // distinct backup falls through to the retry.
                                if (throwable instanceof HttpException) {
                                    HttpException exception = (HttpException) throwable;
                                    if (exception.code() == 401
                                            || exception.code() == 503
                                            || exception.code() == 404
                                            || exception.code() == 400
                                            || (!fad && attemptCount == 2
                                            && DcsUrlHolder.defaultUrl.equals(DcsUrlHolder.slbBackupUrl))
                                            || (fad && attemptCount == 2
                                            && DcsUrlHolder.defaultUrl.equals(DcsUrlHolder.slbBackupUrl))) {
                                        // The error callback gets an empty string and false here,
                                        // not params and fad.
                                        attemptCount = 1;
                                        Logger.debug(logTag, "播放地址请求error，不需重試");
                                        callback.onError(throwable, "", false);
                                        return;
                                    }
                                } else {
                                    attemptCount = 1;
                                    Logger.debug(logTag, "播放地址请求error，不需重試");
                                    callback.onError(throwable, "", false);
                                    return;
                                }
                            }
                            // Retries once; ApiFactory receives attemptCount 2 on this attempt.
                            Logger.debug(logTag, "播放地址请求换域名重试一次");
                            requestWithFlag(params, fad, callback, extra);
                            return;
                        } else {
                            // A failure of the retry resets the counter and reports the error,
                            // again with an empty string and false.
                            attemptCount = 1;
                            callback.onError(throwable, "", false);
                            Logger.debug(logTag, "播放地址请求二次都失败");
                            return;
                        }
                    }
                    requestWithFlag(params, fad, callback, extra);
                }

                @Override
                public void onNext(Object o) {
                    this.handleResult((SlbDesResult) o);
                }
            };
            Logger.info(logTag, "getLivePlayUrlV2主: " + DcsUrlHolder.slbUrl + "   ,备 " + DcsUrlHolder.slbBackupUrl);
            // When the main and backup slb URLs both equal the default, no address is known and
            // nothing is sent. This check runs after the old subscription has been cancelled and
            // the start time stamped.
            if (DcsUrlHolder.defaultUrl.equals(DcsUrlHolder.slbUrl)
                    && DcsUrlHolder.defaultUrl.equals(DcsUrlHolder.slbBackupUrl)) {
                callback.onError(new Throwable(), "", fad);
                Logger.info(logTag, "没有获取到lslb地址，不请求");
                return;
            }
            SubscriptionManager.getInstance().add("get_vod_play_url", resultCallback);
            // paramsLen, the plain byte length, is passed alongside the ciphertext, and
            // attemptCount and scheme are read at this moment.
            HttpClient2.getInstance().subscribe(ApiFactory.getGslbService(attemptCount, scheme).getVodPlayUrl(encryptGetSlbInfoBean, paramsLen), resultCallback);
        } else {
            // Reached for null or empty params; no subscription is cancelled and no timestamp is
            // set.
            Logger.info(logTag, "lslb参数为空");
            callback.onError(new Throwable(), params, fad);
        }
    }
}
