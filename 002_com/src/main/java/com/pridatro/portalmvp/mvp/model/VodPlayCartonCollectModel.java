/*
 * Posts a carton report bean as plain Gson JSON to the data collection service, retrying once on
 * the second endpoint. Each call captures retryCount as its attempt and resets it to 1. A failed
 * first attempt raises it to 2 and calls reportCarton again, so the retry reads 2 and sends
 * through getDataCollectService(2). A failure on any later attempt goes to callback2.onError2, and
 * success goes to callback2.onSuccess.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.VodApkCartonCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.VodApkCartonCollectModel;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VodPlayCartonCollectModel implements VodApkCartonCollectModel {

    /**
     * Holds only the latest subscriber; each call replaces it.
     */
    private ResultSubscriber<DataCollectResult> callback;
    private int retryCount = 1;

    @Override
    public void reportCarton(final VodApkCartonCollectBean vodApkCartonCollectBean,
                             final Callback callback2) {
        String stringJson = new Gson().toJson(vodApkCartonCollectBean);
        // An empty JSON string only logs a warning, and callback2 is not called on this path.
        if (TextUtils.isEmpty(stringJson)) {
            Logger.warn("VodPlayCartonCollectModel", "上报请求参数为空");
        } else {
            Logger.warn("VodPlayCartonCollectModel", "上报请求参数为:" + stringJson);
            // Cancels a report still pending under this tag before starting a new one.
            SubscriptionManager.getInstance().unsubscribe2("vod_play_carton_message");
            // Captured per request so onError sees the attempt that failed, not the value left
            // after later resets.
            final int attempt = retryCount;
            retryCount = 1;
            callback = new ResultSubscriber<DataCollectResult>() {
                @Override
                public void onError(Throwable e) {
                    Logger.info("VodPlayCartonCollectModel", "onError=" + e.getMessage());
                    try {
                        // Every error takes this check, OnErrorFailedException included. Example:
                        // a first failure has attempt 1, so retryCount becomes 2 and the retry is
                        // sent as attempt 2, whose failure reaches callback2.
                        if (attempt == 1) {
                            retryCount++;
                            reportCarton(vodApkCartonCollectBean,callback2);
                        } else {
                            retryCount = 1;
                            callback2.onError2(e);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onNext(DataCollectResult dataCollectResult) {
                    super.onNext(dataCollectResult);
                    // The null check guards only the log; callback2 still receives a null result.
                    if (dataCollectResult != null) {
                        Logger.info("VodPlayCartonCollectModel", "onNextDataCollectResult=" + dataCollectResult.toString());
                    }
                    retryCount = 1;
                    callback2.onSuccess(dataCollectResult);
                }
            };

            // The body is the unencrypted JSON built above.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json"), stringJson);

            SubscriptionManager.getInstance().add("vod_play_carton_message", callback);
            // attempt picks the endpoint: 1 on the first try, 2 on the retry.
            HttpClient2.getInstance().execute(ApiFactory.getDataCollectService(attempt).reportCarton(body), callback);
        }
    }
}
