/*
 * Collects email, account name and password for a User handed over in the launch intent. It checks
 * the input in a fixed order and either shows the first failing message as a toast or passes the
 * user and password to UserInfoSavePresenter. initView reads the User extra and attaches the
 * presenter before any tap can reach onClickRegister. That method writes the typed email and
 * account name into the same User object. Birthday and height are not edited on this screen, so
 * they must already be set on the incoming User or validation stops with a message.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.presenter.UserInfoSavePresenter;
import com.torravel.foreign.user.view.contract.UserInfoView;
import com.yolanda.foreign.R;

public class FromUserRegisterActivity extends BaseActivity implements UserInfoView {

    @Bind(R.id.emailAddressEt)
    EditTextWithClear emailAddressEt;
    @Bind(R.id.registerPwdEt)
    EditTextWithClear registerPwdEt;
    @Bind(R.id.confirmPassword)
    EditTextWithClear confirmPassword;
    @Bind(R.id.registerUsernameEt)
    EditTextWithClear registerUsernameEt;
    @Bind(R.id.registerBtn)
    Button registerBtn;

    /**
     * Created with the activity; initView attaches this activity as the presenter's view.
     */
    UserInfoSavePresenter presenter = new UserInfoSavePresenter();

    /**
     * Filled from the intent extra in initView; the screen must be started with createIntent and a
     * User whose nickName is set, because initView reads nickName directly.
     */
    User user;

    @Override
    protected int getLayoutId() {
        return R.layout.other_user_reg;
    }

    public static Intent createIntent(Context context, User user){
        // The extra key must match the one read in initView.
        return new Intent(context, FromUserRegisterActivity.class).putExtra("key_from_user_register", user);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.MyViewController_newUser));
        user = getIntent().getParcelableExtra("key_from_user_register");
        presenter.setView(this);
        registerPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The nickname becomes the default account name; the selection then puts the cursor at its
        // end, for example at 3 for "Ann".
        registerUsernameEt.setText(user.nickName);
        registerUsernameEt.setSelection(user.nickName.length());
    }

    @Override
    protected void initData() {
        getTitleBar().setThemeColor(getSavedVersion());
        registerBtn.setBackground(DrawableUtils.createButtonBackground(getSavedVersion()));
    }

    @OnClick(R.id.registerBtn)
    public void onClickRegister() {

        String message = null;

        // The typed values are written into user before validation, so a failed attempt still
        // leaves them on the object.
        user.email = emailAddressEt.getText().toString();
        user.accountName = registerUsernameEt.getText().toString();
        String pwd = registerPwdEt.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();

        // Only the first matching branch sets message. For example, a blank email together with
        // mismatched passwords shows only the empty-email message.
        if (StringUtil.isBlank(user.email)) {
            message = getResources().getString(R.string.RegisterViewController_emailIsEmpty);
        } else if(StringUtil.isNotBlank(user.email) && !StringUtil.isValidEmail(user.email)){
            message = getResources().getString(R.string.register_email_error);
        } else if (!StringUtil.isValidPassword(pwd)) {
            message = getResources().getString(R.string.register_password);
        } else if (StringUtil.isBlank(pwd)) {
            message = getResources().getString(R.string.RegisterViewController_passwordIsEmpty);
        } else if (StringUtil.isBlank(user.accountName)) {
            message = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (user.birthday == null) {
            message = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (user.height == 0) {
            message = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        } else if (pwd.equals(confirmPwd) && !StringUtil.isValidPassword(pwd)) {
            message = getResources().getString(R.string.register_password);
        } else if (!StringUtil.isBlank(pwd) && !StringUtil.isValidPassword(pwd)) {
            message = getResources().getString(R.string.password_format_error);
        } else if (!pwd.equals(confirmPwd)) {
            message = getResources().getString(R.string.RegisterViewController_passwordIsSame);
        }

        // A null message means no check failed, so only then is the save requested.
        if(message != null){
            ToastUtil.show(getHostContext(),message);
        }else{
            presenter.saveUser(user,pwd);
        }
    }

}
