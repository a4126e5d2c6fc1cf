/*
 * Shows a list of feedback topics and hands the chosen topic to the presenter. The presenter is
 * built with this screen as its view. After initData reads the login flag from the launch intent,
 * it calls presenter.onCreate, and the topics come back through showFeedBackList into the lazily
 * built adapter. Tapping a row calls openFeedBack with that row's type and the stored login flag.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.system.feedback.FeedBackData
import com.torravel.foreign.system.feedback.FeedBackPresenter
import com.torravel.foreign.system.feedback.FeedBackView
import com.torravel.foreign.user.view.adapter.UserSelectAdapter
import com.torravel.health.ui.base.FlaggedBase
import com.torravel.health.style.setSubtitleStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * 反馈问题分类界面
 */
class FeedBackTypeActivity : FlaggedBase(), FeedBackView {

    /**
     * Passes this activity as the FeedBackView, so the topic list comes back through
     * showFeedBackList.
     */
    val presenter = FeedBackPresenter(this)

    override val ctx: Context
        get() = this

    /**
     * Set only from the launch intent in initData; it stays false when the intent has no isLogin
     * extra, as with the one-argument newIntent.
     */
    var isLogin: Boolean = false
        private set
    /**
     * Built on first access; the click lambda reads isLogin at tap time, not when the adapter is
     * created.
     */
    val typeAdapter by lazy {
        UserSelectAdapter(this) { data, _ ->
            presenter.openFeedBack(data.type, isLogin)
        }
    }

    override fun initView() {
        verticalLayout {
            backgroundColor = resources.getColor(R.color.color_gray_f4f4f4)
            titleBar {
                setTitle(context.resources.getString(R.string.SystemViewController_feedback))
            }
            textView {
                text = context.resources.getString(R.string.choose_feedBack_topic) + " :"
                setSubtitleStyle()
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(width = matchParent, height = dip(45)) {
                marginStart = dip(30)
            }
            textView {
                backgroundColor = context.resources.getColor(R.color.list_divider_color)
            }.lparams(width = matchParent, height = dip(1)) {
                marginStart = dip(30)
            }
            // Rows use the same 30dp start inset as the heading and the thin line above, so the
            // separators line up with them.
            recyclerView {
                backgroundColor = Color.WHITE
                layoutManager = LinearLayoutManager(this@FeedBackTypeActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = typeAdapter
                addItemDecoration(DividerDecoration.Builder().margin(dip(30))
                        .color(context.resources.getColor(R.color.list_divider_color))
                        .build())
            }.lparams {
            }
        }
    }

    override fun initData() {
        // Read before presenter.onCreate, so the flag is already set when the presenter starts its
        // work.
        isLogin = intent.getBooleanExtra(
            "isLogin",
            false
        )
        presenter.onCreate()
    }

    override fun showFeedBackList(listData: MutableList<FeedBackData>) {
        typeAdapter.setData(listData)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val it = Intent(context, FeedBackTypeActivity::class.java)
            return it
        }

        /**
         * Only this overload writes the isLogin extra; the other leaves it out, which initData
         * reads as false.
         */
        fun newIntent(context: Context, isLogin: Boolean): Intent {
            val it = Intent(context, FeedBackTypeActivity::class.java)
            return it.putExtra("isLogin", isLogin)
        }
    }

}
