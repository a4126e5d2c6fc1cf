/*
 * Drives the settings screen. onCreate builds a fixed list of twelve rows and hands it to the
 * view, and onItemClick maps a tapped row's text resource id back to the activity it opens. The
 * text resource therefore serves as the row's key, so each row needs a distinct one.
 */
package com.torravel.foreign.system.feedback

import android.content.Intent
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.measure.view.view.MyDeviceActivity
import com.torravel.foreign.system.model.SystemItem
import com.torravel.foreign.system.view.activity.AboutActivity
import com.torravel.foreign.system.view.activity.DevicePassWordActivity
import com.torravel.foreign.system.view.activity.FitBitActivity
import com.torravel.foreign.system.view.activity.GoogleFitActivity
import com.torravel.foreign.system.view.activity.LanguageChooseActivity
import com.torravel.foreign.system.view.activity.SetGoalActivity
import com.torravel.foreign.system.view.activity.ThemeColorActivity
import com.torravel.foreign.system.view.activity.WeighRemindActivity
import com.torravel.foreign.system.view.activity.WeightUnitShiftActivity
import com.torravel.foreign.user.view.activity.FeedBackTypeActivity
import com.yolanda.foreign.R

class SystemPresenter(view: SystemView): BasePresenter<SystemView>(view) {

    override fun onCreate() {
        var list = mutableListOf<SystemItem>()
        // The third and fourth arguments mark the first and last rows of three runs: rows 1, 5 and
        // 10 set the first flag, and rows 4, 9 and 12 set the second.
        list.add(createItem(R.drawable.system_setting_individuation, R.string.ThemeColorViewController_title,true,false))
        list.add(createItem(R.drawable.system_setting_goal, R.string.goal_set,false,false))
        list.add(createItem(R.drawable.system_setting_weight, R.string.personalize_unit_switch,false,false))
        // No branch in onItemClick handles measure_voice, so tapping this row starts nothing from
        // here.
        list.add(createItem(R.drawable.system_voice_switch, R.string.measure_voice,false,true))
        list.add(createItem(R.drawable.google_fit_heart_image, R.string.google_fit,true,false))
        list.add(createItem(R.drawable.fitbit_image, R.string.fit_bit,false,false))
        list.add(createItem(R.drawable.system_setting_device, R.string.SystemViewController_mydevice,false,false))
        list.add(createItem(R.drawable.system_setting_clock, R.string.SystemViewController_remind,false,false))
        list.add(createItem(R.drawable.system_setting_dvicepwd, R.string.SystemViewController_password,false,true))
        list.add(createItem(R.drawable.system_language, R.string.system_language_choose,true,false))
        list.add(createItem(R.drawable.system_setting_feedback, R.string.SystemViewController_feedback,false,false))
        list.add(createItem(R.drawable.system_setting_about, R.string.SystemViewController_about,false,true))

        view.showItems(list)
    }

    /**
     * Passes its arguments straight to SystemItem in the same order; showArrowTop and
     * showArrowBottom are not checked against each other.
     */
    fun createItem(iconRes:Int, textRes: Int, showArrowTop: Boolean, showArrowBottom: Boolean):SystemItem{
        return SystemItem(iconRes, textRes, showArrowTop, showArrowBottom)
    }

    /**
     * Ids with no branch fall through silently. The order of branches does not matter, because
     * each branch matches exactly one resource.
     */
    fun onItemClick(textRes: Int) {
        when(textRes){
            //主题颜色
            R.string.ThemeColorViewController_title ->{
                // Some targets are started through their own intent factories and others through a
                // plain explicit Intent; both kinds use view.ctx.
                view.ctx.startActivity(ThemeColorActivity.createIntent(view.ctx))
            }

            //目标设置
            R.string.goal_set -> {
                view.ctx.startActivity( Intent(view.ctx, SetGoalActivity::class.java))


            }

            //个性化设置
            R.string.personalize_unit_switch -> {


                view.ctx.startActivity( Intent(view.ctx, WeightUnitShiftActivity::class.java))
            }



            //我的设备
            R.string.SystemViewController_mydevice -> {
                view.ctx.startActivity( MyDeviceActivity.createIntent(view.ctx))
            }


            R.string.SystemViewController_remind-> {
                view.ctx.startActivity( WeighRemindActivity.newIntent(view.ctx))
            }


            //设备配置
            R.string.SystemViewController_password-> {
                view.ctx.startActivity( DevicePassWordActivity.createIntent(view.ctx))

            }


            //语言设置
            R.string.system_language_choose -> {
                view.ctx.startActivity( LanguageChooseActivity.createIntent(view.ctx))

            }

            //意见反馈
            R.string.SystemViewController_feedback -> {
                // The true argument is passed to FeedBackTypeActivity as given; this presenter
                // never passes false.
                view.ctx.startActivity(FeedBackTypeActivity.newIntent(view.ctx, true))
            }

            //关于
            R.string.SystemViewController_about -> {
                view.ctx.startActivity(AboutActivity.createIntent(view.ctx))

            }
            //fitbit
            R.string.fit_bit -> {
                // The Fitbit and Google Fit rows are matched last here but appear fifth and sixth
                // in the list, since lookup goes by id, not by position.
                view.ctx.startActivity(FitBitActivity.createIntent(view.ctx))
            }
            //googlefit
            R.string.google_fit -> {
                view.ctx.startActivity(GoogleFitActivity.createIntent(view.ctx))
            }

        }
    }
}
