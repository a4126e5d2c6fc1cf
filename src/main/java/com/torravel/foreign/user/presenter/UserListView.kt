package com.torravel.foreign.user.presenter

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.user.cache.User

/**
 * The "Me" tab as UserListPresenter sees it: the family list and the unread-message flag.
 */
interface UserListView : BasePresenter.ViewContextProvider {
    fun showUserList(userModels: List<User>)
    fun showNewFlag(show: Boolean)
    fun refreshTheme()
}
