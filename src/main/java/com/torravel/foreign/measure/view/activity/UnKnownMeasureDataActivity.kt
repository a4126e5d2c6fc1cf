/*
 * The activity shows measurement records passed in through its intent, grouped under month header
 * rows, and lets the user select records to delete or to assign to the current user. createView
 * builds the title bar, a hidden bottom bar with delete and assign buttons, and a RecyclerView
 * whose item callback keeps chosenList in step with each record's isSelected flag. The adapter's
 * rows mix the distributeTitle header string, Date month headers and UnknownData items. initData
 * fills dataAdapter and uses titleBar, so it needs createView to have run first. Presenter success
 * callbacks drop the chosen records and rebuild the rows, and the activity finishes once no
 * records remain.
 */
package com.torravel.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.unknown.UnknownData
import com.torravel.foreign.measure.view.delete.DeletePresenter
import com.torravel.foreign.measure.view.delete.DeleteView
import com.torravel.foreign.measure.view.summary.UnKnownMeasureAdapter
import com.torravel.foreign.other.utils.DensityUtil
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.service.service.SynMeasuredDataService
import com.torravel.foreign.user.cache.UserCache
import com.torravel.foreign.util.generateViewId
import com.torravel.health.base.TitleBarViews
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.offWhiteColor
import com.torravel.health.style.setButtonStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import java.util.ArrayList
import java.util.Date

/**
 * 未知的测量数据
 */
class UnKnownMeasureDataActivity : TitleBarViews(), DeleteView {
    companion object {
        const val STATE_NORMAL = 0//正常状态
        const val STATE_CHOOSING = 1//进入选择模式
        const val STATE_CHOOSE_ALL = 2//全选状态

        /**
         * Extra key written by createIntent and read back in initData.
         */
        const val KEY_UN_KNOWN_LIST = "key_un_known_list"

        /**
         * UnknownData must be Parcelable for putParcelableArrayListExtra to accept the list.
         */
        fun createIntent(context: Context, unknownList: ArrayList<UnknownData>): Intent {
            val intent = Intent(context, UnKnownMeasureDataActivity::class.java)
                    .putParcelableArrayListExtra(KEY_UN_KNOWN_LIST, unknownList)
            return intent
        }
    }

    val basePresenter: DeletePresenter get() = presenter
    lateinit var bottomLy: ViewGroup
    lateinit var dataAdapter: UnKnownMeasureAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in initData; it sits at index 0 of the adapter rows while selecting, and
     * resetToNormal removes it by value.
     */
    lateinit var distributeTitle: String
    /**
     * Replaced by the intent's list in initData; assigned records and deleted records are removed
     * from it.
     */
    var unknownList = arrayListOf<UnknownData>()
        private set
    val presenter = DeletePresenter(this)
    /**
     * Records currently ticked; the bottom bar is shown exactly when this is non-empty.
     */
    val chosenList = arrayListOf<UnknownData>()
    /**
     * Selects which branch the adapter item callback takes.
     */
    var choosing = false

    override fun createView() {
        relativeLayout {
            backgroundColor = Color.WHITE
            val bar = titleBar {
                id = generateViewId()
                title = context.getString(R.string.unknown_measure)
                setRightText(context.getString(R.string.choose_data))
                // The title bar width is split a quarter, a half and a quarter, e.g. 270, 540 and
                // 270 px on a 1080 px screen.
                rightTv.maxWidth = DensityUtil.screenWidth / 4
                rightTv.gravity = Gravity.CENTER
                titleTv.maxWidth = DensityUtil.screenWidth * 2 / 4
                titleTv.gravity = Gravity.CENTER
                leftTv.maxWidth = DensityUtil.screenWidth / 4
                leftTv.gravity = Gravity.CENTER
                setRightClickListener(Runnable {
                    // The action is chosen by comparing the current right text with string
                    // resources: choose_data enters selection, choose_all selects every record,
                    // and any other text clears the selection.
                    if (rightTv.text == context.getString(R.string.choose_data)) {
                        choosing = true
                        updateTitleBar(false)
                    } else if (rightTv.text == context.getString(R.string.choose_all)) {
                        unknownList.forEach { it.isSelected = true }
                        chosenList.clear()
                        // chosenList now holds every record, so delete or assign acts on all of
                        // them.
                        chosenList.addAll(unknownList)
                        updateBottomVisibility()
                        setRightText(context.getString(R.string.cancel_choose_all))
                    } else {
                        unknownList.forEach { it.isSelected = false }
                        chosenList.clear()
                        updateBottomVisibility()
                        // Passing true keeps the header that is already in the rows from being
                        // added a second time.
                        updateTitleBar(true)
                    }
                    // The isSelected flags changed without a setData call in every branch, so rows
                    // are redrawn here.
                    dataAdapter.notifyDataSetChanged()
                })
                setLeftClickListener(Runnable {
                    choosing = false
                    resetToNormal()
                })
            }
            // Stored so updateTitleBar and resetToNormal can reach the bar through titleBar!!.
            this@UnKnownMeasureDataActivity.titleBar = bar
            bottomLy = ankoView(linearLayoutFactory) {
                id = generateViewId()
                backgroundColor = context.offWhiteColor
                visibility = View.GONE
                button {
                    setPaddingRelative(0, 0, 0, 0)
                    textResource = R.string.MyDeviceViewController_delete
                    setButtonStyle(Color.WHITE, Color.BLACK, 16f, 0xFFB3B3B3.toInt(), dip(21f))
                    onClick {
                        // With nothing chosen the tap does nothing and no dialog appears.
                        if (chosenList.size > 0) {
                            MessageDialog.Builder()
                                    .setMessageRes(R.string.HistoryViewController_doDelete)
                                    .setContext(this@button.context)
                                    .setButtonIds(R.string.cancel, R.string.sure)
                                    .setListener(object : BaseDialog.OnButtonClickListener {
                                        override fun onClick2(button: Int) {
                                            // Only the button value 1 starts deletion; any other
                                            // value just closes the dialog.
                                            if (button == 1) {
                                                presenter.deleteRecords(chosenList)
                                            }
                                        }
                                    })
                                    .build()
                                    .show()
                        }
                    }
                }.lparams(dip(150f), dip(42f)) {
                    marginStart = dip(20)
                    marginEnd = dip(10)
                    gravity = Gravity.CENTER_VERTICAL
                }

                button {
                    setPaddingRelative(0, 0, 0, 0)
                    textResource = R.string.distribute
                    setButtonStyle(getThemeColor(), Color.WHITE, 16f, cornerRadius = dip(21f))
                    onClick {
                        if (chosenList.size > 0) {
                            // Records go to the current user's id; currentUser!! throws if no user
                            // is cached.
                            presenter.assignRecords(chosenList, UserCache.instance.currentUser!!.id)
                        }
                    }
                }.lparams(dip(150f), dip(42f)) {
                    marginEnd = dip(20)
                    marginStart = dip(10)
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }.lparams(matchParent, dip(50)) {
                // The bottom bar is pinned to the bottom and the list is placed between it and the
                // title bar by id, which is why both views get generated ids.
                alignParentBottom()
            }

            recyclerView {
                // A reference is kept in the activity so scrollToFirstItem can scroll the list.
                this@UnKnownMeasureDataActivity.layoutManager = LinearLayoutManager(this@UnKnownMeasureDataActivity)
                layoutManager = this@UnKnownMeasureDataActivity.layoutManager
                overScrollMode = View.OVER_SCROLL_NEVER
                addItemDecoration(DividerDecoration.Builder()
                        .setMarginStart(dip(15))
                        .setColor(context.resources.getColor(R.color.list_divider_color))
                        .build())
                // The callback reads item.isSelected to decide between adding and removing.
                // Outside selection mode a selected item starts selection, and
                // updateTitleBar(false) puts the header at index 0, moving the row down by one,
                // hence position + 1: tapping row 9 of 10 moves it to 10, the new last index, so
                // the list scrolls to the end.
                dataAdapter = UnKnownMeasureAdapter(getThemeColor(), { item, position ->
                    if (!choosing) {
                        if (item.isSelected) {
                            updateTitleBar(false)
                            chosenList.add(item)
                            choosing = true
                            scrollToFirstItem(position + 1)
                        }
                    } else if (item.isSelected) {
                        chosenList.add(item)
                        scrollToFirstItem(position)
                    } else {
                        chosenList.remove(item)
                    }
                    updateBottomVisibility()
                })
                adapter = dataAdapter
            }.lparams(matchParent, wrapContent) {
                below(bar.id)
                above(bottomLy.id)
            }
        }
    }

    /**
     * The flag only decides whether distributeTitle is put in front of the current rows; the bar
     * always switches to the selection layout with the theme background.
     */
    private fun updateTitleBar(isAllChosen: Boolean) {
        titleBar!!.setRightText(getString(R.string.choose_all))
        titleBar!!.setLeftText(getString(R.string.cancel))
        titleBar!!.backBtn.visibility = View.GONE
        titleBar!!.backBtnFlag = false
        titleBar!!.leftTv.visibility = View.VISIBLE
        titleBar!!.leftTvFlag = true
        titleBar!!.backgroundColor = getThemeColor()
        val list = arrayListOf<Any>()
        if (!isAllChosen) {
            list.add(distributeTitle)
        }
        list.addAll(dataAdapter.data)
        dataAdapter.setData(list)
    }

    /**
     * Leaves selection mode: clears chosenList and every isSelected flag, restores the back button
     * and takes out the first row equal to distributeTitle.
     */
    private fun resetToNormal() {
        titleBar!!.setRightText(getString(R.string.choose_data))
        chosenList.clear()
        updateBottomVisibility()
        unknownList.forEach { it.isSelected = false }
        titleBar!!.backBtn.visibility = View.VISIBLE
        titleBar!!.backBtnFlag = true
        titleBar!!.leftTv.visibility = View.GONE
        titleBar!!.leftTvFlag = false
        val list = arrayListOf<Any>()
        list.addAll(dataAdapter.data)
        list.remove(distributeTitle)
        dataAdapter.setData(list)
    }

    private fun updateBottomVisibility() {
        if (chosenList.size != 0) {
            bottomLy.visibility = View.VISIBLE
        } else {
            bottomLy.visibility = View.GONE
        }
    }

    // keeps the list scrolled to the end when the last row is the one selected
    private fun scrollToFirstItem(position: Int) {
        // The index counts header rows too, not only records.
        if (dataAdapter.data.lastIndex == position) {
            layoutManager.scrollToPosition(dataAdapter.data.lastIndex)
        }
    }

    override fun initData() {
        // The header text ends with the current user's display name; currentUser!! throws if no
        // user is cached.
        distributeTitle = "${resources.getString(R.string.distribute_data_to)} ${UserCache.instance.currentUser!!.displayName}"
        unknownList.clear()
        // The !! throws if the extra is missing.
        unknownList = intent.getParcelableArrayListExtra(KEY_UN_KNOWN_LIST)!!
        // false here because updateTitleBar(false) two lines below adds the header; true would
        // show it twice.
        rebuildAdapterList(false)
        // The screen opens directly in selection mode.
        choosing = true
        updateTitleBar(false)
    }

    /**
     * With no records left the rows are cleared and the activity finishes. Otherwise a Date header
     * is added before the first record and again whenever a record's month differs from the last
     * header: two records in one month then one in a later month give header, record, record,
     * header, record. Months are compared only with the previous header, so records must arrive in
     * date order for one header per month.
     */
    private fun rebuildAdapterList(withTitle: Boolean) {
        val list = arrayListOf<Any>()
        if (unknownList.size == 0) {
            dataAdapter.setData(list)
            updateBottomVisibility()
            finish()
            return
        }
        if (withTitle) {
            list.add(distributeTitle)
        }
        // Timestamps are in seconds; converting to Long before multiplying by 1000 keeps the
        // millisecond value from overflowing an Int.
        var earlyDate = Date(unknownList[0].timestamp.toLong() * 1000)
        list.add(earlyDate)
        unknownList.forEach {
            val date = Date(it.timestamp.toLong() * 1000)
            if (!DateUtils.isSameMonth(date, earlyDate)) {
                list.add(date)
                earlyDate = date
            }
            list.add(it)
        }
        dataAdapter.setData(list)
    }

    override fun onAssignSuccess() {
        removeChosenFromList()
        // After assignment a sync service is started for the current user.
        SynMeasuredDataService.start(this, UserCache.instance.currentUser!!.id)
    }

    private fun removeChosenFromList() {
        // removeAll matches records with UnknownData equality.
        unknownList.removeAll(chosenList)
        chosenList.clear()
        updateBottomVisibility()
        // true because the screen is still in selection mode after an action, so the header stays.
        rebuildAdapterList(true)
    }

    override fun onDeleteSuccess() {
        removeChosenFromList()
    }
}
