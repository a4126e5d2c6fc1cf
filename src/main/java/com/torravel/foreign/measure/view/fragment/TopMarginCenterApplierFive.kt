/*
 * Gives RelativeLayout params a 5 dp top margin, converted through the held layout's density (10
 * px at 2.0), and adds a horizontal centring rule.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class TopMarginCenterApplierFive(
  private val layout: _RelativeLayout
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyTopMarginFiveCenter(params)

  fun applyTopMarginFiveCenter(params: RelativeLayout.LayoutParams) {
    params.topMargin = layout.context.dip(5)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
  }
}
