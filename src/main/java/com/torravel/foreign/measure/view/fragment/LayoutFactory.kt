/*
 * Creates the list's head view in code with Anko and stores each part in a field of the
 * MeasureFragment, which later writes the weight, goal and comparison texts into them. newLayout
 * wraps the builder in a ViewHolder: createView builds a fresh header, and bindData passes the
 * CompareResultData on to the fragment's updateLastMeasureView. The fragment's view fields are
 * filled only once createView has run.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.measure.view.summary.CompareResultData
import com.torravel.foreign.system.view.activity.SetGoalActivity
import com.torravel.foreign.util.generateViewId
import com.yolanda.foreign.R
import org.jetbrains.anko.*

/**
 * Builds the head row of the Measure tab's list: the weighing circle (background, measuring
 * animation, current weight), the goal line, and the comparison with the previous record (its
 * date and the weight, body-fat and BMI differences). The views are handed to the fragment, which
 * fills them while weighing; binding a [CompareResultData] shows the comparison.
 */
class LayoutFactory(private val fragment: MeasureFragment) {

    // The index given to bindData is not used; only the data reaches the fragment.
    fun newLayout(): ViewHolder<CompareResultData> = object : ViewHolder<CompareResultData>() {
        override fun createView(context: Context): View = buildHeader(context)

        override fun bindData(data: CompareResultData, index: Int) {
            fragment.updateLastMeasureView(data)
        }
    }

    private fun buildHeader(context: Context): View = context.relativeLayout {
        // The whole header shares the fragment's gradient, so the circle and the comparison sit on
        // one background.
        background = fragment.getGradientBackground()

        fragment.titleMeasureLayout = verticalLayout {
            // An id is needed because the comparison block is placed below this layout with a
            // RelativeLayout rule, and such rules refer to views by id.
            id = generateViewId()
            fragment.circleRly = relativeLayout {
                fragment.measureBgIv = imageView {
                    imageResource = R.drawable.measure_animate
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }.lparams(matchParent, matchParent) { addRule(RelativeLayout.CENTER_IN_PARENT) }
                // Drawn above the background image and under the weight text, since later children
                // of a RelativeLayout draw on top; at 180 dp it stays inside the 200 dp circle.
                fragment.measuringAnimIv = imageView {
                    setBackgroundResource(R.drawable.measureing_anim_image)
                }.lparams(dip(180), dip(180)) { addRule(RelativeLayout.CENTER_IN_PARENT) }
                fragment.curWeightTv = textView {
                    id = generateViewId()
                    text = "--"
                    textColor = Color.WHITE
                    textSize = 35f
                    gravity = Gravity.CENTER
                }.lparams { addRule(RelativeLayout.CENTER_IN_PARENT) }
            }.lparams(dip(200), dip(200)) {
                topMargin = dip(8)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            fragment.goalText = textView {
                textColor = Color.WHITE
                textSize = 14f
                gravity = Gravity.CENTER
                text = context.getString(R.string.goal_set)
                // A tap opens the goal screen from the view's own context.
                setOnClickListener { v ->
                    v.context.startActivity(Intent(v.context, SetGoalActivity::class.java))
                }
            }.lparams {
                topMargin = dip(5)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }.lparams(matchParent, wrapContent)

        fragment.lastMeasureDataRly = relativeLayout {
            fragment.lastMeasureTimeTv = textView {
                // Given an id so that measureLayout can be placed below it with a RelativeLayout
                // rule.
                id = generateViewId()
                textColor = Color.WHITE
                textSize = 12f
                visibility = View.GONE
            }.lparams {
                centerHorizontally()
                topMargin = dip(8)
            }
            fragment.measureLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                val labels = intArrayOf(R.string.weight, R.string.bodyfat, R.string.bmi)
                // One column per label, so compareTvs and secondaryTvs each gain three views in
                // the order weight, body fat, BMI, and index i of one list matches index i of the
                // other.
                for (label in labels) {
                    // Zero width with weight 1 in its lparams gives each of the three columns a
                    // third of the row.
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        fragment.compareTvs.add(textView {
                            text = "--"
                            textColor = Color.WHITE
                            textSize = 20f
                            gravity = Gravity.CENTER
                        })
                        fragment.secondaryTvs.add(textView {
                            textResource = label
                            textColor = Color.WHITE
                            textSize = 12f
                            gravity = Gravity.CENTER
                        })
                    }.lparams(0, wrapContent) { weight = 1f }
                }
            }.lparams(matchParent, wrapContent) {
                // Refers to the field set a few lines above, so lastMeasureTimeTv has to be built
                // first.
                below(fragment.lastMeasureTimeTv)
                topMargin = dip(4)
                bottomMargin = dip(12)
            }
        }.lparams(matchParent, wrapContent) {
            // Puts the comparison block under the circle and goal text.
            below(fragment.titleMeasureLayout)
        }
    }
}
