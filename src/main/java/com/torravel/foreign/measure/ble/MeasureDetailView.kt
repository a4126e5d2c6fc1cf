/*
 * Display contract for a measurement detail screen: device settings, a loading indicator, an empty
 * state, and a list refresh.
 */
package com.torravel.foreign.measure.ble

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.system.settings.UserSettings

interface MeasureDetailView :BasePresenter.BaseView{
    fun showDeviceData(userSettings: UserSettings)
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun refreshList()
}
