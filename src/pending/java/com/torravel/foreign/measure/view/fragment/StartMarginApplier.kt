package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class StartMarginApplier(
  private val layout: af
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyStartMargin(params)

  /**
   * Sets only a start margin. With no rules added, the view keeps RelativeLayout's default
   * top-start position.
   */
  fun applyStartMargin(params: RelativeLayout.LayoutParams) {
    params.marginStart = p.a(layout.context, 25)
  }
}
