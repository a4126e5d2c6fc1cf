/*
 * Second step of password recovery: reads the email and verification id passed in the starting
 * Intent, takes a new password twice and hands all three to AccountPresenter.changePassword once
 * the input passes validation. Both fields mask their text. Any finish of this activity first
 * launches LoginActivity, so leaving the screen returns to login.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.presenter.AccountPresenter;
import com.torravel.foreign.user.view.contract.PasswordView;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class ChangePwdActivity extends CachedViewBase implements PasswordView {

    @Bind(R.id.newPwdEt)
    EditText newPwdEt;
    @Bind(R.id.sureNewPwdEt)
    EditText sureNewPwdEt;
    @Bind(R.id.forgetPwdConfirmBtn)
    Button forgetPwdConfirmBtn;
    /**
     * Filled only by readIntentExtras from the extras named email and id; each stays null when the
     * Intent lacks that extra.
     */
    private String email;
    private String userId;

    AccountPresenter presenter = new AccountPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_activity;
    }

    @Override
    protected void initView() {
        // Extras are read first so that email and userId are set before the confirm button can be
        // tapped.
        readIntentExtras();
        presenter.setView(this);
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.retrieve_password));
        newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        sureNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("email");
            userId = intent.getStringExtra("id");
        }
    }

    @Override
    protected void initData() {
        getTitleBar().setThemeColor(getSavedVersion());
        //submitBtn背景色
        Drawable drawableNormal = DrawableUtils.createBackground(getSavedVersion());
        forgetPwdConfirmBtn.setBackground(drawableNormal);
    }

    @OnClick(R.id.forgetPwdConfirmBtn)
    public void onClickForgetPwdConfirm() {
        String pwd = newPwdEt.getText().toString();
        String surePwd = sureNewPwdEt.getText().toString();

        // Checks run in order and the first failure shows its toast: empty new password, empty
        // confirmation, password rejected by isValidPassword, then mismatch. For example, a valid
        // pwd with a different surePwd passes the first three checks and gets only the mismatch
        // toast.
        if (StringUtil.isBlank(pwd)) {
            ToastUtil.show(this, R.string.RegisterViewController_passwordIsEmpty);
        } else if (StringUtil.isBlank(surePwd)) {
            ToastUtil.show(this, R.string.RegisterViewController_passwordIsEmpty);
        } else if (!StringUtil.isValidPassword(pwd)) {
            ToastUtil.show(this, R.string.register_password);
        } else if (!pwd.equals(surePwd)) {
            ToastUtil.show(this, R.string.RegisterViewController_passwordIsSame);
        } else {
            presenter.changePassword(email, pwd, userId);
        }
    }

    @Override
    public void finish() {
        // Because finish is overridden, every call to finish on this activity, from this class or
        // elsewhere, opens the login screen before the activity closes.
        startActivity(LoginActivity.createIntent(this));
        super.finish();
    }

    //########################### 以下实现不需要的 ##############################################
    @Override
    public void onCodeSent() {
    }

    /**
     * PasswordView callbacks for the code step are left empty here, since this screen only calls
     * changePassword on the presenter.
     */
    @Override
    public void onCodeVerified(String id) {
    }

    @Override
    public void onCodeVerifyFailed() {
    }

    @Override
    public void onCountdownFinished() {

    }
}
