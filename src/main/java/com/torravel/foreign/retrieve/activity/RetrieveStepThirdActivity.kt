/*
 * Third step of an account-retrieval flow. It shows a ruler for picking a weight, keeps the picked
 * value in kilograms, and on a button press stores it in persistent preferences and sends it to
 * the presenter. initView sets the ruler's starting value and unit according to WeightUnitUtils.
 * The ruler's change listener converts each picked value back to kilograms in weight, which
 * onClick then uses. onRetrieveSuccess opens the fourth step.
 */
package com.torravel.foreign.retrieve.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.retrieve.presenter.RetrieveData
import com.torravel.foreign.retrieve.presenter.RetrievePresenter
import com.torravel.foreign.retrieve.presenter.RetrieveView
import com.torravel.health.ui.base.CachedViewBase
import com.yolanda.foreign.R
import kotlinx.android.synthetic.main.retrieve_step3_activity.*

/**
 * 第三步 体重
 */
class RetrieveStepThirdActivity : CachedViewBase(), View.OnClickListener, RetrieveView {

    private val presenter = RetrievePresenter(this)

    private val defaultWeight = 60f
    // Passed unchanged as the step argument to presenter.retrieveData in onClick.
    private val stepType =2 //第三步
    // Weight in kilograms. It stays 0 until the ruler's listener fires, so pressing the button
    // without moving the ruler saves and sends "0.0".
    private var weight: Float = 0f

    private val maxWeight = 200

    override fun initData() {
        retrieve_step3_btn.background = DrawableUtils.createButtonDrawable(getSavedVersion())
    }

    override fun initView() {
        titleBar!!.title = getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_third)
        //体重
        rulerView.themeColor = getSavedVersion()
        rulerView.valueColor = getSavedVersion()
        if (defaultWeight != 0f) {
            if (WeightUnitUtils.isKilogram()) { //公斤

                // The kilogram start is capped at 150; with the default of 60 the ruler starts at
                // 60.
                if (defaultWeight > 150) {
                    rulerView.defaultValue = 150f
                } else {
                    rulerView.defaultValue = defaultWeight
                }
            } else if (WeightUnitUtils.isPound()) {    //磅
                // The pound start is the rounded conversion of the default, capped at 330.
                if (WeightConverter.kgToPoundsRounded(defaultWeight) > 330) {
                    rulerView.defaultValue = 330f
                } else {
                    rulerView.defaultValue = WeightConverter.kgToPoundsRounded(defaultWeight).toFloat()
                }

            } else {    //斯通
                // The stone ruler uses 14 small partitions, the number of pounds in a stone.
                rulerView.smallPartitionCount=14
                // The cap is tested in pounds but applied as a stone value: 23.571428 × 14 = 330,
                // so both units share the same ceiling.
                if (WeightConverter.kgToPoundsRounded(defaultWeight) > 330) {
                    rulerView.defaultValue = WeightConverter.roundFloatToOneDecimal(23.571428f).toFloat()
                } else {
                    rulerView.defaultValue = WeightConverter.kgToStones(defaultWeight).toFloat()
                }

            }
        } else {
            if (WeightUnitUtils.isStone()) {
                rulerView.smallPartitionCount = 14
            }
            rulerView.defaultValue = defaultWeight
        }

        // The unit label and refresh come after defaultValue and partitions are assigned, so
        // refresh sees every setting.
        rulerView.unit = WeightUnitUtils.getWeightUnitLabel(getHostContext())
        rulerView.refresh()
        // Converts every picked value to kilograms by testing pound first, then kilogram. Any unit
        // that is neither is treated as stone.
        rulerView.setValueChangeListener { value ->
            if (WeightUnitUtils.isPound()) {
                weight = WeightConverter.poundsToKg(value)
            } else if (WeightUnitUtils.isKilogram()) {
                weight = value
            } else {
                weight = WeightConverter.stonesToKg(value)
            }
        }
        retrieve_step3_btn.setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.retrieve_step3_activity

    override val ctx: Context get() = getHostContext()

    override fun startActivityForResult2(intent: Intent) {
    }

    override fun onRetrieveSuccess() {
        startActivity2(RetrieveStepFourActivity.createIntent(this))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.retrieve_step3_btn -> {
                // Saves the kilogram weight as text under KEY_USER_WEIGHT before the same text is
                // sent to the presenter.
                AppConfig.getExistingInstance().editPersistent().putString("KEY_USER_WEIGHT", weight.toString()).apply()
                // Sends a single field named "weight" for this step.
                presenter.retrieveData(stepType, listOf(RetrieveData("weight", weight.toString())))
            }
            else -> Logger.debug("StepSecond", "null")
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras.
         */
        public fun getCallIntent(context: Context): Intent {
            val intent = Intent(context, RetrieveStepThirdActivity::class.java)
            return intent
        }
    }
}
