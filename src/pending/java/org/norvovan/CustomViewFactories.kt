/*
 * Builds a vertically oriented _LinearLayout for a given Context.
 */
package org.norvovan

import android.content.Context
import android.widget.LinearLayout

object `$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT_FACTORY = { ctx: Context ->
        val view = _LinearLayout(ctx)
        view.orientation = LinearLayout.VERTICAL
        view
    }
}
