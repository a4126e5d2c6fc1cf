/*
 * Lets the user pick a height unit during setup and stores it in persistent preferences under
 * unit_height. initData asks the presenter for the unit list, which comes back through showUnits
 * into the adapter. A tap reaches selectUnit, which marks the chosen row and saves cm or inch. The
 * Next button opens WelcomeActivity and closes this screen.
 */
package com.torravel.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.system.feedback.UnitData
import com.torravel.foreign.system.feedback.UnitPresenter
import com.torravel.foreign.system.feedback.UnitView
import com.torravel.foreign.system.view.adapter.ColorChooserAdapter
import com.torravel.foreign.user.view.activity.WelcomeActivity
import com.torravel.health.ui.base.FlaggedBase
import com.torravel.health.style.setButtonStyle
import com.torravel.health.style.setTextSizeAndColor
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class FirstHeightUnitChooseActivity : FlaggedBase(), UnitView {
    /**
     * Taken once at construction; the !! throws a NullPointerException if editPersistent returns
     * null.
     */
    private val preferencesEditor: SharedPreferences.Editor = AppConfig.getExistingInstance().editPersistent()!!
    private val presenter: UnitPresenter = UnitPresenter(this)
    /**
     * Default code; showUnits saves it before any tap, and selectUnit compares against it to skip
     * repeat taps.
     */
    private var unit: String = "inch"

    /**
     * Created on first use; its click callback hands the row position and data to selectUnit.
     */
    val unitAdapter by lazy {
        ColorChooserAdapter(this, getThemeColor()) { data, position -> selectUnit(position, data) }
    }


    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FirstHeightUnitChooseActivity::class.java)
        }
    }

    override fun initData() {
        presenter.loadHeightUnits()
    }

    fun selectUnit(position: Int, data: UnitData) {
        // The list shows cm then inch; the code, not the label, is stored.
        val code = if (position == 0) "cm" else "inch"
        // Tapping the unit already stored does nothing: with unit inch, tapping position 1 gives
        // code inch, so nothing is written.
        if (unit != code) {
            var index = 0
            for (item in unitAdapter.data) {
                // Only the tapped row gets choose set to true and every other row is cleared, e.g.
                // tapping position 0 of two rows gives true, false.
                item.choose = index++ == position
            }
            unitAdapter.notifyDataSetChanged()
            unit = code
            preferencesEditor.putString("unit_height", code)
            // commit writes synchronously on the calling thread.
            preferencesEditor.commit()
        }
    }

    override fun showUnits(listData: MutableList<UnitData>) {
        unitAdapter.reset(listData)
        // Saving here means unit_height holds inch even if the user presses Next without tapping a
        // row.
        preferencesEditor.putString("unit_height", unit)
        preferencesEditor.commit()
    }

    override fun initView() {
        this.verticalLayout {
            backgroundColor = Color.WHITE
            textView {
                setTextSizeAndColor(25f, Color.BLACK)
                text = context.resources.getString(R.string.SetupDevice_selectedHeightUnit)
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(80)
            }

            recyclerView {
                layoutManager = LinearLayoutManager(this@FirstHeightUnitChooseActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = this@FirstHeightUnitChooseActivity.unitAdapter
                addItemDecoration(DividerDecoration.Builder().size(dip(20)).color(context.resources.getColor(R.color.list_divider_color)).build())
            }.lparams(matchParent, dip(200)) {
                topMargin = dip(40)
            }

            // The weighted empty space takes all leftover height, pushing the button toward the
            // bottom.
            space {  }.lparams(matchParent, 0) { weight = 1f }

            button {
                setButtonStyle(getThemeColor(), -1)
                setPadding(0, 0, 0, 0)
                text = context.resources.getString(R.string.LoginAndRegister_next)
                onClick {
                    // finish drops this screen, so going back from WelcomeActivity does not return
                    // here.
                    startActivity(WelcomeActivity.createIntent(context))
                    finish()
                }
            }.lparams(dip(310), dip(42)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(130)
            }
        }


    }
}
