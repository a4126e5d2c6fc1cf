/*
 * Supplies the feedback screen with its fixed list of categories. It then opens the matching
 * feedback form, choosing the signed-in or signed-out activity by isLogin.
 */
package com.torravel.foreign.system.feedback

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.system.view.activity.FeedBackActivity
import com.torravel.foreign.system.view.activity.FeedBackNoLoginActivity
import com.yolanda.foreign.R

class FeedBackPresenter(view: FeedBackView): BasePresenter<FeedBackView>(view) {

    override fun onCreate() {
        // Display order is not type order: the codes run 4, 1, 2, 3, 0, and each label is read
        // from resources on every onCreate.
        var list = mutableListOf<FeedBackData>()
        var  noEmail = view.ctx.resources.getString(R.string.feedBack_cannotReceiveEmailCode)
        list.add(createFeedBackData(noEmail,4))

        var ble = view.ctx.resources.getString(R.string.feedBack_BLE)
        list.add(createFeedBackData(ble,1))

        var use = view.ctx.resources.getString(R.string.feedBack_use)
        list.add(createFeedBackData(use,2))

        var ad = view.ctx.resources.getString(R.string.feedBack_advice)
        list.add(createFeedBackData(ad,3))

        var other = view.ctx.resources.getString(R.string.feedBack_other)
        list.add(createFeedBackData(other,0))

        view.showFeedBackList(list)
    }

    fun createFeedBackData(name:String,type:Int):FeedBackData{
        return FeedBackData(name,type)
    }

    fun openFeedBack(type:Int,isLogin: Boolean) {
        if(isLogin){
            // Only the target activity differs between the two branches; both receive the same
            // type code.
            view.ctx.startActivity(FeedBackActivity.createIntent(view.ctx,type))
        }else{
            view.ctx.startActivity(FeedBackNoLoginActivity.createIntent(view.ctx,type))
        }
    }

}
