/*
 * Adds View extensions that replace one or two padding sides, keeping the other sides from the
 * view's current padding.
 */
package org.norvovan

import android.graphics.drawable.Drawable
import android.view.View

@Suppress("DEPRECATION")
fun View.setBackgroundDrawable(value: Drawable) {
    // Inside the extension this call resolves to View's own member method, because Kotlin prefers
    // members over extensions.
    setBackgroundDrawable(value)
}
fun View.setTopPadding(i:Int){
    setPadding(paddingLeft, i, paddingRight, paddingBottom)
}
fun View.setRightPadding(i:Int){
    setPadding(paddingLeft, paddingTop, i, paddingBottom)
}
fun View.getBottomPadding():Int = paddingBottom
fun View.setBottomPadding(i:Int){
    setPadding(paddingLeft, paddingTop, paddingRight,i)
}
fun View.setHorizontalPadding(i:Int) = setPadding(i, paddingTop, i, paddingBottom)
fun View.setVerticalPadding(i:Int) = setPadding(paddingLeft, i, paddingRight, i)
fun View.setPadding(i:Int) = setPadding(i,i,i,i)
