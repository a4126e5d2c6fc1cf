/*
 * Shows a prompt after the weight unit changes, with a button that opens MainActivity on tab index
 * 0. initData colors the button background, the prompt text and a tinted light image with the
 * value from getSavedVersion(), and swaps the back icon for a close icon.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.torravel.foreign.base.activity.BaseActivity
import com.torravel.foreign.main.view.activity.MainActivity
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.image.BitmapUtils
import com.yolanda.foreign.R
import kotlinx.android.synthetic.main.weight_change_prompt_activity.*
import org.jetbrains.anko.ctx
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class WeightChangePromptActivity : BaseActivity() {


    companion object {
        /**
         * Intent started by WeightUnitShiftActivity after a unit row is tapped.
         */
        fun getCallingIntent(context: Context): Intent {
            return Intent(context, WeightChangePromptActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.weight_change_prompt_activity
    }

    override fun initView() {
        toMeasure.onClick {
            startActivityForResult2(MainActivity.createTabIntent(ctx, 0))
        }
    }


    override fun initData() {

        // Relies on titleBar being non-null when initData runs; a null throws here.
        titleBar!!.backBtn.imageResource = R.drawable.weight_change_close
        toMeasure.background = DrawableUtils.createButtonBackground(getSavedVersion())

        promptTv.textColor = getSavedVersion()

        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.weight_change_light)
        // The decoded bitmap is tinted with the same value and set as the image view's background
        // rather than its source.
        val savedVersionBitmapDrawable = BitmapUtils.tintBitmap(bitmap, getSavedVersion())

        promptIv.background = BitmapDrawable(savedVersionBitmapDrawable)


    }
}
