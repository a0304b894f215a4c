/*
 * Reports authorisation expiry: the bean is serialised to JSON, DES-encrypted with
 * SessionState.appGuid as the key, and posted. The first failure makes the method call itself once
 * more, and ApiFactory then builds the service for retryCount 2. A second failure goes to
 * callback.onError2. retryCount is instance state shared by every call and is set back to 1 after
 * a success or after the second failure.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.AuthReportBean;
import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.exceptions.OnErrorFailedException;

public class AuthReportModelImpl implements com.pridatro.portalmvp.mvp.model.contract.AuthReportModel {

    /**
     * Replaced on every call, so only the most recent request's subscriber is kept.
     */
    private ResultSubscriber<ApkReportResult> subscriber;
    /**
     * Value 1 marks a first attempt and 2 a retry; it is passed to ApiFactory.getAuthReportService
     * to choose the service.
     */
    private int retryCount = 1;

    /**
     * 授权信息到期上报
     */
    @Override
    public void reportAuth(final AuthReportBean authReportBean, final Callback callback) {
        String bean = new GsonBuilder().disableHtmlEscaping().create().toJson(authReportBean);
        Logger.d("AuthReportModel", "参数加密前authReportBean=" + bean);
        String json = DesUtil.encryptWithKey(bean, SessionState.appGuid);
        Logger.d("AuthReportModel", "authReportBean参数加密后json=" + json);
        // Built before the input check below, so it exists even when no request is sent.
        subscriber = new ResultSubscriber() {
            public void handleResult(ApkReportResult apkReportResult) {
                super.onNext(apkReportResult);
                retryCount = 1;
                Logger.d("AuthReportModel", "授权信息到期上报成功:" + apkReportResult.toString());
                callback.onSuccess(apkReportResult);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.e("AuthReportModel", "授权信息到期上报失败" + e.toString());
                try {
                    // An error raised while handling an error gets no retry and no callback.
                    if (e instanceof OnErrorFailedException) {
                        e.printStackTrace();
                    } else {
                        // Example: the first failure moves retryCount from 1 to 2 and resends
                        // through getAuthReportService(2). A second failure finds 2, resets it to
                        // 1 and calls onError2.
                        if (retryCount == 1) {
                            ++retryCount;
                            Logger.i("AuthReportModel", "授权信息到期上报失败，换域名重试一次");
                            reportAuth(authReportBean, callback);
                        } else if (retryCount == 2) {
                            retryCount = 1;
                            callback.onError2(e);
                            Logger.i("AuthReportModel", "授权信息到期请求二次都失败");
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(Object o) {
                handleResult((ApkReportResult) o);
            }
        };
        // A null bean or an empty ciphertext ends at once with onError2 and a bare Throwable; no
        // request is made and retryCount is left as it was.
        if (authReportBean == null || TextUtils.isEmpty(json)) {
            Logger.d("AuthReportModel", "授权信息到期上报参数为空");
            callback.onError2(new Throwable());
        } else {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            HttpClient2.getInstance().execute(ApiFactory.getAuthReportService(retryCount).reportAuth(body), subscriber);
        }
    }
}
