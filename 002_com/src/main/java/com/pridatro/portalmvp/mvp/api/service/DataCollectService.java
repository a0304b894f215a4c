/*
 * Retrofit interface of four POST endpoints under api/dataCollect/. Each takes a prebuilt request
 * body and returns an Observable of DataCollectResult; the relative paths resolve against the base
 * URL of the Retrofit that creates the service.
 */
package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Data collection: error reports (encrypted {"data","len"}) and VOD play statistics (JSON).
 */
public interface DataCollectService {

    /**
     * The body's bytes and content type come entirely from the caller's RequestBody.
     */
    @POST("api/dataCollect/playError")
    Observable<DataCollectResult> reportError(@Body RequestBody body);

    @POST("api/dataCollect/vodPlayStart")
    Observable<DataCollectResult> reportPlayStart(@Body RequestBody body);

    @POST("api/dataCollect/vodPlayEnd")
    Observable<DataCollectResult> reportPlayEnd(@Body RequestBody body);

    @POST("api/dataCollect/vodPlayCarton")
    Observable<DataCollectResult> reportCarton(@Body RequestBody body);
}
