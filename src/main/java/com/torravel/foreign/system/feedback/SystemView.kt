/*
 * Receives the ordered settings rows built by SystemPresenter for display.
 */
package com.torravel.foreign.system.feedback

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.system.model.SystemItem

interface SystemView:BasePresenter.ViewContextProvider {
    fun showItems(items:MutableList<SystemItem>)
}
