/*
 * Shows unit choices, each carrying its own selected flag.
 */
package com.torravel.foreign.system.feedback

import com.torravel.foreign.base.BasePresenter

interface UnitView: BasePresenter.ViewContextProvider {

    fun showUnits(list: MutableList<UnitData>)
}
