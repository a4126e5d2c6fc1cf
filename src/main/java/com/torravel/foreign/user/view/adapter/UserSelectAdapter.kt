/*
 * Builds Anko rows for picking among FeedBackData entries. The adapter starts with an empty list
 * and gives BaseListAdapter a factory that makes one UserViewHolder per row, and every holder
 * shares the same click callback. Each row is 50dp tall, with the name text placed left of an
 * arrow image. bindData shows the entry's name, and notifyListener passes the tapped entry and its
 * position to the callback.
 */
package com.torravel.foreign.user.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.system.feedback.FeedBackData
import com.torravel.health.style.setSubtitleStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textView

class UserSelectAdapter(context: Context, clickListener: (FeedBackData, Int) -> Unit) :
        BaseListAdapter<Any, FeedBackData>(emptyList(), { UserViewHolder(clickListener) }) {
    private class UserViewHolder(val clickListener: (FeedBackData, Int) -> Unit) : ViewHolder<FeedBackData>() {
        lateinit var nameTv: TextView
        lateinit var chooseIv: ImageView
        override fun createView(context: Context): RelativeLayout = context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(50))
            // The arrow is created first and given a generated id because the text view's LEFT_OF
            // rule below refers to chooseIv.id. If that order were reversed, the id would not yet
            // exist.
            chooseIv = imageView {
                id = View.generateViewId()
                imageResource = R.drawable.system_item_arrow
            }.lparams {
                marginEnd = dip(30)
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            // The name sits between the 30dp start margin and the arrow, so long names are bounded
            // by the arrow instead of overlapping it.
            nameTv = textView {
                setSubtitleStyle()
            }.lparams {
                marginStart = dip(30)
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.LEFT_OF, chooseIv.id)
            }
            space().lparams(dip(1), matchParent) {
            }
        }

        override fun bindData(data: FeedBackData, position: Int) {
            nameTv.text = data.name
        }

        /**
         * Taps are not handled here: the holder only forwards the data and position it is given to
         * the shared lambda.
         */
        override fun notifyListener(data: FeedBackData, position: Int) {
            clickListener.invoke(data, position)
        }
    }
}
