/*
 * Lays out a grid of report points where clicking a point inserts a full-width extend row after
 * that point's row, and clicking the same point again removes it. toggleIndicate keeps
 * expandedPosition and selectedPosition in step with the copy it inserts into adapter.data. Each
 * change ends in refreshDecoration, which rebuilds the divider exclusions in gridItemDecoration.
 * The span lookup reads expandedPosition, and adapter, indicateRecyclerView and indicateList must
 * be set before any of these calls.
 */
package com.torravel.foreign.measure.view.layoutmanager

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.measure.view.fragment.MeasureFragment
import com.torravel.foreign.other.widget.recycleview.decoration.ItemDividerDecoration
import com.torravel.foreign.service.chart.ReportItemData

/**
 * 管理有展开栏的布局，在此类做简单控制
 *
 */
class IndicateGridLayoutManager(
        val hasHeader: Boolean,
        private val gridItemDecoration: ItemDividerDecoration,
        context: Context,
        spanCount: Int
) : GridLayoutManager(context, spanCount) {

    init {
        setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Branches match in order, so the first match wins. For example, with hasHeader true
            // and spanCount 3, an expandedPosition of 3 gives adapter position 4 the full width.
            override fun getSpanSize(position: Int): Int = when (position) {
                0 -> if (hasHeader) spanCount else 1
                (itemCount - 1) -> when (position - (if (hasHeader) 1 else 0)) {
                    expandedPosition -> spanCount// 展开栏单独占一行
                    else -> if (hasHeader) spanCount else 1
                }
                (expandedPosition + if (hasHeader) 1 else 0) -> spanCount// 展开栏单独占一行
                else -> 1
            }
        })
    }

    lateinit var adapter: BaseListAdapter<Any, Any>
    lateinit var indicateRecyclerView: RecyclerView
    lateinit var indicateList: List<ReportItemData>

    // 最后一行是否显示点
    var trailingSpacer = false

    /**
     * @return expandedPosition 展开点的position
     */
    var expandedPosition: Int = -1
        private set

    /**
     * @return 选中点在 [indicateList] 里的索引
     */
    var selectedPosition: Int = -1
        private set

    fun reset() {
        expandedPosition = -1
        selectedPosition = -1
        refreshDecoration()
    }

    fun toggleIndicate(data: ReportItemData) {
        // indexOf compares with equals, so the first equal entry is taken; data not in
        // indicateList changes nothing.
        val clickPosition = indicateList.indexOf(data)

        if (clickPosition < 0) return

        // The old extend row is removed first, so the insert below lands at an index counted
        // without it.
        removeExpandedItem(data)

        if (selectedPosition == clickPosition) { // 选中相同的，关闭点的展开
            expandedPosition = -1
            selectedPosition = -1

            data.isExtend = false
            data.isExpanded = false
        } else {
            // Places the expanded row right after the group of spanCount items that holds the
            // clicked point. For example, with spanCount of 3, clicks at 3, 4 or 5 all give 6.
            expandedPosition = ((clickPosition / spanCount) + 1) * spanCount

            // This is set before the copy below, so the inserted extend row also carries
            // isExpanded true.
            data.isExpanded = true // 预先设置展开的点的 expanded 属性为true

            val indicateItemPosition = expandedPosition + (if (hasHeader) 1 else 0)

            if (selectedPosition >= 0) {
                // 手动标记已存在展开栏的情况，
                // 现在又点击了一个新点，所以要把之前的展开收起
                indicateList[selectedPosition].isExpanded = false
            }

            adapter.data.add(indicateItemPosition, data.copy(isExtend = true))
            selectedPosition = clickPosition
            adapter.notifyDataSetChanged()

            // Scrolls only when the new row would sit below the last visible item.
            if (findLastVisibleItemPosition() < indicateItemPosition) {
                indicateRecyclerView.scrollToPosition(indicateItemPosition)
            }
        }

        refreshDecoration()
    }

    /**
     * 为不足一行的补齐down点
     */
    fun fillPlaceholders() {
        // Counts the empty slots in the last row using ITEMS_PER_ROW, not spanCount. For example,
        // 7 points at 3 per row leave a gap of 2, at adapter positions 7 and 8, plus one for a
        // header and one for an open extend row. Nothing is cleared here, so refreshDecoration
        // clears first.
        if (indicateList.size % MeasureFragment.ITEMS_PER_ROW > 0) {

            val gap = MeasureFragment.ITEMS_PER_ROW - (indicateList.size % MeasureFragment.ITEMS_PER_ROW)
            for (i in 0..gap - 1) {
                var placeholder = indicateList.size + i
                if (hasHeader) placeholder++
                if (selectedPosition != -1) placeholder++
                gridItemDecoration.verticalExcludes.add(placeholder)
                if (!trailingSpacer) {
                    gridItemDecoration.horizontalExcludes.add(placeholder)
                }
            }
        }
    }

    fun refreshDecoration() {
        gridItemDecoration.verticalExcludes.clear()
        gridItemDecoration.horizontalExcludes.clear()

        fillPlaceholders()

        if (selectedPosition >= 0) {
            gridItemDecoration.horizontalExcludes.add(selectedPosition)

            // 隐藏选中点所在行其它点的分割线
            val rowStart = selectedPosition - selectedPosition % spanCount
            // A selectedPosition of 4 with spanCount 3 gives rowStart 3, so 3, 4 and 5 are all
            // excluded.
            for (i in rowStart until rowStart + spanCount) {
                if (i != selectedPosition) gridItemDecoration.horizontalExcludes.add(i)
            }

            if (hasHeader) {
                // The +1 shift applies to every entry in horizontalExcludes at this point,
                // including the positions that fillPlaceholders added.
                val updatedExcludePosition = gridItemDecoration.horizontalExcludes.map { it + 1 }
                gridItemDecoration.horizontalExcludes.clear()
                gridItemDecoration.horizontalExcludes.addAll(updatedExcludePosition)
            }
        }

        // Makes the RecyclerView run the decorations again so the new exclusions take effect.
        indicateRecyclerView.invalidateItemDecorations()
    }


    /**
     * 移除当前展开的item
     */
    fun removeExpandedItem(data: ReportItemData) {
        // Searches only while a point is selected, and removes the first ReportItemData flagged
        // isExtend.
        if (selectedPosition >= 0) {
            val items = adapter.data as List<Any>

            // 找到当前显示的 extend item
            // 移除
            val expandedIndicateData = items.indexOfFirst { it is ReportItemData && it.isExtend }

            if (expandedIndicateData >= 0) {
                adapter.data.removeAt(expandedIndicateData)
                adapter.notifyDataSetChanged()
            }
        }
    }

}
