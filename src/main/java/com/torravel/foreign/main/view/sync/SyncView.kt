package com.torravel.foreign.main.view.sync

import com.torravel.foreign.base.BasePresenter

interface SyncView:BasePresenter.ViewContextProvider{
    /**
     * Receives the complete item list, not a change set.
     */
    fun showItems(items:List<SyncData>)
}
