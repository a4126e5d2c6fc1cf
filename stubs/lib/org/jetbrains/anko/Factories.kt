// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: the view factories the
// builders make their views with (each call makes a new view on the given context).
package org.jetbrains.anko

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

object `$$Anko$Factories$Sdk15ViewGroup` {
    val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }
    val RELATIVE_LAYOUT: (Context) -> _RelativeLayout = { ctx -> _RelativeLayout(ctx) }
    val SCROLL_VIEW: (Context) -> _ScrollView = { ctx -> _ScrollView(ctx) }
}

object `$$Anko$Factories$Sdk15View` {
    val TEXT_VIEW: (Context) -> TextView = { ctx -> TextView(ctx) }
    val IMAGE_VIEW: (Context) -> ImageView = { ctx -> ImageView(ctx) }
}
