package com.torravel.foreign.system.locale

import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.base.http.ApiConnection
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.json.JsonParser2
import com.torravel.foreign.domain.task.BaseUseCase
import com.torravel.foreign.user.api.UserValidateApi
import com.torravel.health.base.ApiResponse
import rx.Observable
import rx.Subscriber

/**
 * Singleton use case; each call to resetLocale builds a new cold Observable.
 */
object ResetLocaleApi : BaseUseCase() {

    /**
     * Fixed when the object is first initialized, so later changes to API_BASE_URL are not picked
     * up.
     */
    val resetLocaleUrl = ApiConfig.API_BASE_URL + "users/reset_locale.json"

    private val api: ApiConnection by lazy { ApiConnection.getInstance() }

    /**
     * 重置Locale
     */
    fun resetLocale(locale: String): Observable<ApiResponse> {
        return UserValidateApi.applySchedulers(Observable.create(object : Observable.OnSubscribe<ApiResponse> {

            override fun call(t: Subscriber<in ApiResponse>?) {
                val params = RequestParams()
                params.put("locale", locale)

                // The GET and parse run once per subscription. If either throws, onNext is never
                // reached.
                val response: ApiResponse = JsonParser2.parse(api.get(resetLocaleUrl, params), ApiResponse::class.java)
                t?.onNext(response)
                t?.onCompleted()

            }
        }))
    }

}
