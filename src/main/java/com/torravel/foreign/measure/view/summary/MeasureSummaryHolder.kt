/*
 * Builds one summary card for a measurement comparison and fills it from a MeasureItem. createView
 * must run first: createLayout builds the view tree in code with Anko and stores the avatar and
 * each text view in lateinit fields, which bindData later writes into. The card has a fixed-height
 * themed header with the user's avatar and three name/value/unit columns. A rounded date bar
 * overlaps the header's lower edge. The theme color comes from the application object, both for
 * the header and for the lazily built bar drawable.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.model.MeasureItem
import com.torravel.foreign.other.widget.imageview.CircleImageView
import com.torravel.foreign.user.cache.UserCache
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.circleImageFactory
import com.torravel.health.style.linearLayoutFactory
import com.yolanda.foreign.R

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * The constructor context is used only by the lazy bg drawable; createLayout works with the
 * context passed to createView.
 */
class MeasureSummaryHolder(context: Context) : ViewHolder<MeasureItem>() {
    /**
     * Points to the inner 180dp header, not to the outer layout that createLayout returns.
     */
    lateinit var rootLayout: RelativeLayout
    /**
     * These views are assigned only inside createLayout, so reading them in bindData before
     * createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var iconImage: CircleImageView
    lateinit var txTimeName: TextView
    lateinit var txTimeValue: TextView
    lateinit var txTimeUnit: TextView
    lateinit var txLossWeightName: TextView
    lateinit var txLossWeightValue: TextView
    lateinit var txLossWeightUnit: TextView
    lateinit var txLossFatName: TextView
    lateinit var txLossFatValue: TextView
    lateinit var txLossFatUnit: TextView
    lateinit var txDateStart: TextView
    lateinit var txDateEnd: TextView
    /**
     * Delegates to createLayout, which also sets every lateinit field as a side effect; each call
     * points the fields at the views of the new tree.
     */
    override fun createView(context: Context): View {
        return createLayout(context)
    }

    /**
     * Copies the nine strings for the three columns straight across, loads the current user's
     * avatar and formats the two dates.
     */
    override fun bindData(data: MeasureItem, position: Int) {
        txTimeName.text=data.timeName
        txTimeValue.text=data.timeValue
        txTimeUnit.text=data.timeUnit
        txLossWeightName.text=data.lossWeightName
        txLossWeightValue.text=data.lossWeightValue
        txLossWeightUnit.text=data.lossWeightUnit
        txLossFatName.text=data.lossFatName
        txLossFatValue.text=data.lossFatValue
        txLossFatUnit.text=data.lossFatUnit
        //头像加载
        val currentUser = UserCache.getCurrentUser()
       // Expects UserCache to hold a current user, because the !! turns a null result into a
       // NullPointerException; the avatar comes from that user, not from data.
       currentUser!!.loadAvatar(iconImage)
        //日期

        txDateStart.text= DateUtils.formatDateLocalDefault(data.startDate)
        txDateEnd.text= DateUtils.formatDateLocalDefault(data.endDate)
    }
    /**
     * Builds an outer RelativeLayout with two children, the header and the date bar. The bar has
     * no below rule, so only its top margin places it.
     */
    fun createLayout(context: Context)=context.relativeLayout {
        rootLayout =relativeLayout{
            id=generateViewId()
            // Requires applicationContext to be a BaseApplication; any other Application type
            // fails the cast with ClassCastException.
            backgroundColor=(context.applicationContext as BaseApplication).getThemeColor()
            // Added first, so it is drawn beneath the avatar and columns and covers the whole
            // header on top of the theme color.
            imageView {
                setBackgroundResource(R.mipmap.compare_share_back)
            }.lparams(width= matchParent,height= matchParent)
            // Needs an id because the column row is positioned with below(iconImage), which refers
            // to this id.
            iconImage=ankoView(circleImageFactory){
                id=generateViewId()
                setImageResource(R.mipmap.ic_launcher)
            }.lparams(dip(65),dip(65)){
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin=dip(20)
            }

            // Three vertical columns share one row. Each has a 0dp width and weight 1, so the
            // row's width splits evenly: a 360dp row gives 120dp per column.
            linearLayout {
                verticalLayout {
                    gravity=Gravity.CENTER_HORIZONTAL
                    txTimeName=textView {
                        id=generateViewId()
                        gravity=Gravity.CENTER
                        textSize=13f
                        // The hex literal is too large for Int, so Kotlin types it as Long;
                        // toInt() keeps the low 32 bits, which Android reads as an ARGB color.
                        textColor=0xff999999.toInt()
                    }.lparams(width= matchParent,height= wrapContent)
                    // Puts the value and unit side by side in a horizontal row centered under the
                    // name.
                    ankoView(linearLayoutFactory){
                        gravity=Gravity.CENTER_HORIZONTAL
                        txTimeValue=textView {
                            id=generateViewId()
                            textSize=25f
                            textColor=0xff4D4D4D.toInt()
                        }

                        txTimeUnit=textView {
                            id=generateViewId()
                            textSize=14f
                            textColor=0xff4D4D4D.toInt()
                        }

                    }.lparams{
                        topMargin=dip(5)
                    }
                }.lparams(width=dip(0),height= wrapContent){
                    weight=1f
                }

                verticalLayout {
                    gravity=Gravity.CENTER_HORIZONTAL
                    txLossWeightName=textView {
                        id=generateViewId()
                        gravity=Gravity.CENTER
                        textSize=13f
                        textColor=0xff999999.toInt()
                    }.lparams(width= matchParent,height= wrapContent)
                    ankoView(linearLayoutFactory){
                        gravity=Gravity.CENTER_HORIZONTAL
                        txLossWeightValue=textView {
                            id=generateViewId()
                            textSize=25f
                            textColor=0xff4D4D4D.toInt()
                        }

                        txLossWeightUnit=textView {
                            id=generateViewId()
                            textSize=14f
                            textColor=0xff4D4D4D.toInt()
                        }

                    }.lparams{
                        topMargin=dip(5)
                    }
                }.lparams(width=dip(0),height= wrapContent){
                    weight=1f
                }

                verticalLayout {
                    gravity=Gravity.CENTER_HORIZONTAL
                    txLossFatName=textView {
                        id=generateViewId()
                        gravity=Gravity.CENTER
                        textSize=13f
                        textColor=0xff999999.toInt()
                    }.lparams(width= matchParent,height= wrapContent)
                    ankoView(linearLayoutFactory){
                        gravity=Gravity.CENTER_HORIZONTAL
                        txLossFatValue=textView {
                            id=generateViewId()
                            textSize=25f
                            textColor=0xff4D4D4D.toInt()
                        }

                        txLossFatUnit=textView {
                            id=generateViewId()
                            textSize=14f
                            textColor=0xff4D4D4D.toInt()
                        }

                    }.lparams{
                        topMargin=dip(5)
                    }
                }.lparams(width=dip(0),height= wrapContent){
                    weight=1f
                }
            }.lparams(width= matchParent, height= wrapContent){
                // With the avatar's 20dp top margin and 65dp height, the row starts 20 + 65 + 15 =
                // 100dp below the header top.
                below(iconImage)
                topMargin=dip(15)
            }
        }.lparams(width= matchParent, height= dip(180))
        // Four empty weight-1 spacers surround the start date, the arrow image and the end date.
        // They split the leftover width into four equal gaps.
        linearLayout {
            // The lazy bg is built once per holder, so every layout this holder creates shares the
            // same drawable instance.
            background=bg
            gravity=Gravity.CENTER
            padding=dip(5)
            view {

            }.lparams(width=dip(0),height= matchParent){
                weight=1f
            }
            txDateStart=textView {
                id=generateViewId()
                gravity=Gravity.CENTER_VERTICAL
                textColor=Color.WHITE
                textSize=12f
            }
            view {

            }.lparams(width=dip(0),height= matchParent){
                weight=1f
            }
            imageView {
                gravity=Gravity.CENTER_VERTICAL
                setImageResource(R.mipmap.compare_share_white)
            }
            view {

            }.lparams(width=dip(0),height= matchParent){
                weight=1f
            }
            txDateEnd=textView {
                id=generateViewId()
                gravity=Gravity.CENTER_VERTICAL
                textColor=Color.WHITE
                textSize=12f
            }
            view {

            }.lparams(width=dip(0),height= matchParent){
                weight=1f
            }
        }.lparams( matchParent, wrapContent){
            marginStart=dip(50)
            marginEnd=dip(50)
            centerHorizontally()
            // Places the bar 170dp from the top of the outer layout, so its top edge overlaps the
            // bottom 10dp of the 180dp header; the 50dp side margins keep it narrower than the
            // card.
            topMargin=dip(170)
        }
    }
    /**
     * Draws a rounded rectangle in the theme color, with 15dp converted to pixels through the
     * constructor context; it is created on first access from createLayout.
     */
    val bg: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor((context.applicationContext as BaseApplication).getThemeColor())
            cornerRadius= context.dip(15).toFloat()
        }
    }

}
