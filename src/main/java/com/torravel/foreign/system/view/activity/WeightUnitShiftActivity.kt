/*
 * Lets the user pick a weight unit from a list built by UnitPresenter and shown through showUnits.
 * Tapping a row calls selectUnit, which marks only that row as chosen, redraws the adapter and
 * saves the unit through the presenter, then opens WeightChangePromptActivity. Units are stored
 * 1-based, so the row at index i stands for unit i + 1.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.system.feedback.UnitData
import com.torravel.foreign.system.feedback.UnitPresenter
import com.torravel.foreign.system.feedback.UnitView
import com.torravel.foreign.system.view.adapter.ColorChooserAdapter
import com.torravel.health.base.TitleBarViews
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WeightUnitShiftActivity : TitleBarViews(), UnitView {

    val presenter = UnitPresenter(this)
    /**
     * Starts from the stored unit so tapping the already-chosen row does not save again.
     */
    private var selectedUnit = WeightUnitUtils.getWeightUnit()
    /**
     * Built on first access, which happens in createView; the click lambda runs selectUnit and
     * then always starts the prompt, even when the unit did not change.
     */
    val unitAdapter by lazy {
        ColorChooserAdapter(this, mainColor) { data, i ->
            selectUnit(i)
            startActivity(WeightChangePromptActivity.getCallingIntent(getHostContext()))
        }
    }

    fun selectUnit(i: Int) {
        // Example: with unit 2 stored, tapping index 0 gives 1, so every row's choose flag is
        // reset with only index 0 true and unit 1 is saved; tapping index 1 changes nothing.
        if (selectedUnit != i + 1) {
            // Casts every entry to UnitData, as supplied through showUnits.
            unitAdapter.data.forEachIndexed { index, any ->
                (any as UnitData).choose = index == i
            }
            unitAdapter.notifyDataSetChanged()
            selectedUnit = i + 1
            presenter.saveWeightUnit(i + 1)
        }
    }

    override fun createView() {
        verticalLayout {
            backgroundColor = Color.WHITE
            val titleBar = titleBar {
                setCaptionText(context.resources.getString(R.string.personalize_unit_switch))
            }
            titleBar.id = R.id.titleBar
            titleBar.applyThemeColor(mainColor)
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.onClick { finish() }
            }
            this@WeightUnitShiftActivity.titleBar = titleBar

            recyclerView {
                layoutManager = LinearLayoutManager(this@WeightUnitShiftActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = unitAdapter
                // Divider lines start 20dp in from the left edge.
                addItemDecoration(DividerDecoration.Builder().setMarginStart(
                        dip(20)).setColor(context.resources.getColor(R.color.list_divider_color)).build())
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(20)
            }


        }
    }

    override fun loadData() {
        presenter.onCreate()
    }

    override fun showUnits(listData: MutableList<UnitData>) {
        unitAdapter.reset(listData)
    }

    override val ctx: Context get() = this

    fun getBaseView(): BasePresenter<*> {
        return presenter
    }
}
