/*
 * Builds one list row that shows a measurement's name, its value with unit, and a status label
 * drawn as a rounded outline. createView must run before bindData, because buildLayout is what
 * assigns the three lateinit text views that bindData fills. Each bind sets the texts, picks a
 * status color and then restyles the status label with a new background.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.measure.model.MeasureItemData
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.darkGrayColor
import com.torravel.health.style.linearLayoutFactory
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class MeasureItemView2(context: Context) : ViewHolder<MeasureItemData>() {
    /**
     * Assigned only inside buildLayout; reading it before createView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameText: TextView
    lateinit var dataText: TextView
    lateinit var statusText: TextView

    private val colorPrimary = 0xFFA98CE9.toInt()
    private val colorDark = 0xFF39BEE7.toInt()
    private val colorWarning = 0xFFFFC028.toInt()
    private val colorSuccess = 0xFFE74C3C.toInt()
    private val colorMuted = 0xFF53A505.toInt()
    private val colorOrange = 0xFFFFC028.toInt()
    private val colorHighlight = 0xFFAC271E.toInt()
    private val colorSoft = 0xFFE74C3C.toInt()
    private val colorFaint = 0xFFF7931E.toInt()
    private val colorAlert = 0xFFFFC028.toInt()
    private val colorCaution = 0xFFFFC028.toInt()
    private val colorNeutral = 0xFFAACC1D.toInt()

    override fun createView(context: Context): View {
        return buildLayout(context)
    }

    /**
     * Value and unit are joined with no separator, so a value "72.5" with unit "kg" shows as
     * "72.5kg".
     */
    override fun bindData(data: MeasureItemData, position: Int) {
        nameText.setText(data.name)
        dataText.setText(data.value + data.valueUnit)
        statusText.setText(data.status1)

        // A status color of 0 means none was set, so the theme's dark gray from darkGrayColor is
        // used; any other value is used as given.
        val statusColor = if (data.status1Color != 0) data.status1Color else context.darkGrayColor

        // The status label's text color and outline always share this one color.
        applyStatusStyle(statusText, data.status1, nameText.text.toString(), statusColor)
    }

    /**
     * A new GradientDrawable is made on every call, so a recycled row never shares or keeps an
     * outline from another item.
     */
    private fun applyStatusStyle(view: TextView, status: String, name: String, color: Int) {
        val background = GradientDrawable()
        // Short statuses get a tighter corner: "OK" (2 chars) gives 10dp, "Normal" (6 chars) gives
        // 15dp.
        val cornerRadius = if (status.length <= 3) 10 else 15
        background.setCornerRadius(context.dip(cornerRadius).toFloat())

        view.textColor = color
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)

        // The stroke width is a raw 1 pixel and is not converted with dip, unlike the corner
        // radius.
        background.setStroke(1, color)
        view.setBackground(background)
    }

    /**
     * Lays out three columns of equal width: each child has width 0 and weight 1, so the container
     * splits its width into thirds.
     */
    fun buildLayout(context: Context): RelativeLayout {
        return context.relativeLayout {
            this.setGravity(Gravity.CENTER_VERTICAL)
            ankoView(linearLayoutFactory) {
                this.setGravity(Gravity.CENTER_VERTICAL)
                nameText = textView {
                    setId(generateViewId())
                    textSize = 14f
                    textColor = 0xFF808080.toInt()
                }.lparams(dip(0), wrapContent) {
                    weight = 1f
                }
                dataText = textView {
                    setId(generateViewId())
                    textSize = 14f
                    textColor = 0xFF808080.toInt()
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(dip(0), wrapContent) {
                    weight = 1f
                }
                // The status label sits in its own RelativeLayout so that it can be pinned to the
                // end of the third column and centered vertically, instead of stretching across
                // the whole column.
                relativeLayout {
                    statusText = textView {
                        setId(generateViewId())
                        textSize = 12f
                        padding = dip(3)
                    }.lparams(wrapContent, wrapContent) {
                        // gravity of the enclosing status container
                        setGravity(Gravity.CENTER_HORIZONTAL)
                        marginStart = dip(10)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }.lparams(dip(0), wrapContent) {
                    weight = 1f
                }
            }.lparams(matchParent, wrapContent) {
                // The 20dp start and end margins inset the whole row from the screen edges.
                marginStart = dip(20)
                marginEnd = dip(20)
                // padding of the root layout
                padding = dip(8)
            }
        }
    }
}
