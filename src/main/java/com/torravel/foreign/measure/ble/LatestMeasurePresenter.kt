/*
 * Keeps the latest-measurement screen up to date. onCreate registers a local broadcast receiver,
 * loads the newest stored record for the current user, and starts the sync service. Sync
 * broadcasts for the current user reload the data. Other actions record the vs selection, refresh
 * users, fetch unknown data through onResume, or restart sync. loadLatestMeasure compares the
 * newest record with one found for its date and hands both to the view. The receiver stays
 * registered until onDestroy.
 */
package com.torravel.foreign.measure.ble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.repository.ScaleInfoProvider
import com.torravel.foreign.measure.converter.toModel
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.measure.unknown.UnknownResult
import com.torravel.foreign.measure.view.activity.UnKnownMeasureDataActivity
import com.torravel.foreign.measure.view.summary.CompareResultData
import com.torravel.foreign.service.chart.ChartGroup
import com.torravel.foreign.service.service.SynMeasuredDataService
import com.torravel.foreign.user.account.UserQueryApi
import com.torravel.foreign.user.cache.UserCache
import java.util.Date

/**
 * 设备最新测量数据更新
 */

class LatestMeasurePresenter(view:UnknownDataView) :BasePresenter<UnknownDataView>(view){
    private val dataManager=AppConfig.getExistingInstance()!!
    private val measureRepository=ScaleInfoProvider()
    private val deviceRepository=MeasureRepository()
    /**
     * Only the receiver writes these two fields. vsServerId falls back to 0 when the broadcast
     * carries no id.
     */
    var vsItemChanged:Boolean=false
    var vsServerId: Long? =0//vs选择项的server_id
    private var currentItem: MeasureRecord?=null//最新的测量记录
    /**
     * Set by "action_send_unknown_measure" and cleared after one use, so only the next fetch opens
     * the unknown-data screen.
     */
    private var receiverUnKnownData: Boolean=false
    private var measureData: MeasureData?=null
    /**
     * Exposes the action string read-only through action. The backing var is private.
     */
    companion object actionKeys{
        private var actionNewMeasureData="action_new_measure_data"
        val action
            get() = actionNewMeasureData
    }
    private val receiver= object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent!=null) {
                val action = intent.action
                if (action == SynMeasuredDataService.updateAction||action==SynMeasuredDataService.updateAllAction) {//测量数据同步后的广播
                    // A missing extra yields 0. Updates for any user other than the current one
                    // are ignored.
                    val id = intent.getLongExtra("key_user_id",0)
                    if(UserCache.currentUser!=null&&id == UserCache.currentUser!!.id) {
                        view.refreshUserData()
                        loadLatestMeasure()
                    }
                }else if(action=="action_measure_fragment_vs_item_change"){
                    vsItemChanged=true
                    vsServerId=intent.getLongExtra("key_measure_fragment_vs_server_id",0)
                }else if(action=="action_user_list_update"){//用户列表更新
                    view.refreshUserData()
                }else if(action=="action_send_unknown_measure"){//请求未知测量数据，并跳转到未知数据界面
                    receiverUnKnownData=true
                    // This calls onResume directly, which also restarts sync before fetching
                    // unknown data.
                    this@LatestMeasurePresenter.onResume()
                }else if(action=="action_send_known_measure"){//重新拉取测量数据
                    startSyncService()
                }
            }
        }
    }

    private fun startSyncService() {
        if(UserCache.currentUser!=null){
            SynMeasuredDataService.start(view.ctx, UserCache.currentUser!!.id)
        }
    }

    override fun onCreate() {
        val filter= IntentFilter("action_latest_measured_data_update")
        filter.addAction(SynMeasuredDataService.updateAction)
        filter.addAction(SynMeasuredDataService.updateAllAction)
        filter.addAction("action_user_list_update")
        filter.addAction("action_measure_fragment_vs_item_change")
        filter.addAction("action_send_known_measure")//接收已知的测量数据的广播
        filter.addAction("action_send_unknown_measure")//接收未知测量数据的广播
        // Must be balanced by the unregister in onDestroy.
        localBroadcastManager.registerReceiver(receiver,filter)
        loadLatestMeasure()

        //拉取数据，如果用户这时退出，userid可能为空
        if(UserCache.currentUser!=null)SynMeasuredDataService.start(view.ctx, UserCache.currentUser!!.id)
    }

    override fun onResume() {
        //再次拉取数据更新本地
        startSyncService()
        //请求获取失败的测量数据
        MeasuredDataRepository.fetchInvalidData().subscribe(object : LoadingSubscriber<UnknownResult>() {
            override fun onNext(t: UnknownResult) {
                val unknown=t.unknownDataList
                if(unknown==null){
                    Logger.debug("jdoe","未知测量数据为null")
                }else{
                    // The flag decides routing: open the unknown-data screen once, or otherwise
                    // just let the view show whether any unknown entries exist.
                    if(receiverUnKnownData){//收到未知测量数据广播后才跳转
                        view.ctx.startActivity(UnKnownMeasureDataActivity.createIntent(view.ctx, unknown))
                        Logger.debug("rroe", "receiverUnKnownData==" + receiverUnKnownData)
                        receiverUnKnownData = false
                    }else{
                        Logger.debug("rroe", "receiverUnKnownData++" + receiverUnKnownData)
                        view.showUnknownData(unknown.size>0,unknown)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.debug("jdoe","获取未知测量数据失败")
            }
        })
    }

    fun loadLatestMeasure(){
        // With no current user, the method returns without updating the view.
        val userId=UserCache.currentUser?.id ?: return
        val data=MeasuredDataRepository.listByUser(userId)
        val result= CompareResultData()
        var group:  ChartGroup?=null
        //取第一条数据作为最新的测量数据
        if(data.isNotEmpty()){
            val model:MeasureRecord= (data[0]).toModel()
            // If no scale matches the record's name and model, the default scale is used.
            val scaleInfo= measureRepository.findScale(model.scaleName,model.internalModel)?: measureRepository.defaultScale()
            group=ChartGroup(model,scaleInfo,view.ctx)
            currentItem=model
            //查找用于对比的测量数据
            measureData= MeasuredDataRepository.findMeasurementForDate(UserCache.currentUser!!.id, group.settings.date)
            if(measureData!=null){
                result.hasLastMd=true
                result.lastData=measureData
                result.lastDate= Date(measureData!!.timeStamp)
                // Item ids 2, 4 and 3 are paired with the comparison record's weight, bodyFat and
                // bmi. Those three fields are force-unwrapped.
                result.thisWeight=group.findItem(2).value
                result.lastWeight= measureData!!.weight!!.toFloat()
                // The weight difference is not rounded. For example, 70.0 minus 71.5 gives -1.5.
                result.weightDif=result.thisWeight- result.lastWeight
                result.bodyFatDif=  WeightConverter.roundFloatToOneDecimal(group.findItem(4).value- measureData!!.bodyFat!!.toFloat())
                // Both BMIs are rounded before subtracting and the result is rounded again. For
                // example, 22.46 and 22.04 become 22.5 and 22.0, giving 0.5, whereas the raw
                // difference 0.42 would round to 0.4.
                result.bmiDif = WeightConverter.roundFloatToOneDecimal(
	                    WeightConverter.roundFloatToOneDecimal(
                            group.findItem(3).value
                    ) - WeightConverter.roundFloatToOneDecimal(
                        measureData!!.bmi!!.toFloat()
                    )
                )
            }else{
                result.hasLastMd=false
            }
        }

        // When no records exist, the view receives a null group and an empty comparison.
        view.showMeasureData(group,result)
    }

    //是否有设备
    fun hasDevices():Boolean{
        val list = deviceRepository.listMeasuredData()
        return (list!=null&&list.size!=0)
    }

    //请求用户数据后，发送小红点广播
    fun requestRedDog(){
        // The payload is ignored. Any successful emission broadcasts "action_red_dog" with the
        // flag false, and an error sends nothing.
        UserQueryApi().getUsersByIds(null).subscribe(object :LoadingSubscriber<Any>(){
            override fun onNext(t: Any) {
                var intent=Intent("action_red_dog")
                intent.putExtra("key_red_dog_flag",false)
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intent)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered after the base teardown.
        localBroadcastManager.unregisterReceiver(receiver)
    }

}
