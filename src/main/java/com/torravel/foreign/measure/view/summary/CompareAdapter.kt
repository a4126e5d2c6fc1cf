/*
 * Shows a mixed list in which MeasureItem entries get view type 0 and a MeasureSummaryHolder, and
 * any other entry gets type 1 and a MeasureItemView.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.measure.model.MeasureItem

class CompareAdapter(private val context: Context) : BaseListAdapter<Any, Any>(null, { i ->
    run {
        when (i) {
            0 -> MeasureSummaryHolder(context)
            else -> MeasureItemView(context)
        }
    }
}, itemType = { data, i -> if (data is MeasureItem) 0 else 1 })  {

}
