/*
 * Renders a mixed list of month headers, selectable measurement rows and plain text rows. The
 * second lambda passed to the base class maps each item's runtime class to a view type:
 * UnknownData to STATE_CHOOSE_ALL, Date to STATE_CHOOSING, anything else to STATE_NORMAL. The
 * first lambda builds the matching holder from that type. Tapping a measurement row flips its
 * selection flag, updates the check mark and reports the item and position to the caller. The
 * adapter starts with an empty list.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.domain.util.text.StringUtil
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.unknown.UnknownData
import com.torravel.foreign.measure.view.activity.UnKnownMeasureDataActivity
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.setCaptionStyle
import com.torravel.health.style.setSubtitleStyle
import com.torravel.health.style.setTextSizeAndColor
import com.torravel.health.style.setTitleStyle
import com.yolanda.foreign.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import java.util.Date

/**
 * dataType is passed only to BitmapUtils.tintBitmap for the check mark image. selectListener
 * receives each toggled item together with its adapter position.
 */
class UnKnownMeasureAdapter(
        private val dataType: Int,
        private val selectListener: (UnknownData, Int) -> Unit
) : BaseListAdapter<Any, Any>(
        emptyList(),
        { viewType: Int ->
            when (viewType) {
                // Header holder for Date items, drawn as a 28dp gray strip. Its bindData can take
                // a Date only because the view-type lambda sends Date items to STATE_CHOOSING.
                UnKnownMeasureDataActivity.STATE_CHOOSING -> object : ViewHolder<Date>() {
                    lateinit var timeTv: TextView

                    override fun bindData(data: Date, position: Int) {
                        // The header text uses the year-month calendar pattern from resources, not
                        // a full timestamp.
                        timeTv.text = DateUtils.formatDateWithPattern(data, context.getString(R.string.date_format_calendar_year_month))
                    }

                    override fun createView(context: Context): View = createHolderView(context)

                    // timeTv is assigned inside this builder, so createView must run before
                    // bindData, or the lateinit access throws.
                    fun createHolderView(context: Context): _LinearLayout = context.ankoView(linearLayoutFactory, 0) {
                        layoutParams = ViewGroup.LayoutParams(matchParent, dip(28))
                        backgroundColor = context.resources.getColor(R.color.color_gray_f2f2f2)
                        timeTv = textView {
                            setSubtitleStyle()
                        }.lparams { gravity = Gravity.CENTER_VERTICAL; marginStart = dip(15) }
                    }
                }
                // Holder for UnknownData rows: weight on top, time below it, and a check mark at
                // the end that shows only when the item is selected.
                UnKnownMeasureDataActivity.STATE_CHOOSE_ALL -> object : ViewHolder<UnknownData>() {
                    lateinit var weightTv: TextView
                    lateinit var timeTv: TextView
                    lateinit var chooseIv: ImageView

                    // The timestamp is widened to Long before multiplying by 1000 so the
                    // millisecond value stays in Long range. For example, 1700000000 seconds
                    // becomes 1700000000000 ms.
                    override fun bindData(data: UnknownData, position: Int) {
                        weightTv.text = StringUtil.colorizeNumber(WeightUnitUtils.formatWeightForDisplay(data.weight, context), Color.BLACK)
                        // timestamp is stored in seconds
                        timeTv.text = DateUtils.formatDateWithPattern(Date(data.timestamp.toLong() * 1000), context.resources.getString(R.string.date_format_second))
                        // Visibility is set from the item on every bind, so a reused row never
                        // keeps another item's check mark.
                        chooseIv.visibility = if (data.isSelected) View.VISIBLE else View.GONE
                    }

                    override fun createView(context: Context): View = createHolderView(context)

                    fun createHolderView(context: Context): RelativeLayout = context.relativeLayout {
                        layoutParams = ViewGroup.LayoutParams(matchParent, dip(55))
                        backgroundColor = Color.WHITE
                        gravity = Gravity.CENTER_VERTICAL
                        weightTv = textView {
                            // Generated ids let the RelativeLayout rules below place timeTv
                            // relative to weightTv.
                            id = generateViewId()
                            setTextSizeAndColor(15f, Color.BLACK)
                        }.lparams { marginStart = dip(15) }

                        timeTv = textView {
                            id = generateViewId()
                            setCaptionStyle()
                        }.lparams {
                            // Places the time directly under the weight, with their left edges
                            // aligned.
                            addRule(RelativeLayout.BELOW, weightTv.id)
                            addRule(RelativeLayout.ALIGN_LEFT, weightTv.id)
                        }

                        chooseIv = imageView {
                            id = generateViewId()
                            // The check mark starts hidden; bindData and notifyListener show it
                            // when isSelected is true.
                            visibility = View.GONE
                            // The check mark resource is decoded and then tinted with dataType
                            // before it is shown.
                            setImageBitmap(BitmapUtils.tintBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background), dataType))
                        }.lparams { alignParentEnd(); marginEnd = dip(15); centerVertically() }
                    }

                    // The flag is flipped on the data object itself, so the new state survives
                    // rebinding. It is changed before the listener runs, so the listener sees the
                    // updated isSelected value.
                    override fun notifyListener(data: UnknownData, position: Int) {
                        data.isSelected = !data.isSelected
                        chooseIv.visibility = if (data.isSelected) View.VISIBLE else View.GONE
                        selectListener.invoke(data, position)
                    }
                }
                else -> object : ViewHolder<String>() {
                    lateinit var distributeTv: TextView

                    // Any item that is neither UnknownData nor Date reaches this holder, and
                    // bindData expects it to be a String.
                    override fun bindData(data: String, position: Int) {
                        distributeTv.text = data
                    }

                    override fun createView(context: Context): View = createHolderView(context)

                    fun createHolderView(context: Context): RelativeLayout = context.relativeLayout {
                        // A 60dp white row with the title-styled text centered in the parent.
                        layoutParams = ViewGroup.LayoutParams(matchParent, dip(60))
                        backgroundColor = Color.WHITE
                        distributeTv = textView {
                            setTitleStyle()
                        }.lparams { addRule(RelativeLayout.CENTER_IN_PARENT) }
                    }
                }
            }
        },
        { data: Any, _: Int ->
            when (data) {
                is UnknownData -> UnKnownMeasureDataActivity.STATE_CHOOSE_ALL
                is Date -> UnKnownMeasureDataActivity.STATE_CHOOSING
                else -> UnKnownMeasureDataActivity.STATE_NORMAL
            }
        }
)
