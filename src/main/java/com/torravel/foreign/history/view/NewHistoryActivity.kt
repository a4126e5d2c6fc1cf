/*
 * Shows one user's measurement history as a calendar header followed by the chosen day's records,
 * and lets the user pick records to share as a CSV file, delete, compare, or return as a
 * comparison choice. initView reads the intent (a date string, or a basic record that switches on
 * fromMeasure), then builds the layout with Anko. initData asks the presenter for data, and the
 * presenter answers through showDataList. showDataList marks records already in the selection,
 * stores calendarData and calls refreshCalendarList, which fills the adapter. measuredList holds
 * the selection across days, and viewDelegates keeps the last loaded list so the screen can be
 * redrawn without a reload. calendarData must be set before refreshCalendarList or
 * scrollToCurrentDate runs.
 */
package com.torravel.foreign.history.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.HeaderSectionAdapter
import com.torravel.foreign.analytics.Analytics
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.util.generateViewId
import com.torravel.foreign.history.adapter.HistoryCalendarHc
import com.torravel.foreign.history.adapter.HistoryMeasureHolder
import com.torravel.foreign.history.util.FileHelper
import com.torravel.foreign.history.util.FileUtil
import com.torravel.foreign.main.view.activity.MaskNewActivity
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.measure.model.MeasuredDataModel
import com.torravel.foreign.measure.permission.LocationPermissionHelper
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.share.ShareUtils
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.other.widget.recycleview.decoration.SpaceItemDecoration
import com.torravel.foreign.service.presenter.ShareDataView
import com.torravel.foreign.service.presenter.SharePresenter
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.cache.UserCache
import com.torravel.health.base.TitleBarViews
import com.torravel.health.style.paleGrayColor
import com.torravel.health.style.setButtonStyle
import com.torravel.health.measure.model.calendar.HistoryCalendarData
import com.torravel.health.measure.view.activity.HistoryDataCompareActivity
import com.stats.agent.AnalyticsUtil
import com.yolanda.foreign.R
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView
import java.util.ArrayList
import java.util.Collections
import java.util.Date

class NewHistoryActivity : TitleBarViews(), ShareDataView {

    val userCache = UserCache
    /**
     * Returns the activity itself, so the presenter and the helpers always work with this screen's
     * context.
     */
    override val ctx: Context get() = this

    /**
     * Assigned only in showDataList, so reading it before the first load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendarData: HistoryCalendarData

    /**
     * One-shot flag for redrawing from viewDelegates: while it is true showDataList keeps the
     * cached list, and refreshCalendarList clears it after refreshing the calendar view.
     */
    var chooseMode: Boolean = false

    /**
     * Set when the right title text is tapped. It is passed to each holder only when the holder is
     * created.
     */
    var selectMode: Boolean = false

    val presenter = SharePresenter(this)

    //主界面
    lateinit var contentRc: RecyclerView

    /**
     * Built on first access with the calendarDate current at that moment. A day tap only re-slices
     * the loaded calendarData, while the date-change listener asks the presenter for a reload.
     */
    val calendarViewHc: HistoryCalendarHc by lazy {
        HistoryCalendarHc(mainColor, calendarDate)
                .apply {
                    setBinder { dayInfo ->
                        calendarDate = dayInfo.date
                        scrollToCurrentDate()
                    }
                    // Changing the calendar date reloads data for userId, which the intent may
                    // have set.
                    setDateChangeListener {
                        calendarDate = it
                        presenter.showDataByDate(userId, calendarDate)
                    }
                }
    }

    lateinit var bottomLy: ViewGroup

    /**
     * Falls back to 0 when no user is cached. A nonzero KEY_USER_ID extra replaces it in initView.
     */
    var userId: Long = if (UserCache.currentUser == null) 0L else UserCache.currentUser!!.id

    /**
     * True when the activity was started with KEY_BASIC_DATA. A tapped record is then returned as
     * the comparison choice.
     */
    var fromMeasure: Boolean = false
    /**
     * Set only by the auto-choose button, so that finishWithResult stores 0 instead of the picked
     * id.
     */
    var deleteFlag = false

    private var rightTvVisible = false

    private var prefs: AppConfig = AppConfig.getExistingInstance()

    var calendarDate: Date = Date()

    /**
     * Date handed to every row holder through setCurDate. It comes from KEY_MEASURE_DATA's date,
     * or is now when that extra is absent.
     */
    var compareDate: Date = Date()

    /**
     * The current selection, which can hold records from several days. It is matched to loaded
     * records by serverId.
     */
    var measuredList = ArrayList<MeasuredDataModel>()

    val rcLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    val recycleViewAdapter: HeaderSectionAdapter<HistoryCalendarData, MeasuredDataModel> by lazy { createRecycleAdapter() }

    //分享文件生成加载
    val progressDialog: Dialog by lazy { createProgressDialog() }

    /**
     * Last list delivered by the presenter, replayed with chooseMode set so selection marks can be
     * redrawn.
     */
    val viewDelegates = ArrayList<MeasuredDataModel>()

    lateinit var shareImage: ImageView
    lateinit var deleteImage: ImageView
    lateinit var msg: TextView

    /**
     * The first lambda supplies the calendar header view for position 0. The second lambda builds
     * one holder per record row.
     */
    private fun createRecycleAdapter(): HeaderSectionAdapter<HistoryCalendarData, MeasuredDataModel> =
            HeaderSectionAdapter<HistoryCalendarData, MeasuredDataModel>(HistoryCalendarData(calendarDate), emptyList(), {
                calendarViewHc
            }, {
                HistoryMeasureHolder(mainColor, isFromMeasure = fromMeasure, userId = userId, isChosen = selectMode).apply {
                    setCurDate(this@NewHistoryActivity.compareDate)
                    setOnItemClick { data, _ ->
                        if (selectMode || fromMeasure) {
                            // In selection mode a tap toggles the record. For example, an
                            // unselected record becomes selected and is added, and a second tap
                            // removes it. In fromMeasure mode the flag is forced to true and the
                            // activity finishes with that record's serverId.
                            data.selected = !data.selected
                            refreshImage()
                            if (fromMeasure) {
                                data.selected = true
                            }
                            if (data.selected) {
                                if (fromMeasure && data.selected) {
                                    finishWithResult(data.serverId)
                                }
                                measuredList.add(data)
                            } else {
                                measuredList.remove(data)
                            }
                            updateBottomVisibility()
                        } else if (!selectMode && !fromMeasure) {
                            ToastUtil.show(ctx, resources.getString(R.string.please_open_chose_mode))
                        }
                    }
                    // Each row keeps its horizontal RecyclerView in itemView.tag. When one row
                    // scrolls sideways, every other visible row is scrolled by the same dx, so the
                    // columns stay aligned.
                    onScroll = { recyclerView, dx, dy ->
                        // 横向滑动时同步其他可见行的列表
                        if (dx != 0) {
                            var m = rcLayoutManager.findFirstVisibleItemPosition()

                            // Position 0 is the calendar header and has no horizontal list. With
                            // visible positions 0..4, rows 1..4 are synced. A single visible row
                            // (m == n) is skipped.
                            if (m == 0) {
                                m = 1
                            }
                            val n = rcLayoutManager.findLastVisibleItemPosition()
                            if (n > m && m <= n) {
                                for (i in m..n) {
                                    // Rows that are off screen or not yet bound have no holder and
                                    // are skipped.
                                    val v = contentRc.findViewHolderForAdapterPosition(i) ?: continue
                                    val subContentRc = v.itemView.tag as? RecyclerView

                                    if (subContentRc != null && subContentRc != recyclerView) {
                                        subContentRc.scrollBy(dx, dy)
                                    }
                                }
                            }
                        }
                    }
                }
            })

    /**
     * The dialog is cancelable and has a transparent window background. Its message is set to the
     * share-generation text.
     */
    private fun createProgressDialog(): Dialog {
        val progressDialog = Dialog(ctx, R.style.progress_dialog)
        progressDialog.setContentView(R.layout.progress_dialog)
        progressDialog.setCancelable(true)
        progressDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        msg = progressDialog.findViewById<TextView>(R.id.id_tv_loadingmsg)!!
        if (msg != null) {
            msg.text = ctx.getString(R.string.share_generate_file)
        }
        return progressDialog
    }


    override fun onDestroy() {
        // Reading the lazy property here creates the dialog if it was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    /**
     * There are two entry routes. With KEY_BASIC_DATA the basic record becomes the initial
     * selection and its date is shown. Otherwise KEY_DATE_STRING is parsed.
     */
    override fun initView() {
        if (intent.hasExtra(KEY_BASIC_DATA)) {
            fromMeasure = true
            val basicData = intent.getParcelableExtra<MeasuredDataModel>(KEY_BASIC_DATA)!!
            val measureDataByIntent = intent.getParcelableExtra<MeasuredDataModel>(KEY_MEASURE_DATA)

            calendarDate = basicData.date
            compareDate = measureDataByIntent?.date ?: Date()

            Logger.debug("HistoryActivity", "basicData:${basicData!!.serverId};measureData:${measureDataByIntent?.serverId}")
            measuredList.add(basicData)
        } else {
            calendarDate = DateUtils.parseDate(intent.getStringExtra(KEY_DATE_STRING))
        }
        // An absent extra reads as 0, which leaves userId at the cached user's id.
        val userIdByIntent = intent.getLongExtra(KEY_USER_ID, 0)
        if (userIdByIntent != 0L) {
            userId = userIdByIntent
        }

        // Each entry route shows its own mask overlay once. The flag is stored as false before the
        // mask starts, so it does not appear on the next visit.
        if (fromMeasure) {
            val prefKey = "key_is_first_enter_history_from_measure_fragment"
            if (prefs.getBoolean(prefKey, true, true)) {
                prefs.editPersistent().putBoolean(prefKey, false).apply()
                startActivity(MaskNewActivity.createIntent(this, intArrayOf(R.drawable.measure_fragment_enter_history_activity_mask)))
            }
        } else {
            val prefKey = "key_is_first_enter_history_from_chart_fragment"
            if (prefs.getBoolean(prefKey, true, true)) {
                prefs.editPersistent().putBoolean(prefKey, false).apply()
                startActivity(MaskNewActivity.createIntent(this, intArrayOf(R.drawable.chart_fragment_enter_history_activity_mask)))
            }
        }

        // Index 0 selects the current day's records and index 1 selects all records. Menu clicks
        // are matched by title text against these strings.
        val titleStrList = listOf(getString(R.string.chose_current_data), getString(R.string.chose_all_data))

        relativeLayout {
            val compareTitleBar = titleBar {
                id = generateViewId()
                val title = context.resources.getString(R.string.HistoryViewController_history_title)
                this.title = title
                setBackClickAction { finish() }

                leftTv.text = getString(R.string.cancel)
                leftTv.textColor = mainColor
                leftTv.onClick {
                    // Leaves selection mode: broadcasts false, restores the back button, empties
                    // the selection, and redraws the cached list. With measuredList empty,
                    // showDataList clears every selected flag.
                    selectMode = false
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                            Intent(CAN_SELECTED_ACTION).putExtra(KEY_CAN_SELECTED, false))
                    setTitleBarContentShow(this, true, true)
                    measuredList.clear()
                    updateBottomVisibility()
                    chooseMode = true
                    showDataList(viewDelegates)
                }

                rightTv.text = getString(R.string.choose_data)
                rightTv.textColor = mainColor
                rightTv.onClick {
                    // Enters selection mode. The (false, false) flags swap the back button for the
                    // cancel text and the right text for the settings icon.
                    selectMode = true
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                            Intent(CAN_SELECTED_ACTION).putExtra(KEY_CAN_SELECTED, true))
                    setTitleBarContentShow(this, false, false)
                }

                rightIv.setImageBitmap(BitmapUtils.getBitmap(ctx, R.drawable.title_right_setting_image, mainColor))
                rightIv.onClick {
                    val sheet = PopupMenu(context, rightIv)
                    titleStrList.forEach { sheet.menu.add(it) }
                    sheet.setOnMenuItemClickListener { menuItem -> val selectStr = menuItem.title.toString()
                        // Duplicates are removed before adding. For example, a selection of ids 5
                        // and 9 plus a day with ids 5 and 7 becomes 9, 5, 7. The other choice
                        // replaces the selection with loadDayData's list.
                        if (selectStr == titleStrList[0]) {
                            val dataList = presenter.loadDataByDate(userId, calendarDate) as ArrayList<MeasuredDataModel>
                            for (data in dataList) {
                                val item = measuredList.filter { it.serverId == data.serverId }
                                for (i in item) {
                                    measuredList.remove(i)
                                }
                            }
                            measuredList.addAll(dataList)
                        } else {
                            measuredList = presenter.loadDayData(userId) as ArrayList<MeasuredDataModel>
                        }
                        chooseMode = true
                        showDataList(viewDelegates)
                        updateBottomVisibility()
                        true
                    }
                    sheet.show()
                }

                // The initial bar shows the back button and the select text. In fromMeasure mode
                // it shows only the back button.
                setTitleBarContentShow(this, true, true)
                if (fromMeasure) {
                    setTitleBarContentShow(this, true, true, true)
                }
            }

            // Visible from the start only in fromMeasure mode. Otherwise updateBottomVisibility
            // shows it whenever the selection is non-empty.
            bottomLy = relativeLayout {
                id = generateViewId()
                backgroundColor = context.paleGrayColor
                visibility = if (fromMeasure) View.VISIBLE else View.GONE
                if (fromMeasure) {
                    compareTitleBar.title = context.resources.getString(R.string.choose_compare_data)
                    button {
                        setPaddingRelative(0, 0, 0, 0)
                        text = context.resources.getString(R.string.auto_choose)
                        setButtonStyle(mainColor, -1, 16f, cornerRadius = dip(21f))
                        onClick {
                            // Looks up the oldest record before calendarDate for the intent's user
                            // id. deleteFlag makes the stored id 0, while the broadcast still
                            // carries this record's serverId, or 0 if none is found.
                            val dateBefore = MeasuredDataRepository.findOldestBeforeDate(userIdByIntent, calendarDate)
                            deleteFlag = true
                            finishWithResult(dateBefore?.serverId ?: 0L)
                        }
                    }.lparams(dip(310f), dip(42f)) {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                } else {
                    shareImage = imageView {
                        id = generateViewId()
                        imageBitmap = BitmapUtils.getBitmap(ctx, R.mipmap.history_share, mainColor)
                        onClick {
                            // Building the CSV starts only after the storage permission is
                            // granted. A tap while the dialog is showing just repeats the progress
                            // toast.
                            LocationPermissionHelper.requestPermissionRx("android.permission.WRITE_EXTERNAL_STORAGE", ctx,
                                    getString(R.string.android_write_external_storage)) { granted ->
                                if (granted) {
                                    try {
                                        if (progressDialog.isShowing) {
                                            ToastUtil.show(ctx, getString(R.string.share_generate_file))
                                        } else {
                                            progressDialog.show()
                                            // The selection is sorted and copied on the main
                                            // thread; CSV building and file writing run off it.
                                            // The catch below only covers failures while
                                            // starting it, not failures inside the thread.
                                            Collections.sort(measuredList)
                                            // The file path is
                                            // rootPath/appName/appName-userName-data.csv. For an
                                            // app named A and a user named B, that is
                                            // root/A/A-B-data.csv. An existing file there is
                                            // deleted before writing.
                                            val shareList = ArrayList(measuredList)
                                            Thread(Runnable {
                                                val content = presenter.buildShareText(shareList)
                                                val appName = resources.getString(R.string.app_name).trim()
                                                val userName = UserCache.currentUser!!.displayName.trim()
                                                val rootPath = Environment.getExternalStorageDirectory().absolutePath
                                                val fileName = "/$appName-$userName-data.csv"
                                                val filePath = "$rootPath/$appName$fileName"
                                                if (FileHelper.isFileExist(filePath)) {
                                                    FileHelper.deleteFile(filePath)
                                                }
                                                val isWriteFinish = FileUtil.writeString(filePath, content)
                                                // Dismissing the dialog and showing the result touch
                                                // views, so these steps run back on the main thread.
                                                runOnUiThread {
                                                progressDialog.dismiss()
                                                if (isWriteFinish) {
                                                    Logger.debug("isWriteFinish", "isWriteFinish")
                                                    ShareUtils.shareFile(ctx, filePath)
                                                } else {
                                                    ToastUtil.show(ctx, getString(R.string.file_generate_fail))
                                                }
                                                }
                                            }).start()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        progressDialog.dismiss()
                                        ToastUtil.show(ctx, getString(R.string.file_generate_fail))
                                    }
                                }
                            }
                        }
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(20)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    deleteImage = imageView {
                        id = generateViewId()
                        imageBitmap = BitmapUtils.getBitmap(ctx, R.mipmap.history_delete, mainColor)
                        onClick {
                            // Button index 1 is the second id, R.string.sure. Confirming hands the
                            // selection to presenter.saveMeasureData.
                            MessageDialog.Builder()
                                    .setMessageRes(R.string.HistoryViewController_doDelete)
                                    .setContext(context)
                                    .setButtonIds(R.string.cancel, R.string.sure)
                                    .setListener(BaseDialog.OnButtonClickListener { index ->
                                        if (index == 1) {
                                            presenter.saveMeasureData(measuredList)
                                        }
                                    })
                                    .build()
                                    .show()
                        }
                    }.lparams(wrapContent, wrapContent) {
                        rightMargin = dip(20)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    // Placed between the two icons through RIGHT_OF and LEFT_OF, which depend on
                    // the ids generated above. Opens the compare screen with the whole selection.
                    textView {
                        text = getString(R.string.MyDeviceViewController_compare)
                        textSize = 16f
                        textColor = mainColor
                        gravity = Gravity.CENTER
                        onClick {
                            startActivity(HistoryDataCompareActivity.createIntent(context, measuredList))
                        }
                    }.lparams(matchParent, wrapContent) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.RIGHT_OF, shareImage.id)
                        addRule(RelativeLayout.LEFT_OF, deleteImage.id)
                    }
                }
            }.lparams(matchParent, dip(50)) {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            //主界面
            contentRc = recyclerView {
                id = generateViewId()
                layoutManager = rcLayoutManager
                overScrollMode = View.OVER_SCROLL_NEVER

                addItemDecoration(SpaceItemDecoration(dip(8)))
                adapter = recycleViewAdapter
            }.lparams(matchParent) {
                addRule(RelativeLayout.BELOW, compareTitleBar.id)
                addRule(RelativeLayout.ABOVE, bottomLy.id)
            }
        }

    }

    /**
     * For example, (true, true) shows the back button and the right text, and hides leftTv and
     * rightIv. (false, false) shows leftTv and rightIv instead. onlyRight overrides both flags and
     * leaves only the back button visible.
     */
    private fun setTitleBarContentShow(compareTitleBar: TitleBar, hasBack: Boolean, onlyLeft: Boolean, onlyRight: Boolean = false) {
        if (onlyRight) {
            compareTitleBar.backBtn.visibility = View.VISIBLE
            compareTitleBar.leftTv.visibility = View.GONE
            compareTitleBar.rightTv.visibility = View.GONE
            compareTitleBar.rightIv.visibility = View.GONE
            rightTvVisible = true
        } else {
            if (hasBack) {
                compareTitleBar.backBtn.visibility = View.VISIBLE
                compareTitleBar.leftTv.visibility = View.GONE
            } else {
                compareTitleBar.backBtn.visibility = View.GONE
                compareTitleBar.leftTv.visibility = View.VISIBLE
            }
            if (onlyLeft) {
                compareTitleBar.rightTv.visibility = View.VISIBLE
                compareTitleBar.rightIv.visibility = View.GONE
                rightTvVisible = true
            } else {
                compareTitleBar.rightTv.visibility = View.GONE
                compareTitleBar.rightIv.visibility = View.VISIBLE
                rightTvVisible = false
            }
        }
    }

    /**
     * Runs the first load for userId and calendarDate. The result returns through showDataList.
     */
    override fun initData() {
        Analytics.trackEvent(this, "view_measure_history")
        presenter.onCreate()
        presenter.showDataByDate(userId, calendarDate)
    }

    override fun showDataList(dataList: List<MeasuredDataModel>) {//描画
        // During a chooseMode redraw, dataList is viewDelegates itself, so clearing it here would
        // wipe the data.
        if (!chooseMode) {
            viewDelegates.clear()
            viewDelegates.addAll(dataList)
        }
        // 获取进入前选中的数据并着色
        if (measuredList.size != 0 && dataList.isNotEmpty()) {
            for (i in measuredList.indices) {
                if (DateUtils.isSameMonth(measuredList[i].date, dataList[0].date)) {
                    for (item in dataList) {
                        if (item.serverId == measuredList[i].serverId) {
                            item.selected = true
                        }
                    }
                }
            }

        } else {
            for (item in dataList) {
                item.selected = false
            }
        }
        //获取日历数据
        calendarData = HistoryCalendarData(calendarDate, dataList)
        //刷新
        refreshCalendarList()
    }

    /**
     * Finds the day entry matching calendarDate and shows the header followed by that day's
     * records, newest first by the model's natural order. If no day matches, the adapter is left
     * unchanged.
     */
    private fun refreshCalendarList() {
        calendarData.dataList.forEachIndexed { _, dayInfo ->

            //比较拿出所选时刻
            if (DateUtils.isSameDay(dayInfo.date, calendarDate)) {
                //选中才刷新
                val items = ArrayList<Any>()
                items.add(calendarData)
                items.addAll(dayInfo.dataList.sorted().reversed())
                recycleViewAdapter.setData(items)

                if (chooseMode) {
                    calendarViewHc.calendarView.refresh()
                    chooseMode = false
                }
            }
        }
    }

    /**
     * Rebuilds the rows for the newly tapped day from the already loaded calendarData, without a
     * reload or a calendar refresh.
     */
    private fun scrollToCurrentDate() {
        calendarData.dataList.firstOrNull { DateUtils.isSameDay(it.date, calendarDate) }?.run {
            recycleViewAdapter.setData(listOf<Any>(calendarData) + dataList.sorted().reversed())
        }
    }

    private fun updateBottomVisibility() {
        if (measuredList.size != 0) {
            bottomLy.visibility = View.VISIBLE
        } else {
            bottomLy.visibility = View.GONE
        }
    }

    /**
     * Clears the selection, hides the bottom bar, reloads the current date, and broadcasts that
     * history data was deleted.
     */
    override fun onSaveComplete() {
        measuredList.clear()
        updateBottomVisibility()
        presenter.showDataByDate(userId, calendarDate)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_delete_history_data"))

    }

    override fun onResume() {
        super.onResume()

        // The page start here pairs with the page end in onPause.
        AnalyticsUtil.onPageStart("NewHistoryActivity")
        AnalyticsUtil.onResume(this)
    }

    override fun onPause() {
        super.onPause()

        AnalyticsUtil.onPageEnd("NewHistoryActivity")
        AnalyticsUtil.onPause(this)
    }

    /**
     * Intent extra keys, plus the broadcast action and extra that announce whether rows can be
     * selected.
     */
    companion object {
        @JvmField
        val KEY_DATE_STRING = "key_date_string"
        @JvmField
        val KEY_USER_ID = "key_user_id"
        @JvmField
        val KEY_BASIC_DATA = "key_basic_data"
        @JvmField
        val KEY_MEASURE_DATA = "key_measure_data"
        @JvmField
        val KEY_CAN_SELECTED = "KEY_CAN_SELECTED"
        @JvmField
        val CAN_SELECTED_ACTION = "CAN_SELECTED_ACTION"

        /**
         * dateStr is parsed later by DateUtils.parseDate in initView.
         */
        fun createByDate(context: Context, dateStr: String, userId: Long): Intent = Intent(context, NewHistoryActivity::class.java)
                .putExtra(KEY_DATE_STRING, dateStr)
                .putExtra(KEY_USER_ID, userId)

        /**
         * The presence of KEY_BASIC_DATA alone switches the screen into fromMeasure mode.
         */
        fun createByBasicData(context: Context, basicData: MeasuredDataModel, userId: Long): Intent = Intent(context, NewHistoryActivity::class.java)
                .putExtra(KEY_BASIC_DATA, basicData)
                .putExtra(KEY_USER_ID, userId)

        fun createByBasicAndMeasureData(context: Context, basicData: MeasuredDataModel, measureData: MeasuredDataModel, userId: Long): Intent = Intent(context, NewHistoryActivity::class.java)
                .putExtra(KEY_BASIC_DATA, basicData)
                .putExtra(KEY_MEASURE_DATA, measureData)
                .putExtra(KEY_USER_ID, userId)
    }

    /**
     * Stores the chosen id per user under the vs-id key, synchronously through commit, before
     * finishing with an empty RESULT_OK intent.
     */
    private fun finishWithResult(serverItemId: Long) {
        val prefKey = "key_measure_fragment_vs_id_" + userId
        val preItemId = prefs.getLong(prefKey, 0L, true)
        val editor = prefs.editPersistent()
        editor.putLong(prefKey, if (deleteFlag) 0L else serverItemId)
        editor.commit()

        // A broadcast is sent only when the stored choice changes. Examples: previous 0 and pick
        // 42 broadcasts; previous 42 and pick 42 does not; previous 42 with deleteFlag broadcasts;
        // previous 0 with deleteFlag does not.
        if (preItemId != 0L && !deleteFlag && serverItemId != preItemId || preItemId != 0L && deleteFlag || preItemId == 0L && !deleteFlag) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_measure_fragment_vs_item_change").putExtra("key_measure_fragment_vs_server_id", serverItemId))
        }

        val data = Intent()
        setResult(RESULT_OK, data)
        finish()
    }
}
