/*
 * Sends a play-start report as JSON and retries once on failure. Gson turns the bean into a
 * request body, and a subscriber registered under a fixed key receives the HTTP result. A first
 * error triggers one more reportPlayStart call with the same bean before the callback's onError2
 * hears of it. The retryCount field carries the attempt number from the failing call into that
 * retry.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.VodApkPlayStartCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.VodPlayStartCollectModel;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;


public class VodPlayStartCollectModelImpl implements VodPlayStartCollectModel {

    private String logTag="VodPlayStartCollectModel";

    private ResultSubscriber<DataCollectResult> collectCallback;
    /**
     * Stays at 1 until a first failure bumps it to 2; each report reads it for its own attempt and
     * sets it back to 1.
     */
    private int retryCount=1;

    @Override
    public void reportPlayStart(final VodApkPlayStartCollectBean bean, final Callback callback) {
        // HTML escaping is turned off, so characters such as <, > and & stay literal in the JSON
        // instead of being written as unicode escapes.
        Gson gson= new GsonBuilder().disableHtmlEscaping().create();

        final String strBean=gson.toJson(bean);
        if(TextUtils.isEmpty(strBean)){
            Logger.i(logTag,"上报请求参数为空");
            return;
        }else{
            Logger.i(logTag,"上报请求参数为:"+strBean);
        }
        // This key must match the one passed to add below; both use the same spelling. A new call
        // clears the entry left by the previous one.
        SubscriptionManager.getInstance().unsubscribe2("vod_paly_start_message");
        final int attempt=retryCount;
        retryCount=1;

        collectCallback=new ResultSubscriber<DataCollectResult>(){
            @Override
            public void onNext(DataCollectResult result) {
                // The result is passed on without a null check, so whatever the subscriber
                // receives, null included, reaches onSuccess.
                super.onNext(result);
                retryCount=1;
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.i(logTag,"上报数据错误"+e.getMessage());
                // Exceptions thrown by the nested report or by the callback are printed here and
                // go no further.
                try{
                    // retry once before reporting the failure
                    if(attempt==1){
                        retryCount++;
                        reportPlayStart(bean,callback);
                    }else{
                        retryCount=1;
                        callback.onError2(e);
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }

            }
        };
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json"),strBean);
        Logger.d(logTag,"requestBody="+requestBody.toString());
        SubscriptionManager.getInstance().add("vod_paly_start_message",collectCallback);
        HttpClient2.getInstance().execute(ApiFactory.getDataCollectService(attempt).reportPlayStart(requestBody),collectCallback);
    }
}
