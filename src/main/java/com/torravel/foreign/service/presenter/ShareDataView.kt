/*
 * Callbacks SharePresenter uses to report that saving finished and to hand over a month's
 * measurement records.
 */
package com.torravel.foreign.service.presenter

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.measure.model.MeasureRecord

interface ShareDataView : BasePresenter.BaseView {

    /**
     * 保存数据完成
     */
    fun onSaveComplete()
    fun showDataList(list: List<MeasureRecord>)
}
