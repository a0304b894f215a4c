package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.GetAddrResult;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * DCS under /api/v2/dcs/: the activation domains. The body is {"data","len"} with the encrypted
 * request; the answer's data is encrypted the same way.
 */
public interface DcsV2Service {

    @POST("getAddr")
    Observable<GetAddrResult> getAddr(@Body RequestBody body);
}
