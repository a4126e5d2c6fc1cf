/*
 * Final retrieval step: validates a new password and its confirmation and sends the password to
 * the presenter as step 3. On success it clears the saved value under KEY_ACCOUNT_PSD and opens
 * the login screen; the activity itself is the button's click listener.
 */
package com.torravel.foreign.retrieve.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import com.torravel.foreign.res.ViewIds
import com.torravel.foreign.domain.util.text.StringUtil
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.edittext.EditTextWithClear
import com.torravel.foreign.retrieve.presenter.RetrieveData
import com.torravel.foreign.retrieve.presenter.RetrievePresenter
import com.torravel.foreign.retrieve.presenter.RetrieveView
import com.torravel.foreign.user.view.activity.LoginActivity
import com.torravel.health.ui.base.CachedViewBase
import com.yolanda.foreign.R

class RetrieveStepFourActivity : CachedViewBase(), View.OnClickListener, RetrieveView {
    /**
     * Called by the presenter only when the server returns status 20000; apply updates the
     * preferences in memory and queues the disk write before the login screen starts.
     */
    override fun onRetrieveSuccess() {
        val editor = AppConfig.getExistingInstance().editPersistent()
        editor.putString("KEY_ACCOUNT_PSD", "")
        editor.apply()
        startActivityForResult2(Intent(this, LoginActivity::class.java))
    }


    /**
     * Presenter bound to this activity as its RetrieveView; its callbacks use ctx for toasts and
     * progress.
     */
    private val presenter = RetrievePresenter(this)

    override fun getLayoutId(): Int = R.layout.retrieve_step4_activity

    override fun initData() {
        findViewById<Button>(ViewIds.retrieve_step4_btn)!!.background = DrawableUtils.createButtonBackground(getSavedVersion())
    }

    override fun initView() {
        findViewById<EditTextWithClear>(ViewIds.passwordEt)!!.transformationMethod = PasswordTransformationMethod.getInstance()
        titleBar!!.title = getString(R.string.retrieve_account_title) + getString(R.string.retrieve_account_step_fourth)
        findViewById<Button>(ViewIds.retrieve_step4_btn)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the step-four button is acted on; any other view just logs.
        if (v?.id == R.id.retrieve_step4_btn) {
            val password = findViewById<EditTextWithClear>(ViewIds.passwordEt)!!.text.toString()
            val confirmPassword = findViewById<EditTextWithClear>(ViewIds.confirmPasswordEt)!!.text.toString()

            // Checks run in order, so only the first failure is shown: empty password, empty
            // confirmation, mismatch, then the format rule in StringUtil.isValidPassword.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(ctx, getString(R.string.RegisterViewController_passwordIsEmpty))
            } else if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.show(ctx, getString(R.string.RegisterViewController_confirmPasswordIsEmpty))
            } else if (password != confirmPassword) {
                ToastUtil.show(ctx, getString(R.string.RegisterViewController_passwordIsSame))
            } else if (!StringUtil.isValidPassword(password)) {
                ToastUtil.show(ctx, getString(R.string.register_password))
            } else {

                // The request carries a single password field, tagged as step 3.
                val values = listOf(
                        RetrieveData("password", password)
                )
                presenter.retrieveData(3, values)
            }
        } else {
            Log.d("StepSecond", "null")

        }
    }


    companion object {
        /**
         * Takes no extras; this step reads only what the user types.
         */
        fun createIntent(context: Context): Intent = Intent(context, RetrieveStepFourActivity::class.java)
    }

    override val ctx: Context get() = getHostContext()

    /**
     * Forwards the intent straight to the platform startActivity.
     */
    override fun startActivity2(intent: Intent) {
        startActivity(intent)
    }


}
