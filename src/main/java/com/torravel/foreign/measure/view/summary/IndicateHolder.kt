/*
 * Draws one indicator row from a ReportItemData: the name sits on the left, and a colored value
 * box with its unit sits on the right. An invalid item of type 2 instead hides the row and shows a
 * panel with the no-data hint and description. createView builds every view and assigns the
 * lateinit fields, and bindData relies on them, so createView has to run first. A tap reaches
 * notifyListener, which lets the grid layout manager toggle the item, and the item's `isExpanded`
 * flag picks the arrow drawn on the next bind.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.view.layoutmanager.IndicateGridLayoutManager
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.service.chart.ReportItemData
import com.torravel.foreign.service.indicator.BodyShapeIndicator
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.darkGrayColor
import com.torravel.health.style.lightGrayColor
import com.torravel.health.style.midGrayColor
import com.torravel.health.style.offWhiteColor
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.setTextSizeAndColor
import com.torravel.health.style.setValueWithUnit
import com.yolanda.foreign.R
import org.jetbrains.anko.*

/**
 * 指标的列表item
 */
class IndicateHolder(private val textColor: Int,private val gridLayoutManager: IndicateGridLayoutManager) : ViewHolder<ReportItemData>() {
    // Keeps the last item passed to bindData.
    private var boundData: ReportItemData? = null

    override fun createView(context: Context): View {
        return context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            backgroundColor = context.offWhiteColor
            // The row is 40dp high, and its weights split the width 4:2 between the name and the
            // value; bindData gives the value its own rounded background on each bind.
            indicatelinearlayout = ankoView(linearLayoutFactory) {
                id = generateViewId()
                nameTv = textView {
                    setTextSizeAndColor(15f, context.darkGrayColor)
                    backgroundDrawable = DrawableUtils.createRoundRectDrawable(Color.WHITE, 15f, 0f, 0f, 15f)
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dip(20), 0, 0, 0)
                }.lparams(width = 0, height = matchParent) { weight = 4f }
                valueTv = textView {
                    id = generateViewId()
                    setTextSizeAndColor(18f, Color.WHITE)
                    setLineSpacing(0f, 0.7f)
                    minHeight = dip(20)
                    setPadding(dip(4), 0, dip(8), 0)
                    gravity = Gravity.CENTER
                }.lparams(width = 0, height = matchParent) { weight = 2f }
            }.lparams(width = matchParent, height = dip(40)) {
                marginStart = dip(8)
                marginEnd = dip(8)
                topMargin = dip(6)
            }
            // Starts hidden, and bindData shows it only for an invalid item of type 2.
            emptyDatalinearlayout = verticalLayout {
                id = generateViewId()
                backgroundColor = Color.WHITE
                visibility = View.GONE
                hintTextview = textView {
                    id = generateViewId()
                    setTextSizeAndColor(18f, textColor)
                    setLineSpacing(10f, 1f)
                    text = context.resources.getString(R.string.detection_nodata_contentText)
                }.lparams(width = wrapContent, height = wrapContent) { topMargin=dip(70);marginStart=dip(30) }
                descTv = textView {
                    id = generateViewId()
                    setTextSizeAndColor(15f, context.midGrayColor)
                    setLineSpacing(10f, 1f)
                    text = context.resources.getString(R.string.detection_nodata_description)
                }.lparams(width = wrapContent, height = wrapContent) { topMargin = dip(40);marginStart=dip(30) }
            }.lparams(matchParent, matchParent)
        }
    }

    // These views are assigned inside createView, so reading them earlier throws
    // UninitializedPropertyAccessException.
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var hintTextview: TextView
    lateinit var descTv: TextView
    lateinit var indicatelinearlayout: LinearLayout
    lateinit var emptyDatalinearlayout: LinearLayout


    override fun bindData(data: ReportItemData, i: Int) {
        this.boundData=data
        var unitValue = "--"
        var unit=""
        // A `pointerColor` of 0 counts as unset and falls back to dark gray; the branches below
        // may still replace it with light gray.
        var backgroundColor: Int =if(data.pointerColor == 0) context.darkGrayColor else data.pointerColor
        if(data.valid) {
            indicatelinearlayout.visibility=View.VISIBLE
            emptyDatalinearlayout.visibility=View.GONE
            // Types 2 and 3 treat a zero value as missing: they show "--" on light gray with no
            // unit.
            if((data.type==2 || data.type==3) && data.value==0f){
                unitValue="--"
                backgroundColor=context.lightGrayColor
            }else{
                // For type 0 the value is an index into the body shape names, so a value of 2.0
                // shows the third name.
                if(data.type==0){
                    unitValue = BodyShapeIndicator.loadBodyShapeNames(context)[data.value.toInt()]
                }else{
                    unit=WeightUnitUtils.normalizeUnit(data.unit, context)
                    // The ALT value type truncates rather than rounds, so 23.7 shows as "23";
                    // every other value type is formatted by WeightUnitUtils with the normalized
                    // unit.
                    if(data.valueType == ReportItemData.VALUE_TYPE_ALT){
                        unitValue=data.value.toInt().toString()
                    }else{
                        unitValue = WeightUnitUtils.formatWeightValue(data.value, unit, data.type, context)
                    }
                }
            }
        }else{
            // An invalid item keeps "--" and an empty unit on light gray; only type 2 switches to
            // the no-data panel.
            backgroundColor=context.lightGrayColor
            if(data.type==2){
                indicatelinearlayout.visibility=View.GONE
                emptyDatalinearlayout.visibility=View.VISIBLE
                hintTextview.setTextColor((context.applicationContext as BaseApplication).themeColor)
            }else{
                indicatelinearlayout.visibility=View.VISIBLE
                emptyDatalinearlayout.visibility=View.GONE
            }
        }
        // Type 0 shows body shape names at size 13, while every other type shows numbers at size
        // 18; the unit text is always size 13.
        val textSizt =if(data.type==0) 13 else 18
        // When the unit is "st", an empty unit string goes to setValueWithUnit, so no unit label
        // follows the value.
        if(unit == "st") {
            valueTv.setValueWithUnit(unitValue, textSizt, Color.WHITE, "", 13)
            valueTv.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(backgroundColor, 0f, 15f, 15f, 0f))
        } else {
            valueTv.setValueWithUnit(unitValue, textSizt, Color.WHITE, unit, 13)
            valueTv.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(backgroundColor, 0f, 15f, 15f, 0f))
        }

        // The arrow on the value's right follows the item's expanded state, which toggleIndicate
        // is expected to flip.
        if(data.isExpanded){
            valueTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.indicate_open), null)
        }else{
            valueTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.indicate_close), null)
        }
        nameTv.text = data.name
    }

    // A tap on the row goes straight to the grid layout manager; the holder changes no state of
    // its own.
    override fun notifyListener(data: ReportItemData, i: Int) {
        gridLayoutManager.toggleIndicate(data)
    }

}
