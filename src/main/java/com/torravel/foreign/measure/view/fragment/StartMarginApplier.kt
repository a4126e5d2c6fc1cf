/*
 * Sets a 25 dp start margin on RelativeLayout params, converted with the held layout's density,
 * which gives 50 px at density 2.0.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class StartMarginApplier(
  private val layout: _RelativeLayout
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyStartMargin(params)

  fun applyStartMargin(params: RelativeLayout.LayoutParams) {
    params.marginStart = layout.context.dip(25)
  }
}
