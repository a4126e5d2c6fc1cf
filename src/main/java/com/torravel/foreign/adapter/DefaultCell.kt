/*
 * Cell that passes binding, view creation and afterBind to an optional ViewHolder; without one,
 * bindRow and afterBind do nothing and createView returns an empty View.
 */
package com.torravel.foreign.adapter

import android.content.Context
import android.view.View

class DefaultCell<Section, Row>(private val holder: ViewHolder<Row>? = null): Cell<Section, Row>() {

    override fun bindRow(section: Section, index: Int, row: Row, rowIndex: Int) {
        holder?.bindData(row, rowIndex)
    }

    override fun createView(context: Context): View {
        return holder?.createView(context) ?: View(context)
    }

    override fun afterBind(section: Section, index: Int, row: Row, rowIndex: Int) {
        holder?.notifyListener(row, rowIndex);
    }
}
