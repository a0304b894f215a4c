package com.pridatro.portalmvp.mvp.api.service;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * EPG4b ping: the encrypted serial number and the app's name, version, package and version code;
 * the reply text is only logged.
 */
public interface ConfigService {

    @GET("epg4b")
    Observable<String> requestEpg4b(@Query("sn") String sn, @Query("appName") String appName,
                                    @Query("appVersion") String appVersion, @Query("appPackage") String appPackage,
                                    @Query("appVersionCode") String appVersionCode);
}
