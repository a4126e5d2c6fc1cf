/*
 * Callback the presenter invokes when a step succeeds, plus context access.
 */
package com.torravel.foreign.retrieve.presenter

import com.torravel.foreign.base.BasePresenter

interface RetrieveView : BasePresenter.ViewContextProvider {
    fun onRetrieveSuccess()
}
