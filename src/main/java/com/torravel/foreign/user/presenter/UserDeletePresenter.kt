package com.torravel.foreign.user.presenter

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.user.account.UserQueryApi

/** The screen that opened one message (FeedbackDetailActivity). */
interface UserDeleteView : BasePresenter.ViewContextProvider

/**
 * Marks the opened message as read on the server (POST messages/set_have_read.json with its id);
 * UserQueryApi.deleteUser is that call under another name.
 */
class UserDeletePresenter(view: UserDeleteView) : BasePresenter<UserDeleteView>(view) {

    private val api = UserQueryApi()

    fun deleteUser(messageId: Long) {
        api.deleteUser(messageId).subscribe(LoadingSubscriber<Any>())
    }
}
