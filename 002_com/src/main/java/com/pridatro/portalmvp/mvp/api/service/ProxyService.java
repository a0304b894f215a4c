package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * dcCore report of the installed APK (DES-encrypted JSON body).
 */
public interface ProxyService {

    @POST("api/dcCore/reportApk")
    Observable<ApkReportResult> reportApk(@Body RequestBody body);
}
