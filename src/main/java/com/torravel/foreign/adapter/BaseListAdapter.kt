package com.torravel.foreign.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * RecyclerView adapter over a list of rows: each view type gets a ViewHolder (an Anko-built
 * row) from holderConverterFactory, itemType picks the view type of a row, and a tap on a row is
 * passed to its holder's notifyListener. S is the section type of sectioned lists (unused here).
 */
open class BaseListAdapter<S, T>(
        datas: List<T>? = emptyList(),
        private val holderConverterFactory: (Int) -> ViewHolder<*>,
        private val itemType: (T, Int) -> Int = { _, _ -> 0 }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /** View type of a header row (HeaderSectionAdapter); rows use HEADER_TYPE + 1. */
        const val HEADER_TYPE = 1000
    }

    /** The rows shown; change them through reset/setData so the list redraws. */
    val data: MutableList<T> = datas?.toMutableList() ?: mutableListOf()

    /** Wraps one row view and the ViewHolder that built it. */
    class ItemHolder<T>(val viewHolder: ViewHolder<T>?, view: View) : RecyclerView.ViewHolder(view)

    fun reset(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setData(list: List<T>) = reset(list)

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = itemType(data[position], position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = holderConverterFactory(viewType) as ViewHolder<Any?>
        val view = holder.attach(parent.context)
        return ItemHolder(holder, view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as ItemHolder<Any?>).viewHolder ?: return
        val item = data[position]
        // Set before bindData, so a holder that sets its own row listener there keeps it.
        holder.itemView.setOnClickListener { viewHolder.notifyListener(item, position) }
        viewHolder.bindData(item, position)
    }
}
