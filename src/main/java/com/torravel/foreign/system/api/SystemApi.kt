package com.torravel.foreign.system.api

import com.torravel.foreign.system.locale.ResetLocaleApi
import com.torravel.health.model.ApiResponse
import rx.Observable

/**
 * Settings calls to the server; the locale reset is the one in ResetLocaleApi.
 */
object SystemApi {
    fun resetLocale(locale: String): Observable<ApiResponse> = ResetLocaleApi.resetLocale(locale)
}
