/*
 * Retrofit interface for the portal core calls. Each method posts a form with the single field
 * "data" to its relative path and yields an Observable of the matching result bean. A request
 * starts only when the Observable is subscribed, for example through HttpClient2, which runs it on
 * the IO thread and delivers on the main thread. Retrofit requires the base URL to end with "/",
 * and the paths are appended after it.
 */
package com.pridatro.portalmvp.mvp.api.service;

import com.pridatro.portalmvp.mvp.beanResult.ActiveResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAllbackProgramResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.GetColumnContentsResult;
import com.pridatro.portalmvp.mvp.beanResult.GetShelveDataResult;
import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResult;
import com.pridatro.portalmvp.mvp.beanResult.HeartBeatResult;
import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;
import com.pridatro.portalmvp.mvp.beanResult.TerminalAuthResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Portal core, under {scheme}{host}/api/portalCore/. Each request carries the DES-encrypted
 * JSON of its bean as the form field "data".
 */
public interface PortalCoreService {

    /**
     * FormUrlEncoded makes Retrofit URL-encode the data string, so characters such as "+" or "="
     * in it survive in the form body.
     */
    @FormUrlEncoded
    @POST("v2/active")
    Observable<ActiveResult> active(@Field("data") String data);

    @FormUrlEncoded
    @POST("terminalAuth")
    Observable<TerminalAuthResult> terminalAuth(@Field("data") String data);

    @FormUrlEncoded
    @POST("getColumnContents")
    Observable<GetColumnContentsResult> getColumnContents(@Field("data") String data);

    @FormUrlEncoded
    @POST("getShelveData")
    Observable<GetShelveDataResult> getShelveData(@Field("data") String data);

    @FormUrlEncoded
    @POST("getAllbackProgram")
    Observable<GetAllbackProgramResult> getAllbackProgram(@Field("data") String data);

    /**
     * The version prefix belongs to the path, so v3/getSlbInfo and the unversioned calls share one
     * base URL.
     */
    @FormUrlEncoded
    @POST("v3/getSlbInfo")
    Observable<GetSlbInfoBeanResult> getSlbInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("heartbeat")
    Observable<HeartBeatResult> heartBeat(@Field("data") String data);

    @FormUrlEncoded
    @POST("getAuthInfo")
    Observable<GetAuthInfoResult> getAuthInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("v2/startPlayBTV")
    Observable<StartPlayBTVResult> startPlayBtv(@Field("data") String data);
}
