/*
 * Display contract driven by LatestMeasurePresenter: the latest chart group with its comparison,
 * the presence of unknown data, and user refreshes.
 */
package com.torravel.foreign.measure.ble

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.measure.unknown.UnknownData
import com.torravel.foreign.measure.view.summary.CompareResultData
import com.torravel.foreign.service.chart.ChartGroup

interface UnknownDataView :BasePresenter.BaseView{
    /**
     * group is null when the current user has no stored records.
     */
    fun showMeasureData(group: ChartGroup?, data: CompareResultData)

    /**
     * b is true exactly when unknown is non-empty.
     */
    fun showUnknownData(b: Boolean, unknown:  ArrayList<UnknownData>)

    //刷新用户数据
    fun refreshUserData()
}
