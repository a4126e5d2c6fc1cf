/*
 * Shows the system-settings screen: a title bar above a RecyclerView whose rows come from
 * SystemPresenter through showItems, plus one trailing string entry. loadData asks the presenter
 * for items and registers a local broadcast receiver for the new-version and theme-color actions,
 * which redraws the adapter; onDestroy unregisters it. SystemListDecoration reads the activity's
 * systemModelList to space and draw dividers per group, so that list must be set by showItems
 * before rows are laid out. Rows past the end of systemModelList, such as the appended string
 * entry, get no offsets or divider lines.
 */
package com.torravel.foreign.system.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.system.model.SystemItem
import com.torravel.foreign.system.feedback.SystemPresenter
import com.torravel.foreign.system.feedback.SystemView
import com.torravel.foreign.system.view.adapter.SystemItemAdapter
import com.torravel.foreign.util.generateViewId
import com.torravel.health.base.TitleBarViews
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout

class NewSystemActivity : TitleBarViews(), SystemView {
    /**
     * Created with the activity itself as its view, so presenter callbacks such as showItems land
     * here.
     */
    val presenter = SystemPresenter(this)
    lateinit var recyclerAdapter: SystemItemAdapter
    /**
     * Holds only the SystemItem rows, without the appended string entry; the decoration indexes
     * into it by adapter position.
     */
    lateinit var systemModelList: List<SystemItem>
    lateinit var localBroadcastManager: LocalBroadcastManager
    override val ctx: Context get() = this

    fun getBaseView(): BasePresenter<*> {
        return presenter
    }

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }

    override fun createView() {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val titleBar = titleBar {
                setCaptionText(context.getString(R.string.system_setting))
            }
            // Fixed id so the RecyclerView below can be anchored with RelativeLayout.BELOW.
            titleBar.id = R.id.titleBar
            titleBar.applyThemeColor(mainColor)
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // The back button is wired to finish only when backBtnFlag is false.
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.onClick { finish() }
            }
            this@NewSystemActivity.titleBar = titleBar
            recyclerView {
                id = generateViewId()
                backgroundColor = context.resources.getColor(R.color.color_gray_fafafa)
                overScrollMode = View.OVER_SCROLL_NEVER

                layoutManager = LinearLayoutManager(this@NewSystemActivity)
                // The decoration holds this RecyclerView for dip conversion and resources, and the
                // activity for the item list.
                addItemDecoration(SystemListDecoration(this@recyclerView, this@NewSystemActivity))
                recyclerAdapter = SystemItemAdapter(mainColor, presenter)
                adapter = recyclerAdapter
            }.lparams(width = matchParent) {
                addRule(RelativeLayout.BELOW, titleBar.id)
            }
        }
    }

    /**
     * A group-start row gets 21dp of space above it, other rows 1dp, and a group-end row 1dp
     * below; onDrawOver then paints divider lines into those gaps.
     */
    class SystemListDecoration(private val recycler: _RecyclerView, private val activity: NewSystemActivity) : RecyclerView.ItemDecoration() {
        private val dividerPaint = Paint()
        override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, s: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Positions beyond the model list, including the trailing string entry, keep zero
            // offsets.
            if (position <= activity.systemModelList.size - 1) {
                var model = activity.systemModelList.get(position)
                // Either branch gives 21dp, e.g. dip(21) on a density-2.0 screen is 42px.
                if (model.isGroupStart && position == 0) {
                    rect.top = recycler.dip(21)
                } else if (model.isGroupStart && position != 0) {
                    rect.top = recycler.dip(21)
                } else {
                    rect.top = recycler.dip(1)
                }
                if (model.isGroupEnd) {
                    rect.bottom = recycler.dip(1)
                }
            }

        }

        override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, s: RecyclerView.State) {
            val dividerColor = recycler.context.resources.getColor(R.color.list_divider_color)
            val childCount = recyclerView.childCount

            // Walks only the attached child views, not the whole adapter.
            for (i in 0..childCount - 1) {
                var view: View = recyclerView.getChildAt(i)
                val params = view.layoutParams as RecyclerView.LayoutParams
                var position = params.getViewAdapterPosition()
                // Children without an adapter position, such as ones being removed, are skipped.
                if (position < 0) {
                    continue
                }
                // Ends the whole loop, not just this child, once a position passes the end of the
                // model list.
                if (position > activity.systemModelList.size - 1) {
                    return
                }
                var model = activity.systemModelList.get(position)
                // A group start gets a full-width line in the 1dp strip just above its top edge.
                if (model.isGroupStart) {
                    dividerPaint.color = dividerColor
                    canvas.drawRect(0F, view.top.toFloat() - recycler.dip(1),
                            recyclerView.width.toFloat(), view.top.toFloat(), dividerPaint)
                } else {
                    // Other rows get the grey line from 50dp to the right edge, with the first
                    // 50dp painted white so the line looks indented; e.g. at density 3 on a
                    // 1080px-wide list the grey runs from x=150 to 1080.
                    val indentLeft = recycler.dip(50)

                    dividerPaint.color = dividerColor
                    canvas.drawRect(indentLeft.toFloat(), view.top.toFloat() - recycler.dip(1),
                            recyclerView.width.toFloat(), view.top.toFloat(), dividerPaint)

                    dividerPaint.color = Color.WHITE
                    canvas.drawRect(0F, view.top.toFloat() - recycler.dip(1),
                            indentLeft.toFloat(), view.top.toFloat(), dividerPaint)


                }
                // Group ends also get a full-width line in the 1dp gap below, matching the bottom
                // offset from getItemOffsets.
                if (model.isGroupEnd) {
                    dividerPaint.color = dividerColor
                    canvas.drawRect(0F, view.bottom.toFloat(),
                            recyclerView.width.toFloat(), view.bottom.toFloat() + recycler.dip(1), dividerPaint)
                }
            }
        }
    }

    override fun loadData() {
        presenter.onCreate()
        // Kept in a field so onDestroy can unregister the same receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        //注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_new_version")
        intentFilter.addAction("action_themecolor")
        localBroadcastManager.registerReceiver(systemReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(systemReceiver)
    }

    /**
     * Copies the items into a list of Any so the string entry can follow them; e.g. 5 items become
     * 6 adapter rows.
     */
    override fun showItems(list: MutableList<SystemItem>) {
        val showList = ArrayList<Any>()
        systemModelList = list
        showList.addAll(list)
        showList.add("注销")
        recyclerAdapter.reset(showList)
    }

    /**
     * Reacts only to the two registered actions by redrawing all rows; the list itself is not
     * reloaded.
     */
    private val systemReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "action_new_version" || intent?.action == "action_themecolor") {
                recyclerAdapter.notifyDataSetChanged()
            }
        }
    }
}
