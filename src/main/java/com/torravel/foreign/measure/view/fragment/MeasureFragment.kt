/*
 * Runs the measurement screen: a title bar over a one-column grid of body metrics, with two 30dp
 * banners for unknown measurements and unread messages layered on top of the grid. The presenters
 * are built with this fragment and report back through its view callbacks. setWeight shows the
 * live weight and starts the measuring animation. The measureRecord setter starts the finish
 * animation, and when that ends the new record is compared with the stored earlier one and
 * refreshIndicator rebuilds the grid. A private state field moves from idle to measuring to
 * measured and back to idle. Local broadcasts refresh theme, unit, user and data, and a stored
 * flag lets each Bluetooth-off dialog show only once until clearInput resets it.
 */
package com.torravel.foreign.measure.view.fragment

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.analytics.Analytics
import com.torravel.foreign.base.BaseFragment
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.history.view.NewHistoryActivity
import com.torravel.foreign.main.view.activity.MaskNewActivity
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.unknown.UnknownData
import com.torravel.foreign.measure.mapper.MeasureMapper
import com.torravel.foreign.measure.model.DeviceInfo
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.ble.BlePresenter
import com.torravel.foreign.measure.ble.LatestMeasurePresenter
import com.torravel.foreign.measure.ble.MeasureDetailView
import com.torravel.foreign.measure.ble.ScanDevicePresenter
import com.torravel.foreign.measure.ble.UnknownDataView
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.measure.view.activity.CompareDataActivity
import com.torravel.foreign.measure.view.activity.UnKnownMeasureDataActivity
import com.torravel.foreign.measure.view.summary.CompareResultData
import com.torravel.foreign.measure.view.summary.IndicateAdapter
import com.torravel.foreign.measure.view.detail.MeasureView
import com.torravel.foreign.measure.view.layoutmanager.IndicateGridLayoutManager
import com.torravel.foreign.measure.view.view.BindDeviceActivity
import com.torravel.foreign.measure.view.view.MyDeviceActivity
import com.torravel.foreign.other.googlefit.GoogleFitManager
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.ConnectDialog
import com.torravel.foreign.other.widget.dialog.DialogCallback
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.other.widget.recycleview.decoration.ItemDividerDecoration
import com.torravel.foreign.service.chart.ChartGroup
import com.torravel.foreign.service.chart.ReportItemData
import com.torravel.foreign.system.model.MeasureFinishHelper
import com.torravel.foreign.system.settings.UserSettings
import com.torravel.foreign.system.view.settings.LanguageSetting
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.cache.UserCache
import com.torravel.foreign.user.view.activity.SystemMessageActivity
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.setNumbersHighlighted
import com.torravel.health.style.setTextSizeAndColor
import com.torravel.health.style.setValueWithUnit
import com.torravel.health.style.softGrayColor
import com.torravel.health.style.titleBarFactory
import com.dravanex.qnble.util.BluetoothHelper
import com.umeng.analytics.MobclickAgent
import com.yolanda.foreign.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import java.util.ArrayList
import java.util.Date

/**
 * Acts as the view for LatestMeasurePresenter, ScanDevicePresenter and BlePresenter, each
 * constructed with this instance, so one object serves as MeasureDetailView, UnknownDataView and
 * MeasureView.
 */
class MeasureFragment : BaseFragment<LatestMeasurePresenter, UnknownDataView>(),
    MeasureDetailView,
    UnknownDataView,
    MeasureView {

    /**
     * Assigned in createView; any read before the view exists throws, as with the other lateinit
     * views here.
     */
    lateinit var titleBar: TitleBar

    lateinit var indicatorRly: RecyclerView

    /**
     * Built from LayoutFactory(this) on first access, which happens when indicatorAdapter is
     * created and receives it.
     */
    val measureHc: ViewHolder<CompareResultData> by lazy {
        LayoutFactory(this).newLayout()
    }

    lateinit var lastMeasureDataRly: RelativeLayout
    lateinit var lastMeasureTimeTv: TextView
    /**
     * Must be assigned through showMeasureData before refreshIndicator runs, because that method
     * adds it to the list and reading an unset lateinit throws.
     */
    lateinit var compareResultData: CompareResultData

    lateinit var measureLayout: LinearLayout

    lateinit var titleMeasureLayout: LinearLayout

    lateinit var measureTimeTv: TextView

    lateinit var blePresenter: BlePresenter

    /**
     * Latest record shown in the grid; null until showMeasureData stores one, and refreshIndicator
     * treats null as the empty placeholder case.
     */
    var reportData: ChartGroup? = null

    /**
     * Resolved at construction, so an AppConfig instance must already exist when the fragment is
     * created, or the !! throws.
     */
    private val prefs: AppConfig = AppConfig.getExistingInstance()!!

    /**
     * Kept by refreshList so repeated calls reuse one dialog and only show it when it is not
     * already showing.
     */
    private var bleDialog: Dialog? = null
    /**
     * Nullable and only touched through ?., so showEmpty and showError do nothing to it while it
     * is unset.
     */
    var sweepIv: ImageView? = null
    var currentWeight = 0f
    /**
     * onResume updates goalText only while this is true.
     */
    var goalEnabled = false

    lateinit var warnLayout: ViewGroup

    lateinit var messsageLayout: ViewGroup

    /**
     * Fills the comparison header from resultData. With an earlier measurement it shows the share
     * icon, the earlier date and three differences; without one it hides both and shows "--" in
     * every comparison view.
     */
    internal fun updateLastMeasureView(resultData: CompareResultData) {
        if (resultData.hasLastMd) {
            // Reads and then clears the first-entry flag, so the two-image mask screen opens only
            // on the first call that has an earlier measurement.
            if (prefs.getBoolean(
                    "key_is_first_enter_measure_fragment",
                    true,
                    true
                )
            ) {
                //第一次进入这个界面
                prefs.editPersistent().putBoolean(
                    "key_is_first_enter_measure_fragment",
                    false
                ).apply()
                startActivity(
                    MaskNewActivity.createIntent(
                        ctx, intArrayOf(
                            R.drawable.measure_fragment_first_mask,
                            R.drawable.measure_fragment_second_mask
                        )
                    )
                )
            }
            // Looked up for the date of the current record, and its serverId is passed along with
            // the current record's serverId when the share icon is tapped.
            val lastMeasureData = MeasuredDataRepository.findMeasurementForDate(
                UserCache.currentUser!!.id,
                reportData!!.settings.date
            )
            titleBar.secondRightIv.visibility = View.VISIBLE
            // The click action reads reportData and lastMeasureData when tapped, not when set.
            titleBar.setSecondRightIcon(R.mipmap.history_share).setSecondRightClickAction {
                ctx.startActivity(
                    CompareDataActivity.createIntent(
                        ctx,
                        reportData!!.settings.serverId,
                        lastMeasureData!!.serverId
                    )
                )
            }
            // The icon is decoded and tinted, then replaces the image that setSecondRightIcon just
            // set.
            val bitmap = BitmapUtils.tintBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.history_share
                ), -0x1
            )
            titleBar.secondRightIv.setImageBitmap(bitmap)
            lastMeasureTimeTv.visibility = View.VISIBLE
            // For Japanese the come_from string itself is the date pattern; every other language
            // puts come_from before the date in date_format_measure.
            val language = AppConfig.getExistingInstance().getString("sp_key_language", null, true)
            if (language == LanguageSetting.LanguageType.JAPAN_TRAD_TYPE.code || language == "ja") {
                lastMeasureTimeTv.setText(
                    DateUtils.formatDateWithPattern(
                        resultData.lastDate,
                        ctx.getResources().getString(R.string.come_from)
                    )
                )
            } else {
                lastMeasureTimeTv.setText(
                    ctx.getResources()
                        .getString(R.string.come_from) + " " + DateUtils.formatDateWithPattern(
                        resultData.lastDate,
                        ctx.getResources().getString(R.string.date_format_measure)
                    )
                )
            }

            // Weight gets an explicit "-" because the value printed below is absolute. Body fat
            // and the third value keep their own minus from toString, so bodyFatDif -0.4 gives ""
            // + "-0.4".
            val plusSymbol = when {
                resultData.weightDif > 0 -> "+"
                resultData.weightDif < 0 -> "-"
                else -> ""
            }
            val bfaPlusSymbol = when {
                resultData.bodyFatDif > 0 -> "+"
                else -> ""
            }
            val visceralPlusSymbol = when {
                resultData.bmiDif > 0 -> "+"
                else -> ""
            }
            var bfaStr = bfaPlusSymbol + resultData.bodyFatDif.toString()
            var visceralStr = visceralPlusSymbol + resultData.bmiDif.toString()
            // Stone mode takes the absolute difference of both weights in rounded pounds and
            // formats it as stone and pounds with no unit label; the sign comes from plusSymbol.
            if (WeightUnitUtils.isStone()) {
                var weightValueStr = plusSymbol + WeightConverter.formatStonePounds(
                    Math.abs(
                        WeightConverter.kgToPoundsRounded(resultData.lastWeight) - WeightConverter.kgToPoundsRounded(resultData.thisWeight)
                    )
                )
                compareTvs[0].setValueWithUnit(
                    weightValueStr,
                    20,
                    -0x1,
                    "",
                    12
                )
            } else {
                // Other units convert both weights to the display unit first, then format the
                // absolute difference. For example weightDif -1.5 shows "-" before the formatted
                // 1.5 with the unit label.
                val weightValueStr = WeightUnitUtils.formatWeight(
                    Math.abs(
                        WeightUnitUtils.convertWeight(resultData.lastWeight) - WeightUnitUtils.convertWeight(
                            resultData.thisWeight
                        )
                    )
                )
                Logger.debug("hk", "weightValueStr:$weightValueStr")
                compareTvs[0].setValueWithUnit(
                    plusSymbol + weightValueStr,
                    20,
                    -0x1,
                    WeightUnitUtils.getWeightUnitLabel(ctx),
                    12
                )
            }

            // Indexes 0, 1 and 2 of compareTvs receive weight, body fat in percent and the bmiDif
            // value, so the list must hold at least three views by now.
            compareTvs[1].setValueWithUnit(bfaStr, 20, -0x1, "%", 12)
            compareTvs[2].setValueWithUnit(visceralStr, 20, -0x1, "", 12)

        } else {
            // No earlier measurement: hide the share icon and the date.
            titleBar.secondRightIv.visibility = View.GONE
            lastMeasureTimeTv.visibility = View.GONE
            for (view in compareTvs) {
                view.text = "--"
            }

        }
        // Set in both branches but only navigates when there is an earlier measurement; the result
        // comes back to onActivityResult under REQUEST_COMPARE.
        lastMeasureDataRly.setOnClickListener {
            if (resultData.hasLastMd) {
                startActivityForResult(
                    NewHistoryActivity.createByBasicData(
                        ctx,
                        MeasureMapper().convert(resultData.lastData)!!,
                        UserCache.currentUser!!.id
                    ),
                    REQUEST_COMPARE
                )
            }
        }

    }

    /**
     * Compares the current record with lastSecondData. Weight, BMI and body fat are read from the
     * record's items with keys 2, 3 and 4 (findItem), and the result is marked as having an
     * earlier measurement.
     */
    private fun buildCompareResult(lastSecondData: MeasureData, reportData: ChartGroup): CompareResultData {
        val result = CompareResultData()
        result.hasLastMd = true
        result.lastData = lastSecondData
        result.lastDate = Date(lastSecondData.timeStamp)

        result.thisWeight = reportData.findItem(2).value

        result.lastWeight = lastSecondData.weight.toFloat()

        // Current minus earlier, so 70.0 now against 71.5 before gives -1.5, which
        // updateLastMeasureView shows as "-" with 1.5.
        result.weightDif = result.thisWeight - result.lastWeight
        result.bodyFatDif = WeightConverter.roundFloatToOneDecimal(reportData.findItem(4).value - lastSecondData.bodyFat.toFloat())
        // Both operands are rounded to one decimal before subtracting, and the difference is
        // rounded again.
        result.bmiDif =
            WeightConverter.roundFloatToOneDecimal(WeightConverter.roundFloatToOneDecimal(reportData.findItem(3).value) - WeightConverter.roundFloatToOneDecimal(lastSecondData.bmi.toFloat()))
        return result
    }

    /**
     * bigTextSize (35) is used for the stone display; smallTextSize works out to 35 + 5 = 40 and
     * is used for value-with-unit display.
     */
    private val bigTextSize = 35
    val smallTextSize = bigTextSize + 5
    lateinit var curWeightTv: TextView
    lateinit var circleRly: RelativeLayout
    lateinit var measureBgIv: ImageView
    lateinit var measuringAnimIv: ImageView
    lateinit var goalText: TextView
    /**
     * Loaded on first use, so ctx must be attached by then; showProgress starts it and showLoading
     * cancels it.
     */
    val measureAnim: Animation by lazy {
        AnimationUtils.loadAnimation(ctx, R.anim.measure_anim)
    }

    /**
     * Built with shareInterpolator false so each child keeps its own linear interpolator. The
     * scale grows to 1.15 over 500 ms and reverses once while the alpha fades over 1000 ms, so the
     * set finishes after about one second and then triggers the comparison in showFinishAnim.
     */
    val finishMeasureTvAnim: AnimationSet by lazy {
        AnimationSet(false).apply {
            ScaleAnimation(
                0.98f, 1.15f,
                0.98f, 1.15f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                interpolator = LinearInterpolator()
                duration = 500
                repeatMode = Animation.REVERSE
                repeatCount = 1
                fillAfter = false
            }.let { addAnimation(it) }

            AlphaAnimation(1.0f, 0.8f).apply {
                interpolator = LinearInterpolator()
                duration = 1000
            }.let { addAnimation(it) }
        }
    }

    /**
     * Moves STATE_IDLE → STATE_MEASURING (showProgress) → STATE_MEASURED (showFinishAnim) →
     * STATE_IDLE (end of the finish animation).
     */
    private var state = STATE_IDLE

    fun setState(newState: Int) {
        this.state = newState
    }

    /**
     * Acts only while a measurement is in progress, so it does not cut short a finish animation
     * that has already started.
     */
    private fun stopMeasuringAnim() {
        if (state == STATE_MEASURING) {
            curWeightTv.clearAnimation()
            measuringAnimIv.setBackgroundResource(R.drawable.measureing_anim_image)
        }
    }

    /**
     * Read once on first access by lazy, so it keeps the user that was current at that moment.
     */
    private val curUser by lazy { UserCache.currentUser }

    /**
     * Stores both values and then rebuilds the grid from them.
     */
    override fun showMeasureData(chartGroup: ChartGroup?, compareResultData: CompareResultData) {
        this.reportData = chartGroup
        this.compareResultData = compareResultData
        refreshIndicator()
    }


    val reportPresenter = LatestMeasurePresenter(this)


    override fun getPresenter(): LatestMeasurePresenter {
        return reportPresenter
    }

    /**
     * The getter returns the stored reportData. The setter ignores null and does not store its
     * value itself; the record becomes the getter's value only when showFinishAnim's animation
     * ends and calls showMeasureData.
     */
    override var measureRecord: ChartGroup?
        get() = reportData
        set(reportData) {
        reportData ?: return
        Analytics.trackEvent(ctx, "measure_weight")
        measuringAnimIv.clearAnimation()
        showFinishAnim(reportData)
        // Tells local listeners for LatestMeasurePresenter.action that a new measurement finished.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent(LatestMeasurePresenter.action))
    }

    /**
     * Shows the Bluetooth-off prompt once. The flag is set true before the dialog, so later calls
     * skip it until clearInput sets it back to false. A device with no adapter gets a toast
     * instead.
     */
    override fun refreshList() {
        val isOpenBle = AppConfig.getExistingInstance().getBoolean("key_ble_is_open", false)
        Logger.debug("zhao", "蓝牙未开启:isOpenBle:---------$isOpenBle")
        if (!isOpenBle) {
            AppConfig.getExistingInstance().edit().putBoolean("key_ble_is_open", true).apply()
            val bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(ctx)
            if (bluetoothAdapter == null) {
                ToastUtil.showToast(ctx, R.string.current_device_not_support_bluetooth)
            } else {
                Logger.debug(
                    "zhao",
                    "蓝牙未开启:isOpenBle:" + AppConfig.getExistingInstance().getBoolean("key_ble_is_open", false)
                )
                if (bleDialog == null) {
                    bleDialog = MessageDialog.Builder()
                        .setMessageRes(R.string.BLEPoweredOff)
                        .setButtonIds(R.string.sure)
                        .setContext(ctx)
                        .setListener(BluetoothEnableListener(bluetoothAdapter))
                        .build()
                }
                // The cached dialog is reused, so a second call while it is open does not stack
                // another one.
                if (bleDialog != null) {
                    if (!bleDialog!!.isShowing) {
                        bleDialog?.show()
                    }
                }
            }
        }
    }

    override fun hideLoading() {
    }

    override fun showEmptyState() {
    }

    override fun hideProgress() {
    }

    /**
     * Scanning stops once blePresenter reports that the scanned device was accepted.
     */
    override fun showDeviceData(scanDevice: UserSettings) {
        if (blePresenter.onDeviceScanned(scanDevice)) {
            scanPresenter.stopBleScan()
        }
    }


    /**
     * Handles the local broadcasts registered in onViewCreated. Each action refreshes only the
     * part of the screen it affects, and a user change reloads both the title and the latest
     * measurement.
     */
    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == "action_red_dog") {
                // The intent is non-null here because its action matched, so the !! holds.
                val redDog = intent?.getBooleanExtra("key_red_dog_flag", false)!!
                if (redDog) {
                    messsageLayout.visibility = View.VISIBLE
                } else {
                    messsageLayout.visibility = View.GONE
                }
            } else if (action == "action_themecolor") {
                refreshTheme()
            } else if (action == "action_weight_unit") {
                indicatorAdapter.notifyDataSetChanged()
            } else if (action == "action_delete_history_data") {
                reportPresenter.loadLatestMeasure()
            } else if (action == "action_change_user") {
                refreshUserData()
                reportPresenter.loadLatestMeasure()
                Logger.debug("hk", "measure--ACTION_CHANGE_USER")
            } else if (action == "action_measure_fragment_vs_item_change") {

            }
        }
    }


    /**
     * Builds the layout in code. The two banners are added after the grid inside one
     * RelativeLayout, so they sit on top of it directly below the title bar, and both start
     * hidden.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        return context.relativeLayout {
            titleBar = ankoView(titleBarFactory) {
                id = R.id.titleBar
                setRightIcon(R.drawable.measure_add_device)
                // Opens the device list when the presenter reports bound devices and the bind
                // screen otherwise.
                setRightClickAction {
                    if (reportPresenter.hasDevices()) {
                        context.startActivity(MyDeviceActivity.createIntent(context))
                    } else {
                        context.startActivity(BindDeviceActivity.createIntent(context))
                    }
                }
                updateThemeColor(Color.WHITE)
                backgroundColor = appComponent
            }.lparams(width = matchParent)

            // Reading indicateGridLayoutManager, indicatorAdapter and gridItemDecoration here
            // creates the lazies, which need ctx, so this is their first safe use.
            indicatorRly = recyclerView {
                layoutManager = indicateGridLayoutManager
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = indicatorAdapter
                addItemDecoration(gridItemDecoration)

                // The layout manager keeps references back to the adapter and the RecyclerView.
                indicateGridLayoutManager.adapter = indicatorAdapter
                indicateGridLayoutManager.indicateRecyclerView = this@recyclerView
            }.lparams(width = matchParent, height = matchParent) {
                below(titleBar)
            }

            warnLayout = frameLayout {
                visibility = View.GONE
                backgroundColor = 0xccffffff.toInt()
                animation = AnimationUtils.loadAnimation(context, R.anim.measure_state_warn_show)
                // Passes the unknownList object itself; showUnknownData refills that same list in
                // place, so the reference stays current.
                onClick { context.startActivity(UnKnownMeasureDataActivity.createIntent(context, unknownList)) }
                textView {
                    id = generateViewId()
                    setTextSizeAndColor(13f, Color.BLACK)
                    text = context.resources.getString(R.string.unknown_measure_description)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.unknow_measure_data_image,
                        0, 0, 0
                    )
                    gravity = Gravity.CENTER
                    compoundDrawablePadding = dip(5)
                }.lparams {
                    gravity = Gravity.CENTER
                }
            }.lparams(width = matchParent, height = dip(30)) {
                below(titleBar)
            }

            messsageLayout = relativeLayout {
                visibility = View.GONE
                backgroundColor = 0xccffffff.toInt()
                animation = AnimationUtils.loadAnimation(context, R.anim.measure_state_warn_show)
                onClick { context.startActivity(SystemMessageActivity.createIntent(context)) }
                textView {
                    id = generateViewId()
                    setTextSizeAndColor(13f, Color.BLACK)
                    text = context.resources.getString(R.string.awaitReadMessage)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.unknow_measure_data_image,
                        0, 0, 0
                    )
                    compoundDrawablePadding = dip(5)
                    // Marquee text in a TextView only scrolls while the view is focused or
                    // selected, so focus is enabled even for short text.
                    isFocusable = true

                    // 文字较长时改为跑马灯显示
                    if (text.length < 13) {
                        gravity = Gravity.CENTER
                    } else {
                        ellipsize = TextUtils.TruncateAt.MARQUEE
                        marqueeRepeatLimit = -1
                    }

                }.lparams {
                    centerHorizontally()
                    centerVertically()
                }

                // The delete icon asks the presenter to update the red-dot state; the resulting
                // broadcast hides or shows this banner.
                imageView {
                    imageResource = R.drawable.delete_message_read
                    onClick { reportPresenter.requestRedDog() }
                }.lparams {
                    alignParentEnd()
                    centerVertically()
                }

            }.lparams(width = matchParent, height = dip(30)) {
                below(titleBar)
            }
        }
    }


    /**
     * These lazies read ctx, so they must first be used after attachment, as in createView.
     * The layout manager pulls in gridItemDecoration when it needs it, so declaration order does
     * not matter.
     */
    val indicateGridLayoutManager by lazy {
        // ITEMS_PER_ROW is also used by refreshIndicator to pad the list, so both must agree on
        // the row width.
        IndicateGridLayoutManager(true, gridItemDecoration, ctx, ITEMS_PER_ROW)
    }

    /**
     * Uses measureHc and the layout manager, so it builds both on first access, and takes the
     * appComponent color for its theme.
     */
    val indicatorAdapter by lazy {
        IndicateAdapter(
            ctx,
            measureHc,
            indicateGridLayoutManager,
            appComponent
        )
    }


    /**
     * Draws 1-wide soft-gray dividers with a 30dp vertical inset, including after the last item.
     */
    val gridItemDecoration by lazy {
        ItemDividerDecoration.Builder().setVerticalInset(ctx.dip(30))
            .setDrawLast(true)
            .setWidth(1.0f)
            .setColor(ctx.softGrayColor)
            .build()
    }

    /**
     * Filled outside this file's shown methods; updateLastMeasureView writes indexes 0 to 2.
     */
    val compareTvs = ArrayList<TextView>()
    val secondaryTvs = ArrayList<TextView>()
    /**
     * Four stops of the appComponent color, then the same color with its alpha capped at 0x99 by
     * the and-mask, so an opaque color ends at about 60% opacity at the bottom.
     */
    fun getGradientBackground(): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                appComponent,
                appComponent,
                appComponent,
                appComponent,
                appComponent and 0x99ffffff.toInt()
            )
        )
    }

    /**
     * 未知测量的所有数据，点击进入详情时传入UnKnownMeasureDataActivity中展示
     */
    val unknownList: ArrayList<UnknownData> = ArrayList()

    /**
     * Called on the theme broadcast; the title bar and the grid items pick up the current
     * appComponent color.
     */
    fun refreshTheme() {
        titleBar.backgroundColor = appComponent
        indicatorAdapter.notifyDataSetChanged()
    }


    /**
     * Setup order matters. blePresenter must exist before onResume uses it, scan_id is set before
     * scanPresenter.onCreate, and the receiver registered here is removed in onDestroyView.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        blePresenter = BlePresenter(this, activity!!)
        scanPresenter.scan_id = SCAN_TAG
        applyTitleColor()
        reportPresenter.onCreate()
        blePresenter.registerReceivers()
        scanPresenter.onCreate()
        val intentFilter = IntentFilter().apply {
            addAction("action_themecolor")
            addAction("action_weight_unit")
            addAction("action_delete_history_data")
            addAction("action_change_user")
            addAction("action_measure_fragment_vs_item_change")
            addAction("action_red_dog")

        }
        // The receiver is registered here and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(actionReceiver, intentFilter)
        val appConfig = AppConfig.getExistingInstance()
        // The "first_enter" flag is written false after the dialogs are started, so this whole
        // block runs only while it is still true.
        if (appConfig.getBoolean(
                "first_enter",
                true
            )
        ) {
            if (!AppConfig.getExistingInstance()
                    .getBoolean("google_fit_switch", false)
                && GoogleFitManager.isPlayServicesAvailable(activity!!, false)
            ) {
                // Shown first when the "google_fit_switch" flag is off and Play Services are
                // available. Either button then leads to the second ConnectDialog while the
                // "fit_bit_switch" flag is off; confirm waits 1500 ms first, skip shows it at
                // once.
                ConnectDialog(ctx, appComponent, activity!!, listener = object : DialogCallback {
                    override fun onConfirm() {
                        if (!AppConfig.getExistingInstance()
                                .getBoolean("fit_bit_switch", false)
                        ) {
                            // The delayed show checks isAdded because the fragment may be detached
                            // within the 1500 ms.
                            view?.postDelayed({
                                if (isAdded) {
                                    ConnectDialog(ctx, appComponent, activity!!, false).show()
                                }
                            }, 1500)
                        }
                    }

                    override fun onSkip() {
                        if (!AppConfig.getExistingInstance()
                                .getBoolean("fit_bit_switch", false)
                        ) {
                            ConnectDialog(ctx, appComponent, activity!!, false).show()
                        }
                    }
                }).show()
            } else {
                if (!AppConfig.getExistingInstance()
                        .getBoolean("fit_bit_switch", false)
                ) {

                    ConnectDialog(
                        ctx,
                        appComponent,
                        activity!!,
                        false
                    ).show()
                }
            }
            val editor = appConfig.edit()
            editor.putBoolean("first_enter", false)
            editor.apply()
        }


    }

    fun applyTitleColor() {
        titleBar.titleTv.textColor = Color.WHITE
    }

    /**
     * Shows the current user's display name; the user must be set or the !! throws.
     */
    override fun refreshUserData() {
        val showName = UserCache.currentUser!!.displayName
        titleBar.title = showName
    }

    /**
     * Shows sweepIv and returns the grid to its first row.
     */
    override fun showEmpty() {
        sweepIv?.visibility = View.VISIBLE
        indicatorRly.scrollToPosition(0)
    }

    /**
     * Each live weight reading restarts the measuring animation, sets STATE_MEASURING, and redraws
     * the weight text.
     */
    override fun setWeight(weight: Float) {
        showProgress()
        showCurrentWeight(weight)
    }

    override fun showProgress() {
        measuringAnimIv.startAnimation(measureAnim)
        state = STATE_MEASURING
    }

    /**
     * Clears the scanned devices, restarts scanning only when resumed with Bluetooth on, redraws
     * the grid and stops the measuring animation if one is running.
     */
    override fun showError() {
        sweepIv?.visibility = View.GONE
        scanPresenter.clearScannedDevices()
        if (isResumed) {
            if (BluetoothHelper.isBluetoothEnabled(ctx)) {
                scanPresenter.startBleScan()
            }
        }
        refreshIndicator()

        stopMeasuringAnim()
    }

    /**
     * Cancels the measuring animation without touching state.
     */
    override fun showLoading() {
        measureAnim.cancel()
    }

    /**
     * Resets the Bluetooth-off flag so that refreshList or refresh will prompt again.
     */
    override fun clearInput() {
        Logger.debug("zhao", "蓝牙已开启")
        AppConfig.getExistingInstance().edit()
            .putBoolean("key_ble_is_open", false).apply()
    }

    /**
     * Same once-only flag as refreshList, but builds a new dialog each time. The early return on a
     * missing adapter also skips stopMeasuringAnim.
     */
    override fun refresh() {
        val isOpenBle = AppConfig.getExistingInstance().getBoolean("key_ble_is_open", false)
        Logger.debug("zhao", "蓝牙已断开-------:isOpenBle:$isOpenBle")
        if (!isOpenBle) {
            AppConfig.getExistingInstance().edit().putBoolean("key_ble_is_open", true).apply()
            val bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(ctx)
            if (bluetoothAdapter == null) {
                ToastUtil.showToast(ctx, R.string.current_device_not_support_bluetooth)
                return
            }
            Logger.debug("zhao", "蓝牙已断开:isOpenBle:$isOpenBle")
            MessageDialog.Builder()
                .setMessageRes(R.string.BLEPoweredOff)
                .setButtonIds(R.string.sure)
                .setContext(ctx)
                .setListener(BluetoothEnableListener2(bluetoothAdapter))
                .build()
                .show()
        }
        stopMeasuringAnim()
    }

    /**
     * Copies into the existing list instead of replacing it, because the warning banner's click
     * passes this same object.
     */
    override fun showUnknownData(hasUnknown: Boolean, unknownList: ArrayList<UnknownData>) {
        this.unknownList.clear()
        this.unknownList.addAll(unknownList)
        warnLayout.visibility = if (hasUnknown) View.VISIBLE else View.GONE
    }


    //扫描
    private val scanPresenter = ScanDevicePresenter(this)

    /**
     * Runs after the scanPresenter initializer above it, since property initializers and init
     * blocks run in source order, so the presenter exists here.
     */
    init {
        scanPresenter.allowNewDevice = false
    }


    /**
     * Builds the adapter list as the comparison header, then metric items, then blank padding,
     * then an optional instruction row. Only the metric items go to the layout manager's
     * indicateList.
     */
    fun refreshIndicator() {
        val chartGroup = reportData
        val list = ArrayList<Any>()
        var weight = ArrayList<ReportItemData>()
        if (chartGroup == null) {
            //没数据时，显示空的指标
            val deviceInfo = DeviceInfo()
            // Those DeviceInfo fields are set to 1 before the empty ChartGroup is built, and its
            // items fill the grid when no record exists.
            deviceInfo.bodyfat = 1
            deviceInfo.water = 1
            deviceInfo.muscle = 1
            deviceInfo.bone = 1
            deviceInfo.protein = 1
            deviceInfo.visfat = 1
            val emptyReportData =
                ChartGroup(MeasureRecord(), deviceInfo, ctx)
            list.add(compareResultData)
            weight.addAll(emptyReportData.items)
        } else {
            list.add(compareResultData)
            // Only records whose settings.scaleType is below 10 are filtered; others show every
            // item.
            if (chartGroup.settings.scaleType < 10) {
                //只显示这7个
                weight.addAll(chartGroup.items.filter {
                    it.type == 2 || it.type == 3 || it.type == 7 || it.type == 8
                            || it.type == 10 || it.type == 12 || it.type == 13
                })
            } else {
                weight.addAll(chartGroup.items)
            }

        }
        indicateGridLayoutManager.indicateList = weight
        list.addAll(weight)
        //指标数不是每行个数的倍数时，在后面补白
        var padNum = ITEMS_PER_ROW - weight.size % ITEMS_PER_ROW
        // With ITEMS_PER_ROW at 1, size % 1 is always 0, so exactly one blank entry is added and
        // the placeholder block below is skipped. With 3 per row and 7 items, 7 % 3 = 1 and padNum
        // = 3 - 1 = 2 blanks would be added.
        if (weight.size % ITEMS_PER_ROW > 0) {
            for (i in 0..padNum - 1) {
                list.add("")
            }
        } else {
            list.add("")

        }
        // The instruction row is added only when a real record exists, and the layout manager is
        // told it spans a full row.
        if (reportData != null && ctx != null) {
            list.add(ctx.resources.getString(R.string.idex_instruction))
            indicateGridLayoutManager.trailingSpacer = true  //设置说明行占满一行
        }

        // Removes and re-adds the decoration so it is applied once after placeholders are filled.
        if (weight.size % ITEMS_PER_ROW > 0) {

            indicateGridLayoutManager.fillPlaceholders()
            indicatorRly.removeItemDecoration(gridItemDecoration)
            indicatorRly.addItemDecoration(gridItemDecoration)
        }
        // Decorations are refreshed before the new list reaches the adapter.
        indicateGridLayoutManager.refreshDecoration()
        indicatorAdapter.setData(list)
        Logger.debug("he", "indicatorRly的高度:" + indicatorRly.getMeasuredHeight())
    }

    /**
     * Only logs on return from the history screen; nothing on screen is reloaded here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_COMPARE) {
            //选择了对比的数据，返回
            Logger.debug("he", "选择了对比的数据，返回")
        }

    }

    /**
     * Plays the finish frame animation behind the weight, then pulses the weight text. When the
     * pulse ends it builds the comparison and refreshes the grid. state is STATE_MEASURED until
     * then.
     */
    fun showFinishAnim(reportData: ChartGroup) {


        val progressDrawable = ContextCompat.getDrawable(
            ctx,
            R.drawable.measure_finish_anim
        ) as AnimationDrawable
        measuringAnimIv.background = progressDrawable
        progressDrawable.start()
        // Setting a new listener replaces any earlier one on the shared lazy animation set.
        finishMeasureTvAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                //完成动画结束后显示对比结果
                val lastSecondData =
                    MeasuredDataRepository.findMeasurementForDate(
                        UserCache.currentUser!!.id,
                        reportData.settings.date
                    )
                val compareResult = CompareResultData()
                // The comparison is built only when an earlier measurement exists and the record
                // has body data; otherwise an empty CompareResultData is shown.
                val data =
                    if (lastSecondData != null && reportData.settings.hasBodyData()) buildCompareResult(
                        lastSecondData,
                        reportData
                    ) else compareResult
                showMeasureData(reportData, data)

                // Restores the idle background that stopMeasuringAnim also uses, then goes back to
                // STATE_IDLE.
                measuringAnimIv.setBackgroundResource(R.drawable.measureing_anim_image)
                setState(STATE_IDLE)
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        curWeightTv.startAnimation(finishMeasureTvAnim)
        state = STATE_MEASURED
        // Called when the finish animation starts, about a second before the comparison appears.
        MeasureFinishHelper.onMeasureFinished(ctx)
    }

    /**
     * Stone mode formats the weight in one call and highlights its numbers at bigTextSize. Other
     * units convert, format and add the unit label at smallTextSize.
     */
    fun showCurrentWeight(weight: Float) {
        if (WeightUnitUtils.isStone()) {
            val curWeight = WeightUnitUtils.formatWeightForDisplay(weight, ctx)
            curWeightTv.setNumbersHighlighted(
                curWeight,
                bigTextSize,
                -0x1,
                18
            )
        } else {
            val curWeight = WeightUnitUtils.formatWeight(WeightUnitUtils.convertWeight(weight))
            curWeightTv.setValueWithUnit(
                curWeight,
                smallTextSize,
                -0x1,
                WeightUnitUtils.getWeightUnitLabel(ctx),
                18
            )
        }
    }


    /**
     * Resumes both presenters and, if goals are enabled, picks the goal text by how far
     * currentWeight is from the target.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("NewMeasureFragment")
        scanPresenter.onResume()
        blePresenter.onResume()
        // A target of 0 means none is set. More than 0.5 away shows the target; less than 0.5
        // shows completion, so 70.2 against 70.0 is complete. At exactly 0.5 no branch runs and
        // goalText keeps its previous text.
        if (goalEnabled) {
            if (UserCache.currentUser?.targetWeight == 0f) {
                goalText.text = ctx.getResources().getString(R.string.goal_set)
                goalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else if (UserCache.currentUser?.targetWeight != 0f && Math.abs(currentWeight - UserCache.currentUser!!.targetWeight) > 0.5
            ) {
                var goalStr =
                    ctx.getResources()
                        .getString(R.string.goal) + ": " + WeightUnitUtils.formatWeightForDisplay(
                        UserCache.currentUser!!.targetWeight, ctx
                    )
                if (WeightUnitUtils.isStone()) {
                    goalStr =
                        ctx.getResources()
                            .getString(R.string.goal) + ": " + WeightConverter.formatStonePoundsRounded(
                            UserCache.currentUser!!.targetWeight
                        )
                }
                goalText.text = goalStr
                goalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else if (UserCache.currentUser!!.targetWeight != 0f && Math.abs(currentWeight - UserCache.currentUser!!.targetWeight) < 0.5
            ) {
                goalText.text = ctx.getResources().getString(R.string.goal_complete)
                goalText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.set_goal,
                    0
                )
            }
        }
    }

    /**
     * Mirrors onResume in the reverse presenter order.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("NewMeasureFragment")
        blePresenter.onPause()
        scanPresenter.onPause()
    }

    /**
     * Destroys both presenters and unregisters the receiver added in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        blePresenter.onDestroy()
        scanPresenter.onDestroy()
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(actionReceiver)
    }

    companion object {
        /**
         * Width of a grid row; refreshIndicator pads the list to a multiple of it.
         */
        val ITEMS_PER_ROW: Int = 1

        /**
         * Values for the private state field.
         */
        val STATE_IDLE = 0
        val STATE_MEASURING = 1
        val STATE_MEASURED = 2

        /**
         * Request code for the history screen, checked in onActivityResult.
         */
        val REQUEST_COMPARE = 0
        val SCAN_TAG = "measure_fragment_scan"
    }

    /**
     * The Bluetooth-off dialog has one button, so position 0 is its confirm, which asks the
     * adapter to enable Bluetooth.
     */
    class BluetoothEnableListener(private val adapter: BluetoothAdapter) : BaseDialog.OnButtonClickListener {
        override fun onClick2(position: Int) {
            when (position) {
                0 -> {
                    adapter.enable()
                }
            }
        }
    }

    /**
     * Same behavior as BluetoothEnableListener; this one is attached to the dialog built in
     * refresh.
     */
    class BluetoothEnableListener2(private val adapter: BluetoothAdapter) : BaseDialog.OnButtonClickListener {
        override fun onClick2(position: Int) {
            when (position) {
                0 -> {
                    adapter.enable()
                }
            }
        }
    }

}
