/*
 * Shows a sequence of full-screen images over a transparent layout, one per tap, and closes after
 * the last one. Callers pass the image resource ids as an int array through createIntent. loadData
 * reads that array, posts the first image onto the root view, and advances an index on each tap
 * until the final entry, when finish runs. Both opening and closing use the same bottom slide
 * animations.
 */
package com.torravel.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.ViewGroup
import com.torravel.health.base.TitleBarViews
import com.yolanda.foreign.R
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.onClick

class MaskNewActivity : TitleBarViews() {

    lateinit var rootView: ViewGroup

    override fun createView() {
        rootView = linearLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun loadData() {
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
        // This needs the array extra that createIntent sets, holding at least one id.
        var imgRes = intent.getIntArrayExtra(KEY_RES)!!
        // Posting defers the first background to a later message on this thread's looper, after
        // createView has assigned rootView.
        Handler().post {
            rootView.setBackgroundResource(imgRes[0])
        }
        var index = 0
        // each tap shows the next image; the last one closes the page
        rootView.onClick {
            // With three images, the first two taps show index 1 and then 2. The third tap finds
            // the index equal to 2 and finishes.
            if (index == imgRes.size - 1) {
                finish()
            } else {
                rootView.setBackgroundResource(imgRes[++index])
            }
        }
    }

    override fun finish() {
        super.finish()
        // Calling this after super.finish applies the slide animation to the closing transition.
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
    }

    companion object {
        @JvmField
        val KEY_RES = "key_res"

        fun createIntent(context: Context, res: IntArray): Intent {
            return Intent(context, MaskNewActivity::class.java).putExtra(KEY_RES, res)
        }
    }
}
