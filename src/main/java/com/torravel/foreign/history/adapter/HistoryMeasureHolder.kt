/*
 * Shows one saved measurement as a white rounded card: a date header, a selection icon and a
 * sideways list of metric cells built from the record by ChartGroup. bindData fills the header,
 * decides whether the icon shows, then swaps the cell adapter's data. A tap on the card or on any
 * metric cell goes through handleClick, which acts in one of two modes set by isFromMeasure. In
 * measure mode, setCurDate should run before bindData so the record matching that day can be
 * highlighted. A local broadcast toggles the chosen state, and onHide unregisters that receiver.
 */
package com.torravel.foreign.history.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.RowsAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.history.view.IndicateActivity
import com.torravel.foreign.history.view.NewHistoryActivity
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.repository.ScaleInfoProvider
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.utils.DensityUtil
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.service.chart.ChartGroup
import com.torravel.foreign.service.chart.ReportItemData
import com.torravel.foreign.service.indicator.BodyShapeIndicator
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.nearBlackColor
import com.torravel.health.style.setCaptionStyle
import com.torravel.health.style.setValueWithUnit
import com.yolanda.foreign.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.Date

/**
 * isChosen is the card's starting selectable state; setChosen changes it later. index is only used
 * to tint choosedBitmap.
 */
class HistoryMeasureHolder(
    val index: Int,
    private val showFullDate: Boolean = false,
    private val isFromMeasure: Boolean,
    private val userId: Long,
    private var isChosen: Boolean = false
) : ViewHolder<MeasureRecord>() {

    lateinit var dateTv: TextView
    lateinit var choseImage: ImageView

    /**
     * Set by the owner to follow the inner list; it is called only during drag or fling, not on
     * layout-driven scroll callbacks.
     */
    var onScroll: ((RecyclerView, Int, Int) -> Unit)? = null

    /**
     * The callback receives the record and adapter position saved by the latest bindData.
     */
    fun setOnItemClick(listener: ((MeasureRecord, Int) -> Unit)?) { itemClickCallback = listener }

    private var itemClickCallback: ((MeasureRecord, Int) -> Unit)? = null

    lateinit var recyclerView: RecyclerView
    lateinit var lpm: LinearLayoutManager
    /**
     * Created on first access with an empty list; bindData replaces its rows with the ChartGroup
     * items for each record.
     */
    val adapter: RowsAdapter<ReportItemData> by lazy { RowsAdapter<ReportItemData>(emptyList()){
        object: ViewHolder<ReportItemData>(){
            lateinit var valueTv: TextView
            lateinit var nameTv: TextView
            lateinit var container: LinearLayout
            /**
             * A fixed cell at least 80dp wide holds the metric value above its name, both centred
             * horizontally.
             */
            override fun createView(context: Context): View = context.verticalLayout {
                layoutParams = ViewGroup.LayoutParams(wrapContent, matchParent)
                container = verticalLayout {
                    layoutParams = ViewGroup.LayoutParams(wrapContent, matchParent)
                    minimumWidth = dip(80)
                    horizontalPadding = dip(2)
                    gravity = Gravity.CENTER
                    valueTv = textView {
                        textSize = 16f
                        textColor = Color.BLACK
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    nameTv = textView {
                        setCaptionStyle()
                        singleLine = true
                        horizontalPadding = dip(10)
                    }.lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
                // Each time a metric cell view is built, the outer holder's dateReceiver is
                // registered for the can-select action, so setChosen runs when that broadcast
                // arrives.
                LocalBroadcastManager.getInstance(context).registerReceiver(dateReceiver,
                    IntentFilter(NewHistoryActivity.CAN_SELECTED_ACTION)
                )
            }

            /**
             * Type 0 values are indexes into the body shape names, so a value of 2.0 shows the
             * third name. VALUE_TYPE_ALT values are truncated to whole numbers, so 63.8 shows
             * "63". Other types are formatted as a weight in the normalized unit. Rows with valid
             * false show "--".
             */
            override fun bindData(data: ReportItemData, position: Int) {
                nameTv.text = data.name

                var value: String
                var unit = ""
                if (data.valid){
                    if (data.type ==0){
                        value = BodyShapeIndicator.loadBodyShapeNames(context)[data.value.toInt()]
                    }else{
                        unit = WeightUnitUtils.normalizeUnit(data.unit, context)
                        if (data.valueType == ReportItemData.VALUE_TYPE_ALT) {
                            value = data.value.toInt().toString()
                        }else{
                            value = WeightUnitUtils.formatWeightWithUnit(data.value,unit,data.type,context)
                        }
                    }
                }else{
                    value = "--"
                }
                if (WeightUnitUtils.isKilogram()) {
                    valueTv.setValueWithUnit(value, 15, context.nearBlackColor, "",10)
                }else {
                    valueTv.setValueWithUnit(value, 15, context.nearBlackColor, "",10)
                }
            }

            /**
             * A tap on a metric cell counts as a tap on the whole card.
             */
            override fun notifyListener(data: ReportItemData, position: Int) {
                handleClick()
            }
        }
    } }
    lateinit var data: MeasureRecord
    private var position: Int = 0

    /**
     * dateTv, choseImage, recyclerView and lpm are assigned here, so bindData, refreshImage and
     * setChosen must not run before createView.
     */
    override fun createView(context: Context): View = context.relativeLayout {
        rootLayout = relativeLayout {
            background = GradientDrawable().apply {
                cornerRadius = dip(15).toFloat()
                setColor(Color.WHITE)
            }
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent).apply {
                leftMargin = dip(5)
                rightMargin = dip(5)
            }
            val headerLayout = relativeLayout {
                id = generateViewId()
                dateTv = textView {
                    id = generateViewId()
                    textSize = 16f
                    textColor = 0xFFDFDFDF.toInt()
                }.lparams {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                choseImage =  imageView {
                    id = generateViewId()
                    scaleType = ImageView.ScaleType.CENTER
                    // This is the starting visibility only; bindData and setChosen overwrite it.
                    visibility = if (isChosen && !isFromMeasure) View.VISIBLE else View.GONE
                }.lparams(dip(25),dip(25)){
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }.lparams(matchParent, dip(24)) {
                topMargin = dip(8)
                horizontalMargin = dip(18)
            }
            recyclerView = recyclerView {
                //使能只有滑动的时候去回调监听
                addOnScrollListener(object : RecyclerView.OnScrollListener(){
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                            onScroll?.invoke(recyclerView, dx, dy)
                        }
                    }
                })
            }.lparams(matchParent, dip(60)) {
                addRule(RelativeLayout.BELOW, headerLayout.id)
            }
            // A horizontal, non-reversed layout lets the metric cells scroll sideways inside the
            // fixed 60dp-high row.
            lpm = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = lpm
            recyclerView.addItemDecoration(DividerDecoration.Builder()
                .setColor(resources.getColor(R.color.color_gray_e6e6e6))
                .setOrientation(DividerDecoration.VERTICAL)
                .setMarginStart(DensityUtil.dp2px(15f))
                .setMarginEnd(DensityUtil.dp2px(15f))
                .build())
            recyclerView.adapter = adapter
            // The inner list is stored as the card's tag so other code can reach it from the view
            // alone.
            tag = recyclerView
        }
    }

    /**
     * Saves the record and position for handleClick. The date uses the full calendar pattern when
     * showFullDate is set, otherwise hours and minutes.
     */
    override fun bindData(data: MeasureRecord, position: Int) {
        this.data = data
        this.position = position

        if (showFullDate) {
            dateTv.text = " ${DateUtils.formatDateWithPattern(data.date, context.getString(R.string.date_format_calandar_full))}"
            choseImage.visibility = View.GONE
        } else {
            dateTv.text = " ${DateUtils.formatDateWithPattern(data.date,context.getString(R.string.date_format_calandar_hour_minite))}"
            choseImage.visibility = View.VISIBLE
        }

        // The icon's final visibility is set here. In measure mode, a record whose serverId
        // matches the day's measurement from setCurDate is shown with the tinted icon and marked
        // selected. Without a match the icon is hidden.
        if (isChosen) {
            choseImage.visibility = View.VISIBLE
        }  else {
            if (isFromMeasure && measureRecord != null && data.serverId == measureRecord!!.serverId) {
                Logger.debug("HistoryMeasureDataHc", "initData--md:${measureRecord!!.serverId}")
                choseImage.visibility = View.VISIBLE
                choseImage.setImageBitmap(choosedBitmap)
                data.selected = true
            } else {
                choseImage.visibility = View.GONE
            }
        }
        // Runs after selected may have been set above, so a matched record gets the tinted image.
        refreshImage()
        // If no scale matches the record's scale name and internal model, the default scale from
        // ScaleInfoProvider is used to build the chart rows.
        val scale = measureRepository.findScale(data.scaleName, data.internalModel) ?: ScaleInfoProvider().defaultScale()
        val reportData = ChartGroup(data, scale, context)
        adapter.setData(reportData.items)
    }



    /**
     * When not in measure mode, a chosen card reports the tap to the callback, and any other card
     * opens IndicateActivity for the record.
     */
    private fun handleClick(){
        if (!isFromMeasure){
            if (isChosen){
                itemClickCallback?.invoke(data,position)
            } else {
                context.startActivity(IndicateActivity.newIntent(context,data))
            }
        } else {
            // In measure mode, a record from the same calendar day as the user's first cached
            // measurement is refused with a toast. The check is skipped if the cache is empty or
            // that entry's timestamp is 0.
            val measuredCache = MeasuredDataRepository.listByUser(userId)
            if (measuredCache.isNotEmpty() && measuredCache[0].timeStamp != 0L) {
                if (DateUtils.isSameDay(Date(data.timeStamp), Date(measuredCache[0].timeStamp))) {
                    ToastUtil.show(
                        context,
                        context.resources.getString(R.string.please_choose_other_day_data)
                    )
                    return
                }
            }

            // Records without body data are refused with a toast; otherwise the record is marked
            // selected and passed to the callback.
            if (!data.hasBodyData())
            {
                ToastUtil.show(
                    context,
                    context.resources.getString(R.string.please_choose_valid_data)
                )
            } else {
                data.selected = true
                // The stored id is read with 0 as the default, and 0 is treated as "no stored id".
                val value =
                    AppConfig.getExistingInstance().getLong("key_measure_fragment_vs_id_" + userId, 0L, true)
                if (value != 0L) {
                    if (data.serverId == value) {
                        data.selected = true
                    }
                }
                itemClickCallback?.invoke(data,position)
            }
        }
    }

    /**
     * Holds the measurement for the day given to setCurDate; it stays null outside measure mode or
     * when none is found.
     */
    private var measureRecord: MeasureData? = null
    private val measureRepository = MeasureRepository()
    /**
     * Has an effect only in measure mode, where bindData compares each record's serverId against
     * the stored measurement.
     */
    fun setCurDate(curDate: Date) {
        if (isFromMeasure) {
            measureRecord = MeasuredDataRepository.findMeasurementForDate(userId, curDate)
        }
    }

    override fun notifyListener(data: MeasureRecord, position: Int) {
        handleClick()
    }

    /**
     * A selected record shows the tinted bitmap. An unselected one hides the icon in measure mode
     * and shows the empty checkbox otherwise. It reads data, so it must not run before bindData.
     */
    fun refreshImage(){
        if (data.selected){
            choseImage.setImageBitmap(choosedBitmap)
        } else if (isFromMeasure) {
            choseImage.visibility = View.GONE
        }else {
            choseImage.setImageResource(R.drawable.common_icon_checkbox_none)
        }
    }

    /**
     * Called from dateReceiver with the broadcast's boolean extra, which defaults to false when
     * the extra is missing.
     */
    fun setChosen(value: Boolean) {
        isChosen = value
        if (value) {
            choseImage.visibility = View.VISIBLE
        } else {
            choseImage.visibility = View.GONE
        }
    }

    lateinit var rootLayout: RelativeLayout
    /**
     * Registered from the metric cells' createView and removed in onHide.
     */
    private val dateReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            setChosen(intent.getBooleanExtra(NewHistoryActivity.KEY_CAN_SELECTED, false))
        }
    }

    /**
     * Decoded from the drawable and tinted with index on first use, then reused for every later
     * bind of this holder.
     */
    val choosedBitmap: Bitmap by lazy {
        BitmapUtils.tintBitmap(BitmapFactory.decodeResource(
            context.getResources(),
            R.drawable.choose_background
        ), index)
    }

    /**
     * Unregisters the receiver so selection broadcasts stop reaching this holder once it is
     * hidden.
     */
    override fun onHide() {
        super.onHide()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(dateReceiver)
    }
}
