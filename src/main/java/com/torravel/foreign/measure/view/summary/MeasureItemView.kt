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
import com.torravel.health.style.getDarkGrayColor
import com.torravel.health.style.getLinearLayoutFactory
import com.yolanda.foreign.R
import org.a.a.a.a_2
import org.norvovan.ad
import org.norvovan.af
import org.norvovan.b_2
import org.norvovan.c
import org.norvovan.m
import org.norvovan.n
import org.norvovan.p
import org.norvovan.t

class MeasureItemView(context: Context) : ViewHolder<MeasureItemData>() {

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

    lateinit var txItemName: TextView

    lateinit var txItemStatus1: TextView

    lateinit var txItemStatus2: TextView

    lateinit var txItemValueSymbol: TextView

    lateinit var txItemValue: TextView

    lateinit var txItemValueUnit: TextView

    lateinit var ivCompareIcon: ImageView

    /**
     * Status color 0 means no color was given, so the dark gray fallback is used; a fully
     * transparent color therefore cannot be requested.
     */
    override fun bindData(data: MeasureItemData, pos: Int) {
        txItemName.text = data.name
        txItemStatus1.text = data.status1
        //需要判断颜色值是否存在
        val status1Color = if(data.status1Color == 0) getDarkGrayColor(context) else data.status1Color
        styleStatusView(txItemStatus1, data.status1, txItemName.text.toString(), status1Color)
        txItemStatus2.text = data.status2
        //需要判断颜色值是否存在
        if (data.status2Color == 0)
            styleStatusView(txItemStatus2, data.status2, txItemName.text.toString(), getDarkGrayColor(context))
        else
            styleStatusView(txItemStatus2, data.status2, txItemName.text.toString(), data.status2Color)
        // "--" marks a missing reading: value and unit are cleared so a reused row keeps no stale
        // numbers from an earlier item.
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
     * Text and one-pixel border share one color; each call builds a fresh drawable, so the two
     * status views never share a background.
     */
    private fun styleStatusView(view: TextView, status: String, name: String, color: Int) {
        val bg = GradientDrawable()
        bg.cornerRadius = p.a(context, 10).toFloat()
        t.a(view, color)


        view.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
        bg.setStroke(1, color)
        view.background = bg
    }

    /**
     * Must run before bindData, since every lateinit view field is assigned here.
     */
    fun buildLayout(context: Context): RelativeLayout {
        val root: af = c.a_5.c().invoke(context)
        root.gravity = Gravity.CENTER_VERTICAL
        //测试名
        val nameView = b_2.a_5.f().invoke(a_2.a_5.a(root)).apply {
            // The id must exist before the value row is placed below this view.
            id = generateViewId()
            textSize = 12f
            t.a(this, 0xFF808080.toInt())
        }
        a_2.a_5.a(root, nameView)
        txItemName = root.a(nameView, m.a(), m.b()) {
            it.marginStart = p.a(root.context, 20)
            it.topMargin = p.a(root.context, 5)
        }

        //值那一块
        val valueRow: ad = getLinearLayoutFactory().invoke(a_2.a_5.a(root))
        valueRow.gravity = Gravity.CENTER_VERTICAL

        //状态
        val statusBox: ad = c.a_5.b().invoke(a_2.a_5.a(valueRow))
        txItemStatus1 = b_2.a_5.f().invoke(a_2.a_5.a(statusBox)).apply {
            id = generateViewId()
            textSize = 10f
            n.d(this, p.a(this.context, 5))
        }
        a_2.a_5.a(statusBox, txItemStatus1)
        a_2.a_5.a(valueRow, statusBox)
        // Zero width with weight 3 against 4.5 on the right box splits the row 40% to 60%.
        valueRow.a(statusBox, p.a(valueRow.context, 0), m.b()) {
            it.weight = 3f
        }

        //对比图标
        val compareIcon = b_2.a_5.c().invoke(a_2.a_5.a(valueRow))
        compareIcon.id = generateViewId()
        // Replaces the CENTER_VERTICAL set above, so children center on both axes.
        valueRow.gravity = Gravity.CENTER
        compareIcon.setImageResource(R.mipmap.compare_to_gray)
        a_2.a_5.a(valueRow, compareIcon)
        ivCompareIcon = valueRow.a(compareIcon, m.b(), m.b()) {
            val margin = p.a(valueRow.context, 5)
            it.marginStart = margin
            it.marginEnd = margin
        }

        //右侧的状态
        val rightBox: ad = getLinearLayoutFactory().invoke(a_2.a_5.a(valueRow))
        rightBox.gravity = Gravity.CENTER_VERTICAL
        txItemStatus2 = b_2.a_5.f().invoke(a_2.a_5.a(rightBox)).apply {
            id = generateViewId()
            textSize = 10f
            n.d(this, p.a(this.context, 5))
            // Caps a long status so it cannot push the measured value out of the row.
            maxWidth = p.a(this.context, 110)
        }
        a_2.a_5.a(rightBox, txItemStatus2)

        //测量值
        val valueBox: ad = getLinearLayoutFactory().invoke(a_2.a_5.a(rightBox))
        valueBox.gravity = Gravity.CENTER_VERTICAL
        // Reserves room so short and long values take the same width across rows.
        valueBox.minimumWidth = p.a(valueBox.context, 100)
        txItemValueSymbol = b_2.a_5.f().invoke(a_2.a_5.a(valueBox)).apply {
            id = generateViewId()
            t.a(this, 0xFF4D4D4D.toInt())
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
        }
        a_2.a_5.a(valueBox, txItemValueSymbol)

        txItemValue = b_2.a_5.f().invoke(a_2.a_5.a(valueBox)).apply {
            id = generateViewId()
            t.a(this, 0xFF4D4D4D.toInt())
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
        }
        a_2.a_5.a(valueBox, txItemValue)

        val unitView = b_2.a_5.f().invoke(a_2.a_5.a(valueBox)).apply {
            id = generateViewId()
            t.a(this, 0xFF4D4D4D.toInt())
            textSize = 8f
        }
        a_2.a_5.a(valueBox, unitView)
        txItemValueUnit = valueBox.a(unitView, m.b(), m.b()) {
            it.gravity = Gravity.BOTTOM// 保持单位和测量值下面对齐
        }

        a_2.a_5.a(rightBox, valueBox)
        rightBox.a(valueBox, m.b(), m.b()) {
            it.marginStart = p.a(rightBox.context, 10)
        }

        a_2.a_5.a(valueRow, rightBox)
        valueRow.a(rightBox, p.a(valueRow.context, 0), m.b()) {
            it.weight = 4.5f
        }

        a_2.a_5.a(root, valueRow)
        root.a(valueRow, m.a(), m.b()) {
            it.marginStart = p.a(root.context, 20)
            it.topMargin = p.a(root.context, 3)
            // Rule 3 is RelativeLayout.BELOW, keeping the value row under the item name.
            it.addRule(3, txItemName.id)
            n.c(root, p.a(root.context, 6))
        }
        a_2.a_5.a(context, root)
        return root
    }
}
