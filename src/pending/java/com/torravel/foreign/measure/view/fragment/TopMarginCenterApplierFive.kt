package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class TopMarginCenterApplierFive(
  private val layout: af
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyTopMarginFiveCenter(params)

  /**
   * Same as TopMarginCenterApplier, but with a 5-unit top margin.
   */
  fun applyTopMarginFiveCenter(params: RelativeLayout.LayoutParams) {
    params.topMargin = p.a(layout.context, 5)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
  }
}
