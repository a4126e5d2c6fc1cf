/*
 * Builds the sync options list when created and hands it to the view in one showItems call. The
 * list has two rows whose names come from string resources, and both start switched off.
 */
package com.torravel.foreign.main.view.sync

import com.torravel.foreign.base.BasePresenter
import com.yolanda.foreign.R

class SyncPresenter(view:SyncView):BasePresenter<SyncView>(view){
    override fun onCreate() {
        val data=ArrayList<SyncData>()
        data.add(
            createItem(
                view.ctx.resources.getString(R.string.fit_bit),
                false
            )
        )
        data.add(
            createItem(
                view.ctx.resources.getString(R.string.google_fit),
                false
            )
        )
        view.showItems(data)
    }

    /**
     * Wraps the pair in a new SyncData without any validation or lookup.
     */
    fun createItem(name:String,open:Boolean):SyncData{
        val item=SyncData(name,open)
        return item
    }
}
