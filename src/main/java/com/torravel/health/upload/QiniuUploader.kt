/*
 * Uploads one file per call to Qiniu storage and emits the returned object key. It uses an upload
 * token cached per namespace, and that cache is shared across instances. The constructor loads a
 * persisted token into that cache. startUpload builds a multipart POST with the token and file. If
 * the token is missing or the server returns 401, retryWhen subscribes tokenRequest, which
 * fetches, caches and persists a new token, and then the upload is resubscribed. uploadFile must
 * set lastFile and the progress callback first, because the upload reads them when it is
 * subscribed. The stored subscription drives isActive and cancel.
 */
package com.torravel.health.upload

import com.google.gson.JsonParser
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.fitbit.progress.ProgressBodyFactory
import com.torravel.foreign.domain.fitbit.progress.listener.impl.AbstractProgressListener
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.util.text.StringUtil
import com.torravel.health.util.RxUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import java.io.File
import java.util.Hashtable
import java.util.concurrent.TimeUnit

class QiniuUploader(val namespace: String) {

    init {
        // 初始化时，尝试从本地加载uploadToken
        AppConfig.getExistingInstance().getString(TOKEN_PREF_PREFIX + namespace, "", true)
                .takeIf { it.isNotEmpty() }?.apply {
            // Only non-empty stored tokens are cached, so an empty entry leaves startUpload to
            // fetch one first.
            tokenCache.put(namespace, this)
        }
    }

    var apiClient = FitbitClient.getInstance()
        private set

    private var subscription: Subscription? = null

    /**
     * Must be assigned before startUpload is subscribed; uploadFile does this.
     */
    lateinit var lastFile: File

    var progressCallback: AbstractProgressListener? = null
        private set
    var uploadKey = ""
    var customHost = ""
    var resultKey = ""

    private val tokenRequest: Observable<String> by lazy {
        // Cold observable: every subscription repeats the token POST. It emits a token but never
        // completes, and each emission acts as a retry signal for the upload.
        Observable.create<String> { subscriber ->
            val requestParams = RequestParams().apply {
                put("upload_type", namespace)
            }
            try {
                val response = apiClient.post(getTokenUrl(), requestParams)
                // A response without an uptoken field is reported as UploadTokenException.
                if (response != null && response.has("uptoken")) {

                    val uploadToken = response.get("uptoken").asString
                    tokenCache.put(namespace, uploadToken)

                    // 缓存上传Token
                    val prefs = AppConfig.getExistingInstance().editPersistent()
                    // Persisted under the same key the constructor reads, so later instances can
                    // reuse the token.
                    prefs.putString(TOKEN_PREF_PREFIX + namespace, uploadToken)
                    prefs.apply()

                    setUploadHostOverride(uploadToken)

                    subscriber.onNext(uploadToken)

                } else {
                    Logger.debug("he", "uptoken为null")
                    subscriber.onError(UploadTokenException())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subscriber.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    constructor() : this(DEFAULT_NAMESPACE)

    companion object {
        @JvmField val UPLOAD_HOST_Z0 = "https://up-z0.qiniu.com"
        @JvmField val UPLOAD_HOST_Z2 = "https://upload-z2.qiniu.com"

        @JvmField val DEFAULT_NAMESPACE = "yolanda"
        @JvmField val TOKEN_PREF_PREFIX = "sp_key_upload_token_namespace_prefix_"
        @JvmField val AVATAR_BUCKET = "yolanda-oversea-user-avatar"

        private var uploadHostOverride: String? = null
        private var CDN_BASE_URL = "http://cdn.example/"
        private val TOKEN_URL = ApiConfig.serverUrl + "/api/api/get_qiniu_uptoken.json"
        // Companion-level, so every uploader with the same namespace shares one token.
        private val tokenCache = Hashtable<String, String>()

        fun getTokenUrl(): String {
            return TOKEN_URL
        }

        fun setUploadHostOverride(uploadToken: String) {
            QiniuUploader.uploadHostOverride = uploadToken
        }
    }

    class UploadTokenException : RuntimeException()

    /**
     * 正在执行上传任务
     */
    fun isActive(): Boolean {
        /**
         * False both when there is no stored subscription and when it has already been
         * unsubscribed.
         */
        return subscription?.isUnsubscribed == false
    }

    /**
     * 解绑进度回调，取消订阅
     */
    fun cancel() {
        resultKey = ""
        this.progressCallback = null
        // Clears the field before unsubscribing.
        subscription?.let {
            subscription = null
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    fun startUpload(): Observable<String> {
        // Stops any earlier upload from this instance before starting a new one.
        subscription?.apply {
            this@QiniuUploader.subscription = null
            if (!isUnsubscribed) unsubscribe()
        }

        resultKey = ""

        return RxUtil.wrap(Observable.create { subscriber: Subscriber<in String> ->
            val uploadToken = tokenCache[namespace]
            // With no token, this error makes retryWhen fetch one before the upload runs again.
            if (uploadToken.isNullOrEmpty()) {
                throw UploadTokenException()
            }
            // 上传
            val params = RequestParams().apply {
                put("token", uploadToken)
                putFile("file", lastFile)
            }

            val requestBuilder = Request.Builder()

            // Picks the host in this order: a non-blank customHost first, then the z0 host for the
            // avatar bucket, otherwise the z2 host.
            if (StringUtil.isNotBlank(customHost)) {
                requestBuilder.url(customHost)
            } else {
                if (namespace == AVATAR_BUCKET) {
                    requestBuilder.url(UPLOAD_HOST_Z0)
                } else {
                    requestBuilder.url(UPLOAD_HOST_Z2)
                }
            }
            // 如果上传进度回调存在，则加上上传进度监听
            val requestBody = if (progressCallback != null) {
                ProgressBodyFactory.create(params.buildRequestBody(), progressCallback!!)
            } else {
                params.buildRequestBody()
            }
            requestBuilder.post(requestBody)
            val request = requestBuilder.build()

            try {
                // A new client with a 300-second write timeout is built for every attempt, to
                // allow for large files.
                val client = OkHttpClient.Builder().writeTimeout(300, TimeUnit.SECONDS).build()
                val response = client.newCall(request).execute()
                if (response.code() == 401) {
                    response.close()
                    // Caught below and sent to onError, where retryWhen turns it into a token
                    // refresh.
                    throw UploadTokenException()
                }
                val bodyStr = response.body()?.string()
                // Reads the stored object key from the JSON response. This local value shadows the
                // property, which is set later in doOnNext.
                val resultKey = JsonParser().parse(bodyStr).asJsonObject["key"].asString
                subscriber.onNext(resultKey)
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
            // The stored subscription is cleared once the request has finished, unless this
            // request's subscriber has already been unsubscribed.
            if (!subscriber.isUnsubscribed) subscription = null
        }.retryWhen {
            // Token无效时先重新获取Token
            return@retryWhen it.flatMap {
                // Only UploadTokenException leads to tokenRequest. Any other error goes through
                // Observable.error(it).
                if (it is UploadTokenException) {
                    // Each new token emitted here resubscribes the whole upload, which then reads
                    // the refreshed token from tokenCache.
                    tokenRequest as Observable<Any?>
                } else {
                    Observable.error<Any?>(it)
                }
            }

        }).doOnNext {
            resultKey = it
        }
    }

    /**
     * 上传文件
     * @param file      文件
     * @param progressCallback 进度回调
     * @param callback  结果回调
     * @return 订阅，可取消
     */
    fun uploadFile(file: File, progressCallback: AbstractProgressListener?, callback: Subscriber<String>?): Subscription {
        lastFile = file
        this.progressCallback = progressCallback

        // Without a callback, a LoadingSubscriber is used. The subscription is stored only after
        // subscribe returns.
        val subscription = startUpload().subscribe(if (callback == null) LoadingSubscriber<String>() else callback)
        this.subscription = subscription
        return subscription
    }

    /**
     * 上传文件
     * @param file      文件
     * @param progressCallback 进度回调
     * @return 订阅，可取消
     */
    fun uploadFile(file: File, progressCallback: AbstractProgressListener?): Subscription {
        return uploadFile(file, progressCallback, null)
    }

    /**
     * 上传文件
     * @param file      文件
     */
    fun uploadFileSimple(file: File) {
        // Starts an upload without progress reporting or a result callback.
        uploadFile(file, null as AbstractProgressListener?)
    }
}
