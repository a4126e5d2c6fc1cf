/*
 * Chooses a row view per list item: `MeasureItem` entries get type 0 and a `ShareCardView`, and
 * every other item gets type 1 and a `MeasureItemView2`.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.measure.model.MeasureItem

class MeasureAdapter(private val context: Context) : BaseListAdapter<Any, Any>(
        holderConverterFactory = { p ->
            when (p) {
                0 -> ShareCardView(context)
                else -> MeasureItemView2(context)
            }
        },
        itemType = { data, pos ->
            if (data is MeasureItem) {
                0
            } else {
                1
            }
        }
)
