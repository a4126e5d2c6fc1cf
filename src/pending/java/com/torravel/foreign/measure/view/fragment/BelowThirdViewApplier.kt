/*
 * Anchors a child below the fragment's seekBarLayout by id and sets its top margin from p.a on the
 * layout's context with 5; it adds no horizontal rule.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Context
import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class BelowThirdViewApplier(
  private val layout: af,
  private val builder: CardLayoutBuilder,
  @Suppress("unused") private val context: Context
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyBelowThirdView(params)

  fun applyBelowThirdView(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.BELOW, builder.owner.fragment.seekBarLayout.id)
    params.topMargin = p.a(layout.context, 5)
  }
}
