/*
 * Shows one user's measurement records as a draggable line chart, one point per record, for a
 * chosen period tab (week, month or year), part of day and body index. loadData asks
 * OneDayDataPresenter for four record lists, thins them to one record per month in year mode, and
 * hands them to renderChart. renderChart picks the list for the current index, derives Y values,
 * axis bounds, the goal line and the visible window, and then setChartData builds the styled data
 * set. Fields such as dataCount, showCount, minVisibleX/maxVisibleX and maxInX/minInY are shared
 * by rendering, the drag listener and the x-axis formatter. createView must run before
 * onViewCreated, which registers the local broadcast receiver and triggers the first load; after
 * that, broadcasts, tab changes, picker choices and index taps re-run loadData or renderChart.
 */
package com.torravel.foreign.service.chart3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.torravel.foreign.adapter.RowsAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.analytics.Analytics
import com.torravel.foreign.base.BaseFragment
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.history.view.NewHistoryActivity
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.ble.LatestMeasurePresenter
import com.torravel.foreign.measure.model.MeasuredDataModel
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.widget.picker.ImagePickerView
import com.torravel.foreign.service.chart2.DayAxisValueFormatter
import com.torravel.foreign.service.chart2.LimitValueFormatter
import com.torravel.foreign.service.marker.ValueMarkerView
import com.torravel.foreign.service.presenter.OneDayDataPresenter
import com.torravel.foreign.service.presenter.OneDayDataView
import com.torravel.foreign.service.service.SynMeasuredDataService
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.cache.UserCache
import com.torravel.health.report.constant.IndexConstant
import com.umeng.analytics.MobclickAgent
import com.yolanda.foreign.R
import java.util.Date
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

/**
 * Acts as its own OneDayDataView and owns the presenter that it exposes through getPresenter.
 */
class ChartFragment : BaseFragment<OneDayDataPresenter, OneDayDataView>(), OneDayDataView {

    companion object {}

    /**
     * Assigned in createView and used in onViewCreated, onDestroyView and onDestroy to register
     * and unregister changeReceiver, so it must be set before any of those run.
     */
    lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Index range of the points in the visible chart window. renderChart sets it to the last
     * showCount points, and onChartTranslate moves it while the user drags, pushing each change
     * into xAxisFormatter.
     */
    var minVisibleX: Int = 0
    var maxVisibleX: Int = 0
    /**
     * True when the presenter's filtered query returned any record; bindData hides the heart rate
     * and heart index rows while it is false.
     */
    var hasMeasuredData: Boolean = false
        private set
    /**
     * Number of points shown at once: at most 7 for week, 30 for month and 12 for year, or all
     * points when there are fewer.
     */
    var showCount: Int = 0
        private set
    private var needSetX: Boolean = false
    /**
     * Number of points in the plotted list. The x axis spans -0.5 to dataCount - 0.5, so each
     * integer index sits centred in its own slot.
     */
    var dataCount: Int = 0
        private set
    /**
     * Smallest and largest plotted Y values from the last render; refreshTheme passes them back
     * into setChartData.
     */
    var minInY: Float = 0f
        private set
    var maxInY: Float = 0f
        private set
    /**
     * Index of the first point holding maxInY and minInY. Because indexOf is used, the earliest
     * index wins when values repeat.
     */
    var maxInX: Int = 0
        private set
    var minInX: Int = 0
        private set

    /**
     * Y axis bounds after the goal adjustment and padding, kept so that setAxisLabels receives the
     * same bounds the axis uses.
     */
    private var axisMinValue = 0f
    private var axisMaxValue = 0f

    lateinit var mTitleBar: TitleBar
    lateinit var indicatorLeftIv: ImageView
    lateinit var indicatorRightIv: ImageView
    lateinit var indexRlv: RecyclerView
    lateinit var dataSourceFromTv: TextView
    lateinit var dataSourceTv: TextView
    lateinit var mChart: LineChart
    lateinit var toHistoryLay: RelativeLayout
    lateinit var historyIv: ImageView

    /**
     * Created in setupChart with the tab index current at that moment; renderChart updates its
     * mode, dates and visible index range on every render.
     */
    lateinit var xAxisFormatter: DayAxisValueFormatter
    /**
     * One date per plotted point, where the array index equals the Entry x value, so a tapped
     * entry's x can index it directly.
     */
    lateinit var dateArray: Array<Date>
    lateinit var firstDate: Date
    /**
     * Date of the last plotted point, or null when nothing is plotted; the history button falls
     * back to the current date when it is null.
     */
    var curWindowMaxDate: Date? = null
        private set

    private var serviceIntent: Intent? = null
    /**
     * Also indexes timeStrs and the title bar tabs, and in renderChart it picks the label counts
     * and the visible window size.
     */
    var curTimeIndex = 0 //时间0周 1月 2年

    /**
     * Starting value for visibleCount until the first render sets it.
     */
    private val defaultVisibleCount = 7

    /**
     * Reacts to local broadcasts in three ways. Data, deletion, measurement and user-change
     * actions requery all lists through loadData. Theme changes only recolour. Unit and user-list
     * changes re-render the cached lists without requerying.
     */
    private val changeReceiver = object : BroadcastReceiver() {

        override fun onReceive(ctx: Context?, intent: Intent?) {
            val action = intent?.action
            when (action) {
                SynMeasuredDataService.updateAction, SynMeasuredDataService.updateAllAction ->
                    loadData(oneDayPartStrs[curDayPartIndex])
                "action_themecolor" -> refreshTheme()
                "action_weight_unit", "action_user_list_update" ->
                    renderChart()
                "action_delete_history_data" ->
                    loadData(oneDayPartStrs[curDayPartIndex])
                LatestMeasurePresenter.action ->
                    loadData(oneDayPartStrs[curDayPartIndex])
                "action_change_user" ->
                    loadData(oneDayPartStrs[curDayPartIndex])
            }
        }
    }

    /**
     * Created eagerly with this fragment as its view and returned from getPresenter.
     */
    private val presenter = OneDayDataPresenter(this)

    /**
     * Period names in tab order; the entry at curTimeIndex is passed to every presenter query. The
     * value is lazy because reading resources needs ctx.
     */
    val timeStrs: Array<String> by lazy { arrayOf(ctx.resources.getString(R.string.ChartViewController_week), ctx.resources.getString(R.string.ChartViewController_month), ctx.resources.getString(R.string.ChartViewController_year)) }
    private val textViews = ArrayList<TextView>()

    /**
     * Part-of-day names in the same order as the picker images in createView. The chosen string
     * itself, not its index, is passed to the presenter queries and shown in dataSourceFromTv.
     */
    val oneDayPartStrs: Array<String> by lazy { arrayOf(ctx.resources.getString(R.string.ChartViewController_am), ctx.resources.getString(R.string.ChartViewController_pm), ctx.resources.getString(R.string.ChartViewController_day)) }

    var curDayPartIndex = 2 //时段默认0上午 1下午 2全天
    /**
     * Holds one of IndexConstant.typeIds. Its position in that array selects the field that
     * getMeasuredValue reads and the marker type.
     */
    var curPartType = IndexConstant.typeIds[0]  //类别默认体重

    /**
     * The list that renderChart actually plots. selectDisplayList chooses it from the four lists
     * below, which loadData fills.
     */
    private var selectedList: List<MeasuredDataModel> = ArrayList()
    private var weightDataList: List<MeasuredDataModel> = ArrayList()
    private var dayPartDataList: List<MeasuredDataModel> = ArrayList()
    private var heartDataList: List<MeasuredDataModel> = ArrayList()
    private var fatDataList: List<MeasuredDataModel> = ArrayList()

    /**
     * Shared value formatter. setChartData updates its unit, bounds and max/min point indices
     * before building each data set.
     */
    private var pointLabelFormatter = LimitValueFormatter()

    /**
     * Chart entries rebuilt in renderChart, one per point with x equal to its index; setChartData
     * does nothing while this list is empty.
     */
    val values: ArrayList<Entry> by lazy { ArrayList<Entry>() }

    /**
     * Window size that is compared with the point count to decide whether the chart needs
     * dragging; renderChart sets it for each tab.
     */
    private var visibleCount = defaultVisibleCount

    /**
     * Adapter for the horizontal index strip. Its rows read curPartType and hasMeasuredData at
     * bind time, so callers must call setData or notifyDataSetChanged after changing either value.
     */
    val indexRlyAdapter: RowsAdapter<IndexData> by lazy {
        RowsAdapter<IndexData>(emptyList<IndexData>()) { ->
            object : ViewHolder<IndexData>() {

                lateinit var indexNameTv: TextView
                lateinit var indexLine: View
                lateinit var dividerLine: View

                override fun createView(context: Context): View {
                    val view = LayoutInflater.from(context).inflate(R.layout.chart_index_lay, null)
                    indexNameTv = view.findViewById<TextView>(R.id.indexNameTv)!!
                    indexLine = view.findViewById<View>(R.id.indexLine)!!
                    dividerLine = view.findViewById<View>(R.id.dividerLine)!!
                    return view
                }

                override fun bindData(data: IndexData, i: Int) {
                    indexNameTv.setText(data.name)
                    indexLine.backgroundColor = appComponent
                    // The last row has no divider after it.
                    if (i == IndexConstant.nameArray.lastIndex) {
                        dividerLine.visibility = View.GONE
                    } else {
                        dividerLine.visibility = View.VISIBLE
                    }

                    // The row whose type matches curPartType gets the appComponent colour and its
                    // underline; every other row is grey with no underline.
                    if (curPartType == data.type) {
                        //选中
                        indexNameTv.textColor = appComponent
                        indexLine.visibility = View.VISIBLE
                    } else {
                        indexNameTv.textColor = context.resources.getColor(R.color.color_gray_333333)
                        indexLine.visibility = View.GONE
                    }

                    // Visibility is decided after the selection styling, so for the hidden heart
                    // rows it overrides the underline set above.
                    if (hasMeasuredData) {
                        indexNameTv.visibility = View.VISIBLE
                        dividerLine.visibility = if (i == IndexConstant.nameArray.lastIndex) View.GONE else View.VISIBLE
                    } else {
                        if (data.type == IndexConstant.heartRateType || data.type == IndexConstant.heartIndexType) {
                            indexNameTv.visibility = View.GONE
                            indexLine.visibility = View.GONE
                            dividerLine.visibility = View.GONE
                        } else {
                            indexNameTv.visibility = View.VISIBLE
                            dividerLine.visibility = if (i == IndexConstant.nameArray.lastIndex) View.GONE else View.VISIBLE
                        }
                    }
                }

                // Tapping a row switches the index, keeps the row in view and reloads through
                // refreshData, which requeries the data rather than only re-rendering.
                override fun notifyListener(data: IndexData, i: Int) {
                    curPartType = data.type
                    indexRlv.scrollToPosition(i)
                    refreshData()
                }
            }
        }
    }

    override fun getPresenter(): OneDayDataPresenter = presenter

    /**
     * Binds the views and wires up the tabs, the part-of-day picker, the history button and the
     * index strip. It then configures the chart and applies the theme; data is loaded later, in
     * onViewCreated.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.chart_fragment_newui, null)
        localBroadcastManager = LocalBroadcastManager.getInstance(context)

        mTitleBar = view.findViewById<TitleBar>(R.id.titleBar)!!
        indicatorLeftIv = view.findViewById<ImageView>(R.id.indicatorLeftIv)!!
        indicatorRightIv = view.findViewById<ImageView>(R.id.indicatorRightIv)!!
        indexRlv = view.findViewById<RecyclerView>(R.id.indexRlv)!!
        dataSourceTv = view.findViewById<TextView>(R.id.dataSourceTv)!!
        dataSourceFromTv = view.findViewById<TextView>(R.id.dataSourceFromTv)!!
        mChart = view.findViewById<LineChart>(R.id.mChart)!!
        toHistoryLay = view.findViewById<RelativeLayout>(R.id.toHistoryLay)!!
        historyIv = view.findViewById<ImageView>(R.id.toHistoryIv)!!

        mTitleBar.backBtn.visibility = View.GONE
        // Tab order must match timeStrs, because the tab position is stored as curTimeIndex and
        // used to index that array.
        mTitleBar.setRadios(*arrayOf(getString(R.string.ChartViewController_week), getString(R.string.ChartViewController_month), getString(R.string.ChartViewController_year)))
        mTitleBar.setTabChangeListener { position ->
            curTimeIndex = position
            loadData(oneDayPartStrs[curDayPartIndex])
        }

        //指标列表
        initIndexList(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

        // Appends a colon to whatever label text the layout supplies.
        dataSourceTv.text = dataSourceTv.getText().toString() + ":"
        //时段选择
        dataSourceFromTv.onClick {
            // Picker image order matches oneDayPartStrs, so a picked position serves both as the
            // new curDayPartIndex and as the index of the string to load.
            val pickerView = ImagePickerView(context,
                    arrayOf(R.drawable.morning_image, R.drawable.afternoon_image, R.drawable.all_day_image),
                    oneDayPartStrs)
            pickerView.setupItems(appComponent, curDayPartIndex)
            pickerView.itemClickListener = { position: Int ->
                curDayPartIndex = position
                loadData(oneDayPartStrs[position])
            }
            pickerView.show(dataSourceFromTv)
        }

        //跳转history列表
        toHistoryLay.onClick {
            // Opens the history screen at the last plotted date only when the presenter reports
            // valid data for the current user; otherwise it shows a no-data toast.
            if (presenter.checkDataValid(UserCache.currentUser!!.id))
                startActivity(NewHistoryActivity.createByDate(
                        context, DateUtils.formatDate(curWindowMaxDate ?: Date()), 0))
            else
                context.toast(context.getString(R.string.no_data_for_now))
        }

        setupChart()

        // refreshTheme also calls setChartData, which has no effect here because values is still
        // empty.
        refreshTheme()

        return view
    }

    /**
     * Besides binding the adapter, this shows the left arrow whenever the first row is scrolled
     * out of view and the right arrow whenever the last row is not visible. Tapping an arrow jumps
     * to that end of the strip.
     */
    private fun initIndexList(layoutManager: LinearLayoutManager) {
        indexRlv.layoutManager = layoutManager
        indexRlv.adapter = indexRlyAdapter
        indexRlyAdapter.setData(buildIndexItems())
        indexRlv.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (layoutManager.findFirstVisibleItemPosition() != 0)
                    indicatorLeftIv.visibility = View.VISIBLE
                else
                    indicatorLeftIv.visibility = View.GONE
                if (layoutManager.findLastVisibleItemPosition() != IndexConstant.nameArray.lastIndex)
                    indicatorRightIv.visibility = View.VISIBLE
                else
                    indicatorRightIv.visibility = View.GONE
            }
        })
        indicatorLeftIv.onClick { indexRlv.scrollToPosition(0) }
        indicatorRightIv.onClick { indexRlv.scrollToPosition(IndexConstant.nameArray.lastIndex) }
    }

    /**
     * 主题设置
     */
    fun refreshTheme() {
        // Recolours the title bar, icons and picker label with appComponent. It then rebuilds the
        // current data set so the line and fill take the new colour, and rebinds the index rows.
        mTitleBar.applyThemeColor(appComponent)

        val bgLayerDrawable = DrawableUtils.createRoundDrawable(resources.getColor(R.color.white_alpha_20), 10f)
        // Drawable alpha runs from 0 to 255, so 25 leaves the background roughly ten percent
        // opaque.
        bgLayerDrawable.setAlpha(25)
        toHistoryLay.background = bgLayerDrawable

        // Each icon is decoded from resources and recoloured with appComponent before it is set.
        historyIv.setImageBitmap(BitmapUtils.changeBitmapColor(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.chart_switch_history_image), appComponent))
        indicatorLeftIv.setImageBitmap(BitmapUtils.changeBitmapColor(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.history_prev), appComponent))
        indicatorRightIv.setImageBitmap(BitmapUtils.changeBitmapColor(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.history_next), appComponent))
        dataSourceFromTv.setTextColor(appComponent)
        setChartData(maxInY, minInY)
        indexRlyAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("ChartFragment")
        Analytics.trackEvent(ctx, "view_measure_chart")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("ChartFragment")
    }

    /**
     * 初始化图表
     */
    fun setupChart() {
        // Both callbacks redraw the max/min highlights through drawLimitLines, which acts only in
        // week mode.
        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                drawLimitLines(maxInX, maxInY, minInX, minInY)
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entry x values are plain indices, so x picks the matching date in dateArray for
                // the history screen.
                val x = e!!.x.toInt()
                drawLimitLines(maxInX, maxInY, minInX, minInY)
                Logger.debug("hk", "onValueSelected--x:$x")
                startActivity(NewHistoryActivity.createByDate(ctx, DateUtils.formatDate(dateArray[x]), 0))
            }
        })
        //图表手势监听
        mChart.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
            }

            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
            }

            override fun onChartLongPressed(me: MotionEvent) {
            }

            override fun onChartDoubleTapped(me: MotionEvent) {
            }

            override fun onChartSingleTapped(me: MotionEvent) {
            }

            override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
            }

            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
            }

            // Keeps minVisibleX and maxVisibleX in step with the dragged window. The lowest
            // visible x is rounded up to a whole index and the highest is rounded down, then both
            // are clamped so the window always covers showCount points. Example with dataCount 20
            // and showCount 7: a window from 10.3 to 17.9 gives 11 to 17; reaching 19.4 clamps to
            // 13 to 19; a lowest x of -0.3 truncates to 0 and clamps to 0 to 6.
            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
                val windowMaxX = mChart.highestVisibleX.toInt()
                val windowMinX = if (mChart.lowestVisibleX > mChart.lowestVisibleX.toInt()) mChart.lowestVisibleX.toInt() + 1 else mChart.lowestVisibleX.toInt()
                Logger.debug("onChartTranslate", "origin--showXMin:" + windowMinX + ",showXMax:" + windowMaxX)
                var showXMin = windowMinX
                var showXMax = windowMaxX
                if (windowMaxX >= dataCount - 1) {
                    showXMax = dataCount - 1
                    showXMin = showXMax - showCount + 1
                }
                if (showXMin <= 0) {
                    showXMin = 0
                    showXMax = showCount + showXMin - 1
                }
                Logger.debug("onChartTranslate", "showXMin:" + showXMin + ",showXMax:" + showXMax + ",maxVisibleX:" + maxVisibleX + ",minVisibleX:" + minVisibleX)
                // Only bounds that changed are pushed to xAxisFormatter.
                if (minVisibleX != showXMin) {
                    minVisibleX = showXMin
                    xAxisFormatter.setMinIndex(minVisibleX)
                }
                if (maxVisibleX != showXMax) {
                    maxVisibleX = showXMax
                    xAxisFormatter.setMaxIndex(maxVisibleX)
                }
            }
        })

        mChart.setDrawGridBackground(false)

        //描述
        val des = Description()
        des.setText("")
        mChart.setDescription(des)

        // Shown whenever the chart has no data set.
        mChart.setNoDataText(ctx.getResources().getString(R.string.no_data_for_now)) //无数据时显示的文字
        mChart.setNoDataTextColor(appComponent)

        mChart.setTouchEnabled(true)// 设置是否可以触摸
        mChart.setDragEnabled(true)// 是否可以拖拽
        mChart.setScaleEnabled(false)// 是否可以缩放
        mChart.setPinchZoom(true)

        mChart.setHighlightPerDragEnabled(true)
        mChart.setHighlightPerTapEnabled(true)

        mChart.setLogEnabled(false)

        // The formatter captures curTimeIndex at setup, but renderChart calls setMode on every
        // render, so later tab changes still reach it.
        xAxisFormatter = DayAxisValueFormatter(ctx, mChart, curTimeIndex)
        val xAxis = mChart.xAxis
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        //设置要显示的标签的个数
        if (curTimeIndex == 0) {
            // These three label counts are initial values only; renderChart sets the label count
            // again from the actual number of points.
            xAxis.setLabelCount(8)
        } else if (curTimeIndex == 1) {
            mChart.xAxis.setLabelCount(6)
        } else {
            mChart.xAxis.setLabelCount(13)
        }
        xAxis.setLabelRotationAngle(0.0f)
        xAxis.setTextColor(0xFF999999.toInt())

        // Granularity 1 keeps x labels on whole indices, matching the integer Entry x values.
        xAxis.setGranularity(1.0f)
        xAxis.setValueFormatter(xAxisFormatter)
        xAxis.setDrawGridLines(true)
        val leftAxis = mChart.axisLeft
        leftAxis.removeAllLimitLines()
        leftAxis.setDrawGridLines(false)
        leftAxis.setEnabled(true)
        // Colour 0 is fully transparent, which hides the left axis line and grid.
        leftAxis.setAxisLineColor(0)
        leftAxis.setGridColor(0)
        leftAxis.setTextColor(ctx.resources.getColor(R.color.color_gray_4d4d4d))
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setDrawLabels(true)
        // Numeric left-axis labels are blanked; the visible Y text comes from the top, centre and
        // bottom labels that setAxisLabels sets.
        leftAxis.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return ""
            }
        })

        val rightAxis = mChart.axisRight
        rightAxis.setEnabled(false)
        mChart.setDragDecelerationEnabled(true)
        val l = mChart.legend
        l.setForm(Legend.LegendForm.LINE)
        l.setEnabled(false)
        mChart.invalidate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册广播接收器
        val filter = IntentFilter()
        filter.addAction(SynMeasuredDataService.updateAction)
        filter.addAction(SynMeasuredDataService.updateAllAction)
        filter.addAction("action_themecolor")
        filter.addAction("action_weight_unit")
        filter.addAction("action_delete_history_data")
        filter.addAction(LatestMeasurePresenter.action)
        filter.addAction("action_change_user")
        filter.addAction("action_user_list_update")
        // Registered here and unregistered in onDestroyView. localBroadcastManager is assigned in
        // createView, which runs first.
        localBroadcastManager.registerReceiver(changeReceiver, filter)
        // The first load runs only after the receiver is registered, so updates that arrive
        // afterwards also trigger a reload.
        loadData(oneDayPartStrs[curDayPartIndex])
    }

    /**
     * Requeries the four record lists for the current user, period and the given part-of-day
     * string, and refreshes the index strip. It then either clears the chart or stores the lists
     * and calls renderChart. The chart is cleared whenever the presenter's limited query returns
     * nothing, whatever the other lists hold.
     */
    fun loadData(choseStr: String) {
        dataSourceFromTv.setText(choseStr)
        val user = UserCache.currentUser!!
        //取数据
        val dayPartList = presenter.queryDataForLimit(user.id, timeStrs[curTimeIndex], choseStr)
        // Separate queries feed the cached lists; selectDisplayList later decides which one a
        // given index plots.
        val weightList = presenter.getOneDayOneDataList(user.id, timeStrs[curTimeIndex], choseStr) as ArrayList<MeasuredDataModel>
        val heartList = presenter.queryFilteredData(user.id, timeStrs[curTimeIndex], choseStr) as ArrayList<MeasuredDataModel>
        val fatList = presenter.queryUnfilteredData(user.id, timeStrs[curTimeIndex], choseStr) as ArrayList<MeasuredDataModel>
        // Only the filtered list decides hasMeasuredData, so the index strip is rebuilt right
        // after to apply it.
        hasMeasuredData = !heartList.isEmpty()

        //显示指标栏列表
        indexRlyAdapter.setData(buildIndexItems())

        Logger.debug("getDayPartDataList", "tabShowHeart:" + hasMeasuredData + ",chartUser:" + UserCache.currentUser!!.id)
        // curWindowMaxDate is cleared together with the data, so the history button opens at the
        // current date.
        if (dayPartList.count() == 0) {
            mChart.setData(null)
            curWindowMaxDate = null
            val des = Description()
            des.setText("")
            mChart.setNoDataText(resources.getString(R.string.no_data_for_now))
            mChart.setDescription(des)
            mChart.invalidate()
        } else {
            // Year mode thins each list to the last record of each month. An entry is kept when
            // the next entry falls in another month, and the final entry is always appended. For
            // dates ordered Jan 3, Jan 20, Feb 5, this keeps Jan 20 and Feb 5.
            if (curTimeIndex == 2 && weightList.size > 0) {
                //年的情况，各类只保留每月的最后一条数据
                var weightArray: MutableList<MeasuredDataModel> = ArrayList()
                for (item in weightList.indices) {
                    if (item < weightList.count() - 1 && !DateUtils.isSameMonth(weightList[item + 1].date, weightList[item].date)) {
                        weightArray.add(weightList[item])
                    }
                }
                if (weightList.size != 0) {
                    weightArray.add(weightList[weightList.size - 1])
                }
                weightDataList = weightArray
                weightArray = ArrayList()
                for (item in dayPartList.indices) {
                    if (item + 1 <= dayPartList.count() - 1 && !DateUtils.isSameMonth(dayPartList[item + 1].date, dayPartList[item].date)) {
                        weightArray.add(dayPartList[item])
                    }
                }
                // dayPartList is known to be non-empty in this branch, so its last element exists
                // without the size check used for the other lists.
                weightArray.add(dayPartList[dayPartList.size - 1])
                dayPartDataList = weightArray
                weightArray = ArrayList()
                for (item in heartList.indices) {
                    if (item < heartList.count() - 1 && !DateUtils.isSameMonth(heartList[item + 1].date, heartList[item].date)) {
                        weightArray.add(heartList[item])
                    }
                }
                if (heartList.size != 0) {
                    weightArray.add(heartList[heartList.size - 1])
                }
                heartDataList = weightArray
                weightArray = ArrayList()
                for (item in fatList.indices) {
                    if (item < fatList.count() - 1 && !DateUtils.isSameMonth(fatList[item + 1].date, fatList[item].date)) {
                        weightArray.add(fatList[item])
                    }
                }
                if (fatList.size != 0) {
                    weightArray.add(fatList[fatList.size - 1])
                }
                fatDataList = weightArray
            } else {
                // Week and month plot every record as returned.
                weightDataList = weightList
                dayPartDataList = dayPartList
                heartDataList = heartList
                fatDataList = fatList
            }

            // renderChart is not called on the empty branch, because the chart was cleared there
            // directly.
            renderChart()
        }
    }

    /**
     * 不同类型使用不同数据
     */
    private fun selectDisplayList() {
        // Weight and BMI read from dayPartDataList, heart rate and heart index from heartDataList,
        // and body fat from fatDataList; every other index reads from weightDataList.
        if (curPartType == IndexConstant.weightType || curPartType == IndexConstant.bmiType) {
            selectedList = dayPartDataList
        } else if (curPartType == IndexConstant.heartRateType || curPartType == IndexConstant.heartIndexType) {
            selectedList = heartDataList
        } else if (curPartType == IndexConstant.bodyfatType) {
            selectedList = fatDataList
        } else {
            selectedList = weightDataList
        }
    }

    /**
     * X 轴标签个数
     */
    private fun getLabelCount(pointCount: Int): Int {
        // Picks the x label count from the point count. Thirty or more gives 7. Otherwise the
        // count is divided by 5, 4, 3 or 2 when it is above 24, 18, 12 or 6 respectively, and one
        // is added. For example, 20 points give 20 / 4 + 1 = 6, 13 give 5, and 5 give 6.
        var i = pointCount
        if (i >= 30) {
            i = 6
        } else if (i > 24) {
            i /= 5
        } else if (i > 18) {
            i /= 4
        } else if (i > 12) {
            i /= 3
        } else if (i > 6) {
            i /= 2
        }
        return i + 1
    }

    /**
     * 设置Y轴显示数值
     *
     * @param minY 最小值
     * @param maxY 最大值
     */
    private fun setAxisLabels(minY: Float, maxY: Float) {
        // The labels are the top, midpoint and bottom of the given bounds rounded to one decimal;
        // for weight they go through WeightUnitUtils.convertWeight instead. For bounds 43.2 and 84
        // the centre is 63.6.
        var maxText = WeightConverter.roundFloatToOneDecimal(maxY)
        var centerText = WeightConverter.roundFloatToOneDecimal((maxY + minY) * 0.5f)
        var minText = WeightConverter.roundFloatToOneDecimal(minY)
        if (curPartType == IndexConstant.weightType) {
            maxText = WeightUnitUtils.convertWeight(maxY)
            centerText = WeightUnitUtils.convertWeight((maxY + minY) * 0.5f)
            minText = WeightUnitUtils.convertWeight(minY)
        }

        mChart.axisLeft.setTopLabelText(maxText.toString())
        mChart.axisLeft.setCenterLabelText(centerText.toString())
        mChart.axisLeft.setBottomLabelText(minText.toString())

        Logger.debug("setShowY", "maxText:" + maxText + ",centerText:" + centerText + ",minText:" + minText)
    }

    /**
     * 高亮最大值与最小值所在的点
     *
     * @param hightX Y 最大值对应X轴数据节点
     * @param hightY Y 最大值
     * @param lowX   Y 最小值对应X轴数据节点
     * @param lowY   Y 最小值
     */
    private fun drawLimitLines(hightX: Int, hightY: Float, lowX: Int, lowY: Float) {
        // Only week mode highlights the max and min points; other periods leave highlights
        // untouched. Both highlights target data set index 0, the only set that setChartData
        // builds.
        if (curTimeIndex == 0) {
            //周，标记最大最小
            val markers = Highlight(hightX.toFloat(), hightY, 0)

            val markers2 = Highlight(lowX.toFloat(), lowY, 0)
            mChart.highlightValues(arrayOf(markers, markers2))
            Logger.debug("setHights", "setHights---0")
        }
    }

    /**
     * Builds a single styled cubic line set from values and applies it to the chart. Callers pass
     * the plotted Y extremes, which go to pointLabelFormatter together with the max/min point
     * indices.
     */
    fun setChartData(maxY: Float = 0f, minY: Float = 0f) {
        if (values.size != 0) {
            val set1 = LineDataSet(values, "")
            set1.setColors(*intArrayOf(appComponent))
            set1.setCircleColor(appComponent)
            // Above API 18 the area under the line is filled with a vertical gradient of the
            // appComponent colour, transparent at the bottom and opaque at the top; otherwise the
            // fill colour and alpha are zero.
            if (Build.VERSION.SDK_INT > 18) {
                val startRGB = Color.argb(0, Color.red(appComponent), Color.green(appComponent), Color.blue(appComponent))
                val endRGB = Color.argb(255, Color.red(appComponent), Color.green(appComponent), Color.blue(appComponent))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(startRGB, endRGB))

                set1.setFillDrawable(gradientDrawable)
            } else {
                set1.setFillColor(0)
                set1.setFillAlpha(0)
            }

            // A zero gap length draws the line and the highlight line without visible gaps.
            set1.enableDashedLine(10f, 0f, 0f)
            set1.enableDashedHighlightLine(10f, 0f, 0f)

            set1.setValueTextColor(appComponent)
            set1.setLineWidth(1.0f)
            set1.setCircleRadius(3.0f)
            set1.setDrawCircleHole(true)
            set1.setValueTextSize(9f)
            set1.setDrawCircles(true)
            set1.setDrawHorizontalHighlightIndicator(false)

            pointLabelFormatter.unitType = curPartType
            pointLabelFormatter.maxValue = maxY
            pointLabelFormatter.minValue = minY
            // The formatter receives the point indices maxInX and minInX here, not Y values.
            pointLabelFormatter.lastMaxValue = maxInX.toFloat()
            pointLabelFormatter.lastMinValue = minInX.toFloat()
            // Point values are drawn only in week mode, where at most seven points are visible.
            if (curTimeIndex == 0) {//周
                set1.setDrawValues(true)
                set1.setValueFormatter(pointLabelFormatter)
            } else
                set1.setDrawValues(false)

            set1.setDrawFilled(true)
            set1.setCubicIntensity(0.15f)

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER)

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1)

            val data = LineData(dataSets)

            mChart.setData(data)
            val n = showCount
            Logger.debug("setChartData", "showNum" + showCount + ",dataNum" + dataCount + ",needSetX:" + needSetX)
            // Fixing both the minimum and maximum visible range to showCount keeps the window at
            // exactly that many points. Moving to dataCount - n - 0.5 puts the last point at the
            // right edge. With 20 points and n = 7 the view spans 12.5 to 19.5, matching
            // minVisibleX 13 and maxVisibleX 19 from renderChart.
            mChart.setVisibleXRange(n.toFloat(), n.toFloat())
            mChart.moveViewToX(dataCount - n - 0.5f)
            mChart.invalidate()
        }
    }

    /**
     * 渲染 X Y 轴, 及所有指标通用部分
     */
    fun renderChart() {
        // Plots only when the selected list is non-empty and either the user is at least 10 or the
        // weight or BMI index is chosen; every other case ends in the no-data state at the bottom.
        selectDisplayList()
        if (selectedList.isNotEmpty()) {
            if (UserCache.currentUser!!.getAge() >= 10 || curPartType == IndexConstant.weightType || curPartType == IndexConstant.bmiType) {
                //赋值X轴数据获取
                firstDate = selectedList[0].date
                xAxisFormatter.setMode(curTimeIndex)
                dateArray = Array(selectedList.size) {
                    selectedList[it].date
                }
                curWindowMaxDate = dateArray.last()

                xAxisFormatter.setDates(dateArray)

                // typeIds.indexOf maps the current type to the position that getMeasuredValue
                // expects; a type missing from typeIds gives -1, and so 0 for every point.
                val valsInY = Array(selectedList.size) {
                    getMeasuredValue(IndexConstant.typeIds.indexOf(curPartType), selectedList[it])
                }
                // The list is non-empty here, so the min and max are never null.
                minInY = valsInY.minOrNull()!!
                maxInY = valsInY.maxOrNull()!!
                maxInX = valsInY.indexOf(maxInY)
                minInX = valsInY.indexOf(minInY)
                Logger.debug("maxAndMinInX", "maxInX:$maxInX;minInX:$minInX")
                Logger.debug("maxAndMinInY", "maxInY:$maxInY;minInY:$minInY")
                // Marker views are used only in week mode with more than two points, and
                // pointLabelFormatter.needDealValue follows the same switch.
                if (curTimeIndex == 0 && valsInY.size > 2) {
                    //周
                    val markerView = ValueMarkerView(ctx, maxInX.toFloat(), minInX.toFloat(), "")
                    markerView.setType(IndexConstant.typeCodes[IndexConstant.typeIds.indexOf(curPartType)])
                    mChart.setMarkerView(markerView)
                    mChart.setDrawMarkerViews(true)  //绘制marker标记
                    pointLabelFormatter.needDealValue = true
                    Logger.debug("dataMarkView", "dataMarkView--type:" + markerView.type)
                } else {
                    pointLabelFormatter.needDealValue = false
                    mChart.setDrawMarkerViews(false)
                    Logger.debug("dataMarkView", "dataMarkView--false")
                }
                drawLimitLines(maxInX, maxInY, minInX, minInY)
                // The user's bodyFat value serves as the goal line value for weight; zero means no
                // goal line is drawn.
                val goalUnit = UserCache.currentUser!!.bodyType
                val goalWeight = UserCache.currentUser!!.bodyFat
                Logger.debug("goalAtKg", "goalUnit:$goalUnit;goalWeight:$goalWeight")

                //设置Y轴最大最小值
                axisMinValue = minInY
                // Y bounds start at the data extremes. For curPartType 0, a goal below the lowest
                // point lowers the minimum, while a goal above the highest point raises the
                // maximum and moves the goal label below the line.
                axisMaxValue = maxInY
                var showTop = true
                if (curPartType == 0) {
                    if (goalWeight != 0f && minInY > goalWeight) {
                        axisMinValue = goalWeight
                        showTop = true
                    } else if (maxInY < goalWeight) {
                        showTop = false
                        axisMaxValue = goalWeight
                    }
                }
                // Padding scales the minimum by 0.72 and the maximum by 1.2. For data from 60 to
                // 70 with goal 55, the axis runs from 39.6 to 84; with goal 75 it runs from 43.2
                // to 90.
                axisMinValue *= 0.72f
                axisMaxValue *= 1.2f
                mChart.axisLeft.setAxisMaximum(axisMaxValue)
                mChart.axisLeft.setAxisMinimum(axisMinValue)
                // Old limit lines are cleared on every render, so switching the index or the goal
                // never leaves a stale line behind.
                mChart.axisLeft.removeAllLimitLines()

                Logger.debug("goalAtKg", "goalAtKg:$goalWeight,showTop:$showTop")
                if (curPartType == IndexConstant.weightType && goalWeight != 0f) {
                    val limit = LimitLine(goalWeight, "★\uD83C\uDFC6奖杯")
                    limit.setIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.chart_weight_goal_icon))
                    limit.setLineWidth(1f)
                    limit.enableDashedLine(10f, 5f, 0f)
                    if (showTop) {
                        limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP)
                    } else {
                        limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM)
                    }
                    limit.setTextSize(16f)
                    limit.setTextColor(resources.getColor(R.color.color_gray_4d4d4d))
                    limit.setLineColor(resources.getColor(R.color.color_gray_4d4d4d))
                    mChart.axisLeft.addLimitLine(limit)
                }
                // The labels use the padded bounds, the same values set on the axis.
                setAxisLabels(axisMinValue, axisMaxValue)

                dataCount = selectedList.size
                // The -0.5 and dataCount - 0.5 limits centre each integer index in a slot one unit
                // wide.
                mChart.xAxis.setAxisMinimum(-0.5f)
                mChart.xAxis.setAxisMaximum(dataCount - 0.5f)
                // Week shows at most 7 points with 8 labels. Month shows at most 30 and year at
                // most 12, with label counts from getLabelCount. Below the cap, all points are
                // shown.
                if (curTimeIndex == 0) {
                    //以周计算，X轴最多显示7个
                    if (dataCount >= 7) {
                        mChart.xAxis.setLabelCount(8)
                        showCount = 7
                        needSetX = true
                    } else {
                        needSetX = false
                        showCount = dataCount
                        mChart.xAxis.setLabelCount(dataCount + 1)
                    }
                } else if (curTimeIndex == 1) {
                    //以月计算，X轴最多显示30个
                    mChart.xAxis.setLabelCount(getLabelCount(dataCount))
                    if (dataCount >= 30) {
                        showCount = 30
                        needSetX = true
                        visibleCount = 30
                    } else {
                        needSetX = false
                        visibleCount = dataCount
                        showCount = dataCount
                    }
                } else {
                    mChart.xAxis.setLabelCount(getLabelCount(dataCount))
                    if (dataCount >= 12) {
                        showCount = 12
                        needSetX = true
                        visibleCount = 12
                    } else {
                        visibleCount = dataCount
                        needSetX = false
                        showCount = dataCount
                    }
                }
                // The initial window is the last showCount points; for example, dataCount 20 and
                // showCount 7 give indices 13 to 19.
                minVisibleX = dataCount - showCount
                maxVisibleX = dataCount - 1
                Logger.debug("buildChartDataSource", "minVisibleX:" + minVisibleX + ",maxVisibleX:" + maxVisibleX)
                xAxisFormatter.setMinIndex(minVisibleX)
                xAxisFormatter.setMaxIndex(maxVisibleX)

                val isDragEnabled = valsInY.size > visibleCount

                // values is cleared before refilling, so repeated renders never stack old entries.
                values.clear()
                for (k in valsInY.indices) {
                    values.add(Entry(k.toFloat(), valsInY[k]))
                }
                Logger.debug("buildChartDataSource", "isDragEnabled:" + isDragEnabled + ",values:" + values.size)
                setChartData(maxInY, minInY)
                return
            }
        }
        // Reached when nothing can be plotted; it clears the data set and curWindowMaxDate.
        mChart.setNoDataText(ctx.getResources().getString(R.string.no_data_for_now))
        mChart.setNoDataTextColor(appComponent)
        mChart.setData(null)
        curWindowMaxDate = null
        mChart.invalidate()
    }

    /**
     * 刷新指标列表并重新加载当前时段数据
     */
    fun refreshData() {
        // Rebinds the rows first so the new selection highlight shows at once, then requeries the
        // data.
        indexRlyAdapter.notifyDataSetChanged()
        loadData(oneDayPartStrs[curDayPartIndex])
    }

    /**
     * One row of the index strip: display name, icon resource and type id.
     */
    data class IndexData(val name: String, val imageRes: Int, val type: Int)

    /**
     * Builds rows in IndexConstant.nameArray order, reading the icon and type from the same
     * position. The three arrays must therefore line up and each be at least as long as nameArray.
     */
    fun buildIndexItems(): List<IndexData> {
        val items = ArrayList<IndexData>()
        for (i in 0..IndexConstant.nameArray.lastIndex) {
            items.add(IndexData(ctx.resources.getString(IndexConstant.nameArray[i]), IndexConstant.typeIcons[i], IndexConstant.typeIds[i]))
        }
        return items
    }

    /**
     * type is a position in IndexConstant.typeIds, not a type id. Positions 11 and 12 convert
     * through WeightUnitUtils.convertWeight, and any other position, including -1, yields 0.
     */
    fun getMeasuredValue(type: Int, model: MeasuredDataModel): Float = when (type) {
        0 -> model.weight
        1 -> model.bmi
        2 -> model.bodyFat
        3 -> model.subFat
        4 -> model.visFat.toFloat()
        5 -> model.water
        6 -> model.bmr
        7 -> model.muscle
        8 -> model.bodyAge.toFloat()
        9 -> model.protein
        10 -> model.skeletalMuscle
        11 -> WeightUnitUtils.convertWeight(model.bone)
        12 -> WeightUnitUtils.convertWeight(model.skeletalMuscle)
        13 -> model.heartRate.toFloat()
        14 -> model.heartIndex
        else -> 0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
        localBroadcastManager.unregisterReceiver(changeReceiver)
    }

    /**
     * The receiver is unregistered again here; this is harmless after onDestroyView already did so.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (serviceIntent != null)
            ctx.stopService(serviceIntent)
        localBroadcastManager.unregisterReceiver(changeReceiver)
    }
}
