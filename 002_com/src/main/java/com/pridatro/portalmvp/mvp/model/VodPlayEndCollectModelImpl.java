/*
 * Sends a play-end report as a JSON request and retries once before telling the caller about a
 * failure. reportPlayEnd serializes the bean with Gson, registers a new subscriber under a fixed
 * key and hands the request to HttpClient2. On success the subscriber forwards the result to the
 * callback. On a first failure it calls reportPlayEnd again with the same bean and callback.
 */
package com.pridatro.portalmvp.mvp.model;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.api.ApiFactory;
import com.pridatro.portalmvp.mvp.api.HttpClient2;
import com.pridatro.portalmvp.mvp.api.ResultSubscriber;
import com.pridatro.portalmvp.mvp.api.SubscriptionManager;
import com.pridatro.portalmvp.mvp.bean.VodApkPlayEndCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.model.contract.VodPlayEndCollectModel;
import com.pridatro.portalmvp.util.Logger;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;


public class VodPlayEndCollectModelImpl implements VodPlayEndCollectModel {

    private final static String TAG="VodPlayEndCollectModel";

    private ResultSubscriber<DataCollectResult> collectCallback;
    /**
     * Stays at 1 until a first failure bumps it to 2; each report reads it for its own attempt and
     * sets it back to 1.
     */
    private int retryCount=1;

    @Override
    public void reportPlayEnd(final VodApkPlayEndCollectBean bean, final Callback callback) {
        Gson gson=new Gson();
        final String strBean=gson.toJson(bean);
        if(TextUtils.isEmpty(strBean)){
            Logger.i(TAG,"上报请求参数为空");
            return;
        }else{
            Logger.i(TAG,"上报请求参数为:"+strBean);
        }
        // Clears whatever is registered under this key before the new subscriber is added below.
        // The retry call also passes through this line.
        SubscriptionManager.getInstance().unsubscribe2("vod_play_end_message");
        // Worked example: a first call reads attempt 1. If that request fails, onError raises
        // retryCount to 2, and the nested call reads attempt 2. That second failure goes to
        // onError2, and no third request is made.
        final int attempt=retryCount;
        retryCount=1;

        collectCallback=new ResultSubscriber<DataCollectResult>(){
            @Override
            public void onNext(DataCollectResult result) {
                super.onNext(result);
                if(result!=null){
                    Logger.d(TAG,"apkPlayResult="+result.toString());
                }
                retryCount=1;
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG,"onError="+e.getMessage());
                // Anything thrown by the nested report or by the callback is printed here and goes
                // no further.
                try{
                    // retry once before reporting the failure
                    if(attempt==1){
                        retryCount++;
                        reportPlayEnd(bean,callback);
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
        SubscriptionManager.getInstance().add("vod_play_end_message",collectCallback);
        // The attempt number is passed to ApiFactory.getDataCollectService, so the first request
        // and the retry each get the service for their own attempt value.
        HttpClient2.getInstance().execute(ApiFactory.getDataCollectService(attempt).reportPlayEnd(requestBody),collectCallback);

    }

}
