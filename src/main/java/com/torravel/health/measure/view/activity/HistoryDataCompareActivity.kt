/*
 * Shows a list of measure records passed in through the launching intent under a title bar, and
 * keeps the rows' horizontal scroll offsets in step. createIntent packs the records as a
 * parcelable list, and createView reads them back, fills the lazy RowsAdapter and builds the
 * layout with Anko. createView also assigns contentRc, which the row scroll callback later uses to
 * find the other visible rows, so that callback relies on createView having run first. When the
 * two records qualify, a right-hand title bar icon opens CompareDataActivity for them, and each
 * resume logs an analytics event.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.torravel.foreign.adapter.RowsAdapter
import com.torravel.foreign.analytics.Analytics
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.history.adapter.HistoryMeasureHolder
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.view.activity.CompareDataActivity
import com.torravel.foreign.other.widget.recycleview.decoration.SpaceItemDecoration
import com.torravel.health.base.TitleBarViews
import com.yolanda.foreign.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import java.util.ArrayList
import java.util.Date

class HistoryDataCompareActivity : TitleBarViews() {

    companion object {
        const val KEY_DATA_LIST = "key_data_list"

        fun createIntent(context: Context, dataList: ArrayList<MeasureRecord>): Intent =
                Intent(context, HistoryDataCompareActivity::class.java).putParcelableArrayListExtra(KEY_DATA_LIST, dataList)
    }

    lateinit var contentRc: RecyclerView

    val rcLayoutManager by lazy { LinearLayoutManager(this) }
    val recycleViewAdapter by lazy {
        RowsAdapter<MeasureRecord> {
            HistoryMeasureHolder(mainColor, true, false, 0L).apply {
                // Scroll the other visible rows along with the one being scrolled
                onScroll = { recyclerView, dx, dy ->
                    if (dx != 0) {
                        // Only horizontal movement is mirrored; with no rows both positions are -1
                        // and the check below skips the loop.
                        val first = rcLayoutManager.findFirstVisibleItemPosition()
                        val last = rcLayoutManager.findLastVisibleItemPosition()
                        // Needs at least two visible rows, e.g. first 3 and last 5 visits rows 3,
                        // 4 and 5.
                        if (last > first) {
                            for (i in first..last) {
                                val view = contentRc.findViewHolderForAdapterPosition(i)?.itemView?.tag as? RecyclerView
                                // Skipping the row that fired the event keeps it from being moved
                                // by dx twice.
                                if (view != null && view != recyclerView) {
                                    view.scrollBy(dx, dy)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createView() {
        // The !! throws if the extra is absent, so the activity must be started through
        // createIntent.
        val data: ArrayList<MeasureRecord> = intent.getParcelableArrayListExtra<MeasureRecord>(KEY_DATA_LIST)!!
        recycleViewAdapter.setData(data)
        verticalLayout {
            val compareBar = titleBar {
                val appStrings = R.string.MyDeviceViewController_compare
                title = context.getString(appStrings)
                setBackClickAction {
                    finish()
                }
            }.lparams(matchParent, dip(45))
            contentRc = recyclerView {
                layoutManager = rcLayoutManager
                addItemDecoration(SpaceItemDecoration(dip(8)))
                adapter = recycleViewAdapter
            }.lparams(matchParent) {
                topMargin = dip(15)
            }
            // The icon appears only for exactly two records, both with body data and measured on
            // different days; its click passes their serverIds in list order.
            if (data.size == 2 && data[0].hasBodyData() && data[1].hasBodyData() &&
                    !DateUtils.isSameDay(Date(data[0].measureTime), Date(data[1].measureTime))) {
                compareBar.setRightIcon(R.mipmap.history_share).setRightClickAction {
                    context.startActivity(CompareDataActivity.createIntent(context, data[0].serverId, data[1].serverId))
                }
            }
        }
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the compare screen logs the event again.
        Analytics.trackEvent(this, "compare_measure_data")
    }
}
