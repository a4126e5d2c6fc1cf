/*
 * Callbacks that DeletePresenter invokes after a successful assign or delete request.
 */
package com.torravel.foreign.measure.view.delete

import com.torravel.foreign.base.BasePresenter

interface DeleteView : BasePresenter.BaseView,BasePresenter.ViewContextProvider {
    fun onAssignSuccess()
    fun onDeleteSuccess()
}
