/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions and builds the client that
 * serves them. Callers get an instance from create() and call the functions from a coroutine.
 * Retrofit turns each call into a request: the POST calls send form fields, while the list, follow
 * and config calls send query parameters or fields plus a token header. Gson maps the JSON body
 * onto the response classes, for example HuoDongResponse wrapping HuoDongRowBean wrapping
 * HuoDongBean items.
 */
package com.norrano.laucher.api

import com.norrano.appmarket.data.LoginResponse
import com.norrano.laucher.data.AttentionResponse
import com.norrano.laucher.data.CollectResponse
import com.norrano.laucher.data.ConfDeployResponse
import com.norrano.laucher.data.HuoDongResponse
import com.norrano.laucher.data.OrderResponse
import com.norrano.laucher.data.PassWordResponse
import com.norrano.laucher.data.SendCodeResponse

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root and ignores any path
 * in the base URL.
 */
interface ApiService {
    /**
     * A non-2xx status makes these suspend calls throw HttpException instead of returning a body,
     * and network errors surface as IOException.
     */
    @POST("/api/account/index/mobilelogin")
    @FormUrlEncoded
    suspend fun login(
            @Field("mobile") mobile: String,
            @Field("event") event: String,
            @Field("captcha") captcha: String): LoginResponse

    /**
     * Sends username and password as form fields and yields the same LoginResponse type as the
     * mobile login.
     */
    @POST("/api/account/index/login")
    @FormUrlEncoded
    suspend fun loginUseAccount(
            @Field("username") username: String,
            @Field("password") password: String
    ): LoginResponse

    /**
     * Password and confirm_password are passed through unchanged, and nothing here checks that
     * they match.
     */
    @POST("/api/account/index/resetpwd")
    @FormUrlEncoded
    suspend fun resetpassword(
            @Field("mobile") mobile: String,
            @Field("password") password: String,
            @Field("confirm_password") confirm_password: String,
            @Field("captcha") captcha: String
    ): PassWordResponse

    /**
     * Unlike the list calls, the SMS, login and reset calls carry no token header.
     */
    @POST("/api/sms/send")
    @FormUrlEncoded
    suspend fun sendCode(
            @Field("mobile") mobile: String,
            @Field("event") event: String,
            @Field("device_plat") device_plat: String): SendCodeResponse

    //查询已关注列表
    @GET("/api/homepage/follow/list")
    suspend fun getAttentionList(
            @Header("token") token: String,
            @Query("per_page") page: Int,
            @Query("limit") limit: Int
    ): AttentionResponse

    //查询收藏列表
    @GET("/api/homepage/collect/list")
    suspend fun getCollectList(
            @Header("token") token: String,
            @Query("per_page") page: Int,
            @Query("limit") limit: Int
    ): CollectResponse

    //查询订单列表
    @GET("/api/homepage/order/list")
    suspend fun getOrderList(
            @Header("token") token: String,
            @Query("per_page") page: Int,
            @Query("limit") limit: Int,
            @Query("state") tag: Int): OrderResponse

    //查询首页列表
    @GET("/api/homepage/center/list")
    suspend fun getHomePageList(
            @Header("token") token: String,
            @Query("per_page") page: Int,
            @Query("limit") limit: Int,
            @Query("tag") tag: Int): HuoDongResponse

    //查询首页发布列表
    @GET("/api/homepage/center/publish")
    suspend fun getHomeJVBanList(
            @Header("token") token: String,
            @Query("per_page") page: Int,
            @Query("limit") limit: Int,
            @Query("tag") tag: Int): HuoDongResponse

    //关注+取消
    @POST("/api/homepage/follow/operate")
    @FormUrlEncoded
    suspend fun followOperate(
            @Header("token") token: String,
            @Field("uid") uid:String,
            @Field("ftype") ftype: String
    ): PassWordResponse

    /**
     * versionCode is sent as a string form field, and the reply is parsed into LoginResponse.
     */
    @POST("/api/version/update")
    @FormUrlEncoded
    suspend fun checkUpdate(
            @Field("versionCode") versionCode: String,
            @Field("packageName") packageName: String,
            @Field("device") device: String): LoginResponse

    //会议配置
    @GET("/api/conference/config")
    suspend fun getConfig(@Header("token") token: String,
                          @Query("conf_id") conf_id: String): ConfDeployResponse


    companion object {
        /**
         * Default host, used only when the api.base.url system property is absent.
         */
        private const val BASE_URL = "https://www.api-host.example"

        /**
         * Each call builds a fresh OkHttpClient with its own connection pool, so one instance is
         * best kept and reused.
         */
        fun create(): ApiService {
            val loggingInterceptor = HttpLoggingInterceptor()
            // Headers only, with the token masked, so passwords and tokens stay out of the log
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            // OkHttp matches redacted header names case-insensitively.
            loggingInterceptor.redactHeader("token")
            // The property is read when create() runs, so it must be set before then. The 15000 ms
            // connect timeout is 15 seconds, and the read and write timeouts keep OkHttp's
            // defaults.
            return Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url") ?: BASE_URL)
                    .client(OkHttpClient.Builder()
                            .addInterceptor(loggingInterceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(15000, TimeUnit.MILLISECONDS)
                            .build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService::class.java)
        }
    }
}
