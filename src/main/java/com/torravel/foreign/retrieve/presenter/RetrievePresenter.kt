/*
 * Sends one retrieval step's fields through UserManager and routes the reply back to the view:
 * status 20000 calls onRetrieveSuccess, a missing status_code shows a generic error toast, and any
 * other status gives no further feedback here.
 */
package com.torravel.foreign.retrieve.presenter

import android.text.TextUtils
import com.google.gson.JsonObject
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.exception.ApiException
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.user.account.UserManager
import com.torravel.health.base.ProgressSubscriber
import com.yolanda.foreign.R

class RetrievePresenter(view: RetrieveView) : BasePresenter<RetrieveView>(view) {

    /**
     * Created on the first retrieveData call and reused for later steps.
     */
    private val userCase by lazy { UserManager() }
    /*设置参数*/
    fun retrieveData(step: Int, datas: List<RetrieveData>) {
        userCase.retrieveData(step,datas).subscribe(object : ProgressSubscriber<JsonObject>(view.ctx) {
            override fun onNext(t: JsonObject) {
                super.onNext(t)
                val status = t.get("status_code")
                if (status==null){
                    ToastUtil.show(view.ctx,view.ctx.getString(R.string.alertErrorMessage))
                }else if (status.asString == "20000"){
                    view.onRetrieveSuccess()
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only ApiException gets a toast, using its message or the generic text when the
                // message is empty; other errors go only to super.onError.
                if (e is ApiException) {
                    if (TextUtils.isEmpty(e.message)) {
                        ToastUtil.show(view.ctx, view.ctx.getString(R.string.alertErrorMessage))
                    } else {
                        ToastUtil.show(view.ctx, e.message)
                    }
                }
            }
        })
    }

}
