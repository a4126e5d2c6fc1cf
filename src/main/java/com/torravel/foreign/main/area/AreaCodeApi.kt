/*
 * Posts an area code to the set_area_code endpoint and delivers the parsed AreaResult through an
 * RxJava Observable that emits once and completes.
 */
package com.torravel.foreign.main.area

import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.json.JsonParser2
import com.torravel.foreign.domain.task.BaseUseCase
import rx.Observable

object AreaCodeApi : BaseUseCase() {
    val path = ApiConfig.apiBaseUrl + "commons/set_area_code.json"
    private val api by lazy { FitbitClient.getInstance() }

    fun setAreaCode(areaCode: String): Observable<AreaResult> {
        // The POST runs only when the Observable is subscribed to, not when setAreaCode is called,
        // so each subscription sends its own request.
        return Observable.create<AreaResult> {
            val params = RequestParams()
            params.put("area_code", areaCode)
            val json = api.post(path, params)
            val result = JsonParser2.fromJson(json, AreaResult::class.java)
            it?.apply {
                onNext(result)
                onCompleted()
            }
        }.applySchedulers()
    }
}
