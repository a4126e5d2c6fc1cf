/*
 * Adapts a list of SyncData to rows built in code: each row is a 50dp RelativeLayout with the name
 * on the left and an arrow icon on the right. The adapter starts with an empty list. The lambda
 * given to BaseListAdapter creates ViewHolder objects that fill in the name on bind and pass row
 * clicks to the supplied listener.
 */
package com.torravel.foreign.main.view.item

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.main.view.sync.SyncData
import com.torravel.health.style.setSubtitleStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

class ItemAdapter(context: Context, layoutId: Int, clickListener:(data: SyncData, position: Int) -> Unit):
        BaseListAdapter<Any, SyncData>(emptyList(), {
    object : ViewHolder<SyncData>() {
        /**
         * Set inside createView2; calling bindData before createView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var chooseIv: ImageView
        lateinit var nameTv: TextView
        override fun createView(context: Context): View {
            return createView2(context)
        }

        fun createView2(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(50))
                chooseIv = imageView {
                    // A generated id lets the name's LEFT_OF rule below refer to this icon.
                    id = View.generateViewId()
                    imageResource = R.drawable.system_item_arrow
                }.lparams {
                    setMarginEnd(dip(20))
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
                nameTv = textView {
                    setSubtitleStyle()
                }.lparams {
                    setMarginStart(dip(30))
                    // sets the gravity of the enclosing RelativeLayout
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    // Ends the name before the arrow so long names do not run under it.
                    addRule(RelativeLayout.LEFT_OF, chooseIv.id)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }
        }

        override fun bindData(data: SyncData, position: Int) {
            nameTv.text = data.name
        }

        override fun notifyListener(data: SyncData, position: Int) {
            // Hands the row straight to the listener passed to the constructor.
            clickListener(data, position)
        }
    }
})
