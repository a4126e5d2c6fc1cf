package com.torravel.foreign.user.service

import android.accounts.NetworkErrorException
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.json.JsonParser2
import com.torravel.foreign.domain.task.BaseUseCase
import com.torravel.health.model.ApiResponse
import rx.Observable

/**
 * Asks the server whether an e-mail address may be used for a new account (registration step 1).
 * POST users/validate_email.json with `email` (and `account_name` when given); the answer is the
 * usual `{status_code, status_message}` envelope.
 */
object UserValidateApi : BaseUseCase() {

    private const val VALIDATE_EMAIL_PATH = "users/validate_email.json"

    fun validateUser(email: String, accountName: String?): Observable<ApiResponse> {
        return applySchedulers(Observable.create<ApiResponse> { subscriber ->
            val params = RequestParams()
            params.put("email", email)
            if (accountName != null) {
                params.put("account_name", accountName)
            }
            val json = FitbitClient.getInstance().post(ApiConfig.apiBaseUrl + VALIDATE_EMAIL_PATH, params)
            if (json == null) {
                // FitbitClient answers null when the request could not be made or read.
                subscriber.onError(NetworkErrorException(VALIDATE_EMAIL_PATH))
            } else {
                subscriber.onNext(JsonParser2.fromJson(json, ApiResponse::class.java))
                subscriber.onCompleted()
            }
        })
    }
}
