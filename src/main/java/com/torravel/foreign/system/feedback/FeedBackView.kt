/*
 * Lets the feedback presenter hand its category list to the screen.
 */
package com.torravel.foreign.system.feedback

import com.torravel.foreign.base.BasePresenter

interface FeedBackView: BasePresenter.ViewContextProvider {

    fun showFeedBackList(list: MutableList<FeedBackData>)
}
