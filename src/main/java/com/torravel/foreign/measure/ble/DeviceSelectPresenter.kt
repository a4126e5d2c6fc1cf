/*
 * Presents the paired measuring devices and tracks which one is current, both in memory and in
 * persistent preferences under "current_device". onCreate loads the paired list and the last
 * measured device and pushes both to the view. setCurrentDevice and updateCurrentDevice rewrite
 * the stored mac. saveDevice first picks a replacement current device, then unbinds the given
 * device through the repository and tells the view when that completes.
 */
package com.torravel.foreign.measure.ble

import com.google.gson.JsonObject
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.model.MeasuredData
import com.torravel.health.base.ProgressSubscriber

/**
 * 设备选择类
 */
class DeviceSelectPresenter(view:DeviceSelectView) :BasePresenter<DeviceSelectView>(view){
    private val deviceRepository=MeasureRepository()
    private val dataManager=AppConfig.getExistingInstance()
    private var currentDevice: MeasuredData?=null

    override fun onCreate() {
        //展示配对的设备列表
        val list = deviceRepository.listMeasuredData()
        //展示当前设备信息
        currentDevice = deviceRepository.getLastMeasured()
        view.showCurrentDevice(currentDevice)
        view.showDevices(list)
    }

    fun setCurrentDevice(model: MeasuredData) {
        // This is an identity check, so a different object with the same mac still rewrites the
        // preference and refreshes the view.
        if (currentDevice !== model) {
            val editor = dataManager.editPersistent()
            editor.putString("current_device", model.mac)
            editor.apply()
            currentDevice = model
            view.showCurrentDevice(model)
        }
    }

    /**
     * 保存配对设备
     */
    fun saveDevice(i: Int, model: MeasuredData) {
        // The replacement is chosen before the unbind request starts, from the stored list with
        // this model's mac filtered out.
        updateCurrentDevice(i,model)
        deviceRepository.unbind(model)
                .subscribe(object :ProgressSubscriber<JsonObject>(view){
                    // onDeviceSaved runs only on completion, not on error.
                    override fun onCompleted() {
                        super.onCompleted()
                        view.onDeviceSaved()
                    }
                })
    }

    fun updateCurrentDevice(i: Int, model: MeasuredData) {
        // The model's mac is removed from the list, so the removed device can never be picked
        // again as current.
        val list = deviceRepository.listMeasuredData().filter { it.mac != model.mac }
        if (currentDevice != null && model.mac == currentDevice!!.mac) {
            var index = i
            // For example, removing position 2 selects index 1 of the filtered list, the entry
            // just before it. Position 0 stays 0, which is the device that followed it. A negative
            // position is clamped to 0.
            if (index > 0) {
                index = index - 1
            } else if (index < 0) {
                index = 0
            }
            //当前设备，重新查找
            currentDevice = if (index < list.size) list.get(index) else null
            view.showCurrentDevice(currentDevice)
            // 更新保存的当前设备的mac
            val mac = if (currentDevice != null) currentDevice!!.mac else null
            val editor = dataManager.editPersistent()
            editor.putString("current_device", mac)
            editor.apply()
        }
    }
}
