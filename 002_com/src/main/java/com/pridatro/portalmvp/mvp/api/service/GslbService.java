package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.SlbDesResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The VOD/replay SLB dispatch; the base URL is the whole dispatch address (…/slb/v5/vod/).
 */
public interface GslbService {

    @GET(".")
    Observable<SlbDesResult> getVodPlayUrl(@Query("data") String data, @Query("len") int len);
}
