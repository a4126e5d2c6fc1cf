/*
 * Builds a cold RxJava Observable that sends the given locale as the "locale" parameter of a GET
 * to users/reset_locale.json under ApiConfig.apiBaseUrl. It parses the reply into ApiResponse with
 * JsonParser2, emits it once and completes, and leaves threading to BaseUseCase.applySchedulers.
 */
package com.torravel.foreign.system.locale

import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.json.JsonParser2
import com.torravel.foreign.domain.task.BaseUseCase
import com.torravel.health.model.ApiResponse
import rx.Observable
import rx.Subscriber

object ResetLocaleApi : BaseUseCase() {

    val resetLocaleUrl = ApiConfig.apiBaseUrl + "users/reset_locale.json"

    private val api: FitbitClient by lazy { FitbitClient.getInstance() }

    /**
     * 重置Locale
     */
    fun resetLocale(locale: String): Observable<ApiResponse> {
        return applySchedulers(Observable.create(object : Observable.OnSubscribe<ApiResponse> {

            // The request is made inside call, so every new subscription sends a fresh request.
            override fun call(t: Subscriber<in ApiResponse>?) {
                val params = RequestParams()
                params.put("locale", locale)

                val response: ApiResponse = JsonParser2.fromJson(api.get(resetLocaleUrl, params), ApiResponse::class.java)
                t?.onNext(response)
                t?.onCompleted()

            }
        }))
    }

}
