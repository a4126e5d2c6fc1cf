/*
 * Builds the list rows for a color or unit chooser, each showing an item name and a check mark
 * tinted with the given color. Every row's view holder creates its views in createView, fills them
 * in bindData and passes clicks through notifyListener to the caller's listener. The adapter
 * starts with an empty list.
 */
package com.torravel.foreign.system.view.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.system.feedback.UnitData
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.setSubtitleStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textView

class ColorChooserAdapter(context: Context, color: Int, clickListener: Function2<UnitData, Int, Unit>)
    : BaseListAdapter<Any, UnitData>(emptyList(), {
    object : ViewHolder<UnitData>() {

        lateinit var nameTv: TextView
        lateinit var chooseIv: ImageView

        // Check mark drawable tinted with the theme color
        private val bm: Bitmap by lazy {
            // Lazy, so each holder builds its tinted bitmap once, on first use in createView.
            BitmapUtils.createColoredBitmap(context, R.drawable.system_persinalize_themecolor_cricle_red, color)
        }

        override fun notifyListener(data: UnitData, position: Int) {
            // Hands the row's data and position unchanged to the listener given to the
            // constructor.
            clickListener(data, position)
        }

        override fun bindData(data: UnitData, position: Int) {
            nameTv.text = data.name
            // Both branches set visibility on every bind, and GONE makes a hidden check mark take
            // no room in the row.
            chooseIv.visibility = if (data.choose) View.VISIBLE else View.GONE
        }

        /**
         * Assigns the lateinit views, so this must run before bindData. Each row is 50dp tall.
         */
        override fun createView(context: Context) = context.ankoView(linearLayoutFactory) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(50))
            nameTv = textView {
                setSubtitleStyle()
            }.lparams {
                marginStart = dip(40)
                gravity = Gravity.CENTER_VERTICAL
            }

            // A zero-width space with weight 1 takes the leftover width and pushes the check mark
            // to the end of the row.
            space().lparams(width = 0, height = matchParent) {
                weight = 1f
            }

            chooseIv = imageView {
                visibility = View.GONE
                setImageBitmap(bm)
            }.lparams {
                marginEnd = dip(30)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
    }
})
