/*
 * Marker view contract for OneDayDataPresenter; it adds nothing to BasePresenter.BaseView.
 */
package com.torravel.foreign.service.presenter

import com.torravel.foreign.base.BasePresenter

interface OneDayDataView : BasePresenter.BaseView {
}
