/*
 * Builds a share card with a 180dp header in the app's theme color, which holds a background image
 * and the current user's round avatar, and a rounded date label below it. The date label's 170dp
 * top margin pulls it up over the header's bottom 10dp. bindData needs createView to have run
 * first, since buildLayout assigns iconImage and dateEndText.
 */
package com.torravel.foreign.measure.view.summary

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.model.MeasureItem
import com.torravel.foreign.other.widget.imageview.CircleImageView
import com.torravel.foreign.user.cache.UserCache
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.circleImageFactory
import com.yolanda.foreign.R
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ShareCardView(context: Context):ViewHolder<MeasureItem>(){

    lateinit var cardLayout:RelativeLayout
    lateinit var iconImage:CircleImageView
    lateinit var dateEndText:TextView

    /**
     * Built lazily on first use, which happens when buildLayout styles the date label; it fills
     * with the theme color and rounds corners by 15dp.
     */
    val bg by lazy {
        GradientDrawable().apply {
            setColor((context.applicationContext as BaseApplication).getThemeColor())
            cornerRadius = context.dip(15).toFloat()
        }
    }

    override fun createView(context: Context): View {
        return buildLayout(context)
    }

    override fun bindData(data: MeasureItem, position: Int) {

        // The !! throws a NullPointerException when no current user is cached, so this card may
        // only be bound while a user is signed in.
        UserCache.instance.getCurrentUser()!!.loadAvatar(iconImage)

        // Only the item's date is shown; the rest of the MeasureItem is not read here.
        dateEndText.text = DateUtils.formatDateLocalDefault(data.date)

    }

    fun buildLayout(context: Context): RelativeLayout {
        return context.relativeLayout {
            // The header keeps a fixed 180dp height, and the date label's position below is
            // measured against this value.
            cardLayout = relativeLayout {
                id = generateViewId()
                setBackgroundColor((context.applicationContext as BaseApplication).getThemeColor())
                imageView {
                    setBackgroundResource(R.mipmap.compare_share_back)
                }.lparams(matchParent, matchParent)
                // The launcher icon is only a placeholder until bindData loads the avatar into
                // this view.
                iconImage = ankoView(circleImageFactory) {
                    id = generateViewId()
                    setImageResource(R.mipmap.ic_launcher)
                }.lparams(dip(65), dip(65)) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = dip(40)
                }
                linearLayout {
                }.lparams(matchParent, wrapContent) {
                    // This linear layout is placed relative to iconImage, so the avatar must be
                    // created and given an id before this rule is added.
                    addRule(RelativeLayout.BELOW, iconImage.id)
                    topMargin = dip(15)
                }
            }.lparams(matchParent, dip(180))
            linearLayout {
                background = this@ShareCardView.bg
                gravity = Gravity.CENTER
                padding = dip(5)
                dateEndText = textView {
                    id = generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    textColor = 0xFFffffff.toInt()
                    textSize = 12f
                }
            }.lparams(matchParent, wrapContent) {
                marginStart = dip(50)
                marginEnd = dip(50)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                // With the header 180dp tall, a 170dp top margin makes the label overlap the
                // header's last 10dp.
                topMargin = dip(170)
            }
        }
    }
}
