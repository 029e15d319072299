/*
 * Turns each ApiHelper call into a Retrofit call on the private Service interface and enqueues it.
 * The HTTP work therefore runs off the caller's thread, and the ResponseCallback sorts the answer.
 * Gson reads and writes the JSON. A RequestPattern's params become a JSON body for POST calls and
 * query parameters for the GET calls that take them, while the other GET calls ignore the request.
 * One instance is created lazily from the server_url string resource.
 */
package com.torvetec.astrology.data.remote

import android.os.Handler
import android.os.Looper

import com.torvetec.astrology.AstrologyApp
import com.torvetec.astrology.R
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.model.Appinfo.AppInfo
import com.torvetec.astrology.data.model.Locations
import com.torvetec.astrology.data.model.States
import com.torvetec.astrology.data.model.dhivasam.DhivasaPhalam
import com.torvetec.astrology.data.model.panjagam.ModelNakshathra
import com.torvetec.astrology.data.model.panjagam.PanchangamInfo
import com.torvetec.astrology.data.model.porutham.ModelPorutham
import com.torvetec.astrology.data.model.register.RegisterModel
import com.torvetec.astrology.data.model.vasthu.ModelVasthu

import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * HTTP client of the app's server, whose address is the server_url setting. Answers are delivered
 * on the main thread.
 */
class ApiManger private constructor(baseUrl: String) : ApiHelper {

    /**
     * Paths are relative to baseUrl, which Retrofit requires to end with a slash.
     */
    private interface Service {
        /**
         * Each params map is sent as one JSON object, converted by Gson.
         */
        @POST("register") fun register(@Body params: Map<String, String?>): Call<RegisterModel>
        @POST("login") fun login(@Body params: Map<String, String?>): Call<RegisterModel>
        @POST("google-login") fun googleLogin(@Body params: Map<String, String?>): Call<RegisterModel>
        @POST("forgot-password") fun forgotPassword(@Body params: Map<String, String?>): Call<RegisterModel>
        @GET("app-info") fun appInfo(): Call<AppInfo>
        @GET("panchangam") fun panchangamInfo(): Call<PanchangamInfo>
        @GET("daily-prediction") fun dailyPrediction(@QueryMap params: Map<String, String?>): Call<DhivasaPhalam>
        @GET("nakshathrams") fun nakshathrams(): Call<List<ModelNakshathra>>
        @GET("locations") fun locations(): Call<Locations>
        @GET("states") fun states(@QueryMap params: Map<String, String?>): Call<States>
        @GET("currency") fun currency(@QueryMap params: Map<String, String?>): Call<Map<String, String>>
        @POST("porutham") fun porutham(@Body params: Map<String, String?>): Call<ModelPorutham>
        @POST("vasthu") fun vasthu(@Body params: Map<String, String?>): Call<ModelVasthu>
        /**
         * The order id fills the {order} segment, URL-encoded by Retrofit, and the body is the raw
         * image bytes, not JSON.
         */
        @POST("vasthu/{order}/image") fun uploadVasthuImage(@Path("order") orderId: String, @Body image: RequestBody): Call<RegisterModel>
    }

    /**
     * Gson converts both the request maps and the response bodies, and the executor runs each
     * callback by posting it to a Handler on the main looper.
     */
    private val service = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(Service::class.java)

    /**
     * enqueue returns at once and the callback fires later; ResponseCallback drops the answer if
     * its activity was destroyed.
     */
    override fun register(request: RequestPattern, callback: ResponseCallback<RegisterModel>) =
        service.register(request.params).enqueue(callback)

    override fun login(request: RequestPattern, callback: ResponseCallback<RegisterModel>) =
        service.login(request.params).enqueue(callback)

    override fun googleLogin(request: RequestPattern, callback: ResponseCallback<RegisterModel>) =
        service.googleLogin(request.params).enqueue(callback)

    override fun forgotPassword(request: RequestPattern, callback: ResponseCallback<RegisterModel>) =
        service.forgotPassword(request.params).enqueue(callback)

    /**
     * The request is ignored because this endpoint takes no parameters.
     */
    override fun appInfo(request: RequestPattern, callback: ResponseCallback<AppInfo>) =
        service.appInfo().enqueue(callback)

    override fun panchangamInfo(request: RequestPattern, callback: ResponseCallback<PanchangamInfo>) =
        service.panchangamInfo().enqueue(callback)

    override fun dailyPrediction(request: RequestPattern, callback: ResponseCallback<DhivasaPhalam>) =
        service.dailyPrediction(request.params).enqueue(callback)

    override fun nakshathrams(request: RequestPattern, callback: ResponseCallback<List<ModelNakshathra>>) =
        service.nakshathrams().enqueue(callback)

    override fun locations(request: RequestPattern, callback: ResponseCallback<Locations>) =
        service.locations().enqueue(callback)

    override fun states(request: RequestPattern, callback: ResponseCallback<States>) =
        service.states(request.params).enqueue(callback)

    override fun currency(request: RequestPattern, callback: ResponseCallback<Map<String, String>>) =
        service.currency(request.params).enqueue(callback)

    override fun porutham(request: RequestPattern, callback: ResponseCallback<ModelPorutham>) =
        service.porutham(request.params).enqueue(callback)

    override fun vasthu(request: RequestPattern, callback: ResponseCallback<ModelVasthu>) =
        service.vasthu(request.params).enqueue(callback)

    /**
     * MediaType.parse returns null for a malformed type string, and the body is then sent without
     * a Content-Type.
     */
    override fun uploadVasthuImage(orderId: String, image: ByteArray, mimeType: String, callback: ResponseCallback<RegisterModel>) =
        service.uploadVasthuImage(orderId, RequestBody.create(MediaType.parse(mimeType), image)).enqueue(callback)

    /**
     * The first call reads server_url through AstrologyApp.instance, so it must come after the
     * application's onCreate.
     */
    companion object {
        private var instance: ApiManger? = null

        @JvmStatic
        fun getInstance(): ApiManger = instance
            ?: ApiManger(AstrologyApp.instance.getString(R.string.server_url)).also { instance = it }
    }
}
