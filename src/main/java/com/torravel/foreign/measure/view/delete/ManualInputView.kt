/*
 * Supplies the context for broadcasting and closes the screen once data is sent.
 */
package com.torravel.foreign.measure.view.delete

import com.torravel.foreign.base.BasePresenter

interface ManualInputView : BasePresenter.ViewContextProvider {
    fun finishView()
}
