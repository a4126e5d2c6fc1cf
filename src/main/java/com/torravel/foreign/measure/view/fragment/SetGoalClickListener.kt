/*
 * Opens SetGoalActivity when invoked as a click handler, using the held text view's context and
 * ignoring the clicked view.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.torravel.foreign.system.view.activity.SetGoalActivity

class SetGoalClickListener(
  private val textView: TextView
) : ((View) -> Unit) {

  override fun invoke(view: View) = onGoalClicked(view)

  fun onGoalClicked(view: View) {
    textView.context.startActivity(Intent(textView.context, SetGoalActivity::class.java))
  }
}
