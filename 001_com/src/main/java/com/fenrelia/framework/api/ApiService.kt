package com.fenrelia.framework.api

import com.fenrelia.framework.model.AppData
import com.fenrelia.framework.model.AppDetailData
import com.fenrelia.framework.model.AppDownloadCount
import com.fenrelia.framework.model.AppSearchData
import com.fenrelia.framework.model.AppStarData
import com.fenrelia.framework.model.AppTypeData
import com.fenrelia.framework.model.AppsDataByType

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Declares Retrofit endpoints for an app market backend and a device check, each returning an
 * RxJava Observable. Most paths are relative to the base URL under /MarketServer, and form
 * endpoints fix the query action in the path while their fields go in the body. JSON endpoints
 * take an already-serialized body string, while the form endpoints send separate fields such as sn
 * and language. checkSnState uses an absolute URL whose host is the caller's ip argument, so it
 * ignores the base URL. getUpdateAppTimes wraps the result in Response so the caller sees the HTTP
 * status, and a null id is left out of the form.
 */
interface ApiService {
  /**
   * Declared to deliver the response as a plain String, which leaves parsing to the caller.
   */
  @POST("/MarketServer/terminalAuth")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun requestTerminalAuth(@Body json: String): Observable<String>

  @POST("/MarketServer/terminalPreAuth")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun requestPreAuth(@Body json: String): Observable<String>

  /**
   * 获取应用类型
   */
  @POST("/MarketServer/getAppType")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun getAppType(): Observable<AppTypeData>

  /**
   * 根据类型获取应用列表
   * @param json body 类型
   * @return 应用列表
   */
  @POST("/MarketServer/v2/getAppsByType")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun getAppByParams2(@Body json: String): Observable<AppsDataByType>

  /**
   * Takes a JSON body string like getAppByParams2 and maps the reply into AppStarData.
   */
  @POST("/MarketServer/v2/getStarApps")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun getStarApps2(@Body json: String): Observable<AppStarData>

  /**
   * 搜索应用
   * @param key(String)应用名称
   * @param language(String)语言
   * @return 搜到的应用列表
   */
  @POST("/MarketServer/appt?action=ap")
  @FormUrlEncoded
  fun getAppListBySearch(
      @Field("key") key: String, @Field("language") language: String,
      @Field("sn") sn: String, @Field("resultType") resultType: String
  ): Observable<AppData>

  /**
   * JSON-body counterpart of the form-encoded search above, returning AppSearchData instead of
   * AppData.
   */
  @POST("/MarketServer/v2/appt")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun getAppListBySearch2(@Body json: String): Observable<AppSearchData>

  /**
   * 应用详情页接口
   * @param pkg(String)安装包的名
   * @param appId(String)应用在服务器的ID
   * @param language(String)语言
   * @return 应用的详细信息
   */
  @POST("/MarketServer/update?action=getAppDetail")
  @FormUrlEncoded
  fun getAppDetail(
      @Field("pkg") pkg: String, @Field("appId") appId: String,
      @Field("language") language: String, @Field("sn") sn: String,
      @Field("resultType") resultType: String
  ): Observable<AppDetailData>

  /**
   * 校验sn的接口
   */
  @GET("http://{ip}/DeviceManager/device/check.status")
  @Headers("Content-Type:application/json;charset=utf-8")
  fun checkSnState(@Path("ip") ip: String, @Query("device_sn") sn: String): Observable<String>

  /**
   * 更新app下载和安装次数
   * @param id(String)应用在服务器的ID
   * @param sn(String)sn
   * @return 请求结果
   */
  @POST("/MarketServer/update?action=updateAppTimes")
  @FormUrlEncoded
  fun getUpdateAppTimes(@Field("id") id: String?, @Field("sn") sn: String):
      Observable<Response<AppDownloadCount>>
}
