package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.GetAddrResult;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * DCS under /api/dcs/: the challenge for auth version v3. The body is {"data","len"} with the
 * encrypted request.
 */
public interface DcsService {

    @POST("terminalAuth")
    Observable<GetAddrResult> terminalAuth(@Body RequestBody body);
}
