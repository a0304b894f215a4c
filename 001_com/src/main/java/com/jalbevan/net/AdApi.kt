/*
 * Declares the Retrofit endpoints for the ad server. Fetching ad content and reporting ad events
 * each POST a JSON body to a URL whose scheme and host come from path parameters, and each returns
 * an RxJava Observable. Video is fetched from any absolute URL.
 */
package com.jalbevan.net

import com.jalbevan.bean.AdvertResult
import com.jalbevan.bean.ReportResult
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface AdApi {
    /**
     * desc: 获取广告资源信息
     *
     * @param agreement
     * @param ip
     * @param json 接口数据 json 的RequestBody
     */
    @Headers("Content-Type: application/json;charset=utf-8")
    @POST("{agreement}://{ip}/api/adserver/v2/get_content")
    fun getAd(@Path("agreement")agreement: String, @Path("ip")ip: String, @Body json: RequestBody): Observable<AdvertResult>

    /**
     * desc: 广告事件上报
     *
     * @param agreement
     * @param ip
     * @param json 接口数据json 的 RequestBody
     */
    @Headers("Content-Type: application/json;charset=utf-8")
    @POST("{agreement}://{ip}/api/adserver/report")
    fun reopetAd(@Path("agreement")agreement: String, @Path("ip")ip: String, @Body json: RequestBody): Observable<ReportResult>


    /**
     * Streaming stops Retrofit from buffering the whole video in memory, so the caller must read
     * and close the ResponseBody itself.
     */
    @Streaming
    @GET
    fun requestVideo(@Url videoUrl: String): Call<ResponseBody>

}
