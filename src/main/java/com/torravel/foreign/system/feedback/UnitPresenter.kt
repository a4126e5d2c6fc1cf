/*
 * Builds the lists of unit choices for the view. It saves a chosen weight unit as an index in
 * persistent config and announces the change with a local broadcast.
 */
package com.torravel.foreign.system.feedback

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.measure.WeightUnitUtils
import com.yolanda.foreign.R

class UnitPresenter(view: UnitView): BasePresenter<UnitView>(view) {

    override fun onCreate() {
        var list = mutableListOf<UnitData>()
                // A row is marked chosen when its label equals the current unit label string; if
                // the label matches none of them, no row is chosen.
                list.add(createUnitData(view.ctx.resources.getString(R.string.system_weight_kg), WeightUnitUtils.getWeightUnitLabel(view.ctx) == view.ctx.resources.getString(R.string.system_weight_kg)))



        list.add(createUnitData(view.ctx.resources.getString(R.string.system_weight_lb), WeightUnitUtils.getWeightUnitLabel(view.ctx) == view.ctx.resources.getString(R.string.system_weight_lb)))


        list.add(createUnitData(view.ctx.resources.getString(R.string.system_weight_st), WeightUnitUtils.getWeightUnitLabel(view.ctx) == view.ctx.resources.getString(R.string.system_weight_st)))

        view.showUnits(list)
    }

    fun createUnitData(name:String,choose: Boolean): UnitData{
        return  UnitData(name,choose)
    }


    fun loadHeightUnits() {
        var list = mutableListOf<UnitData>()
        list.add(createUnitData(view.ctx.resources.getString(R.string.system_unit_switch_height_names_cm),false))
        // Height choices are fixed: inches is always marked chosen, regardless of any stored
        // setting.
        list.add(createUnitData(view.ctx.resources.getString(R.string.system_unit_switch_height_names_inch),true))

        view.showUnits(list)
    }

    /**
     * pos is stored unchecked; against the list from onCreate, 0, 1 and 2 mean kg, lb and st. The
     * broadcast is sent before the value is committed.
     */
    fun saveWeightUnit(pos:Int) {
        LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_weight_unit"))
        //存储选择的体重单位
        var appConfig = AppConfig.getExistingInstance()
        val editor = appConfig.editPersistent()
        editor.putInt("unit_weight", pos)
        editor.commit()
    }

}
