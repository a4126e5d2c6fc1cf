/*
 * Guides the user to link outside fitness services for syncing measurements, then sends them to
 * the login flow. The presenter fills the list through showItems. Tapping position 0 opens
 * FitBitActivity and position 1 opens GoogleFitActivity. The guide button and the back key both
 * start the login intent in a new, cleared task and finish this page, so neither path returns to
 * earlier screens. Views come from the activity_sync_guide layout through synthetic bindings.
 */
package com.torravel.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import com.torravel.foreign.main.view.item.ItemAdapter
import com.torravel.foreign.main.view.sync.SyncData
import com.torravel.foreign.main.view.sync.SyncPresenter
import com.torravel.foreign.main.view.sync.SyncView
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.system.view.activity.FitBitActivity
import com.torravel.foreign.system.view.activity.GoogleFitActivity
import com.torravel.health.ui.base.CachedViewBase
import com.yolanda.foreign.R
import kotlinx.android.synthetic.main.activity_sync_guide.*
import org.jetbrains.anko.dip

class SyncMeasureGuideActivity : CachedViewBase(), SyncView {
    /**
     * Built lazily, the first time initView calls onCreate on it.
     */
    val present by lazy {
        SyncPresenter(this)
    }

    val syncGuideAdapter by lazy {
        // Only positions 0 and 1 map to a page. Any other position leaves intent null, so nothing
        // starts.
        ItemAdapter(this, getThemeColor()) { v, position ->
            var intent: Intent? = null
            when (position) {
                0 -> {
                    intent = FitBitActivity.createIntent(getViewContext())
                }
                1 -> {
                    intent = GoogleFitActivity.createIntent(getViewContext())
                }
            }
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * The presenter gets hostContext as its context instead of this activity.
     */
    override fun getViewContext(): Context = hostContext


    override fun showItems(listData: MutableList<SyncData>) {
        syncGuideAdapter.reset(listData)

    }

    override fun launchActivity(intent: Intent) {
    }

    override fun initData() {
        // The button background takes its color from the same theme color as the list adapter.
        guideBtn.background = DrawableUtils.createButtonBackground(getThemeColor())
    }

    override fun initView() {
        present.onCreate()
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.adapter = syncGuideAdapter
        // setShowLastDivider(true) also draws a divider after the final row.
        recyclerView.addItemDecoration(DividerDecoration.Builder().setHeight(dip(25)).setColor(hostContext.resources.getColor(R.color.list_divider_color)).setShowLastDivider(true).build())
        guideBtn.setOnClickListener {
            // Assigning flags replaces any flags the login intent already had. CLEAR_TASK takes
            // effect only together with NEW_TASK.
            val intent = MainActivity.createLoginIntent(this, true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sync_guide

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var flag = false
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back does the same as the guide button: it opens login in a fresh task and
                // finishes this page. It returns true so the key counts as handled.
                val intent = MainActivity.createLoginIntent(this, true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
                flag = true
            }
            else -> {
                // All other keys keep the default handling and its result.
                flag = super.onKeyDown(keyCode, event)
            }
        }
        return flag
    }

    companion object {
    }
}
