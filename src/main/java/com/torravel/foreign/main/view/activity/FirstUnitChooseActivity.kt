/*
 * Lets the user pick a weight unit during setup and then moves on to the height-unit page. The
 * unit rows reach the list through showUnits, which resets the adapter. A tap goes to
 * onUnitSelected, which marks only the tapped row as chosen and asks the presenter to save the
 * unit. The selection is held as a one-based number, starting from the value WeightUnitUtils
 * reports, so row positions are shifted by one before they are compared or saved.
 */
package com.torravel.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.system.feedback.UnitData
import com.torravel.foreign.system.feedback.UnitPresenter
import com.torravel.foreign.system.feedback.UnitView
import com.torravel.foreign.system.view.adapter.ColorChooserAdapter
import com.torravel.health.ui.base.FlaggedBase
import com.torravel.health.style.setButtonStyle
import com.torravel.health.style.setTextSizeAndColor
import com.yolanda.foreign.R
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class FirstUnitChooseActivity : FlaggedBase(), UnitView {

    private val presenter = UnitPresenter(this)

    /**
     * One-based unit number, equal to the row position plus one, as compared and stored in
     * onUnitSelected.
     */
    private var selectedUnitIndex = WeightUnitUtils.getWeightUnit()

    override fun createView() {
        verticalLayout {
            backgroundColor = Color.WHITE

            textView {
                setTextSizeAndColor(25f, Color.BLACK)
                text = context.resources.getString(R.string.SetupDevice_selectedUnit)
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(80)
            }

            recyclerView {
                layoutManager = LinearLayoutManager(this@FirstUnitChooseActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                // Reading unitAdapter here builds it lazily, so this same instance later receives
                // the rows passed to showUnits.
                adapter = unitAdapter
                addItemDecoration(DividerDecoration.Builder().setHeight(dip(20)).setColor(context.resources.getColor(R.color.list_divider_color)).build())
            }.lparams(width = matchParent, height = dip(200)) {
                topMargin = dip(40)
            }

            // flexible gap that pushes the button to the bottom
            space().lparams(width = matchParent, height = 0) {
                weight = 1f
            }

            button {
                setButtonStyle(mainColor, Color.WHITE)
                padding = 0
                text = context.resources.getString(R.string.LoginAndRegister_next)
                onClick {
                    // Finishing right after starting the next page removes this step from the back
                    // stack.
                    startActivity(FirstHeightUnitChooseActivity.createIntent(context))
                    finish()
                }
            }.lparams(width = dip(310), height = dip(42)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(130)
            }

        }

    }

    val unitAdapter by lazy {
        // The click callback ignores the view and forwards only the row position.
        ColorChooserAdapter(this, mainColor) { v, i -> onUnitSelected(i) }
    }

    fun onUnitSelected(index: Int) {
        // Example: tapping row 1 while selectedUnitIndex is 2 changes nothing, because 1 + 1
        // equals 2. Tapping row 0 instead marks only row 0 as chosen, redraws the list, and stores
        // and saves 1.
        if (selectedUnitIndex != index + 1) {
            unitAdapter.data.forEachIndexed { idx, unit -> unit.choose = idx == index }
            unitAdapter.notifyDataSetChanged()
            selectedUnitIndex = index + 1
            presenter.saveWeightUnit(index + 1)
        }
    }

    override fun loadData() {
        // Loading is handed to the presenter, which was built with this activity as its view.
        presenter.onCreate()
    }

    override fun showUnits(listData: MutableList<UnitData>) {
        // Replaces all of the adapter's rows with the list the presenter supplies.
        unitAdapter.reset(listData)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FirstUnitChooseActivity::class.java)
        }
    }
}
