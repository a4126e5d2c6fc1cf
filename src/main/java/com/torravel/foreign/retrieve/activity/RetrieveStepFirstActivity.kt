/*
 * First retrieval step: validates an email and a user name and sends them to the presenter as step
 * 0, opening step two on success. The email field starts from the intent extra, and the private
 * email field keeps the last submitted address for the success callback.
 */
package com.torravel.foreign.retrieve.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.torravel.foreign.res.ViewIds
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.edittext.EditTextWithClear
import com.torravel.foreign.retrieve.presenter.RetrieveData
import com.torravel.foreign.retrieve.presenter.RetrievePresenter
import com.torravel.foreign.retrieve.presenter.RetrieveView
import com.torravel.health.ui.base.CachedViewBase
import com.yolanda.foreign.R

class RetrieveStepFirstActivity : CachedViewBase(), RetrieveView {

    /**
     * Email last submitted; set from the intent in initView and replaced by the typed value on
     * each valid submit.
     */
    private var email = ""
    val presenter = RetrievePresenter(this)



    override fun getLayoutId() = R.layout.retrieve_step1_activity

    override fun initData() {
        findViewById<Button>(ViewIds.retrieve_step1_btn)!!.background = DrawableUtils.createButtonBackground(getSavedVersion())

    }

    override fun initView() {
        titleBar!!.title = getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_first)

        val tempEmail = intent.getStringExtra("key_user_email")
        // The extra is required; when the activity is not started through createIntent, the !!
        // throws.
        email = tempEmail!!

        findViewById<EditTextWithClear>(ViewIds.loginEmailAddressEt)!!.setText(email)

        findViewById<Button>(ViewIds.retrieve_step1_btn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val email = findViewById<EditTextWithClear>(ViewIds.loginEmailAddressEt)!!.text.toString()
                val userName = findViewById<EditTextWithClear>(ViewIds.loginUserName)!!.text.toString()

                // Checks run in order and only the first empty field is reported; no request is
                // made until both are filled.
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(ctx, getString(R.string.feedBack_email_address_prompt))
                } else if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(ctx, getString(R.string.RegisterViewController_usernameIsEmpty))
                } else {
                    val tempEmail = email
                    // Record the submitted email before the request so the success callback stores
                    // the address actually sent.
                    setEmail(tempEmail)

                    val values = listOf(
                            RetrieveData("email", email),
                            RetrieveData("account_name", userName)
                    )
                    presenter.retrieveData(0, values)
                }
            }
        })


    }

    fun setEmail(email: String) {
        this.email = email
    }


    /**
     * Runs after the server answers with status 20000 for step 0; saves the email and the user
     * name as they are at that moment, then opens step two.
     */
    override fun onRetrieveSuccess() {
        AppConfig.getExistingInstance().editPersistent().putString("key_user_email", email)
                .putString("key_user_name", findViewById<EditTextWithClear>(ViewIds.loginUserName)!!.text.toString()).apply()
        startActivityForResult2(RetrieveStepSecondActivity.createIntent(ctx))
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, userName: String): Intent {
            val intent = Intent(context, RetrieveStepFirstActivity::class.java)
                    .putExtra("key_user_email", userName)
            return intent
        }
    }

    override val ctx: Context get() = getHostContext()

    override fun startActivity2(intent: Intent) {
    }

}
