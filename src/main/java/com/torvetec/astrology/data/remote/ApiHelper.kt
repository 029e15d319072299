/*
 * Each call takes its request parameters and a ResponseCallback and returns nothing, because the
 * answer arrives later through the callback. ApiManger supplies the transport, and DataRepository
 * exposes these same methods by delegation.
 */
package com.torvetec.astrology.data.remote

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

/**
 * The calls the app makes to its server.
 */
interface ApiHelper {
    /**
     * All four account calls answer with RegisterModel.
     */
    fun register(request: RequestPattern, callback: ResponseCallback<RegisterModel>)
    fun login(request: RequestPattern, callback: ResponseCallback<RegisterModel>)
    fun googleLogin(request: RequestPattern, callback: ResponseCallback<RegisterModel>)
    fun forgotPassword(request: RequestPattern, callback: ResponseCallback<RegisterModel>)
    /**
     * appInfo, panchangamInfo, nakshathrams and locations still take a request, but ApiManger
     * sends none of its parameters.
     */
    fun appInfo(request: RequestPattern, callback: ResponseCallback<AppInfo>)
    fun panchangamInfo(request: RequestPattern, callback: ResponseCallback<PanchangamInfo>)
    fun dailyPrediction(request: RequestPattern, callback: ResponseCallback<DhivasaPhalam>)
    fun nakshathrams(request: RequestPattern, callback: ResponseCallback<List<ModelNakshathra>>)
    fun locations(request: RequestPattern, callback: ResponseCallback<Locations>)
    fun states(request: RequestPattern, callback: ResponseCallback<States>)
    fun currency(request: RequestPattern, callback: ResponseCallback<Map<String, String>>)
    fun porutham(request: RequestPattern, callback: ResponseCallback<ModelPorutham>)
    fun vasthu(request: RequestPattern, callback: ResponseCallback<ModelVasthu>)
    /**
     * Takes raw bytes and their MIME type instead of a RequestPattern, and the order id places the
     * image under that vasthu order.
     */
    fun uploadVasthuImage(orderId: String, image: ByteArray, mimeType: String, callback: ResponseCallback<RegisterModel>)
}
