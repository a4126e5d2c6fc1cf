/*
 * Shows a popup bubble listing names as single-line rows, each with the icon at the same index of
 * imageRes on its left, in a centred RecyclerView. The init block builds the content view once.
 * setupItems must then be called to attach an adapter and dividers, and it can be called again to
 * move or recolour the highlighted row. A tap passes the row index to itemClickListener and then
 * dismisses the popup.
 */
package com.torravel.foreign.other.widget.picker

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ListDecoration
import com.torravel.foreign.adapter.RowsAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.adapter.decoration
import com.torravel.foreign.measure.widget.BubblePopupWindow
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

/**
 * Rows are bound by position in both arrays, so imageRes needs at least as many entries as names.
 */
class ImagePickerView(context: Context, val imageRes: Array<Int>, val names: Array<String>) : BubblePopupWindow() {
    /**
     * Receives the tapped row position; while null, a tap only dismisses the popup.
     */
    var itemClickListener: ((Int) -> Unit)? = null
    lateinit var recycleView: RecyclerView
    /**
     * Remembered so that a repeated setupItems call removes the previous decoration instead of
     * stacking a second set of dividers.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    init {
        val root = context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            recycleView = recyclerView {
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = ExtendLinearLayoutManager(context).divider(dip(1))
            }.lparams(wrapContent, wrapContent) {
                centerHorizontally()
            }
        }
        setContentView(root)
    }

    /**
     * Replaces the adapter each time. Only the row whose position equals selectedIndex is
     * highlighted, so an index outside names leaves every row grey.
     */
    fun setupItems(color: Int, selectedIndex: Int) {
        val adapter = RowsAdapter(names.asList()) {
            object : ViewHolder<String>() {
                lateinit var tv: TextView

                override fun createView(context: Context): RelativeLayout {
                    return context.relativeLayout {
                        layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                        gravity = Gravity.CENTER_HORIZONTAL

                        tv = textView {
                            textColor = 0xff999999.toInt()
                            textSize = 14f
                            gravity = Gravity.CENTER
                            minWidth = dip(122)
                            horizontalPadding = dip(8)
                            topPadding = dip(5)
                            bottomPadding = dip(5)
                            singleLine = true
                            compoundDrawablePadding = dip(5)
                        }.lparams(wrapContent, dip(30)) {
                            centerHorizontally()
                        }
                    }
                }

                override fun bindData(data: String, position: Int) {
                    tv.text = data
                    // Decoded on every bind, so a recycled row never keeps a recoloured icon from
                    // its previous position.
                    var bitmap = BitmapFactory.decodeResource(context.resources, imageRes[position])
                    if (selectedIndex == position) {
                        // Forcing the alpha byte to full keeps the highlight opaque even when
                        // color lacks alpha; for example, 0x00FF0000 becomes 0xFFFF0000.
                        tv.textColor = 0xff000000.toInt() or color
                        bitmap = BitmapUtils.changeBitmapColor(color, bitmap)
                    } else {
                        tv.textColor = 0xff999999.toInt()
                    }
                    val drawable = BitmapDrawable(context.resources, bitmap)
                    tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                }

                override fun notifyListener(data: String, position: Int) {
                    itemClickListener?.invoke(position)
                    // Runs after the listener, so the listener still sees the popup showing.
                    this@ImagePickerView.dismiss()
                }
            }
        }

        recycleView.adapter = adapter
        // Removes the decoration added by the previous setupItems call, if any.
        itemDecoration?.let { recycleView.removeItemDecoration(it) }
        val newDecoration = adapter.decoration { _, position, _, _ ->
            when (position) {
                // The last row gets no divider, so dividers fall only between rows; with three
                // names, rows 0 and 1 get one.
                names.lastIndex -> {
                    ListDecoration.NONE
                }
                else -> {
                    ListDecoration.Divider(recycleView.dip(1), recycleView.dip(10), recycleView.dip(10), 0x7DDFDFDF)
                }
            }
        }
        recycleView.addItemDecoration(newDecoration)
        itemDecoration = newDecoration
    }

}
