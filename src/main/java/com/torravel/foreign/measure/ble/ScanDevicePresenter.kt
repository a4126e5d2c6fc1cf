/*
 * Runs a Bluetooth scale scan screen: lifecycle callbacks start and stop a scan through
 * BleScanService, broadcasts bring found devices back, and each device is matched to stored
 * measured data or a scale model before the view shows it. Control runs from onResume to
 * checkBluetoothState, which asks for location permission, and then to startBleScan, which
 * registers deviceReceiver under scan_id after 500 ms. From there onDeviceAppear filters results,
 * builds a UserSettings and passes it to addScannedDevice, which keys it by MAC in scannedDevices.
 * All delayed work runs on one handler, and the scanStopped flag lets pending actions see that a
 * stop happened. scan_id is lateinit, so it must be set before the first start or stop.
 */
package com.torravel.foreign.measure.ble

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import com.google.gson.JsonObject
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.measure.store.DeviceInfoStore
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.util.text.StringUtil
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.permission.LocationPermissionHelper
import com.torravel.foreign.measure.model.DeviceInfo
import com.torravel.foreign.measure.model.MeasuredData
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.repository.ScaleInfoProvider
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.system.settings.UserSettings
import com.dravanex.qnble.util.BluetoothHelper
import com.dravanex.qnble.scanner.BleScanService
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.ble2.ScaleBleUtils
import com.yolanda.foreign.R

class ScanDevicePresenter(view: MeasureDetailView) : BasePresenter<MeasureDetailView>(view) {

    /**
     * Set to null by each startBleScan. While it is non-null, onDeviceAppear ignores every result,
     * and bluetoothReceiver adds it again after each broadcast it handles.
     */
    var currentDevice: UserSettings? = null
        private set
    var scanning: Boolean = false
        private set
    /**
     * While true, checkBluetoothState stops the scan instead of starting it. noneDeviceFoundAction
     * keeps it true for as long as the location settings dialog is open.
     */
    var connecting: Boolean = false
    private var scanStopped: Boolean = false
    /**
     * When false and at least one measured data record exists, unknown devices are dropped in
     * onDeviceAppear. MACs that are already stored still pass.
     */
    var allowNewDevice: Boolean = true
    private val bleCase = MeasureRepository()
    private val preferenceHelper: AppConfig = AppConfig.getExistingInstance()

    /**
     * 设备信息接口
     */
    private val mDeviceInfoRepository by lazy {
        DeviceInfoStore()
    }

    private val mUserRepository by lazy {
        UserRepositoryImpl()
    }

    val measureCase = ScaleInfoProvider()
    /**
     * 所有的秤的一个集合
     */
    val deviceInfos: List<DeviceInfo>? by lazy {
        measureCase.listScales()
    }

    /**
     * The handler is bound to the looper of the constructing thread, so the presenter must be
     * built on a thread that has one, otherwise the !! throws. Every runnable below runs on that
     * thread.
     */
    val handler: Handler = Handler(Looper.myLooper()!!)

    private var unbondDialog: Dialog? = null//需要解绑的对话框
    /**
     * Posted 6 s after startBleScan when location service is off, or on scan-fail code 6; any
     * device result cancels it. It stops scanning, then shows the unbond dialog if a paired
     * QN-Scale exists; otherwise it shows the location settings dialog and blocks restarts through
     * connecting until that dialog is dismissed.
     */
    private val noneDeviceFoundAction by lazy {
        Runnable {
            Logger.logBle("没有扫描到任何设备,弹出对话框")
            stopBleScan()
            if (hasBondedQnScale()) {
                if (unbondDialog == null) {
                    buildUnbondDialog()
                }
                if (!unbondDialog!!.isShowing) {
                    unbondDialog!!.show()
                }
                // This path leaves connecting unchanged, so a later state check can still restart
                // the scan.
                return@Runnable
            }
            connecting = true
            val locationSettingsDialog = LocationPermissionHelper.createLocationSettingsDialog(view.ctx)
            locationSettingsDialog.setOnDismissListener {
                connecting = false
                this@ScanDevicePresenter.checkBluetoothState()
            }
            locationSettingsDialog.show()
        }
    }

    //因为会启动多次,只需要触发一次就好
    var lastStateChangeTime: Long = 0
    /**
     * Handles adapter state changes and scan failures. It is registered on both the local
     * broadcast manager and the context in onCreate, and removed from both in onDestroy.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val userSetting = currentDevice
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Accepted events must be at least 500 ms apart. Events at t=1000 and t=1300
                    // give one check; a third at t=1600 passes, since 1600-1000 is 600.
                    if (currentTimeMillis - lastStateChangeTime >= 500) {
                        lastStateChangeTime = currentTimeMillis
                        Logger.logBle("蓝牙状态变化", BluetoothHelper.getBluetoothAdapter(view.ctx).isEnabled, view.javaClass.`package`)
                        // Only reacts while resumed: onResume sets scanning and onPause clears it.
                        if (scanning) {
                            this@ScanDevicePresenter.checkBluetoothState()
                        }
                    }
                    // This return means state changes never reach the addScannedDevice call at the
                    // end.
                    return
                }
                "action_scan_fail" -> {
                    // Failures that arrive after onPause are ignored.
                    if (!scanning) {
                        return
                    }
                    // A missing extra reads as 0, which falls into the empty else branch.
                    val code = intent.getIntExtra("extra_scan_fail_type", 0)
                    Logger.debug(this.javaClass.simpleName, "code:$code")
                    // Code 1 tries to enable the adapter. Code 5 asks for location permission
                    // again and repeats the checkBluetoothState decision. Code 6 hands over to
                    // noneDeviceFoundAction on the handler.
                    when (code) {
                        1 -> {
                            BluetoothHelper.getBluetoothAdapter(view.ctx).enable()
                        }
                        5 -> {
                            LocationPermissionHelper.requestLocationPermission(view.ctx, true) { granted ->
                                if (granted) {
                                    clearScannedDevices()
                                    if (!BluetoothHelper.isBluetoothEnabled(view.ctx) || connecting) {
                                        stopBleScan()
                                        if (!BluetoothHelper.isBluetoothEnabled(view.ctx)) {
                                            view.refreshList()
                                        }
                                    } else {
                                        startBleScan()
                                    }
                                }
                            }
                        }
                        6 -> {
                            handler.post(noneDeviceFoundAction)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Uses the currentDevice value captured when the broadcast arrived.
            if (userSetting != null) {
                addScannedDevice(userSetting)
            }
        }
    }

    /**
     * 动态注册广播监听设备
     */
    private val deviceReceiver = object : BroadcastReceiver() {
        // Registered through BleScanService only while a scan is listening. Each ScanResult found
        // in the "data" extra goes to onDeviceAppear.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                "action_device_appear" -> {
                    val data = intent.getParcelableExtra<ScanResult>("data")
                    if (data != null) {
                        this@ScanDevicePresenter.onDeviceAppear(data)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction("action_scan_fail")
        LocalBroadcastManager.getInstance(view.ctx).registerReceiver(this.bluetoothReceiver, intentFilter)
        view.ctx.registerReceiver(this.bluetoothReceiver, intentFilter)
    }

    /**
     * scanning is set first, because the bluetooth receiver and scan-fail handling check it. A
     * paired QN-Scale brings up the unbond dialog, but the state check still runs after it.
     */
    override fun onResume() {
        scanning = true
        if (!BluetoothHelper.isBluetoothEnabled(view.ctx)) {
            Logger.debug("ScanDevicePresenter", "蓝牙未开启")
        }
        if (hasBondedQnScale()) {
            if (unbondDialog == null) {
                this.buildUnbondDialog()
            }
            if (!unbondDialog!!.isShowing) {
                unbondDialog!!.show()
            }
        }
        this.checkBluetoothState()
    }

    /**
     * Stops listening and clears the loading state whenever the screen leaves the foreground.
     */
    override fun onPause() {
        scanning = false
        this.view.hideLoading()
        this.stopBleScan()
    }

    /**
     * The final removeCallbacksAndMessages(null) drops every pending runnable, including delayed
     * restarts and registration, so none of them fire after destruction.
     */
    override fun onDestroy() {
        if (unbondDialog != null) {
            unbondDialog?.dismiss()
        }
        LocalBroadcastManager.getInstance(view.ctx).unregisterReceiver(bluetoothReceiver)
        view.ctx.unregisterReceiver(bluetoothReceiver)
        stopBleScan()
        Logger.logBle("退出绑定设备界面")
        Logger.debugWriter.flushToFile()
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask!!)
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns true when any bonded device name contains "QN-Scale" (for example "QN-Scale1").
     * Returns false when there is no adapter or no name matches.
     */
    private fun hasBondedQnScale(): Boolean {
        val bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(view.ctx) ?: return false
        for (bluetoothDevice in bluetoothAdapter.bondedDevices) {
            if (!TextUtils.isEmpty(bluetoothDevice.name) && bluetoothDevice.name.contains("QN-Scale")) {
                return true
            }
        }
        return false
    }

    private fun buildUnbondDialog() {
        // Button index 1 opens the system Bluetooth settings; the listener adds no action for
        // other buttons.
        unbondDialog = MessageDialog.Builder().setMessage((view.ctx).resources.getString(R.string.need_unbonded)).setCanceledOnTouchOutside2(false).setContext(view.ctx).setButtonTexts((view.ctx).resources.getString(R.string.cancel), (view.ctx).resources.getString(R.string.system_setting)).setListener(object : BaseDialog.OnButtonClickListener {
            override fun onClick2(button: Int) {
                if (button == 1) {
                    openBluetoothSettings()
                }
            }
        }).build()
    }

    /**
     * A failure to launch the settings screen is only printed.
     */
    private fun openBluetoothSettings() {
        try {
            val intent = Intent("android.settings.BLUETOOTH_SETTINGS")
            view.ctx.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var pendingTask: RememberDeviceTask? = null

    /**
     * Re-read through bleCase.listMeasuredData on every access, including each call to
     * findDeviceByMac.
     */
    val allDevices: List<MeasuredData>
        get() = bleCase.listMeasuredData()

    /**
     * Wraps rememberDevice in a Runnable so it can be posted to, or removed from, the handler.
     */
    inner class RememberDeviceTask(private val scanDevice: UserSettings) : Runnable {
        override fun run() {
            rememberDevice(scanDevice)
        }
    }

    /**
     * Any result cancels the no-device timer, even one from a non-QN device. Results are dropped
     * when the device is not a QN scale, when currentDevice is set, or when the MAC is already
     * listed. A stored MAC is rebuilt from its record; an unknown MAC goes through
     * buildScanDevice.
     */
    private fun onDeviceAppear(scanRecord: ScanResult) {
        handler.removeCallbacks(noneDeviceFoundAction)
        if (!ScaleBleUtils.isQnScale(scanRecord) || currentDevice != null) {
            return
        }
        val mac = scanRecord.device.address
        if (scannedDevices[mac] != null) {
            return
        }
        val measuredData = findDeviceByMac(mac)
        val scanDevice: UserSettings
        if (measuredData != null) {
            Logger.debug("ScanDevicePresenter", "设备:   " + measuredData.mac + "  :内部型号:  " + measuredData.internalModel)
            // title holds the MAC, label the scale name, and password the internal model.
            // connected = true marks the device as already bound, which makes rememberDevice skip
            // binding.
            scanDevice = UserSettings()
            scanDevice.profile = measuredData.scale
            scanDevice.title = measuredData.mac
            scanDevice.connected = true
            scanDevice.nickname = measuredData.demo
            scanDevice.label = measuredData.scaleName
            scanDevice.password = measuredData.internalModel
            if (measuredData.scaleTypeCode != null) {
                scanDevice.unitIndex = measuredData.scaleTypeCode!!.toInt()
            }
            if (scanDevice.profile != null) {
                Logger.logBle("找到了已绑定的设备", scanDevice.title, scanDevice.profile!!.displayName)
            }
        } else if (!allowNewDevice && !allDevices.isEmpty()) {
            return
        } else {
            scanDevice = buildScanDevice(scanRecord) ?: return
        }
        addScannedDevice(scanDevice)
    }

    /**
     * label and password must be non-null because of the !!. findDeviceModel falls back to a
     * default model, so the null branch only runs if that fallback is null. Entries are keyed by
     * title (the MAC), so a repeat replaces the old entry.
     */
    fun addScannedDevice(scanDevice: UserSettings) {
        val deviceModel = findDeviceModel(scanDevice.label!!, scanDevice.password!!)
        if (deviceModel == null) {
            Logger.logBle("当前设备不支持")
            return
        } else {
            scanDevice.profile = deviceModel
            view.showDeviceData(scanDevice)
            scannedDevices[scanDevice.title] = scanDevice
        }
    }

    /**
     * Linear search for an exact match on the MAC string; returns null when nothing matches.
     */
    fun findDeviceByMac(mac: String): MeasuredData? {
        for (measuredData in allDevices!!) {
            if (measuredData.mac == mac) {
                return measuredData
            }
        }
        return null
    }

    /**
     * Maps a MAC to the device shown in the current scan. It is cleared on every state check where
     * permission is granted, so devices appear again after a restart.
     */
    private val scannedDevices: MutableMap<String, UserSettings> = HashMap()

    fun clearScannedDevices() {
        scannedDevices.clear()
    }

    /**
     * The internal model stays "0000" unless the name is exactly "QN-Scale" or "QN-Scale1", in
     * which case it is decoded from the advertisement bytes. goalValue holds the RSSI, and
     * connected keeps its default.
     */
    private fun buildScanDevice(scanRecord: ScanResult): UserSettings? {
        val mac = scanRecord.device.address
        val finalDeviceName = scanRecord.deviceName
        var internalModel = "0000"
        if ("QN-Scale" == finalDeviceName || "QN-Scale1" == finalDeviceName) {
            internalModel = ScaleBleUtils.decodeInternalModel(scanRecord.scanRecord)
        }
        val userSetting = UserSettings()
        userSetting.profile = findDeviceModel(finalDeviceName, internalModel)
        userSetting.title = mac
        userSetting.label = finalDeviceName
        userSetting.password = internalModel
        userSetting.goalValue = scanRecord.rssi
        return userSetting
    }

    /**
     * Name and internal model must both match a catalogue entry exactly. Otherwise a default is
     * built from the two values, so ("QN-Scale", "0000") with no entry still returns a model.
     */
    fun findDeviceModel(deviceName: String, internalModel: String): DeviceInfo? {
        for (measureDeviceModel in deviceInfos!!) {
            if (measureDeviceModel.scaleName == deviceName &&
                    measureDeviceModel.internalModel == internalModel) {
                return measureDeviceModel
            }
        }
        return DeviceInfo.createDefault(deviceName, internalModel)
    }

    /**
     * Builds a MeasuredData from the UserSettings fields, reversing the mapping in onDeviceAppear,
     * and stamps it with the current time. Bound devices only become current. Others are also
     * bound, and the current device is saved without waiting for the bind to finish.
     */
    fun rememberDevice(scanDevice: UserSettings) {
        val measuredData = MeasuredData()
        measuredData.mac = scanDevice.title
        measuredData.internalModel = scanDevice.password
        measuredData.scaleName = scanDevice.label
        measuredData.scaleTypeCode = scanDevice.unitIndex
        measuredData.measureTime = DateUtils.getCurrentDateTime()
        measuredData.scale = scanDevice.profile
        if (scanDevice.connected) {
            saveCurrentDevice(scanDevice)
        } else {
            saveDeviceModel(measuredData, true)
            saveCurrentDevice(scanDevice)
        }
    }

    /**
     * Stores the title (the MAC) under "current_device" with a synchronous commit, then switches
     * the view to its empty state.
     */
    private fun saveCurrentDevice(device: UserSettings) {
        val persistent = preferenceHelper!!.editPersistent()
        persistent.putString("current_device", device.title)
        persistent.commit()
        view.showEmptyState()
    }

    /**
     * When the bind completes, the matching model is looked up again and its logo is cached if the
     * logo string is non-blank.
     */
    private fun saveDeviceModel(model: MeasuredData, commit: Boolean) {
        bleCase.bind(model).subscribe(object : LoadingSubscriber<JsonObject>() {
            override fun onCompleted() {
                super.onCompleted()
                val modelName = model.scaleName
                val internalModel = model.internalModel
                val deviceModel = findDeviceModel(modelName, internalModel)!!
                if (StringUtil.isNotBlank(deviceModel.logo)) {
                    BitmapUtils.cacheImage(deviceModel.logo)
                }
            }
        })
    }

    /**
     * Does nothing when permission is denied. When it is granted, the scanned list is cleared
     * before the decision below.
     */
    fun checkBluetoothState() {
        LocationPermissionHelper.requestLocationPermission(view.ctx, true) { granted ->
            if (granted) {
                clearScannedDevices()
                // When Bluetooth is off or a connection is in progress, the scan stays
                // stopped. The list is refreshed only in the first case.
                if (!BluetoothHelper.isBluetoothEnabled(view.ctx) || connecting) {
                    stopBleScan()
                    if (!BluetoothHelper.isBluetoothEnabled(view.ctx)) {
                        view.refreshList()
                    }
                } else {
                    startBleScan()
                }
            }
        }
    }

    /**
     * Checks scanStopped when it runs, so a stop within the 500 ms delay keeps the receiver from
     * being registered.
     */
    private val registerScanAction = Runnable {
        if (!this@ScanDevicePresenter.scanStopped) {
            view.showLoading()
            BleScanService.registerReceiver(view.ctx, deviceReceiver, scan_id)
        }
    }

    /**
     * Pending actions and the earlier registration are removed first, so repeated calls don't
     * stack timers or receivers. Timeline: service starts at 0 ms, the receiver registers at 500
     * ms, the no-device action fires at 6000 ms if location is off, and the timeout fires at 10000
     * ms.
     */
    fun startBleScan() {
        this.currentDevice = null
        handler.removeCallbacks(noneDeviceFoundAction)
        handler.removeCallbacks(scanTimeoutAction)
        handler.removeCallbacks(registerScanAction)
        BleScanService.unregisterReceiver(view.ctx, deviceReceiver, scan_id)
        Logger.logBle("启动蓝牙扫描")
        this.scanStopped = false
        BleScanService.start(view.ctx)
        // Registration is delayed 500 ms. A stopBleScan inside that window sets scanStopped, and
        // that flag cancels the start, because stopBleScan does not remove the action.
        handler.postDelayed(registerScanAction, 500L)
        if (LocationPermissionHelper.isLocationServiceDisabled(view.ctx)) {
            handler.postDelayed(noneDeviceFoundAction, 6000L)
        }
        handler.postDelayed(scanTimeoutAction, scanTimeout)
    }

    /**
     * Stops listening and cancels the timers; BleScanService.start is not undone here. The flag
     * also blocks a restart that is already scheduled.
     */
    fun stopBleScan() {
        Logger.logBle("停止蓝牙扫描")
        this.scanStopped = true
        handler.removeCallbacks(noneDeviceFoundAction)
        handler.removeCallbacks(scanTimeoutAction)
        BleScanService.unregisterReceiver(view.ctx, deviceReceiver, scan_id)
        view.hideLoading()
    }

    private val retryDelay = 1500L

    /**
     * After each timeout, the receiver is unregistered and a restart is scheduled retryDelay later
     * unless scanning stopped. Starting at 0, restarts happen at 11.5 s, 23 s, and so on.
     * stopBleScan doesn't remove this inner lambda; the flag check is what stops it.
     */
    private val scanTimeoutAction = Runnable {
        Logger.logBle("重启扫描")
        BleScanService.unregisterReceiver(view.ctx, deviceReceiver, scan_id)
        handler.postDelayed({
            if (!this@ScanDevicePresenter.scanStopped) {
                this@ScanDevicePresenter.startBleScan()
            }
        }, retryDelay)
    }

    private val scanTimeout = 10000L

    /**
     * The key used to register and unregister deviceReceiver with BleScanService. Reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var scan_id: String

}
