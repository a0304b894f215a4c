package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * dcCore report of the authorisation expiry reminder (DES-encrypted JSON body).
 */
public interface AuthReportService {

    @POST("api/dcCore/reportAuth")
    Observable<ApkReportResult> reportAuth(@Body RequestBody body);
}
