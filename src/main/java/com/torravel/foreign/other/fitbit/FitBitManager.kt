/*
 * Links a user's Fitbit account through an OAuth authorization-code flow, keeps its tokens in app
 * preferences, and pushes profile data and body measurements to it. authorize opens the authorize
 * URI in a custom tab, and exchangeCode turns a returned code into tokens, stores them with an
 * absolute expiry time and syncs the profile. checkAuthorization, refreshUser and
 * uploadWithValidity each reload the stored tokens, refresh them through loadReply when less than
 * an hour of validity remains, then go on to their own request. Results reach the screen either as
 * Handler messages defined on FitBitActivity or as a local broadcast that sets the sync switch to
 * false. The object's mutable fields are shared by all these calls, so later requests read
 * whatever userId and tokenType the last load or refresh left there.
 */
package com.torravel.foreign.other.fitbit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.other.widget.webview.AuthWebListener
import com.torravel.foreign.other.widget.webview.WebViewLauncher
import com.torravel.foreign.system.usecase.FeedbackRemote
import com.torravel.foreign.system.view.activity.FitBitActivity
import com.torravel.foreign.user.cache.UserCache

object FitBitManager {
    /**
     * Preference store for every token key written and read below; preferenceHelper returns this
     * same instance.
     */
    private val spHelper = AppConfig.getExistingInstance()
    /**
     * Used only to send the local broadcast when stored credentials are incomplete; it stays null
     * until setContext or uploadWithValidity sets it, and while null no broadcast is sent.
     */
    private var context: Context? = null
    private val unitLocales = listOf("METRIC", "en_US", "en_GB")
    /**
     * Holds the activity passed to the most recent authorize call.
     */
    var activity: Activity? = null
    /**
     * Built fresh in authorize, so reading it before the first authorize call throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var customTabsSession: CustomTabsIntent
    /**
     * userId and tokenType are filled from a token response or from preferences, and
     * fetchUserProfile and uploadMeasurements read them from here rather than from their
     * arguments.
     */
    var userId: String = ""
    /**
     * These two fields are assigned only in exchangeCode; the refresh paths write new tokens into
     * method locals and preferences instead.
     */
    var accessToken: String? = null
    var refreshToken: String? = null
    var tokenType: String = ""
    val preferenceHelper: AppConfig get() = spHelper

    // 日志中只显示令牌是否存在
    private fun maskToken(token: String?): String = if (token.isNullOrEmpty()) "" else "***"

    fun setContext(mContext: Context) {
        this.context = mContext
    }

    /**
     * Remembers the activity, builds a default custom tab intent and hands it to WebViewLauncher
     * together with the authorize URI and a new AuthWebListener.
     */
    fun authorize(activity: Activity) {
        this.activity = activity
        customTabsSession = CustomTabsIntent.Builder().build()
        WebViewLauncher.launch(activity, customTabsSession, buildAuthorizeUri(), AuthWebListener())
    }

    /**
     * The URI is the configured base URL plus "oauth2/authorize", followed by client_id,
     * response_type=code, the space-separated scope list and redirect_uri; Uri.Builder
     * percent-encodes each value, so the spaces in the scope become %20.
     */
    fun buildAuthorizeUri(): Uri {
        val builder = Uri.parse(ApiConfig.fitbitBaseUrl + "oauth2/authorize").buildUpon()
        builder.appendQueryParameter("client_id", ApiConfig.fitbitClientId)
        builder.appendQueryParameter("response_type", "code")
        builder.appendQueryParameter("scope", "weight profile settings")
        builder.appendQueryParameter("redirect_uri", ApiConfig.fitbitRedirectUri)
        return builder.build()
    }

    /**
     * Sends the authorization code through deleteFeedback and reads the reply as a token object. A
     * null reply sends MSG_FAIL; otherwise five token fields are copied into this object and into
     * preferences, and the profile sync runs with the same handler.
     */
    fun exchangeCode(code: String, handler: Handler?) {
        val codeRemote = FeedbackRemote()
        codeRemote.deleteFeedback(code).subscribe(object : LoadingSubscriber<Any?>() {
            override fun onNext(t: Any?) {
                // The subscriber is typed Any?, so a reply that is not a JsonObject throws
                // ClassCastException at this cast.
                onResponse(t as JsonObject?)
            }

            fun onResponse(bindResponse: JsonObject?) {
                Logger.debug("he", bindResponse != null)
                if (bindResponse == null) {
                    handler?.sendEmptyMessage(FitBitActivity.MSG_FAIL)
                } else {
                    // JsonObject.get returns null for an absent key, so a reply lacking any of
                    // these five fields throws on the asString or asLong call instead of reaching
                    // MSG_FAIL.
                    accessToken = bindResponse.get("access_token").asString
                    refreshToken = bindResponse.get("refresh_token").asString
                    userId = bindResponse.get("user_id").asString
                    tokenType = bindResponse.get("token_type").asString
                    val expires_in = bindResponse.get("expires_in").asLong
                    Logger.debug("FITBIT_DEBUG", "fitbitGetHeader--expires_in:" + expires_in)
                    val editor = preferenceHelper.edit()
                    editor.putString("fit_bit_access_token", accessToken)
                    editor.putString("fit_bit_refresh_token", refreshToken)
                    editor.putString("FIT_BIT_USERID", userId)
                    editor.putString("FIT_BIT_BEAR", tokenType)
                    // Stores an absolute expiry in milliseconds: expires_in of 28800 seconds saved
                    // at time T gives T + 28,800,000.
                    editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expires_in * 1000)
                    editor.apply()
                    // accessToken was just assigned from a non-null asString, so the !! cannot
                    // fail here.
                    fetchUserProfile(codeRemote, accessToken!!, handler)
                }
            }
        })
    }

    /**
     * A non-null reply to loadFeedbackList with the access token sends MSG_RETRY; a null reply
     * sends MSG_CANCEL.
     */
    private fun fetchUserInfo(info: String, handler: Handler?) {
        val deviceRemote = FeedbackRemote()
        deviceRemote.loadFeedbackList(info).subscribe(object : LoadingSubscriber<Any?>() {
            override fun onNext(t: Any?) {
                onResponse(t as JsonObject?)
            }

            fun onResponse(bindResponse: JsonObject?) {
                if (bindResponse != null) {
                    handler?.sendEmptyMessage(FitBitActivity.MSG_RETRY)
                } else {
                    handler?.sendEmptyMessage(FitBitActivity.MSG_CANCEL)
                }
            }
        })
    }

    /**
     * Checks the stored authorization without a new login. All four stored values must be
     * non-empty or MSG_CANCEL is sent at once; userId and tokenType are overwritten from
     * preferences first, so a blank preference blanks those fields too.
     */
    fun checkAuthorization(handler: Handler?) {
        var accessToken = spHelper.getString("fit_bit_access_token", "")
        var refreshToken = spHelper.getString("fit_bit_refresh_token", "")
        var expiresIn = spHelper.getLong("fit_bit_refresh_token_time", 0)
        this.userId = spHelper.getString("FIT_BIT_USERID", "") // 获取fitbitId
        this.tokenType = spHelper.getString("FIT_BIT_BEAR", "")
        Logger.debug("FITBIT_DEBUG", "revokeAuthorization--refreshToken:" + maskToken(refreshToken) + "," + "expires_in:" + expiresIn)
        val codeRemote = FeedbackRemote()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && userId.isNotEmpty() && tokenType.isNotEmpty()) {
            val nowTime = System.currentTimeMillis()
            // Tokens count as stale one hour (3,600,000 ms) before the stored expiry. With expiry
            // 10,000,000, now = 7,000,000 exceeds 6,400,000 and refreshes, while now = 6,000,000
            // goes straight to fetchUserInfo; a missing expiry reads as 0, so the refresh branch
            // is taken.
            if (nowTime > expiresIn - 3600000) {
                Logger.debug("FITBIT_DEBUG", "revokeAuthorization--needRefreshToken")
                // The stored refresh token goes to loadReply, and a non-null reply replaces the
                // whole token set.
                codeRemote.loadReply(refreshToken).subscribe(object : LoadingSubscriber<Any?>() {
                    override fun onNext(t: Any?) {
                        onResponse(t as JsonObject?)
                    }

                    fun onResponse(bindResponse: JsonObject?) {
                        if (bindResponse != null) {
                            Logger.debug("FITBIT_DEBUG", "成功刷新授权")
                            // accessToken, refreshToken and expiresIn here are the method's
                            // locals, while tokenType and userId assign the object's fields.
                            accessToken = bindResponse.get("access_token").asString
                            refreshToken = bindResponse.get("refresh_token").asString
                            expiresIn = bindResponse.get("expires_in").asLong
                            tokenType = bindResponse.get("token_type").asString
                            userId = bindResponse.get("user_id").asString
                            // This write updates the tokens and expiry but leaves FIT_BIT_USERID
                            // and FIT_BIT_BEAR in preferences as they were.
                            val editor = preferenceHelper.edit()
                            editor.putString("fit_bit_access_token", accessToken)
                            editor.putString("fit_bit_refresh_token", refreshToken)
                            editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                            editor.apply()
                            fetchUserInfo(accessToken, handler)
                        } else {
                            handler?.sendEmptyMessage(FitBitActivity.MSG_CANCEL)
                        }
                    }
                })
            } else {
                fetchUserInfo(accessToken, handler)
            }
        } else {
            handler?.sendEmptyMessage(FitBitActivity.MSG_CANCEL)
        }
    }

    /**
     * 刷新授权和基础信息（单位）
     */
    fun refreshUser() {
        // Uses the same credential check and one-hour refresh window as checkAuthorization, but
        // ends in fetchUserProfile with no handler, so the outcome shows only in the debug logs.
        var accessToken = spHelper.getString("fit_bit_access_token", "")
        var refreshToken = spHelper.getString("fit_bit_refresh_token", "")
        var expiresIn = spHelper.getLong("fit_bit_refresh_token_time", 0)
        this.userId = spHelper.getString("FIT_BIT_USERID", "") // 获取fitbitId
        this.tokenType = spHelper.getString("FIT_BIT_BEAR", "")
        Logger.debug("FITBIT_DEBUG", "refreshUserWithValidity:" + maskToken(refreshToken) + "," + "expires_in:" + expiresIn)
        val codeRemote = FeedbackRemote()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && userId.isNotEmpty() && tokenType.isNotEmpty()) {
            val nowTime = System.currentTimeMillis()
            if (nowTime > expiresIn - 3600000) {
                Logger.debug("FITBIT_DEBUG", "refreshUserWithValidity--needRefreshToken")
                codeRemote.loadReply(refreshToken).subscribe(object : LoadingSubscriber<Any?>() {
                    override fun onNext(t: Any?) {
                        onResponse(t as JsonObject?)
                    }

                    fun onResponse(bindResponse: JsonObject?) {
                        if (bindResponse != null) {
                            Logger.debug("he", "成功刷新授权")
                            accessToken = bindResponse.get("access_token").asString
                            refreshToken = bindResponse.get("refresh_token").asString
                            expiresIn = bindResponse.get("expires_in").asLong
                            tokenType = bindResponse.get("token_type").asString
                            userId = bindResponse.get("user_id").asString
                            val editor = preferenceHelper.edit()
                            editor.putString("fit_bit_access_token", accessToken)
                            editor.putString("fit_bit_refresh_token", refreshToken)
                            editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                            editor.apply()
                            // Reached only after a non-null refresh reply; a null reply ends the
                            // call with nothing further sent.
                            fetchUserProfile(codeRemote, accessToken)
                        }
                    }
                })
            } else {
                fetchUserProfile(codeRemote, accessToken)
            }
        } else {
            // Incomplete credentials send ACTION_FITBIT with switch state false through
            // LocalBroadcastManager, provided a context has been set.
            val intent = Intent(FitBitActivity.ACTION_FITBIT)
            intent.putExtra(FitBitActivity.EXTRA_SWITCH_STATE, false)
            context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
            Logger.logFitbit("refreshUserWithValidity--accessToken:${maskToken(accessToken)},refreshToken:${maskToken(refreshToken)},fitbitUserId:$userId,bearer:$tokenType")
        }
    }

    /**
     * 上传用户属性变更的记录到FitBit，先检查授权
     */
    fun uploadWithValidity(weightName: String, weight: Float, fatName: String, fatRatio: Float, context: Context) {
        // Stores the given context in the object field, which also lets later refreshUser calls
        // send their broadcast.
        this.context = context
        var accessToken = spHelper.getString("fit_bit_access_token", "")
        var refreshToken = spHelper.getString("fit_bit_refresh_token", "")
        var expiresIn = spHelper.getLong("fit_bit_refresh_token_time", 0)
        this.userId = spHelper.getString("FIT_BIT_USERID", "")
        this.tokenType = spHelper.getString("FIT_BIT_BEAR", "")
        Logger.debug("FITBIT_DEBUG", "fitbitUploadWithValidity--refreshToken:${maskToken(refreshToken)},expires_in:$expiresIn,fitbitUserId:$userId,bearer:$tokenType")
        val codeRemote = FeedbackRemote()
        // Only three values are required on this path; userId is not part of the check.
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && tokenType.isNotEmpty()) {
            val nowTime = System.currentTimeMillis()
            if (nowTime > expiresIn - 3600000) {
                Logger.debug("FITBIT_DEBUG", "fitbitUploadWithValidity--needRefreshToken")
                codeRemote.loadReply(refreshToken).subscribe(object : LoadingSubscriber<Any?>() {
                    override fun onNext(t: Any?) {
                        onResponse(t as JsonObject?)
                    }

                    fun onResponse(bindResponse: JsonObject?) {
                        if (bindResponse != null) {
                            Logger.debug("he", "成功刷新授权")
                            accessToken = bindResponse.get("access_token").asString
                            refreshToken = bindResponse.get("refresh_token").asString
                            expiresIn = bindResponse.get("expires_in").asLong
                            tokenType = bindResponse.get("token_type").asString
                            userId = bindResponse.get("user_id").asString
                            val editor = preferenceHelper.edit()
                            editor.putString("fit_bit_access_token", accessToken)
                            editor.putString("fit_bit_refresh_token", refreshToken)
                            editor.putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + expiresIn * 1000)
                            // This refresh path also persists userId and tokenType, unlike the
                            // other two.
                            editor.putString("FIT_BIT_USERID", userId)
                            editor.putString("FIT_BIT_BEAR", tokenType)
                            editor.apply()
                            // Measurements go out only after a non-null refresh reply; a null
                            // reply uploads nothing and sends no broadcast.
                            uploadMeasurements(codeRemote, accessToken, weightName, weight, fatName, fatRatio)
                        }
                    }
                })
            } else {
                uploadMeasurements(codeRemote, accessToken, weightName, weight, fatName, fatRatio)
            }
        } else {
            val intent = Intent(FitBitActivity.ACTION_FITBIT)
            intent.putExtra(FitBitActivity.EXTRA_SWITCH_STATE, false)
            this.context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
            Logger.logFitbit("fitbitUploadWithValidity--accessToken:${maskToken(accessToken)},refreshToken:${maskToken(refreshToken)},fitbitUserId:$userId,bearer:$tokenType")
        }
    }

    /**
     * 同步用户信息
     */
    private fun fetchUserProfile(codeRemote: FeedbackRemote, accessToken: String, handler: Handler? = null) {
        // Two chained requests: submitFeedbackWithParams with empty params returns a user object
        // whose weightUnit and heightUnit are reused, then replyFeedback sends the master user's
        // gender, birthday and height with those units. The handler gets MSG_SUCCESS only when
        // both replies are non-null and a master user exists, and MSG_FAIL in each other branch.
        codeRemote.submitFeedbackWithParams(RequestParams(), accessToken, this@FitBitManager.userId, this@FitBitManager.tokenType).subscribe(object : LoadingSubscriber<Any?>() {
            override fun onNext(t: Any?) {
                onResponse(t as JsonObject?)
            }

            fun onResponse(bindResponse: JsonObject?) {
                if (bindResponse != null) {
                    // A reply without a "user" object or either unit key throws here rather than
                    // sending MSG_FAIL.
                    var weightUnit = bindResponse.getAsJsonObject("user").get("weightUnit").asString
                    var heightUnit = bindResponse.getAsJsonObject("user").get("heightUnit").asString
                    Logger.debug("FITBIT_DEBUG", "获取用户信息成功")
                    val master = UserCache.instance.masterUser
                    if (master != null) {
                        val params = RequestParams()
                        // Gender code 1 maps to MALE and any other value to FEMALE.
                        params.put("gender", if ((master.gender == 1)) "MALE" else "FEMALE")
                        params.put("birthday", DateUtils.formatDate(master.birthday))
                        params.put("height", master.height)
                        params.put("heightUnit", heightUnit)
                        params.put("weightUnit", weightUnit)
                        // The inner onResponse refers to the inner reply; the outer bindResponse
                        // is shadowed inside it.
                        codeRemote.replyFeedback(params, accessToken, this@FitBitManager.userId, this@FitBitManager.tokenType).subscribe(object : LoadingSubscriber<Any?>() {
                            override fun onNext(t: Any?) {
                                onResponse(t as JsonObject?)
                            }

                            fun onResponse(bindResponse: JsonObject?) {
                                if (bindResponse != null) {
                                    Logger.debug("FITBIT_DEBUG", "同步用户信息成功")
                                    handler?.sendEmptyMessage(FitBitActivity.MSG_SUCCESS)
                                } else {
                                    handler?.sendEmptyMessage(FitBitActivity.MSG_FAIL)
                                }
                            }
                        })
                    } else {
                        handler?.sendEmptyMessage(FitBitActivity.MSG_FAIL)
                    }
                } else {
                    handler?.sendEmptyMessage(FitBitActivity.MSG_FAIL)
                }
            }
        })
    }

    /**
     * Posts weight and, when in range, body fat as two independent requests; their replies are
     * only logged, so a failed upload is not reported to any caller.
     */
    private fun uploadMeasurements(codeRemote: FeedbackRemote, accessToken: String, weightName: String, weight: Float, fatName: String, fatRatio: Float) {
        val params = RequestParams()
        // Date and time are computed once so both records carry the same timestamp.
        val curDate: String = DateUtils.getTodayString()
        val curTime: String = DateUtils.formatTime(DateUtils.getCurrentDateTime())
        params.put("date", curDate)
        params.put("time", curTime)
        // weightName serves both as the parameter key and as a separate argument to
        // submitFeedbackWithFiles, and "-" is passed in the user-id position.
        params.put(weightName, weight)
        codeRemote.submitFeedbackWithFiles(params, weightName, accessToken, "-", this@FitBitManager.tokenType).subscribe(object : LoadingSubscriber<Any?>() {
            override fun onNext(t: Any?) {
                onResponse(t as JsonObject?)
            }

            fun onResponse(bindResponse: JsonObject?) {
                if (bindResponse != null) {
                    Logger.debug("he", weightName + "=" + weight + "成功上传数据到fitbit")
                }
            }
        })
        // The body-fat bound is inclusive: 5.0 and 75.0 are uploaded, while 4.9 or 80.0 are
        // skipped; the weight request has already been sent either way.
        if (5.0f <= fatRatio && fatRatio <= 75.0f) {
            val params1 = RequestParams()
            params1.put("date", curDate)
            params1.put("time", curTime)
            params1.put(fatName, fatRatio)
            // Uses its own params1 object so the weight request's parameters are not reused.
            codeRemote.submitFeedbackWithFiles(params1, fatName, accessToken, "-", this@FitBitManager.tokenType).subscribe(object : LoadingSubscriber<Any?>() {
                override fun onNext(t: Any?) {
                    onResponse(t as JsonObject?)
                }

                fun onResponse(bindResponse: JsonObject?) {
                    if (bindResponse != null) {
                        Logger.debug("he", fatName + "=" + fatRatio + "成功上传数据到fitbit")
                    }
                }
            })
        }
    }
}
