/*
 * Contract for the sync screen: it supplies a Context, starts activities and renders the list of
 * SyncData rows.
 */
package com.torravel.foreign.main.view.sync

import android.content.Context
import android.content.Intent
import com.torravel.foreign.base.BasePresenter

interface SyncView:BasePresenter.ViewContextProvider{
    fun getViewContext(): Context

    fun launchActivity(intent: Intent)

    fun showItems(items:MutableList<SyncData>)
}
