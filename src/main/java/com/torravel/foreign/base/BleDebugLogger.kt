/*
 * Buffers timestamped BLE debug lines in memory, appends them to a file in the app's files
 * directory, and can upload that file and post its URL to the server. A private looper thread is
 * started on first use of the object and sets logScheduler. Until then, write drops lines and
 * onDebugChanged returns at once. Formatting, appending and threshold flushes all run on that
 * thread. onDebugChanged flushes on the caller's thread.
 */
package com.torravel.foreign.base

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.torravel.foreign.domain.dao.DbManager
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.json.JsonParser2
import com.torravel.foreign.domain.user.dao.UserDao
import com.torravel.foreign.domain.log.LogWriter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.storage.FileUtils
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.health.model.ApiResponse
import com.torravel.health.upload.QiniuUploader
import java.io.File
import java.util.Date
import rx.Observable
import rx.Scheduler
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

/**
 * 用于打印藍牙相关調試日志，方便查詢問題的原因
 */
object BleDebugLogger : LogWriter {
    val saveErrorsUrl = ApiConfig.apiBaseUrl + "commons/save_errors.json"
    private val debugCatalogName = "ble_debug_catalog.txt"
    private val uploadUrl = ApiConfig.uploadBaseUrl
    private val api by lazy { FitbitClient.getInstance() }
    private val fileUploader by lazy { QiniuUploader("app-log") }
    /**
     * LogBufferAppender flushes once the length passes 2000. For example, a 1990-char buffer plus
     * a 30-char line reaches 2020 and is written out at once.
     */
    private val logBuffer = StringBuffer(2100)
    //單獨開線程來寫入日志
    private var logScheduler: Scheduler? = null
    val logFilePath: String
        get() = FileUtils.getFilesDirPath(BaseApplication.appContext) + debugCatalogName




    init {
        LogWriterThread("ble-logger").start()
    }

    override fun write(log: String) {
        logScheduler?.let {
            //加上時間和換行
            Observable.create(LogLineEmitter(log)).subscribeOn(it).subscribe(LogBufferAppender())
        }
    }


    /**
     * Only the snapshot's length is deleted, so text appended between toString and delete stays in
     * the buffer for the next flush.
     */
    override fun flushToFile() {
        //創建文件
        val file=File(logFilePath)
        if(!file.exists()){
            file.createNewFile()
        }
        val content=logBuffer.toString()
        FileUtils.appendToFile(logFilePath,content)
        logBuffer.delete(0,content.length)
    }


    /**
     * Continues only when the logger thread is ready and key_ble_debug_enable is true, and only
     * for a stored user found with userType 0.
     */
    override fun onDebugChanged() {
        if(logScheduler==null||!AppConfig.getInstance().getBoolean("key_ble_debug_enable",false)){
            return
        }
        val user =DbManager.daoSession.getUserDao().queryBuilder().where(UserDao.Properties.userType.eq(0)).unique()
        if(user!=null){
            val userId=user.id
            val email=user.email
            val errorAppearTime=DateUtils.formatDateWithPattern(Date(), "yyyy-MM-dd HH:mm:ss")
            flushToFile()
            fileUploader.apply {
                this.customHost=uploadUrl
                this.uploadKey=errorAppearTime
                this.lastFile=File(logFilePath)
                // Files under 50 bytes are not sent. Otherwise the uploaded file's URL is turned
                // into a server post on the logger thread, and the parsed response deletes the
                // file on the main thread.
                if(lastFile!!.length()>=50){
                    this.startUpload()
                            .observeOn(logScheduler!!)
                            .flatMap(ErrorUploadMapper(userId,email,errorAppearTime))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(UploadSuccessAction)
                            .subscribe({ }, { e -> Logger.debug("he","上传蓝牙调试失败: ${e.message}") })
                }

            }
        }

    }

    /**
     * The scheduler is built from this thread's looper, and Looper.loop() keeps the thread alive,
     * so queued work runs one task at a time.
     */
    private class LogWriterThread(name:String) : Thread(name){
        override fun run() {
            Looper.prepare()
            val looper= Looper.myLooper()
            logScheduler= AndroidSchedulers.from(looper!!)
            Looper.loop()
        }

    }
    //在後台輸出每一行具體的log信息
    private class LogLineEmitter(private val line:String) : Observable.OnSubscribe<String>{
        /**
         * Prefixes the line with a yy-MM-dd_HH:mm:ss_SSS timestamp and a tab, and ends it with a
         * newline.
         */
        override fun call(t: Subscriber<in String>) {
            t.onNext("${DateUtils.formatDateWithPattern(Date(), "yy-MM-dd_HH:mm:ss_SSS")} \t$line\n")
        }
    }

    private class LogBufferAppender : LoadingSubscriber<String>(){
        override fun onNext(s: String) {
            logBuffer.append(s)
            //大於2k就寫入到文件裏面
            if(logBuffer.length>2000){
                flushToFile()
            }
        }
    }

    /**
     * Wraps the file URL with the user id, email and time into a one-element JSON array. userId!!
     * throws if the id is null.
     */
    private class ErrorUploadMapper(private val userId:Long?,private val email:String?,private val errorAppearTime:String?) : Func1<String,Observable<out ApiResponse>> {
        override fun call(t: String?): Observable<ApiResponse> {
            //创建json
            val params=ArrayList<HashMap<String,String?>>()
            val logInfo=HashMap<String,String?>()
            logInfo.put("user_Id",userId!!.toString())
            logInfo.put("email",email)
            logInfo.put("error_appear_at",errorAppearTime)
            logInfo.put("file_url",t)
            params.add(logInfo)
            var gson= Gson()
            var jsonStr=gson.toJson(params)
            return Observable.create(ErrorUploadSubscriber(jsonStr))

        }

        class ErrorUploadSubscriber(private val json:String) : Observable.OnSubscribe<ApiResponse>{
            /**
             * The post blocks the subscribing thread, which flatMap makes the logger thread here.
             */
            override fun call(t: Subscriber<in ApiResponse>?) {
                val params=RequestParams()
                params.put("errors_json",json)
                val resultJson=api.post(saveErrorsUrl, params)
                val result=JsonParser2.fromJson(resultJson, ApiResponse::class.java)
                t?.onNext(result)
                t?.onCompleted()
            }
        }
    }

    private object UploadSuccessAction : Action1<ApiResponse> {
        /**
         * Deletes the whole log file once any response has been parsed, whatever its content.
         */
        override fun call(t: ApiResponse?) {
            Logger.debug("he","上传蓝牙调试成功")
            File(logFilePath).delete()
        }

    }

}
