/*
 * Receives the finished report: a header item with weight and body-fat trends plus the per-item
 * rows.
 */
package com.torravel.foreign.measure.view.delete

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.measure.model.MeasureItem
import com.torravel.foreign.measure.model.MeasureItemData

interface MeasureReportView : BasePresenter.BaseView , BasePresenter.ViewContextProvider {
    fun showReport(item: MeasureItem, list: ArrayList<MeasureItemData>)
}
