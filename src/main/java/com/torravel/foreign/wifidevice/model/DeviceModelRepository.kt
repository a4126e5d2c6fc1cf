/*
 * Builds Rx Observables that do blocking HTTP work only when subscribed, then pass them through
 * scheduler helpers before returning. fetchDeviceModel checks the local device table by MAC and
 * queries the model endpoint, adding first-connection fields when no local row exists.
 * fetchServerResponse probes the server URL and emits its body, or an empty string for a non-200
 * reply. The DAO and API client are created lazily and shared across calls.
 */
package com.torravel.foreign.wifidevice.model

import com.google.gson.JsonObject
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.dao.DbManager
import com.torravel.foreign.domain.measure.dao.TorraVelDeviceDao
import com.torravel.foreign.domain.task.BaseUseCase
import com.torravel.foreign.user.service.UserValidateApi
import com.torravel.health.util.RxUtil
import okhttp3.Request
import rx.Observable
import rx.Subscriber
import java.io.IOException

object DeviceModelRepository:BaseUseCase(){

    val MODEL_URL = ApiConfig.API_BASE_URL+"devices/get_model.json"
    val torraVelDeviceDao by lazy{ DbManager.daoSession.torraVelDeviceDao }
    private val api by lazy{  FitbitClient.getInstance() }


    /**
     * 获取机型详情
     */
    fun fetchDeviceModel(mac:String):Observable<JsonObject>
    {
        // The lookup runs when fetchDeviceModel is called, not at subscription, so a row saved in
        // between is not seen; unique() yields null when no row matches.
        val torraVelDevice = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.macProperty.eq(mac)).build().unique()

        // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000"; also fixed
        // at call time.
        var first_measure_time = (System.currentTimeMillis() / 1000).toString()
        val observable = Observable.create (object :Observable.OnSubscribe<JsonObject>{
            override fun call(subscriber: Subscriber<in JsonObject>?) {
                val params = RequestParams()
                params.put("mac",mac)

                //本地没有该设备的记录，传设备是第一次连接的状态
                if(torraVelDevice==null)
                {
                    // These two fields are sent only for a MAC with no local row.
                    params.put("link_status","1")
                    params.put("start_time",first_measure_time)
                }

                val json =api.get(MODEL_URL,params)
                // With a null subscriber the fetched JSON is dropped.
                subscriber?.let {
                    it.onNext(json)
                    it.onCompleted()
                }
            }

        })
        return  UserValidateApi.applySchedulers(observable)


    }

    /**
     * 获取接口的响应信息，判断接口是否通
     */
    fun fetchServerResponse():Observable<String>
    {

        val observable= Observable.create (object :Observable.OnSubscribe<String>{
            override fun call(subscriber: Subscriber<in String>?) {
                try {
                    // A new client per probe, separate from the shared api.
                    var client = okhttp3.OkHttpClient()
                    val request = Request.Builder().url(ApiConfig.serverUrl).build()
                    val response = client.newCall(request).execute()
                    val responseCode = response.code()
                    // Only code 200 yields the body; any other code closes the body to free the
                    // connection and emits "".
                    if (responseCode == 200) {
                        val body = response.body()?.string() ?: ""
                        subscriber!!.onNext(body)
                        // An empty reply counts as unavailable only, not also as available.
                        if (body.isNotEmpty()) subscriber!!.onCompleted()
                    }
                    else
                    {
                        response.body()?.close()
                        subscriber!!.onNext("")
                    }

                    
                } catch (e:IOException) {
                    e.printStackTrace();
                    // Only IOException is routed to onError here.
                    subscriber!!.onError(e)

                } 
            }
        })
        return  RxUtil.applySchedulers(observable)

    }

}
