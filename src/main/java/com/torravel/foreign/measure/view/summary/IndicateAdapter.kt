/*
 * Shows a mixed list of items as report rows, and chooses each row's layout from the class and
 * content of its item. ItemTypeSelector turns each item into an integer view type. HolderFactory
 * turns that integer back into a holder: the shared compare holder passed to the adapter, an
 * indicator row, an extended report row, a blank spacer or a text card. The list starts empty, and
 * the adapter's `type` value reaches every indicator row as its hint text color.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.measure.view.layoutmanager.IndicateGridLayoutManager
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.service.chart.ReportItemData
import com.torravel.health.style.offWhiteColor
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.setBodyStyle
import org.jetbrains.anko.*

class IndicateAdapter(private val context: Context, private val holder: ViewHolder<CompareResultData>?, private val gridLayoutManager: IndicateGridLayoutManager, private var type: Int) : BaseListAdapter<Any, Any>(emptyList<Any>(), HolderFactory(holder, type, gridLayoutManager), ItemTypeSelector) {

    // View types run as follows: CompareResultData is 0, a ReportItemData is 2 when `isExtend` is
    // set and 1 otherwise, an empty String is 3, and any other String is 4.
    private object ItemTypeSelector: (Any, Int) -> Int {
        override fun invoke(data: Any, position: Int): Int {
            // An item of any other class keeps -1, and createHolder's else branch then gives it a
            // MedicalTextHolder.
            var type = -1
            when(data) {
                is CompareResultData -> type = 0
                is ReportItemData -> type = if (data.isExtend) 2 else 1
                is String -> type = if (data.isEmpty()) 3 else 4
            }

            return type
        }
    }

    private class HolderFactory(private val holder: ViewHolder<CompareResultData>?, private val type: Int, private val gridLayoutManager: IndicateGridLayoutManager): (Int) -> ViewHolder<*> {
        override fun invoke(viewType: Int): ViewHolder<*> {
            return createHolder(viewType)
        }

        /**
         * Type 0 always returns the one holder instance given to the adapter, so that holder must
         * be non-null whenever the list contains a CompareResultData; if it is null, the `!!`
         * throws.
         */
        fun createHolder(type: Int): ViewHolder<*>{
            when(type) {
                0 -> return holder!!
                // The factory's `type` becomes IndicateHolder's `textColor`, which colors the
                // no-data hint.
                1 -> return IndicateHolder(this.type, gridLayoutManager)
                2 -> return ReportItemView(gridLayoutManager)
                3 -> return BlankHolder()
                else -> return MedicalTextHolder()
            }
        }

        /**
         * Shows a non-empty string as a white card with rounded corners, inset by 8dp at the sides
         * and 6dp above and below, on the off-white list background.
         */
        private class MedicalTextHolder : ViewHolder<String>() {

            @Suppress("DEPRECATION")
            override fun createView(context: Context): View {
                return context.ankoView(linearLayoutFactory) {
                    backgroundColor = context.offWhiteColor
                    medicalTv = textView {
                        setBodyStyle()
                        backgroundColor = Color.WHITE
                        backgroundDrawable = DrawableUtils.createRoundRectDrawable(Color.WHITE, 15f, 15f, 15f, 15f)
                        setPadding(dip(6), dip(6), dip(6), dip(6))
                        setLineSpacing(3f, 1f)
                    }.lparams {
                        topMargin = dip(6)
                        marginStart = dip(8)
                        marginEnd = dip(8)
                        bottomMargin = dip(6)
                    }
                }
            }

            lateinit var medicalTv:TextView

            override fun bindData(data: String, i: Int) {
                medicalTv.text = data
            }
        }

        /**
         * Gives an empty string an empty frame as a spacer, so bindData has nothing to set.
         */
        private class BlankHolder: ViewHolder<String>(){

            override fun createView(context: Context): View {
                return context.frameLayout {  }
            }

            override fun bindData(data: String, i: Int) {

            }
        }
    }


}
