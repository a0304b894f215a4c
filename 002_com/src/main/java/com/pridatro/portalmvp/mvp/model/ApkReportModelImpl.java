package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.ApkReportBean;
import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.ApkReportModel;
import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.util.DesUtil;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.exceptions.OnErrorFailedException;

/**
 * 上报APK信息
 */
public class ApkReportModelImpl implements ApkReportModel {
    private int retryCount = 1;
    private ResultSubscriber<ApkReportResult> subscriber;

    @Override
    public void reportApk(final ApkReportBean bean, final Callback callback) {
        String data = (new GsonBuilder()).disableHtmlEscaping().create().toJson(bean);
        Logger.info("ApkReportModel", "apkReportBean参数加密前s=" + data);
        data = DesUtil.encryptWithKey(data, SessionState.appGuid);
        Logger.info("ApkReportModel", "apkReportBean参数加密后json=" + data);
        subscriber = new ResultSubscriber() {
            public void onApkReportResult(ApkReportResult result) {
                super.onNext(result);
                Logger.info("ApkReportModel", "上报成功apkReportResult=" + result.toString());
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                Logger.error("ApkReportModel", error.toString());

                try {
                    if (error instanceof OnErrorFailedException) {
                        error.printStackTrace();
                    } else {
                        Logger.warn("ApkReportModel", "APK数据上报(dcCore)失败");
                        if (ApkReportModelImpl.this.retryCount == 1) {
                            ApkReportModelImpl.this.retryCount = ApkReportModelImpl.this.retryCount + 1;
                            Logger.warn("ApkReportModel", "APK数据上报(dcCore)请求换域名重试一次");
                            ApkReportModelImpl.this.reportApk(bean, callback);
                        } else if (ApkReportModelImpl.this.retryCount == 2) {
                            ApkReportModelImpl.this.retryCount = 1;
                            callback.onError2(error);
                            Logger.warn("ApkReportModel", "APK数据上报(dcCore)请求二次都失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNext(Object result) {
                this.onApkReportResult((ApkReportResult) result);
            }
        };
        if (bean != null && !TextUtils.isEmpty(data)) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
            HttpClient2.getInstance().execute(ApiFactory.getProxyService(this.retryCount).reportApk(body), subscriber);
        } else {
            Logger.info("ApkReportModel", "dcs,gapkReportBean参数为空");
            callback.onError2(new Throwable());
        }

    }
}
