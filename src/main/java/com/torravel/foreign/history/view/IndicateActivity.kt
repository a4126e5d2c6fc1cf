/*
 * Shows a grid of report items for one measurement record passed in through an intent extra.
 * createView builds a title bar above a RecyclerView. It wires that view, the adapter and the
 * divider decoration into one shared layout manager. loadData reads the record, finds its scale
 * info and builds a ChartGroup. showReport then filters the items, pads the last row with blanks
 * and hands them to the adapter.
 */
package com.torravel.foreign.history.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import com.torravel.foreign.measure.repository.ScaleInfoProvider
import com.torravel.foreign.measure.view.summary.IndicateAdapter
import com.torravel.foreign.measure.view.fragment.MeasureFragment
import com.torravel.foreign.measure.view.layoutmanager.IndicateGridLayoutManager
import com.torravel.health.base.TitleBarViews
import com.torravel.foreign.other.widget.recycleview.decoration.ItemDividerDecoration
import com.torravel.health.style.softGrayColor
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout

class IndicateActivity : TitleBarViews() {

    /**
     * The same decoration instance is added to the RecyclerView and also given to the layout
     * manager.
     */
    val gridItemDecoration by lazy {
        ItemDividerDecoration.Builder()
                .setWidth(dip(30).toFloat())
                .setDrawLast(true)
                .setColor(softGrayColor)
                .build()

    }

    val indicateGridLayoutManager by lazy {
        IndicateGridLayoutManager(false, gridItemDecoration, this, MeasureFragment.ITEMS_PER_ROW)
    }

    val indicatorAdapter by lazy { IndicateAdapter(this, null, indicateGridLayoutManager, mainColor) }

    override fun createView() {
        relativeLayout {
            val bar = titleBar {
                title = ""
            }

            recyclerView = recyclerView {
                backgroundColor = Color.WHITE
                layoutManager = indicateGridLayoutManager
                adapter = indicatorAdapter
                // The layout manager keeps its own references to the adapter and this
                // RecyclerView.
                indicateGridLayoutManager.adapter = indicatorAdapter
                indicateGridLayoutManager.indicateRecyclerView = this
                addItemDecoration(gridItemDecoration)
            }.lparams(width = matchParent, height = matchParent) {
                below(bar)
            }
        }
    }

    override fun loadData() {
        val scaleInfoProvider = ScaleInfoProvider()

        val intent = intent
        // newIntent stores the record under this key, and the !! throws if the extra is missing.
        val mr: com.torravel.foreign.measure.model.MeasureRecord = intent.getParcelableExtra(KEY_MEASURE_DATA)!!
        var deviceInfo = scaleInfoProvider.findScale(mr.scaleName, mr.internalModel)
        // If no scale matches the name and internal model, the default scale is used so ChartGroup
        // always gets device info.
        if (deviceInfo == null) {
            deviceInfo = scaleInfoProvider.defaultScale()
        }
        val reportData = com.torravel.foreign.service.chart.ChartGroup(mr, deviceInfo, this)
        showReport(reportData)
    }

    fun showReport(reportData: com.torravel.foreign.service.chart.ChartGroup){
        val lastArray: ArrayList<Any> = arrayListOf()
        val itemDataList: ArrayList<com.torravel.foreign.service.chart.ReportItemData> = arrayListOf()
        // Scale types below 10 keep only item types 2, 3, 4, 7, 8, 10, 12 and 13; other scale
        // types keep every item.
        if(reportData.settings.scaleType < 10) {
            val tempList=reportData.items.filter {
                it.type == 2
                        || it.type == 4
                        || it.type == 3
                        || it.type == 7
                        || it.type == 8
                        || it.type == 10
                        || it.type == 12
                        || it.type == 13
            }
            itemDataList.addAll(tempList)
        }else{
            itemDataList.addAll(reportData.items)
        }

        // The layout manager gets only the real items, without the blank padding added below.
        indicateGridLayoutManager.indicateList = itemDataList
        lastArray.addAll(itemDataList)
        //补全人体数据
        val m = MeasureFragment.ITEMS_PER_ROW - itemDataList
                .size % MeasureFragment.ITEMS_PER_ROW
        // With 3 items per row and 7 items, 7 % 3 = 1 and m = 3 - 1 = 2 blanks. When the count
        // divides evenly, m would be a whole row, so this check skips padding.
        if (itemDataList.size % MeasureFragment.ITEMS_PER_ROW > 0) {
            ((0..m-1)).forEach { lastArray.add("") }
            indicateGridLayoutManager.fillPlaceholders()
        }
        indicatorAdapter.setData(lastArray)
    }

    companion object {
        @JvmField
        val KEY_MEASURE_DATA = "key_measure_data"
        /**
         * The record is cast to Parcelable so putExtra stores it in a form loadData can read back
         * with getParcelableExtra.
         */
        fun newIntent(context: Context, md: com.torravel.foreign.measure.model.MeasureRecord): Intent {
            val intent = Intent(context, IndicateActivity::class.java)
            intent.putExtra(KEY_MEASURE_DATA, md as Parcelable)
            return intent
        }
    }

    lateinit var recyclerView: RecyclerView
}
