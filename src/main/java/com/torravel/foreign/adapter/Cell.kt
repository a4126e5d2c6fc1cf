/*
 * Base for a list row: attach stores the context and keeps the view from createView, which bindRow
 * then fills, and afterBind is an optional follow-up hook.
 */
package com.torravel.foreign.adapter

import android.content.Context
import android.view.View

abstract class Cell<Section, Row> : ViewFactory {
    lateinit var view: View
    private var context: Context? = null

    abstract fun bindRow(section:Section, index: Int, row: Row, rowIndex: Int)

    fun attach(context: Context): View  {
        this.context = context
        view = createView(context)
        return view
    }

    open fun afterBind(section:Section, index: Int, row: Row, rowIndex: Int) {}


}
