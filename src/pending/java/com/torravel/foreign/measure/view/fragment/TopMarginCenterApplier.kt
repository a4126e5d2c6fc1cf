package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class TopMarginCenterApplier(
  private val layout: af
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyTopMarginCenter(params)

  /**
   * Horizontally centred, with an 8-unit gap above.
   */
  fun applyTopMarginCenter(params: RelativeLayout.LayoutParams) {
    params.topMargin = p.a(layout.context, 8)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
  }
}
