// Stands in for the accessors the Kotlin Android Extensions plugin (kotlin-android-extensions, not
// available here) generates for res/layout/activity_sync_guide.xml: each view of the layout by its
// id, looked up on the activity. Used by SyncMeasureGuideActivity.
package kotlinx.android.synthetic.main.activity_sync_guide

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.yolanda.foreign.R

val Activity.guideBtn: View
    get() = findViewById<View>(R.id.guideBtn)!!

val Activity.recyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recyclerView)!!
