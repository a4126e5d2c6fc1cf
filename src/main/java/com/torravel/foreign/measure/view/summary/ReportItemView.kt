/*
 * Builds and fills one report detail card for a summary grid: a white rounded panel with a pointer
 * triangle on top and, below it, a body-shape image with caption, a scale bar, or a line of text.
 * createView builds the view tree and stores the child views in lateinit fields, so bindData must
 * run only after createView. On each bind, the triangle is moved to sit under the grid column
 * selected in the layout manager. The item's validity and type then decide which children are
 * visible and what they show.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.measure.view.layoutmanager.IndicateGridLayoutManager
import com.torravel.foreign.measure.widget.ruler.ScaleRulerView
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.utils.DensityUtil
import com.torravel.foreign.service.chart.ReportItemData
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.offWhiteColor
import com.torravel.health.style.setCaptionStyle
import com.torravel.health.style.setSmallCaptionStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The layout manager is read on every bind to find the selected cell and the column count.
 */
class ReportItemView(private val indicateGridLayoutManager: IndicateGridLayoutManager) :
    ViewHolder<ReportItemData>() {
    override fun createView(context: Context): View {
        return createLayout(context)
    }

    /**
     * These fields stay uninitialised until createLayout assigns them, and any earlier access
     * throws.
     */
    lateinit var container: RelativeLayout
    lateinit var triangleView: ImageView
    lateinit var bodyShapeView: ImageView
    lateinit var bodyShapeText: TextView

    lateinit var reportItemText: TextView
    lateinit var reportBarView: ScaleRulerView

    fun createLayout(context: Context): RelativeLayout {
        return context.relativeLayout {
            backgroundColor = context.offWhiteColor
            container = relativeLayout {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapContent)
                backgroundColor = Color.WHITE
                setPaddingRelative(0, 0, 0, dip(15))
                // The rounded drawable replaces the plain white background set on the line before.
                setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(Color.WHITE, 15f, 15f, 15f, 15f))
                val triangleLayout = relativeLayout {
                    id = generateViewId()
                    backgroundColor = Color.WHITE
                    triangleView = imageView {
                        imageResource = R.drawable.top_triangle
                        // The arrow is tinted white so it blends into the card it points from.
                        setColorFilter(Color.WHITE)
                    }
                }.lparams(matchParent)

                // The image is placed below the triangle row, while the text next to it has no
                // BELOW rule. The text's 40dp top margin is therefore measured from the card top.
                bodyShapeView = imageView {
                    id = generateViewId()
                }.lparams {
                    addRule(RelativeLayout.BELOW, triangleLayout.id)
                    marginStart = dip(30)
                    topMargin = dip(15)
                }
                bodyShapeText = textView {
                    id = generateViewId()
                    setCaptionStyle()
                }.lparams {
                    marginStart = dip(70)
                    topMargin = dip(40)
                }

                // The ruler is built directly rather than through a DSL call, so it has to be
                // attached with addView after its params are set.
                reportBarView = ScaleRulerView(context).apply {
                    id = generateViewId()
                    setPaddingRelative(0, dip(25), 0, 0)
                }
                gravity = Gravity.CENTER_HORIZONTAL
                reportBarView.lparams(matchParent, dip(50)) {
                    topMargin = dip(15)
                    addRule(RelativeLayout.BELOW, triangleLayout.id)
                }
                addView(reportBarView)

                reportItemText = textView {
                    id = generateViewId()
                    setSmallCaptionStyle()
                }.lparams {
                    //外边距 10dp
                    margin = dip(10)
                    // These assignments override part of the 10dp margin, which leaves start 20dp,
                    // top 5dp, and end and bottom 10dp.
                    marginStart = dip(20)
                    topMargin = dip(5)
                    addRule(RelativeLayout.BELOW, reportBarView.id)
                }

            }.lparams {
                marginStart = dip(8)
                marginEnd = dip(8)
            }
        }
    }

    /**
     * The arrow is centred on the selected column in integer pixels. With spanCount 3,
     * selectedPosition 4, a 1080 px screen and a 40 px arrow: the column is 1, the width 360, and
     * the centre 360 + 180 = 540. The start margin is then 540 - 20 = 520.
     */
    override fun bindData(data: ReportItemData, position: Int) {
        //计算箭头位置
        val actualPosition = indicateGridLayoutManager.selectedPosition % indicateGridLayoutManager.spanCount
        val maxWidth = DensityUtil.screenWidth / indicateGridLayoutManager.spanCount
        val arrowPosition = actualPosition * maxWidth + maxWidth / 2
        val triangleViewLeftMargin = arrowPosition - triangleView.drawable.intrinsicWidth / 2
        // Fresh params are set on every bind, so no margin from an earlier item carries over.
        val triangleLayoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)
        triangleLayoutParams.marginStart = triangleViewLeftMargin
        triangleView.layoutParams = triangleLayoutParams

        // Every branch below sets all four views' visibility, since a reused holder would
        // otherwise keep views shown for its previous item.
        if(!data.valid){
            //范围类型
            if(data.type == 2){
                bodyShapeText.visibility = View.GONE
                bodyShapeView.visibility = View.GONE
                reportBarView.visibility = View.GONE
                reportItemText.visibility = View.GONE
            }else{
                bodyShapeText.visibility = View.GONE
                bodyShapeView.visibility = View.GONE
                reportBarView.visibility = View.GONE
                reportItemText.visibility = View.VISIBLE
                reportItemText.text = data.textInfo
            }

        }else{
            //区分类型绑定数据
            when(data.type){
                0 ->{ //体型
                    bodyShapeText.visibility = View.VISIBLE
                    bodyShapeView.visibility = View.VISIBLE
                    reportBarView.visibility = View.GONE
                    reportItemText.visibility = View.GONE
                    // For this type, barResId is used as the body-shape picture rather than as a
                    // bar.
                    bodyShapeView.setImageResource(data.barResId)
                    bodyShapeText.text = data.textInfo
                }
                1 ->{ //文本提示
                    bodyShapeText.visibility = View.GONE
                    bodyShapeView.visibility = View.GONE
                    reportBarView.visibility = View.GONE
                    reportItemText.visibility = View.VISIBLE
                    reportItemText.text = data.textInfo
                }
                2 ->{ //范围
                    bodyShapeText.visibility = View.GONE
                    bodyShapeView.visibility = View.GONE
                    //数值为0时不显示范围条
                    if(data.value==0.0f){
                        reportBarView.visibility = View.GONE
                        reportItemText.visibility = View.VISIBLE
                        reportItemText.text = data.textInfo
                    }else{
                        reportBarView.visibility = View.VISIBLE
                        reportItemText.visibility = View.VISIBLE
                        reportBarView.setData(data)
                        reportItemText.text = data.textInfo
                    }
                }
                in 3..16 ->{ //带数值条的条目
                    bodyShapeText.visibility = View.GONE
                    bodyShapeView.visibility = View.GONE
                    reportBarView.visibility = View.VISIBLE
                    reportItemText.visibility = View.VISIBLE
                    reportBarView.setData(data)
                    reportItemText.text = data.textInfo

                    val compareResultData = CompareResultData()
                    compareResultData.bmiDif = 30f
                }
            }
        }
    }
}
