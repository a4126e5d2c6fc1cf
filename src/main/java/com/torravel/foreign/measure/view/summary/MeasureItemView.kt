/*
 * Builds one summary list row in code with Anko factories: a grey name line on top and, below it,
 * a row holding a status badge, a compare icon, a second status badge and a bold value with symbol
 * and unit. `createView` calls `buildLayout`, which creates the views and assigns the lateinit
 * fields. `bindData` then fills those fields from `MeasureItemData`, so it must only run after
 * `buildLayout`. Both status badges are styled by `styleStatusView` as rounded outlines in their
 * text colour.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.measure.model.MeasureItemData
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.darkGrayColor
import com.torravel.health.style.linearLayoutFactory
import com.yolanda.foreign.R
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals

class MeasureItemView(context: Context) : ViewHolder<MeasureItemData>() {

    /**
     * Any view this holder binds is created here, and the lateinit references are set as a side
     * effect.
     */
    override fun createView(context: Context): View {
        return buildLayout(context)
    }

    private val colorPrimaryLight: Int
    private val colorPrimary: Int
    private val colorWarning: Int
    private val colorAlert: Int
    private val colorSecondary: Int
    private val colorHighlight: Int
    private val colorMuted: Int
    private val colorAlertSoft: Int
    private val colorNeutral: Int
    private val colorBadge: Int
    private val colorAccent: Int
    private val colorDivider: Int

    /**
     * Each literal such as 0xFFA98CE9 is above `Int.MAX_VALUE`, so Kotlin types it as `Long`.
     * `toInt` keeps the low 32 bits, giving the negative `Int` that Android uses for an opaque
     * ARGB colour.
     */
    init {
        colorPrimaryLight = 0xFFA98CE9.toInt()
        colorPrimary = 0xFF39BEE7.toInt()
        colorWarning = 0xFFFFC028.toInt()
        colorAlert = 0xFFE74C3C.toInt()
        colorSecondary = 0xFF53A505.toInt()
        colorHighlight = 0xFFFFC028.toInt()
        colorMuted = 0xFFAC271E.toInt()
        colorAlertSoft = 0xFFE74C3C.toInt()
        colorNeutral = 0xFFF7931E.toInt()
        colorBadge = 0xFFFFC028.toInt()
        colorAccent = 0xFFFFC028.toInt()
        colorDivider = 0xFFAACC1D.toInt()
    }

    /**
     * This field and the other lateinit views are set only in `buildLayout`. Reading any of them
     * earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var txItemName: TextView

    lateinit var txItemStatus1: TextView

    lateinit var txItemStatus2: TextView

    lateinit var txItemValueSymbol: TextView

    lateinit var txItemValue: TextView

    lateinit var txItemValueUnit: TextView

    /**
     * `bindData` never changes this icon, so it keeps the compare_to_gray image set at build time.
     */
    lateinit var ivCompareIcon: ImageView

    /**
     * A status colour of 0 counts as "not set" and falls back to `darkGrayColor`. For example,
     * `status1Color` = 0 draws a dark grey badge. Because of this, fully transparent black can't
     * be chosen as a badge colour.
     */
    override fun bindData(data: MeasureItemData, pos: Int) {
        txItemName.text = data.name
        txItemStatus1.text = data.status1
        //需要判断颜色值是否存在
        val status1Color = if(data.status1Color == 0) context.darkGrayColor else data.status1Color
        styleStatusView(txItemStatus1, data.status1, txItemName.text.toString(), status1Color)
        txItemStatus2.text = data.status2
        //需要判断颜色值是否存在
        if (data.status2Color == 0)
            styleStatusView(txItemStatus2, data.status2, txItemName.text.toString(), context.darkGrayColor)
        else
            styleStatusView(txItemStatus2, data.status2, txItemName.text.toString(), data.status2Color)
        // For the "--" placeholder only the symbol is shown. Value and unit are cleared so text
        // from an earlier bind of this holder doesn't linger.
        if (data.valueSymbol == "--") {
            txItemValueSymbol.text = data.valueSymbol
            txItemValue.text = ""
            txItemValueUnit.text = ""
        } else {
            txItemValueSymbol.text = data.valueSymbol
            txItemValue.text = data.value
            txItemValueUnit.text = data.valueUnit
        }
    }

    /**
     * Builds a new `GradientDrawable` on each call, so badges never share one background. The
     * corners are 10dp, and the 1px stroke uses the same colour as the text, which gives an
     * outlined pill.
     */
    private fun styleStatusView(view: TextView, status: String, name: String, color: Int) {
        val bg = GradientDrawable()
        bg.cornerRadius = context.dip(10).toFloat()
        view.textColor = color


        view.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
        bg.setStroke(1, color)
        view.background = bg
    }

    fun buildLayout(context: Context): RelativeLayout {
        // The root is a `RelativeLayout`, so the value row can be placed below the name view
        // through its id.
        val root: _RelativeLayout = `$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT.invoke(context)
        root.gravity = Gravity.CENTER_VERTICAL
        //测试名
        val nameView = `$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0)).apply {
            // A generated id is required, because the value row's layout rule points to this view
            // by id.
            id = generateViewId()
            textSize = 12f
            this.textColor = 0xFF808080.toInt()
        }
        AnkoInternals.addView(root, nameView)
        // Anko's `lparams` returns the view it configures, so `txItemName` holds the same
        // `nameView` that was just added.
        txItemName = with(root) { nameView.lparams(matchParent, wrapContent) {
            this.marginStart = root.context.dip(20)
            this.topMargin = root.context.dip(5)
        }}

        //值那一块
        val valueRow: _LinearLayout = linearLayoutFactory.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        valueRow.gravity = Gravity.CENTER_VERTICAL

        //状态
        val statusBox: _LinearLayout = `$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(valueRow), 0))
        txItemStatus1 = `$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(statusBox), 0)).apply {
            id = generateViewId()
            textSize = 10f
            this.horizontalPadding = this.context.dip(5)
        }
        AnkoInternals.addView(statusBox, txItemStatus1)
        AnkoInternals.addView(valueRow, statusBox)
        // The width is 0 with weight 3 here, against weight 4.5 on `rightBox`. After the icon
        // takes its own width, the status box gets 3/7.5 = 40% of the rest and the right box gets
        // 60%.
        with(valueRow) { statusBox.lparams(valueRow.context.dip(0), wrapContent) {
            this.weight = 3f
        }}

        //对比图标
        val compareIcon = `$$Anko$Factories$Sdk15View`.IMAGE_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(valueRow), 0))
        compareIcon.id = generateViewId()
        // This replaces the `CENTER_VERTICAL` set when `valueRow` was created. The later
        // assignment is the one in effect.
        valueRow.gravity = Gravity.CENTER
        compareIcon.setImageResource(R.mipmap.compare_to_gray)
        AnkoInternals.addView(valueRow, compareIcon)
        // The icon keeps 5dp on each side, so it doesn't touch the badge or the right box.
        ivCompareIcon = with(valueRow) { compareIcon.lparams(wrapContent, wrapContent) {
            val margin = valueRow.context.dip(5)
            this.marginStart = margin
            this.marginEnd = margin
        }}

        //右侧的状态
        val rightBox: _LinearLayout = linearLayoutFactory.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(valueRow), 0))
        rightBox.gravity = Gravity.CENTER_VERTICAL
        txItemStatus2 = `$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rightBox), 0)).apply {
            id = generateViewId()
            textSize = 10f
            this.horizontalPadding = this.context.dip(5)
            // The 110dp cap makes long second-status text wrap instead of pushing the value box
            // out of its share of the row.
            maxWidth = this.context.dip(110)
        }
        AnkoInternals.addView(rightBox, txItemStatus2)

        //测量值
        val valueBox: _LinearLayout = linearLayoutFactory.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rightBox), 0))
        valueBox.gravity = Gravity.CENTER_VERTICAL
        // A minimum of 100dp keeps the value column a steady width across rows with short or
        // placeholder values.
        valueBox.minimumWidth = valueBox.context.dip(100)
        txItemValueSymbol = `$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(valueBox), 0)).apply {
            id = generateViewId()
            this.textColor = 0xFF4D4D4D.toInt()
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
        }
        AnkoInternals.addView(valueBox, txItemValueSymbol)

        txItemValue = `$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(valueBox), 0)).apply {
            id = generateViewId()
            this.textColor = 0xFF4D4D4D.toInt()
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
        }
        AnkoInternals.addView(valueBox, txItemValue)

        val unitView = `$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(valueBox), 0)).apply {
            id = generateViewId()
            this.textColor = 0xFF4D4D4D.toInt()
            textSize = 8f
        }
        AnkoInternals.addView(valueBox, unitView)
        txItemValueUnit = with(valueBox) { unitView.lparams(wrapContent, wrapContent) {
            this.gravity = Gravity.BOTTOM// 保持单位和测量值下面对齐
        }}

        AnkoInternals.addView(rightBox, valueBox)
        // The 10dp start margin separates the value from the second badge inside `rightBox`.
        with(rightBox) { valueBox.lparams(wrapContent, wrapContent) {
            this.marginStart = rightBox.context.dip(10)
        }}

        AnkoInternals.addView(valueRow, rightBox)
        with(valueRow) { rightBox.lparams(valueRow.context.dip(0), wrapContent) {
            this.weight = 4.5f
        }}

        AnkoInternals.addView(root, valueRow)
        with(root) { valueRow.lparams(matchParent, wrapContent) {
            this.marginStart = root.context.dip(20)
            this.topMargin = root.context.dip(3)
            // `valueRow` is positioned relative to `txItemName`'s generated id. That is why the
            // name view needed an id before being added.
            this.addRule(3, txItemName.id)
            // Root padding is set inside `valueRow`'s lparams block, but it applies to the root
            // and runs once when this block is applied.
            root.verticalPadding = root.context.dip(6)
        }}
        AnkoInternals.addView(context, root)
        // The returned root is the view `createView` hands back for this holder.
        return root
    }
}
