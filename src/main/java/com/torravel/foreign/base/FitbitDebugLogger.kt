/*
 * Collects timestamped Fitbit debug lines in a StringBuilder, appends them to a file in the app's
 * files directory, and can upload that file and post its URL to the server. A private looper
 * thread, started on first use of the object, provides logScheduler. Until it is set, write drops
 * lines and onDebugChanged returns. The builder is used both by the logger thread and by callers
 * of flushToFile, so every read and change of it happens inside synchronized(logBuilder).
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
 * 用于打印Fitbit相关調試日志，方便查詢問題的原因
 */
object FitbitDebugLogger : LogWriter {
    val saveErrorsUrl = ApiConfig.apiBaseUrl + "commons/save_errors.json"
    private val debugCatalogName = "fitbit_debug_catalog.txt"
    private val uploadUrl = ApiConfig.uploadBaseUrl
    private val api by lazy { FitbitClient.getInstance() }
    private val fileUploader by lazy { QiniuUploader("app-log") }
    /**
     * Flushes once the length passes 2000. For example, 1995 chars plus a 40-char line gives 2035,
     * which triggers flushToFile.
     */
    private val logBuilder = StringBuilder(2100)
    //單獨開線程來寫入日志
    private var logScheduler: Scheduler? = null
    val logFilePath: String
        get() = FileUtils.getFilesDirPath(BaseApplication.appContext) + debugCatalogName



    init {
        LogWriterThread("ble-logger").start()
    }

    override fun write(log: String) {
        //加上時間和換行
        logScheduler?.apply {
            // The timestamp formatting and the append both run on the logger thread. Errors from
            // the chain only print a stack trace through LogErrorReporter.
            Observable.just(log).observeOn(this).map(LineFormatter).doOnNext(LogBuilderAppender).subscribeOn(this).doOnError(LogErrorReporter).subscribe()
        }
    }


    override fun flushToFile() {
        // Holding the lock across the file append and the delete means no line can be added
        // between reading the builder and clearing it.
        synchronized(logBuilder) {
            //創建文件
            val file=File(logFilePath)
            if(!file.exists()){
                file.createNewFile()
            }
            FileUtils.appendToFile(logFilePath,logBuilder.toString())
            logBuilder.delete(0,logBuilder.length)
        }
    }


    override fun onDebugChanged() {
        // Unlike the preference-gated path elsewhere, the only condition here is that the logger
        // thread has set logScheduler. After that, the log is flushed and uploaded for the user
        // with userType 0, if one is found.
        if(logScheduler==null){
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
                // Nothing is sent for a file under 50 bytes. The returned URL is handled on the
                // logger thread, where the blocking post runs. Success and failure are then
                // handled on the main thread.
                if(lastFile!!.length()>=50){
                    this.startUpload()
                            .observeOn(logScheduler!!)
                            .flatMap(ErrorUploadMapper(userId,email,errorAppearTime))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(UploadSuccessAction, LogErrorReporter)
                }

            }
        }

    }

    /**
     * Builds the scheduler from its own looper and then loops, so all work on logScheduler runs
     * serially on this thread.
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
    private object LineFormatter : Func1<String,String> {
        override fun call(log: String): String {
            return "${DateUtils.formatDateWithPattern(Date(), "yy-MM-dd_HH:mm:ss_SSS")} \t$log\n"
        }
    }

    private object LogBuilderAppender : Action1<String> {
        override fun call(log: String) {
            // Any exception from appending or flushing is caught and printed here, so it never
            // reaches the Rx chain.
            try {
                // flushToFile takes this same lock again while it is held. Java monitors are
                // reentrant, so this does not block.
                synchronized(logBuilder) {
                    logBuilder.append(log)
                    //大於2k就寫入到文件裏面
                    if(logBuilder.length>2000){
                        flushToFile()
                    }
                }

            }catch (e:Exception){
                e.printStackTrace()
            }

        }

    }

    private object LogErrorReporter : Action1<Throwable> {
        override fun call(t: Throwable?) {
            (t as Throwable).printStackTrace()

        }
    }


    private class ErrorUploadMapper(private val userId:Long?,private val email:String?,private val errorAppearTime:String?) : Func1<String,Observable<out ApiResponse>> {
        /**
         * Wraps the uploaded file URL with the user id, email and time as a one-element JSON array
         * and returns a deferred post of it. A null userId throws at userId!!.
         */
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
             * Runs the blocking post on the subscribing thread, which is the logger thread in
             * onDebugChanged. It then emits the parsed response and completes.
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
         * Deletes the log file for any parsed response, without checking its content.
         */
        override fun call(t: ApiResponse?) {
            Logger.debug("he","上传fitbit调试成功")
            File(logFilePath).delete()
        }

    }

}
