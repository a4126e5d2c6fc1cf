// Stands in for the accessors the Kotlin Android Extensions plugin (kotlin-android-extensions, not
// available here) generates for res/layout/weight_change_prompt_activity.xml: each view of the
// layout by its id, looked up on the activity. Used by WeightChangePromptActivity.
package kotlinx.android.synthetic.main.weight_change_prompt_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.yolanda.foreign.R

val Activity.toMeasure: View
    get() = findViewById<View>(R.id.toMeasure)!!

val Activity.promptTv: TextView
    get() = findViewById<TextView>(R.id.promptTv)!!

val Activity.promptIv: View
    get() = findViewById<View>(R.id.promptIv)!!
