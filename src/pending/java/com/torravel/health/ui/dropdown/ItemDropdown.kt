/*
 * Shows a popup picker whose rows are (icon resource, label) pairs, built with Anko as a
 * RecyclerView inside the BasePicker content view. The init block must assign recycleView before
 * setupData binds the adapter, because that field is lateinit. A row is highlighted when its label
 * equals selectedItem. A tap hands the label to onItemSelected and then dismisses the popup.
 */
package com.torravel.health.ui.dropdown

import android.content.Context
import android.graphics.Color.BLACK
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.RowsAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.other.util.DensityUtil
import com.torravel.foreign.other.widget.picker.BasePicker
import com.torravel.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager
import com.torravel.foreign.util.generateViewId
import com.torravel.health.style.nearBlackColor
import com.torravel.health.style.setTextSizeAndColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ItemDropdown(context: Context, val color: Int, val items: List<Pair<Int, String>>, defaultItem: String) : BasePicker() {

    /**
     * Every name gets icon id 0, which bindData treats as no icon; here defaultItem comes before
     * the names.
     */
    constructor(context: Context, color: Int, defaultItem: String, itemNames: List<String>) : this(context, color, itemNames.map { 0 to it }, defaultItem)

    var selectedItem = defaultItem
    var onItemSelected: ((String) -> Unit)? =null

    /**
     * This is set inside the layout builder in init, and touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recycleView: RecyclerView

    init {
        val view = with(context) {
            relativeLayout {
                layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)

                horizontalPadding = dip(15)

                recycleView = recyclerView {
                    overScrollMode = View.OVER_SCROLL_NEVER
                    layoutManager = ExtendLinearLayoutManager(context).withSpacing(dip(1))

                }.lparams(wrapContent, wrapContent)
            }
        }
        setContentView(view)
        setupData()
    }

    /**
     * Each call builds a new adapter and adds one more item decoration, since RecyclerView keeps
     * the decorations added earlier.
     */
    fun setupData() {
        val adapter = RowsAdapter<Pair<Int, String>>(items.toList()) {
            object : ViewHolder<Pair<Int, String>>() {
                override fun createView(context: Context): LinearLayout {
                    with(context) {
                        return linearLayout {
                            minimumWidth = dip(105)

                            gravity = Gravity.NO_GRAVITY
                            // Each row is half the screen wide, for example 540 px on a 1080 px
                            // screen.
                            layoutParams = RecyclerView.LayoutParams(DensityUtil.screenWidth * 1 / 2, wrapContent)
                            verticalPadding = dip(5)

                            // createView stores its views in the holder's lateinit iv and tv,
                            // which bindData then reuses for every item bound to this holder.
                            iv = imageView {
                                id = generateViewId()
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = dip(10)
                                topMargin = dip(5)
                                bottomMargin = dip(5)
                            }

                            tv = textView {
                                id = generateViewId()
                                setTextSizeAndColor(14f, nearBlackColor)

                                singleLine = true
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = dip(10)
                                marginEnd = dip(10)
                                topMargin = dip(5)
                                bottomMargin = dip(5)
                            }
                        }
                    }
                }

                override fun bindData(data: Pair<Int, String>, position: Int) {
                    tv.text = data.second
                    // the selected item shows the given color, forced to full opacity
                    tv.textColor = if (selectedItem.equals(data.second)) color or BLACK else BLACK

                    // Visibility is set in both branches because a recycled row may carry the
                    // previous item's state; a GONE icon lets the text move to the row start.
                    if (data.first != 0) {
                        iv.visibility = View.VISIBLE
                        iv.imageResource = data.first
                    } else {
                        iv.visibility = View.GONE
                    }
                }

                /**
                 * The callback runs before dismiss, and with no callback set a tap only closes the
                 * popup.
                 */
                override fun notifyListener(data: Pair<Int, String>, position: Int) {
                    onItemSelected?.invoke(data.second)
                    dismiss()
                }

                lateinit var tv: TextView
                lateinit var iv: ImageView
            }
        }
        recycleView.adapter = adapter

        // Every row except the last gets a Divider sized with dip(1), and the last row gets
        // NoDivider.
        recycleView.addItemDecoration(adapter.decorate { _, position, _, _ ->
            if (position != items.lastIndex)
                BaseListAdapter.Divider(recycleView.dip(1), 0, 0, 0x7DDFDFDF.toInt())
            else
                BaseListAdapter.NoDivider()
        })

    }

    /**
     * JvmOverloads also gives Java callers show(anchor), with z defaulting to true.
     */
    @JvmOverloads
    fun show(anchor: View, z: Boolean = true) {
        show(anchor, -1, z)
    }

}
