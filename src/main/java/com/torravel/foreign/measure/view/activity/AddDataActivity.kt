/*
 * Lets the user record a weight, and optionally a body-fat value, by scrolling ruler widgets, then
 * passes both to ManualInputPresenter when the record button is tapped. initView wires the fat
 * switch, builds the weight ruler in the user's chosen unit, and builds the fat ruler. The rulers'
 * change listeners write into weightValue and fatValue, and the button click reads them. Weight is
 * converted back to kilograms inside its listener, so the presenter always receives kg whichever
 * unit is displayed. finishView closes the screen when the view interface asks for it.
 */
package com.torravel.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import com.torravel.foreign.base.activity.BaseActivity
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.view.delete.ManualInputPresenter
import com.torravel.foreign.measure.view.delete.ManualInputView
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.system.view.widget.RulerView
import com.torravel.foreign.user.cache.UserCache
import com.yolanda.foreign.R
import kotlinx.android.synthetic.main.activity_add_data.*

/**
 * 手动添加数据activity
 */
class AddDataActivity : BaseActivity(), ManualInputView {

    // Always stored in kg. It starts at the ruler's default weight and follows the ruler when it
    // reports a change.
    private var weightValue: Float = 0f
    // Body-fat value sent with the record; 0 means none, which is what it holds while the switch
    // is off, right after any toggle, and for users aged 10 or under.
    private var fatValue: Float = 0f
    // Created on first access, which is the record button click; the presenter gets this activity
    // as its view.
    val present: ManualInputPresenter by lazy { ManualInputPresenter(this) }

    companion object {
        fun createIntent(context: Context) = Intent(context, AddDataActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_data

    override fun initView() {
        titleBar!!.title = getString(R.string.detection_manually)


        //脂肪体脂率开关
        updateFatSwitch()
        // Each click flips the selected state, so selected means fat entry is on and the fat ruler
        // is shown.
        fatSwitch.setOnClickListener {
            fatSwitch.isSelected = !fatSwitch.isSelected
            updateFatSwitch()
            // Clearing on every toggle means turning the switch off drops any fat picked earlier,
            // and turning it on sends 0 until the ruler is moved.
            fatValue = 0f
        }

        setupWeightRuler()

        setupFatRuler()
        recodeBtn.setOnClickListener {
            present.sendMeasuredData(weightValue, fatValue)
        }
    }


    override val ctx: Context get() = this

    override fun initData() {
        // The button background uses the same getSavedVersion() value that tints the switch icons
        // and colours both rulers.
        recodeBtn.background = DrawableUtils.createBackground(getSavedVersion())
    }

    fun navigate(intent: Intent) {
    }

    override fun finishView() {
        finish()
    }

    // Both tinted bitmaps are decoded on every call, then the one matching the selected state is
    // shown, and the fat ruler's visibility follows the same state.
    private fun updateFatSwitch() {
        val openImage = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(resources, R.drawable.add_fat_open)
                , getSavedVersion())
        val closeImage = BitmapUtils.tintBitmap(BitmapFactory.decodeResource(resources, R.drawable.add_fat_close)
                , getSavedVersion())
        if (fatSwitch.isSelected) {
            fatSwitch.setImageBitmap(closeImage)
        } else {
            fatSwitch.setImageBitmap(openImage)
        }

        fatRulerView.visibility = if (fatSwitch.isSelected) View.VISIBLE else View.GONE
    }

    private fun setupFatRuler() {
        val userCurrentUser = curUser.getCurrentUser()!!
        // Gender 1 starts the ruler at 25, any other value at 30; the ruler spans 5 to 70.
        val fatDefaultValue = if (userCurrentUser.gender == 1) 25f else 30f
        fatRulerView.themeColor = getSavedVersion()
        fatRulerView.valueColor = getSavedVersion()
        fatRulerView.startValue = 5
        fatRulerView.endValue = 70
        if (fatDefaultValue != 0f) {
            fatRulerView.defaultValue = fatDefaultValue
        }
        fatRulerView.smallPartitionCount = 10
        fatRulerView.unit = WeightUnitUtils.getUnitSuffix(4, hostContext)
        fatRulerView.refresh()
        fatRulerView.setValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                val currentUser = UserCache.instance.getCurrentUser()!!
                val age = DateUtils.getYearsSince(currentUser.birthday)

                // Age is computed from the birthday on each change; at 10 or younger fatValue
                // stays 0 whatever the ruler shows.
                if (age <= 10) {
                    fatValue = 0f
                } else {
                    fatValue = value
                }
            }
        })
    }

    /**
     * 设置体重计
     */
    private fun setupWeightRuler() {
        val userCurrentUser = curUser.getCurrentUser()!!
        // Gender 1 defaults to 60 kg, any other value to 50 kg; weightValue takes this default so
        // it is recorded even if the ruler is never moved.
        val weightDefaultValue = if (userCurrentUser.gender == 1) 60f else 50f
        weightValue = weightDefaultValue
        weightRulerView.themeColor = getSavedVersion()
        weightRulerView.valueColor = getSavedVersion()
        var startValue = 5
        var endValue = 180
        if (weightDefaultValue == 0f) {
            if (WeightUnitUtils.isStone()) {
                weightRulerView.smallPartitionCount = 14
            }
            weightRulerView.defaultValue = weightDefaultValue
        } else {
            // In kilograms the ruler spans 5 to 180 and the default is capped at 150; for example,
            // a default of 60 stays 60.
            if (WeightUnitUtils.isKilogram()) {
                if (weightDefaultValue > 150)
                    weightRulerView.defaultValue = 150f
                else
                    weightRulerView.defaultValue = weightDefaultValue
            } else if (WeightUnitUtils.isPound()) {
                // In pounds the bounds and the default are the kg values converted and rounded,
                // the bounds are truncated to Int, and the default is capped at 330.
                startValue = WeightConverter.kgToPoundsRounded(5f).toInt()
                endValue = WeightConverter.kgToPoundsRounded(180f).toInt()

                if (WeightConverter.kgToPoundsRounded(weightDefaultValue) > 330)
                    weightRulerView.defaultValue = 330f
                else
                    weightRulerView.defaultValue = WeightConverter.kgToPoundsRounded(weightDefaultValue)
            } else {//stone

                // In stones the bounds are converted and truncated, each whole stone gets 14 small
                // partitions, and the cap check still compares the rounded pound value against
                // 330.
                startValue = WeightConverter.kgToStones(5f).toInt()
                endValue = WeightConverter.kgToStones(180f).toInt()
                weightRulerView.smallPartitionCount = 14
                if (WeightConverter.kgToPoundsRounded(weightDefaultValue) > 330)
                    weightRulerView.defaultValue = WeightConverter.roundFloatToOneDecimal(23.571428f)
                else
                    weightRulerView.defaultValue = WeightConverter.kgToStones(weightDefaultValue)
            }
        }
        weightRulerView.startValue = startValue
        weightRulerView.endValue = endValue
        weightRulerView.unit = WeightUnitUtils.getWeightUnitLabel(hostContext)
        weightRulerView.refresh()

        weightRulerView.setValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // The ruler reports values in the displayed unit, so each branch converts back to
                // keep weightValue in kg.
                if (WeightUnitUtils.isPound()) {
                    weightValue = WeightConverter.poundsToKg(value)
                } else if (WeightUnitUtils.isKilogram()) {
                    weightValue = value
                } else {
                    //stone
                    weightValue = WeightConverter.stonesToKg(value)
                }
            }
        })
    }
}
