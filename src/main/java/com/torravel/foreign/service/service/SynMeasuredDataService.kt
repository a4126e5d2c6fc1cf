/*
 * Runs a per-user sync of measurements in a started service. start passes the user id in the
 * key_user_id extra, onStartCommand calls doSync unless that user is already flagged in
 * syncingUsers, and SyncSubscriber handles each round's result. A round that reports more data
 * pending starts another round itself and leaves the flag set, so the user stays flagged until a
 * final round completes or fails. Progress, completion and failure are announced with in-process
 * LocalBroadcastManager intents that carry the user id.
 */
package com.torravel.foreign.service.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.util.LongSparseArray
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.measure.dao.MeasuredDataListResult
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import rx.android.schedulers.AndroidSchedulers

class SynMeasuredDataService : Service() {
    companion object {
        val updateAllAction = "action_measured_data_update_all"
        val updateAction = "action_measured_data_update"
        @JvmStatic
        val updateErrorAction = "action_measured_data_update_error"
        /**
         * Same value as updateErrorAction, exposed under a second name.
         */
        @JvmStatic
        val errorAction get() = updateErrorAction
        @JvmStatic
        fun startSync(context: Context, user: Long) = start(context, user)
        @JvmStatic
        fun start(context: Context, user: Long): Boolean {
            val intent = Intent(context, SynMeasuredDataService::class.java)
            intent.putExtra("key_user_id", user)
            // Any exception from startService is printed and reported as false; a null component
            // name also yields false.
            try {
                val componentName = context.startService(intent)
                return componentName != null
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {}

    /**
     * Maps a user id to an in-progress flag. Only main-thread callbacks touch it, since
     * onStartCommand runs there and results are observed on the main thread.
     */
    val syncingUsers = LongSparseArray<Boolean>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let{
            var userId = intent.getLongExtra("key_user_id",0L)
            // An intent without the extra gives 0, which is ignored.
            if(userId != 0L){
                var syncing = syncingUsers.get(userId)
                if(syncing == null || !syncing){
                    doSync(userId)
                }
            }

        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The user is marked as syncing before the request and cleared again by onCompleted or onError.
     * Pending local records are pushed first, and only when none remain does it pull from the server.
     */
    private fun doSync(userId:Long){
        syncingUsers.put(userId, true)
        var unSyncedList = MeasuredDataRepository.loadAllRecords()
        val listObservable = if (unSyncedList.isNotEmpty()) {
            MeasuredDataRepository.pushMeasuredData(userId, unSyncedList)
        } else {
            MeasuredDataRepository.pullMeasuredData(userId)
        }
        listObservable.observeOn(AndroidSchedulers.mainThread()).
                subscribe(SyncSubscriber(userId))

    }

    private inner class SyncSubscriber(val userId: Long) : LoadingSubscriber<MeasuredDataListResult>() {
        private var nextRound = false

        private fun sendBroadcast(action: String) {
            val intent = Intent(action).putExtra("key_user_id", userId)
            val broadcast = LocalBroadcastManager.getInstance(this@SynMeasuredDataService)
            broadcast.sendBroadcast(intent)
        }

        override fun onNext(t: MeasuredDataListResult) {
            // Status 40302 broadcasts a logout and stops the service; nextRound stays false, so
            // onCompleted clears the flag.
            if(t.status == 40302){
                Logger.debug("hdr","数据同步时session过期")
                LocalBroadcastManager.getInstance(this@SynMeasuredDataService).sendBroadcast(Intent("kit_new_action_user_logout"))
                this@SynMeasuredDataService.stopSelf()
            }else if(t.previousFlag == 1 || MeasuredDataRepository.countOfflineData()>0){
                Logger.debug("hdr","数据没有同步完,继续同步")
                // Set so that this subscriber's onCompleted leaves alone the flag the new doSync
                // puts in place; the new round's subscriber clears it.
                nextRound = true
                this@SynMeasuredDataService.doSync(userId)
                sendBroadcast(updateAction)
            }else{
                Logger.debug("hdr","数据同步完成")
                sendBroadcast(updateAllAction)
            }
        }

        override fun onCompleted() {
            super.onCompleted()
            if (!nextRound) syncingUsers.remove(userId)
        }

        /**
         * Failure clears the flag whatever nextRound holds and broadcasts updateErrorAction with
         * the user id.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            syncingUsers.remove(userId)
            sendBroadcast(updateErrorAction)
        }
    }

}
