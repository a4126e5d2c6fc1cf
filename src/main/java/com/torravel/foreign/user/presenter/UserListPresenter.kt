package com.torravel.foreign.user.presenter

import com.google.gson.JsonObject
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.user.account.UserListApi
import com.torravel.foreign.user.cache.User
import com.torravel.foreign.user.cache.UserCache

/**
 * Feeds the "Me" tab: the users stored in the USER table (master first, then family members),
 * refreshed from the server's group list (GET users.json), deletion of a family member
 * (PUT users/delete_second_user.json) and the unread-message flag
 * (GET messages/check_new_message.json?last_id=<key_system_last_id>).
 *
 * UserListApi's method names do not say what they do; see the calls below.
 */
class UserListPresenter(view: UserListView) : BasePresenter<UserListView>(view) {

    private val api = UserListApi()

    override fun onCreate() {
        loadUsers()
        // users.json: replaces the family rows in the USER table, then the list is read again.
        api.getUserInfo().subscribe(object : LoadingSubscriber<JsonObject>() {
            override fun onNext(t: JsonObject?) {
                loadUsers()
            }
        })
        checkNewMessages()
    }

    override fun onResume() {
        // Profiles may have been edited on another screen.
        loadUsers()
    }

    private fun loadUsers() {
        api.users.subscribe(object : LoadingSubscriber<List<User>>() {
            override fun onNext(t: List<User>?) {
                if (t != null) {
                    view.showUserList(t)
                }
            }
        })
    }

    private fun checkNewMessages() {
        val lastId = AppConfig.getExistingInstance().getLong("key_system_last_id", 0)
        // removeUser is the messages/check_new_message.json call; "count" is the number of
        // messages newer than last_id.
        api.removeUser(lastId).subscribe(object : LoadingSubscriber<JsonObject>() {
            override fun onNext(t: JsonObject?) {
                val count = if (t != null && t.has("count")) t.get("count").asInt else 0
                view.showNewFlag(count > 0)
            }
        })
    }

    fun deleteUser(user: User) {
        // getUserById is the delete call: the server row first, then the local one.
        api.getUserById(user.id).subscribe(object : LoadingSubscriber<JsonObject>() {
            override fun onNext(t: JsonObject?) {
                // The deleted member may have been the current user; the cache then falls back
                // to the master user.
                UserCache.refresh()
                loadUsers()
            }
        })
    }
}
