/*
 * Centres a view in its RelativeLayout parent by adding CENTER_IN_PARENT to its params; invoke
 * forwards to the named method.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout

object CenterInParentApplier : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyCenterInParent(params)

  fun applyCenterInParent(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.CENTER_IN_PARENT)
  }
}
