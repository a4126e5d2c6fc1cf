/*
 * Declares what a screen must offer: showing a weight, resetting input, switching between empty,
 * error and progress states, and holding a chart record.
 */
package com.torravel.foreign.measure.view.detail

import com.torravel.foreign.base.BasePresenter.ViewContextProvider
import com.torravel.foreign.service.chart.ChartGroup

interface MeasureView: ViewContextProvider {


    fun setWeight(weight: Float)

    fun refresh()

    fun clearInput()

    fun showEmpty():Unit

    fun showError():Unit

    fun showProgress()

    fun hideProgress()

    /**
     * This property is nullable, so it can hold no chart record.
     */
    var measureRecord: ChartGroup?
}
