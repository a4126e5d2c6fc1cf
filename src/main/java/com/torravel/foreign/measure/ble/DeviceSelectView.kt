/*
 * Callbacks driven by DeviceSelectPresenter: the list and current device on creation, the current
 * device on each change (null when none remains), and a completion signal after unbinding.
 */
package com.torravel.foreign.measure.ble

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.measure.model.MeasuredData

interface DeviceSelectView :BasePresenter.BaseView{
    //展示配对过的设备列表
    fun showDevices(list: List<MeasuredData>)
    //显示当前设备
    fun showCurrentDevice(currentDevice: MeasuredData?)

    //保存设备完成后发生的事件
    fun onDeviceSaved()
}
