/*
 * Stateless function object that adds CENTER_IN_PARENT to RelativeLayout params, so the view sits
 * centred in its parent on both axes.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout

object CenterInParentSecondApplier : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyCenterInParentSecond(params)

  fun applyCenterInParentSecond(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.CENTER_IN_PARENT)
  }
}
