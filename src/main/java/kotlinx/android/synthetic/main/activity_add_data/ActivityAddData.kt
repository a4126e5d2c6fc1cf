// Stands in for the accessors the Kotlin Android Extensions plugin (kotlin-android-extensions, not
// available here) generates for res/layout/activity_add_data.xml: each view of the layout by its
// id, looked up on the activity. Used by AddDataActivity.
package kotlinx.android.synthetic.main.activity_add_data

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.torravel.foreign.system.view.widget.RulerView
import com.yolanda.foreign.R

val Activity.fatSwitch: ImageView
    get() = findViewById<ImageView>(R.id.fatSwitch)!!

val Activity.recodeBtn: View
    get() = findViewById<View>(R.id.recodeBtn)!!

val Activity.fatRulerView: RulerView
    get() = findViewById<RulerView>(R.id.fatRulerView)!!

val Activity.weightRulerView: RulerView
    get() = findViewById<RulerView>(R.id.weightRulerView)!!
