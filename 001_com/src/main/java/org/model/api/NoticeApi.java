/*
 * Declares a Retrofit GET that fetches the notice JSON as an RxJava Observable, sending pkg, v, sn
 * and language as query parameters.
 */
package org.model.api;

import io.reactivex.Observable;

import org.model.notice.NoteInfo;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

interface NoticeApi {

    @Headers("Content-Type:application/json;charset=utf-8")
    @GET("/notice/api/get_notice")
    Observable<NoteInfo> getNotice(@Query("pkg") String pkg, @Query("v") String v, @Query("sn") String sn, @Query("language") String language);
}
