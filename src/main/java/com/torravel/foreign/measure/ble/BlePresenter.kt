/*
 * Turns Bluetooth scale broadcasts into saved measurement records for the measure screen behind
 * bleView. It registers itself as a receiver twice: locally for the scale service and manual-input
 * actions, and globally for Bluetooth state and connectivity. All events arrive in onReceive. A
 * single connectedDevice field marks the scale being used; scanning sets it, while lifecycle
 * calls, disconnects and timeouts clear it. Live readings pass through applyBodyMetrics, which may
 * ask the user to confirm before saveAndDispatch stores, uploads and redraws the record. Offline
 * batches go through dispatchStoredData, which matches each reading to local users and either
 * saves it or opens a dispatch dialog. Call registerReceivers first and onDestroy last.
 */
package com.torravel.foreign.measure.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.widget.Toast
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.permission.LocationPermissionHelper
import com.torravel.foreign.measure.model.DeviceInfo
import com.torravel.foreign.measure.model.MeasuredData
import com.torravel.foreign.measure.model.MeasuredDataModel
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.measure.view.detail.MeasureView
import com.torravel.foreign.measure.widget.dialog.StorageDataDispatchDialog
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.fitbit.FitBitManager
import com.torravel.foreign.other.googlefit.GoogleFitManager
import com.torravel.foreign.other.widget.dialog.ImageMessageDialog
import com.torravel.foreign.service.chart.ChartGroup
import com.torravel.foreign.system.settings.UserSettings
import com.torravel.foreign.system.view.settings.ColorPaletteView
import com.torravel.foreign.user.account.UserListApi
import com.torravel.foreign.user.cache.User
import com.torravel.foreign.user.cache.UserCache
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity
import com.dravanex.qnble.util.BluetoothHelper
import com.dravanex.scale.manager.DataStore
import com.dravanex.scale.ble.ScaleBleService
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleInfo
import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.scale.model.ScaleParams
import com.yolanda.foreign.R
import org.jetbrains.anko.async
import org.jetbrains.anko.toast
import java.util.ArrayList
import java.util.LinkedList
import kotlin.math.abs

/**
 * 蓝牙称重(蓝牙连接，监听广播，保存数据)
 */
@Suppress("unused", "UNUSED_ANONYMOUS_PARAMETER")
class BlePresenter(val bleView: MeasureView, private val fragmentActivity: FragmentActivity) : BroadcastReceiver() {
    /**
     * Log tag passed to most Logger.debug calls in this class.
     */
    val tag = "BlePresenter"
    //用户信息
    val userCase = UserCache

    /**
     * Preference store read for the Google Fit and Fitbit switches, the theme colour and the
     * body-fat dialog flag; the dialog listeners also write that flag back.
     */
    val settingCase = AppConfig.getExistingInstance()

    //测量
    private val bleCase = MeasureRepository()
    //用户
    private val userListCase = UserListApi()
    //已连接的设备(当前设备，避免重新链接)
    private var connectedDevice: MeasuredData? = null

    /**
     * Set by onResume and cleared by onPause; isWaitingForDevice combines it with connectedDevice.
     */
    private var resumed = false
    /**
     * Time of the last Bluetooth state broadcast that was acted on, used to drop repeats within
     * 500 ms.
     */
    private var lastStateChangeTime = 0L

    //需要时提示打开定位服务
    private val locationCheckRunnable = Runnable {
        if (LocationPermissionHelper.isLocationServiceDisabled(bleView.ctx)) {
            Toast.makeText(bleView.ctx, R.string.android_ask_open_location_setting, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Main-thread handler that runs the delayed connect in onDeviceScanned; onPause removes
     * locationCheckRunnable from it.
     */
    private var handler = Handler(Looper.getMainLooper())

    private val mHandle: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val mUserRepository: UserRepositoryImpl by lazy {
        UserRepositoryImpl()
    }

    //连接超时后置为 true，断开连接时不再提示错误
    private var batteryDataReceived: Boolean = false

    /**
     * Must run before any scale broadcasts are expected, and onDestroy must later undo both
     * registrations. Clearing connectedDevice lets the next scanned device be connected again.
     */
    fun registerReceivers(){
        // 初始化广播
        val filter = IntentFilter()
        //蓝牙状态
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        //网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        //手动添加监听广播
        filter.addAction("action_ble_manual_input_measured_data")
        //蓝牙连接状态
        filter.addAction(ScaleBleService.ACTION_CONNECTION_STATE)
        // These four actions are matched again in onReceive, where their extras are read under
        // keys with the same prefix.
        filter.addAction("com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT")
        filter.addAction("com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA")
        filter.addAction("com.dravanex.ble.BROADCAST_GET_STORE_DATA")
        filter.addAction("com.dravanex.ble.BROADCAST_GET_BATTERY_DATA")
        filter.addAction(ScaleBleService.ACTION_CONNECT_OUTTIME)
        filter.addAction(ScaleBleService.ACTION_ERROR)
        // LocalBroadcastManager only delivers to receivers registered at send time, so scale
        // events sent before this call are lost.
        LocalBroadcastManager.getInstance(bleView.ctx).registerReceiver(this, filter)
        //应用内数据只通过应用内广播接收，全局只接收系统广播
        val globalFilter = IntentFilter()
        // Copies only the two system actions from the local filter, so app-internal actions are
        // received through the local registration alone.
        filter.actionsIterator().forEach { action ->
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED || action == ConnectivityManager.CONNECTIVITY_ACTION) {
                globalFilter.addAction(action)
            }
        }
        // The same receiver object is registered globally, so onReceive handles both system and
        // local broadcasts.
        bleView.ctx.registerReceiver(this, globalFilter)

        //解绑后重联数据正常
        connectedDevice = null
    }

    /**
     * Queried from the repository on every access, not cached.
     */
    val allDevices: List<MeasuredData>
        get() = bleCase.listMeasuredData()

    /**
     * 是否正在查找设备
     */
    fun isWaitingForDevice(): Boolean {
        // True only between onResume and onPause while no device is connected.
        return resumed && connectedDevice == null
    }


    /**
     * 设备扫描回调
     */
    fun onDeviceScanned(scanDevice: UserSettings): Boolean {
        Logger.logBle("connectedDevice 的值 " ,connectedDevice)
        // Only the first device scanned after a reset is used. Returns true when a connect was
        // scheduled, and false when a device is already connected or the scan result reports no
        // connection.
        if (connectedDevice == null) {
            batteryDataReceived = false
            //用户没有绑定设备
            val create: Boolean
            // With no bound devices, a new record is built from the scan fields (title becomes
            // mac, password becomes internalModel) and is bound further down.
            if (allDevices.isEmpty()) {
                create = true
                connectedDevice = MeasuredData().apply {
                    mac = scanDevice.title
                    internalModel = scanDevice.password
                    scaleName = scanDevice.label
                    scale = scanDevice.profile
                }
                Logger.logBle("所有绑定设备为空--connectedDevice 进行了赋值" , connectedDevice)
            } else {
                //未找到绑定设备 && 是否联网
                if (scanDevice.connected) {
                    // With bound devices, the scanned mac is looked up in the repository instead;
                    // create stays false, so no bind request is sent.
                    connectedDevice = bleCase.getMeasuredByMac(scanDevice.title)
                    create = false
                } else {
                    //没有连接网络
                    return false
                }
            }

             // Captures the device chosen now, so the delayed block still uses it even if
             // connectedDevice is cleared before the delay ends.
             val  device=connectedDevice
            // Waits 150 ms on the main thread, then runs the connect body on a background thread
            // through anko async.
            handler.postDelayed({
                async {
                    Logger.debug("connectedDevice 中进入链接设备");
                    // 延迟连接
                    if (device?.scale != null && device?.mac != null && userCase.getCurrentUser() != null) {
                        Logger.debug("connectedDevice 中开始链接设备");
                        // The current user is read again after the null check above, so the !!
                        // relies on the user not changing in between.
                        val currentUser: com.torravel.foreign.user.cache.User = userCase.getCurrentUser()!!
                        val scaleUser = currentUser.toScaleUser()
                        // The bound scale's method becomes the service's connection mode.
                        val currentMode = device!!.scale.method

                        val scaleInfo = ScaleInfo()
                        scaleInfo.mode = currentMode
                        scaleInfo.name = device.mac
                        scaleInfo.type = 0
                        // The service is started before the unit parameters below are written to
                        // DataStore.
                        ScaleBleService.start(bleView.ctx, scaleInfo, scaleUser)
                        // 秤的单位：kg=1, lb=2, st=8
                        val currentScaleUnit = if (WeightUnitUtils.isPound())
                            2
                        else if (WeightUnitUtils.isStone())
                            8
                        else
                            1


                        // Stores the unit in the shared DataStore instance rather than passing it
                        // to the service directly.
                        val scaleParams = ScaleParams()
                        scaleParams.unit = currentScaleUnit
                        DataStore.getInstance().setData(scaleParams)
                    }
                }
            }, 150)
            //没有绑定设备--显示称量  申请设备号
            if (create) {
                // The bind request is subscribed right away, so it is sent before the delayed
                // connect body runs.
                Logger.debug("connectedDevice 中未绑定的设备" , create)
                bleCase.bind(connectedDevice).subscribe(LoadingSubscriber())
            }
            return true
        }
        return false
    }

    /**
     * Called on STATE_CONNECTED despite its name. It shows progress only for the current device's
     * mac; any other mac stops the scale service through isCurrentDevice.
     */
    private fun handleMacDisconnect(mac: String) {
        Logger.debug(tag, "address:$mac")
        if (isCurrentDevice(mac)) {
            bleView.showProgress()
        }
    }

    /**
     * Clears the device so the next scan can connect. No error is shown when the disconnect
     * follows a connect timeout.
     */
    fun onBleDisconnected(address: String) {
        connectedDevice = null
        Logger.logBle("蓝牙断开连接")
        // batteryDataReceived is set by ACTION_CONNECT_OUTTIME and reset to false on the next
        // connect in onDeviceScanned.
        if (batteryDataReceived != true) {
            bleView.showError()
        }
    }

    /**
     * Has a side effect: a mismatch, including a null connectedDevice, stops the scale service
     * before returning false.
     */
    private fun isCurrentDevice(address: String): Boolean {
        if (connectedDevice?.mac == address) {
            return true
        } else {
            Logger.debug(tag, "checkCurrentDevice--disconnectScale")
            stopScaleService();
            return false
        }
    }

    /**
     * Called from onPause and onDestroy, and whenever a broadcast names a different mac.
     */
    private fun stopScaleService() {
        val intent = Intent(bleView.ctx, ScaleBleService::class.java);
        bleView.ctx.stopService(intent)
    }

    /**
     * Entry point for both registrations. Each branch matches one action from registerReceivers.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        when (action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val currentTime = System.currentTimeMillis();
                // 500ms 内重复的广播忽略
                if (currentTime - lastStateChangeTime > 500) {
                    lastStateChangeTime = currentTime
                    // Same enabled/disabled branching as onResume.
                    if (BluetoothHelper.isBluetoothEnabled(bleView.ctx)) {
                        bleView.clearInput()
                    } else {
                        bleView.refresh()
                    }
                }
            }
            "action_ble_manual_input_measured_data" -> {
                // Manual input skips applyBodyMetrics and its confirmation dialogs, and goes
                // straight to storage.
                val model = intent.getParcelableExtra<Parcelable>("data") as MeasuredDataModel
                saveAndDispatch(model)
            }
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                //网络变化不做处理
            }
            ScaleBleService.ACTION_CONNECTION_STATE -> {
                // A missing state extra counts as disconnected.
                val state = intent.getIntExtra(ScaleBleService.EXTRA_CONNECTION_STATE, ScaleBleService.STATE_DISCONNECTED)
                var mac = intent.getStringExtra(ScaleBleService.EXTRA_DEVICE_ADDRESS)
                Logger.debug(tag, "BROADCAST_CONNECTION_STATE--state:$state;mac:$mac")
                // Events for another mac are ignored. With connectedDevice null, any non-null mac
                // is ignored too, because null is not equal to the mac.
                if (mac != null && mac != connectedDevice?.mac) {
                    Logger.debug(tag, "BROADCAST_CONNECTION_STATE--curMac:${connectedDevice?.mac};mac:$mac");
                    return
                }
                if (mac == null) {
                    // A broadcast without an address is applied to the current device, or to an
                    // empty string if none is connected.
                    mac = connectedDevice?.mac ?: ""
                }
                // Disconnecting and error states are handled exactly like a completed disconnect.
                if (state == ScaleBleService.STATE_DISCONNECTED || state == ScaleBleService.STATE_DISCONNECTING || state == ScaleBleService.STATE_ERROR) {
                    onBleDisconnected(mac)
                } else if (state == ScaleBleService.STATE_CONNECTED) {
                    handleMacDisconnect(mac)
                } else if (state == ScaleBleService.STATE_CONNECTING) {
                    //正在连接，不做处理
                } else if (state == 5) {
                    bleView.hideProgress()
                }
            }

            "com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT" -> {
                // Defaults to 0.0 when the extra is missing; the view takes a Float.
                val weight = intent.getDoubleExtra("com.dravanex.ble.EXTRA_WEIGHT", 0.toDouble())
                Logger.debug(tag, "BROADCAST_GET_REAL_TIME_WEIGHT--weight:$weight")
                bleView.setWeight(weight.toFloat());  //实时体重
            }

            "com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA" -> {
                // The bean is read before the user check, but it is dereferenced with !! only when
                // a current user exists. With no current user the reading is dropped.
                val scaleMeasuredBean = intent.getParcelableExtra<ScaleMeasuredBean>("com.dravanex.ble.EXTRA_MEASURED_DATA")
                Logger.debug(tag, "BROADCAST_GET_REAL_TIME_DATA--data:$scaleMeasuredBean")
                //创建测量对象
                val record = MeasuredDataModel()
                val user = userCase.getCurrentUser()
                if (user != null) {
                    //赋值体脂秤信息
                    record.setMeasureData(scaleMeasuredBean!!.data, user)
                    //赋值体质信息
                    applyBodyMetrics(record, scaleMeasuredBean!!.user)
                }
            }
            "com.dravanex.ble.BROADCAST_GET_STORE_DATA" -> {
                //蓝牙离线数据
                val datas = intent.getParcelableArrayListExtra<ScaleMeasuredBean>("com.dravanex.ble.EXTRA_STORE_DATA")!!
                // The !! above means a missing extra throws; an empty list is ignored without a
                // message.
                if (datas.isNotEmpty()) {
                    Logger.debug(tag, "BROADCAST_GET_STORE_DATA--datas:${datas.size}")
                    dispatchStoredData(datas)
                }
            }
            "com.dravanex.ble.BROADCAST_GET_BATTERY_DATA" -> {
                //电量数据不做处理
            }

            ScaleBleService.ACTION_CONNECT_OUTTIME -> {
                //测量超时--清理数据
                Logger.debug(this.javaClass.simpleName, "action:$action")
                // Timeout clears the device and sets the flag so the disconnect broadcast that
                // follows shows no error.
                connectedDevice = null
                batteryDataReceived = true
            }
        }
    }

    /**
     * Clearing connectedDevice here lets the first scan after resuming start a new connection.
     */
    fun onResume() {
        resumed = true
        connectedDevice = null
        //检测蓝牙状态
        //蓝牙开启
        if (BluetoothHelper.isBluetoothEnabled(bleView.ctx)) {
            bleView.clearInput()
        }
        //蓝牙关闭
        else {
            bleView.refresh()
        }
    }

    /**
     * Stops the scale service but keeps connectedDevice; onResume clears it later.
     */
    fun onPause() {
        resumed = false
        handler.removeCallbacks(locationCheckRunnable)
        Logger.debug(tag, "pause--disconnectScale")
        stopScaleService()
    }

    /**
     * The local unregister sits outside the try. A failure in any later step is only printed, and
     * the steps after it are skipped.
     */
    fun onDestroy() {
        LocalBroadcastManager.getInstance(bleView.ctx).unregisterReceiver(this)
        try {
            GoogleFitManager.disconnect()
            bleView.ctx.unregisterReceiver(this)
            stopScaleService()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 调度离线数据
     */
    private fun dispatchStoredData(scaleDatas: ArrayList<ScaleMeasuredBean>) {
        // dataWithUser and dispatchedUsers are parallel lists, so index i pairs a reading with its
        // only matched user. Readings with several candidates go to dispatchedScaleDatas.
        val dispatchedScaleDatas = ArrayList<ScaleMeasuredBean>()
        val users = ArrayList<List<User>>()
        val dataWithUser = ArrayList<ScaleMeasuredBean>()
        val dispatchedUsers = ArrayList<User>()
        for (data in scaleDatas) {
            // A null local user list gives count 0, which makes the weight-only matcher return
            // null.
            val localUsers = userListCase.localUsers
            //根据本地用户数量,获得多用户
            val count = localUsers?.size ?: 0

            val closeUsers = findCloseUsers(data.data.weight.toFloat(), data.data.resistance50, count)
            Logger.debug(tag, "onReceivedStoredStoredData--getWeightCloseUsers:$data;users:${closeUsers?.size}")
            // Readings that match no user are dropped without notice, unless every reading is
            // dropped.
            if (closeUsers == null || closeUsers.isEmpty()) {
                continue
            }
            // Exactly one candidate means the reading is saved automatically; two or more send it
            // to the dialog.
            if (closeUsers.size == 1) {
                dispatchedUsers.add(closeUsers[0])
                dataWithUser.add(data)
            } else {
                users.add(closeUsers)
                dispatchedScaleDatas.add(data)
            }
        }
        var info = dataWithUser.size.toString() + ";dataWithUsers:" + dispatchedScaleDatas.size;
        Logger.debug(tag, "onReceivedStoredStoredData--dataWithUser:$info")
        //有一个用户符合规则就上传
        if (dataWithUser.isNotEmpty() || dispatchedScaleDatas.isNotEmpty()) {
            val measuredDataModels = ArrayList<MeasuredDataModel>()
            // Relies on dataWithUser and dispatchedUsers always being added to together.
            for (i in dataWithUser.indices) {
                val data = dataWithUser[i]
                val user = dispatchedUsers[i]
                // Rebuilds the bean with the matched user's profile, so the generated record is
                // computed for that user. A null result skips the reading.
                val scaleMeasuredBean = ScaleMeasuredBean()
                scaleMeasuredBean.data = data.data
                scaleMeasuredBean.user = user.toScaleUser()

                //创建历史数据
                val measuredData = scaleMeasuredBean.generateMeasuredData()
                if (measuredData == null) {
                    continue
                }
                //存入数据
                val measuredDataModel = MeasuredDataModel()
                measuredDataModel.setMeasureData(measuredData.data, user)
                //用户
                measuredDataModels.add(measuredDataModel)
            }
            if (measuredDataModels.isNotEmpty()) {
                // Example: two saved records show the toast "2 " followed by the localized
                // message.
                val noticeString = measuredDataModels.size.toString() + " " + bleView.ctx.resources.getString(R.string.some_dispatch_data_dispatched)
                ToastUtil.showToast(bleView.ctx, noticeString)
                //上传数据
                saveMeasuredDatas(measuredDataModels)
            }
            if (dispatchedScaleDatas.isNotEmpty()) {
                // The dialog receives all local users, not just the candidate lists collected in
                // users.
                val listUsers = userListCase.localUsers
                //用于展示名字用户list
                showDispatchDialog(dispatchedScaleDatas, listUsers) //显示dialog 分发数据
            }
        } else {
            //没有符合人的信息
            bleView.ctx.toast(R.string.do_not_dispatch_users)
        }
    }

    /**
     * 显示离线数据分发对话框
     *
     * @param datas           离线数据
     * @param recommendUsers 可选的用户
     */
    private fun showDispatchDialog(datas: ArrayList<ScaleMeasuredBean>, recommendUsers: List<User>) {
        // Shows the dialog and saves whatever it returns; an empty result is ignored.
        Logger.debug(tag, "showDispatchDialog")
        val dialog = StorageDataDispatchDialog.StorageDataDispatchDialogBuilder()
                .setCallback(object : StorageDataDispatchDialog.DispatchCallback {
                    override fun onDispatched(measuredDataModels: List<MeasuredDataModel>) {
                        if (measuredDataModels.size > 0) {
                            Logger.debug(tag, "showDispatchDialog--measuredDataModels.size:" + measuredDataModels.size)
                            saveMeasuredDatas(measuredDataModels)
                        }
                    }
                })
                .setDataList(datas)
                .setUsers(recommendUsers)
                .setContext(bleView.ctx)
                .build()
        dialog.show()
    }

    /**
     * Pairs a user id with the absolute weight difference between one record and the measured
     * weight.
     */
    private data class CompareTemp(
            val userId: Long,
            val weightData: Double
    )

    /**
     * 按体重差值由小到大找出差值不超过3的用户
     *
     * @param weightData:测量体重
     * @param count:最多返回的用户数
     * @return 用户
     */
    private fun findUsersByWeight(records: List<MeasuredDataModel>, weightData: Float, count: Int): List<User>? {
        /**
         * Keeps temps sorted by difference with an insertion scan. Equal differences keep their
         * input order, because the scan stops only on a strictly larger value.
         */
        val temps = LinkedList<CompareTemp>()
        for (model in records) {
            // Positional destructuring from MeasuredDataModel's componentN functions; only userId
            // and the sixth component (used as weight) matter here.
            val (recordId, serverId, scaleName, internalModel, userId, currentWeight) = model
            val weightDifference = abs(currentWeight - weightData)

            val temp = CompareTemp(userId, weightDifference.toDouble())
            var i = 0
            while (i < temps.size) {
                val compareTemp = temps[i]
                if (compareTemp.weightData > temp.weightData) {
                    break
                }
                i++
            }

            temps.add(i, temp)
        }
        val userIds = ArrayList<Long>()

        /**
         * Takes at most count entries with a difference of 3 or less. Example: differences 1.2,
         * 0.5 and 4.0 with count 2 sort to 0.5, 1.2, 4.0, so two ids are kept. With count 0 none
         * are kept.
         */
        for (i in temps.indices) {
            if (i >= count) break
            if (temps[i].weightData > 3) break
            userIds.add(temps[i].userId)
        }

        /**
         * Returns null rather than an empty list when no id qualifies.
         */
        return if (userIds.size > 0) {
            userListCase.getLocalUsersByIds(userIds)
        } else null
    }

    //存入的单位以及用户同步记录
    private fun saveMeasuredDatas(measuredDataRecords: List<MeasuredDataModel>) {

        //体重过大时缩小十倍
        for (measuredDataModel in measuredDataRecords) {
            // Divides once only, so 652 becomes 65.2 but 6520 becomes 652. saveAndDispatch loops
            // instead.
            if (measuredDataModel.weight > 250) {
                measuredDataModel.weight = measuredDataModel.weight / 10
            }
        }

        // The whole batch is uploaded under the current user's id, which must be non-null here.
        MeasuredDataRepository.uploadMeasuredData(
                bleView.ctx,
                userCase.getCurrentUser()!!.id,
                measuredDataRecords)

        //上传谷歌记录
        var measureRecord: MeasuredDataModel? = bleView.measureRecord?.settings
        // Starts from the displayed record's time and keeps the current user's newest record.
        // Example: displayed 1000, batch times 900 and 1200, so 1200 wins. If nothing is newer,
        // the displayed record is kept and redrawn.
        for (record in measuredDataRecords) {
            // Each record is sent to Google Fit and Fitbit separately, only when the switch is on
            // and the current user is the master user.
            if (settingCase.getBoolean("google_fit_switch", false) && userCase.isMasterUser()) {
                GoogleFitManager.insertWeight(record.weight, fragmentActivity)
            }

            if (settingCase.getBoolean("fit_bit_switch", false) && userCase.isMasterUser()) {
                FitBitManager.uploadWithValidity("weight", record.weight, "fat", record.bodyFat, bleView.ctx)
            }
            //当前用户本次测量的最新数据
            if (record.userId == userCase.getCurrentUser()!!.id && (measureRecord?.measureTime
                            ?: 0L) < record.measureTime) {
                measureRecord = record
            }
        }
        //将记录转化为当前显示记录
        if (measureRecord != null) {
            val record = measureRecord
            // Prefers the connected device's scale and otherwise builds one from the record's name
            // and model.
            val scale = connectedDevice?.scale ?: DeviceInfo.create(record.scaleName, record.internalModel)
            val recordChartGroup = ChartGroup(record, scale, bleView.ctx)
            //刷新展示页面
            bleView.measureRecord = recordChartGroup
        }
    }


    /**
     * 找到体重相近的用户
     *
     * @param weightData:测量体重
     * @param resistance50:阻抗
     * @param count:用户数量
     * @return
     */
    private fun findCloseUsers(weightData: Float, resistance50: Int, count: Int): List<User>? {
        // Records are grouped by resistance. An empty result returns null, a positive resistance
        // uses weight and resistance, and otherwise weight alone with the count limit.
        val records = bleCase.listGroupedRecords(resistance50)
        return if (records.isEmpty()) {
            null
        } else if (resistance50 > 0) {
            this.findUsersByWeightAndResistance(records, weightData, resistance50)
        } else {
            this.findUsersByWeight(records, weightData, count)
        }
    }

    /**
     * 按体重(±3)和阻抗(±50)筛选用户
     *
     * @param weightData   :用户实测数据
     * @param resistance50 ：实测数据中的阻抗值
     * @return：用户
     */
    private fun findUsersByWeightAndResistance(records: List<MeasuredDataModel>, weightData: Float, resistance50: Int): List<User>? {
        // Keeps records within ±3 of the weight. A single match is accepted without checking
        // resistance. Several matches must also be within ±50 resistance and have a positive
        // userId. No count limit applies here.
        val userIds = ArrayList<Long>()
        val scopeModels = ArrayList<MeasuredDataModel>()

        val maxWeightGap = weightData + 3.0
        val minWeightGap = weightData - 3.0
        val maxIndexGap = resistance50 + 50.0
        val minIndexGap = resistance50 - 50.0
        // Example: weight 60, resistance 500, records (61, 520, u1) and (59.5, 600, u2). Both pass
        // the weight window, but only u1's 520 lies within 450..550, so [u1] is returned.
        for (model in records) {
            if (model.weight >= minWeightGap && model.weight <= maxWeightGap) {
                scopeModels.add(model)
            }
        }

        var filterUsers: List<User>? = null
        if (scopeModels.size == 0) {
            // Returns null when no record is within the weight window.
            return filterUsers
        } else if (scopeModels.size == 1) {
            userIds.add(scopeModels[0].userId)
        } else {
            for (scope in scopeModels) {
                if (scope.resistance.toDouble() in minIndexGap..maxIndexGap && scope.userId > 0) {
                    userIds.add(scope.userId)
                }
            }
        }
        if (userIds.isNotEmpty()) {
            // Stays null if several records fell in the weight window but none passed the
            // resistance filter.
            filterUsers = userListCase.getLocalUsersByIds(userIds)
        }
        return filterUsers
    }

    /**
     * 对接收到的数据进行处理显示，必要时弹框让用户确认后保存
     */
    private fun applyBodyMetrics(data: MeasuredDataModel, scaleUser: BleUser) {
        // The scale user's target and body weight are copied only when the scale user has a
        // nickname.
        if (!TextUtils.isEmpty(scaleUser.nickname)) {
            data.targetWeight = scaleUser.targetWeight.toFloat()
            data.userWeight = scaleUser.weight.toFloat()
        }
        //当前显示的测量记录
        val cacheChart = bleView.measureRecord
        //最新的体重
        val newestWeight = cacheChart?.settings?.weight ?: 0f
        //依据最新的体重来判断
        if (newestWeight != 0f && abs(data.weight - newestWeight) > 3) {
            //超过3kg
            val sex = userCase.getCurrentUser()!!.gender
            // Gender 1 picks the male image; any other value picks the female one.
            val sexPic = if (sex == 1)
                R.drawable.measure_data_dialog_diff_too_much_man
            else
                R.drawable.measure_data_dialog_diff_too_much_woman

            val listener = object : ImageMessageDialog.ImageMessageListener {
                override fun onConfirm(neverRemind: Boolean) {
                    // Confirming saves the reading; cancelling only shows the empty view and
                    // discards it.
                    saveAndDispatch(data)
                }

                override fun onCancel(neverRemind: Boolean) {
                    refreshView()
                }
            }

            ImageMessageDialog.ImageMessageBuilder()
                    .setTopText(bleView.ctx.resources.getString(R.string.weight_too_much))
                    .setBottomText(bleView.ctx.resources.getString(R.string.is_not_you))
                    .setImageResId(sexPic)
                    .setListener(listener)
                    .setButtonTexts(
                            bleView.ctx.resources.getString(R.string.is_not_me),
                            bleView.ctx.resources.getString(R.string.is_me)
                    )
                    .setContext(bleView.ctx)
                    .build()
                    .show()
        } else {
            // Only users over 10 are asked about weight-only readings; younger users' readings
            // fall through to the next branch.
            if (userCase.getCurrentUser()!!.age > 10 && !data.hasBodyData()) {
                //只有体重数据，提示重新测量
                val sex = userCase.getCurrentUser()!!.gender
                val sexPic = if (sex == 1)
                    R.drawable.measure_data_dialog_invalidate_man
                else
                    R.drawable.measure_data_dialog_invalidate_woman

                val topLeftText = bleView.ctx.resources.getString(R.string.DetectionViewController_reMeasurement)
                val topRightText = bleView.ctx.resources.getString(R.string.DetectionViewController_saveMessage)

                val recordListener = object : ImageMessageDialog.ImageMessageListener {
                    override fun onConfirm(neverRemind: Boolean) {
                        saveAndDispatch(data)
                    }

                    override fun onCancel(neverRemind: Boolean) {
                        refreshView()
                    }
                }
                ImageMessageDialog.ImageMessageBuilder()
                        .setTopText(bleView.ctx.resources.getString(R.string.DetectionViewController_OnlyWeight))
                        .setBottomText(bleView.ctx.resources.getString(R.string.DetectionViewController_measurementWay))
                        .setImageResId(sexPic)
                        .setListener(recordListener)
                        .setButtonTexts(
                                topLeftText,
                                topRightText
                        )
                        .setContext(bleView.ctx)
                        .build()
                        .show()
            } else {
                //正常存储数据
                if (data.bodyfatChange == -1 && !settingCase.getBoolean("key_show_bodyfat_change_great_dialog", false)) {
                    // The third argument passed to getInt is not explained here.
                    val currentColorIndex = settingCase.getInt("theme_color", ColorPaletteView.colorLightGreen, true)
                    val dialog = ImageMessageDialog.ImageMessageBuilder()
                            .setTopText(bleView.ctx.resources.getString(R.string.bodyfatChange))
                            .setRightMeasureColor(currentColorIndex)
                            .setNeverRemind(true)
                            .setListener(object : ImageMessageDialog.ImageMessageListener {
                                override fun onConfirm(neverRemind: Boolean) {
                                    // Either button saves the never-remind flag, so this dialog is
                                    // not shown again once the box is ticked.
                                    if (neverRemind) {
                                        val editor = settingCase.edit()
                                        editor.putBoolean("key_show_bodyfat_change_great_dialog", true)
                                        editor.apply()
                                    }
                                    saveAndDispatch(data)
                                }

                                override fun onCancel(neverRemind: Boolean) {
                                    refreshView()
                                    if (neverRemind) {
                                        val editor = settingCase.edit()
                                        editor.putBoolean("key_show_bodyfat_change_great_dialog", true)
                                        editor.apply()
                                    }
                                }
                            })
                            .setContext(bleView.ctx)
                            .setButtonTexts(
                                    bleView.ctx.resources.getString(R.string.DetectionViewController_reMeasurement),
                                    bleView.ctx.resources.getString(R.string.DetectionViewController_saveMessage)
                            )
                            .build()
                    (dialog as ImageMessageDialog).rightMeasureTv.setOnClickListener {
                        // The extra text view opens PrivacyPolicyActivity instead of closing the
                        // dialog.
                        bleView.ctx
                                .startActivity(PrivacyPolicyActivity.newIntent(bleView.ctx, 2, true))
                    }
                    dialog.show()
                } else {
                    // Reached when the reading needs no confirmation.
                    saveAndDispatch(data)
                }
            }
        }
    }

    /**
     * Shared save path for manual input, confirmed readings and readings that pass without a
     * dialog.
     */
    private fun saveAndDispatch(data: MeasuredDataModel) {
        //体重过大时缩小十倍
        var drag = data.weight
        // Divides by 10 until the weight is at most 250. Example: 6520 becomes 652, then 65.2; any
        // weight of 250 or less is left unchanged.
        while (drag > 250) {
            drag /= 10
            data.weight = drag
        }

        data.ownerType = 0

        //本地存储+上传
        MeasuredDataRepository.uploadMeasuredData(bleView.ctx, data)

        //上传谷歌记录
        if (settingCase.getBoolean("google_fit_switch", false) && userCase.isMasterUser()) {
            GoogleFitManager.insertWeight(data.weight, fragmentActivity)
        }

        // Same Google Fit and Fitbit conditions as the batch path, applied once.
        if (settingCase.getBoolean("fit_bit_switch", false) && userCase.isMasterUser()) {
            FitBitManager.uploadWithValidity("weight", data.weight, "fat", data.bodyFat, bleView.ctx)
        }
        // Falls back to a scale built from the record's name and model when the repository returns
        // null.
        var scale = bleCase.findScaleOrDefault(data.scaleName, data.internalModel)
        //未找到时按名称和型号创建
        if (scale == null)
            scale = DeviceInfo.create(data.scaleName, data.internalModel)
        if (connectedDevice != null) {
            val connectedScale = connectedDevice?.scale
        }
        //将记录转化为当前显示记录
        val recordChartGroup = ChartGroup(data, scale, bleView.ctx)
        //刷新展示页面
        bleView.measureRecord = recordChartGroup
    }

    /**
     * Used by the cancel buttons of all three dialogs to clear the screen.
     */
    private fun refreshView() {
        //同步刷新界面
        bleView.showEmpty()
    }

}
