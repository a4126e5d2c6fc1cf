/*
 * Shows the profile screen: a header with the current user's avatar, name and email, a message
 * entry with a red-dot indicator, and a list of users fed by UserListPresenter through
 * UserListView callbacks. createView finds the views, starts the presenter, wires the message
 * click and then runs initRecycler. initRecycler registers a local broadcast receiver, which
 * onDestroyView unregisters, sets up MineAdapter and fills the header. The presenter pushes the
 * list through showUserList and the unread state through showNewFlag. Picking a user updates
 * UserCache, starts a data sync, broadcasts "action_change_user" and switches MainActivity to its
 * first tab.
 */
package com.torravel.foreign.user.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.foreign.base.BaseFragment
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.util.text.StringUtil
import com.torravel.foreign.main.view.activity.MainActivity
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.utils.DensityUtil
import com.torravel.foreign.other.widget.imageview.CircleImageView
import com.torravel.foreign.other.widget.recycleview.decoration.DividerDecoration
import com.torravel.foreign.service.service.SynMeasuredDataService
import com.torravel.foreign.user.cache.User
import com.torravel.foreign.user.cache.UserCache
import com.torravel.foreign.user.presenter.UserListPresenter
import com.torravel.foreign.user.presenter.UserListView
import com.torravel.foreign.user.view.activity.SystemMessageActivity
import com.torravel.foreign.user.view.activity.UserEditActivity
import com.torravel.foreign.user.view.adapter.MineAdapter
import com.stats.agent.AnalyticsUtil
import com.yolanda.foreign.R
import org.jetbrains.anko.onClick

class MineFragment : BaseFragment<UserListPresenter, UserListView>(), UserListView {
    var userCache = UserCache
    lateinit var mineAdapter: MineAdapter
    lateinit var recyclerView: RecyclerView

    lateinit var userBg: RelativeLayout
    lateinit var userHead: CircleImageView
    lateinit var userName: TextView
    lateinit var userEmail: TextView

    lateinit var messageRly: RelativeLayout
    lateinit var messageIv: ImageView
    lateinit var userMessage: RelativeLayout

    lateinit var editUserIv: ImageView
    lateinit var redDotBg: ImageView

    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set only in showUserList. The receiver checks isInitialized first, so a unit-change
     * broadcast that arrives before any list has been delivered is ignored.
     */
    lateinit var userLists: List<User>

    override fun getPresenter(): UserListPresenter {
        return presenter
    }

    /**
     * Handles the three actions registered in initRecycler. A unit change redraws the header and
     * rebinds the stored list with the current user selected. A theme change recolours the header
     * background. A user-list update refreshes only the name and avatar. Every branch that touches
     * the user relies on UserCache.currentUser being non-null.
     */
    private val userReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "action_weight_unit" && mineAdapter != null && this@MineFragment::userLists.isInitialized) {
                updateUser(UserCache.currentUser!!)
                mineAdapter.setSelectedUser(UserCache.currentUser)
                mineAdapter.setUsers(userLists)
            } else if (intent?.action == "action_themecolor") {
                userBg.setBackgroundColor(appComponent);
            } else if (intent?.action == "action_user_list_update") {
                userName.text = UserCache.currentUser!!.displayName
                UserCache.currentUser!!.loadAvatar(userHead)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * This single instance is what getPresenter returns, and createView calls its onCreate each
     * time the view is built.
     */
    private val presenter = UserListPresenter(this)
    override fun createView(context: Context, inflater: LayoutInflater): View {
        // Every id looked up below must exist in mine_fragment; the !! turns a missing view into
        // an immediate exception.
        val view = inflater.inflate(R.layout.mine_fragment, null)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        userBg = view.findViewById<RelativeLayout>(R.id.userBg)!!
        userHead = view.findViewById<CircleImageView>(R.id.userHeadIv)!!
        userName = view.findViewById<TextView>(R.id.userNameTv)!!
        userEmail = view.findViewById<TextView>(R.id.userEmailTv)!!
        messageRly = view.findViewById<RelativeLayout>(R.id.messageRly)!!
        redDotBg = view.findViewById<ImageView>(R.id.redDotBg)!!
        editUserIv = view.findViewById<ImageView>(R.id.edit_user_arrows)!!
        messageIv = view.findViewById<ImageView>(R.id.messageIv)!!
        userMessage = view.findViewById<RelativeLayout>(R.id.user_message)!!

        presenter.onCreate()
        initMessageClick()
        initRecycler()
        return view
    }

    private fun initMessageClick() {

        messageRly.onClick {
            ctx.startActivity(SystemMessageActivity.createIntent(ctx))
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.onPageStart("MineFragment")
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.onPageEnd("MineFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initRecycler, which runs on every createView, so each
        // view lifetime registers the receiver once and unregisters it once.
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(userReceiver)
    }

    override fun refreshTheme() {
        mineAdapter.setThemeColor(appComponent)
    }

    fun initRecycler() {
        // The receiver is registered here, so it listens from view creation until onDestroyView
        // rather than only while the fragment is resumed.
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_weight_unit")
        intentFilter.addAction("action_themecolor")
        intentFilter.addAction("action_user_list_update")
        LocalBroadcastManager.getInstance(ctx).registerReceiver(userReceiver, intentFilter)
        mineAdapter = MineAdapter(ctx, appComponent)
        linearLayoutManager = LinearLayoutManager(ctx)
        recyclerView.layoutManager = linearLayoutManager
        // Dividers start 70dp in from the leading edge instead of spanning the full row.
        recyclerView.addItemDecoration(DividerDecoration.Builder()
                .setMarginStart(DensityUtil.dp2px(70f))
                .setColor(resources.getColor(R.color.list_divider_color)).build())
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // The adapter's slideHelper is added as an item touch listener so it sees gestures before
        // the rows handle them.
        recyclerView.addOnItemTouchListener(mineAdapter.slideHelper)
        recyclerView.adapter = mineAdapter
        mineAdapter.setItemListener(object : MineAdapter.OnItemActionListener {
            // The header and the selection change first, then the cache. The sync service reads
            // UserCache.currentUser only after userCache.updateUser(model) has run. The cast
            // requires the fragment to be hosted by MainActivity, otherwise it throws.
            override fun onUserSelected(model: User) {
                updateUser(model)
                mineAdapter.setSelectedUser(model)

                val mainActivity = context as MainActivity
                userCache.updateUser(model);

                //在这里发出用户切换通知
                SynMeasuredDataService.start(ctx, UserCache.currentUser!!.id)
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("action_change_user"))
                Logger.debug("hk", "send--ACTION_CHANGE_USER")
                mainActivity.mainTabHost.setCurrentTab(0)
            }

            // Deletion is passed to the presenter; the fragment does not change its list or header
            // here.
            override fun onUserDelete(model: User) {
                presenter.deleteUser(model)
            }
        })
        // The header is filled from the cached current user, so one must exist before the view is
        // built.
        val currentUser = UserCache.currentUser
        updateUser(currentUser!!)
        userBg.setBackgroundColor(appComponent);
        // mutate() gives this view its own drawable state, so tinting the bitmap white does not
        // change other users of the same resource. The drawable must be a BitmapDrawable for the
        // cast to succeed.
        val setBitmap = BitmapUtils.tint(
                (messageIv.drawable.mutate() as BitmapDrawable).bitmap, Color.WHITE)
        messageIv.setImageBitmap(setBitmap)
    }

    override fun showUserList(userModels: List<User>) {
        // Kept so the receiver can rebind the same list after a unit change without asking the
        // presenter again.
        this.userLists = userModels
        mineAdapter.setSelectedUser(UserCache.currentUser)
        mineAdapter.setUsers(userModels)
    }

    /**
     * The flag is broadcast under "key_red_dog_flag" so other listeners get the same state, and
     * then the local dot is updated to match.
     */
    override fun showNewFlag(show: Boolean) {
        val intent = Intent("action_red_dog")
        intent.putExtra("key_red_dog_flag", show)
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
        setRedDotVisible(show)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden dot takes no layout space.
     */
    private fun setRedDotVisible(show: Boolean) {
        if (show) {
            redDotBg.visibility = View.VISIBLE
        } else {
            redDotBg.visibility = View.GONE
        }
    }

    /**
     * Used both for the initial header and for user switches. The email row is hidden when
     * StringUtil.isBlank reports the email as blank. The two click listeners are set again on each
     * call; each new listener replaces the old one, so repeated calls do not stack handlers.
     */
    fun updateUser(curUser: User) {
        if (StringUtil.isBlank(curUser.email)) {
            userEmail.visibility = View.GONE
        } else {
            userEmail.visibility = View.VISIBLE
        }
        curUser.loadAvatar(userHead)
        userName.text = curUser.displayName
        userEmail.text = curUser.email

        editUserIv.onClick {
            ctx.startActivity(UserEditActivity.createIntent(ctx, 0))
        }

        userHead.onClick {
            ctx.startActivity(UserEditActivity.createIntent(ctx, 0))
        }
    }
}
