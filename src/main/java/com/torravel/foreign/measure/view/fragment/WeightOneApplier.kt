/*
 * Gives a LinearLayout child weight 1, so it shares leftover space with its other weighted
 * siblings in proportion.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.LinearLayout

object WeightOneApplier : ((LinearLayout.LayoutParams) -> Unit) {

  override fun invoke(params: LinearLayout.LayoutParams) = applyWeightOne(params)

  fun applyWeightOne(params: LinearLayout.LayoutParams) {
    params.weight = 1f
  }
}
