/*
 * Places a child 8 dp below the top and centres it horizontally; at density 3.0 the margin is 24
 * px. No other values on the params change.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class TopMarginCenterApplier(
  private val layout: _RelativeLayout
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyTopMarginCenter(params)

  fun applyTopMarginCenter(params: RelativeLayout.LayoutParams) {
    params.topMargin = layout.context.dip(8)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
  }
}
