// Stands in for the accessors the Kotlin Android Extensions plugin (kotlin-android-extensions, not
// available here) generates for res/layout/retrieve_step3_activity.xml: each view of the layout by
// its id, looked up on the activity. Used by RetrieveStepThirdActivity.
package kotlinx.android.synthetic.main.retrieve_step3_activity

import android.app.Activity
import android.view.View
import com.torravel.foreign.system.view.widget.RulerView
import com.yolanda.foreign.R

val Activity.retrieve_step3_btn: View
    get() = findViewById<View>(R.id.retrieve_step3_btn)!!

val Activity.rulerView: RulerView
    get() = findViewById<RulerView>(R.id.rulerView)!!
