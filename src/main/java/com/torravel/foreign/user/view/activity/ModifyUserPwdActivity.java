/*
 * Lets the user change their password. initView masks all three inputs and gives
 * ChangePasswordPresenter this view. onConfirmClick checks the inputs in order, shows one toast
 * for the first rule that fails, and otherwise passes the old and new passwords to the presenter.
 */
package com.torravel.foreign.user.view.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.presenter.ChangePasswordPresenter;
import com.torravel.foreign.user.view.contract.BindAccountView;
import com.yolanda.foreign.R;

public class ModifyUserPwdActivity extends BaseActivity implements BindAccountView {
    @Bind(R.id.oldPwd)
    EditTextWithClear oldPwdEd;
    @Bind(R.id.newPwd)
    EditTextWithClear newPwdEd;
    @Bind(R.id.confirmNewPwd)
    EditTextWithClear confirmNewPwd;
    @Bind(R.id.upDatePwdBtn)
    Button upDatePwdBtn;


    ChangePasswordPresenter presenter = new ChangePasswordPresenter();


    @Override
    protected int getLayoutId() {
        return R.layout.modify_user_pwd_activity;
    }

    @Override
    protected void initView() {
        // Tracked each time initView runs, so every opening of the screen is counted.
        Analytics.trackEvent(this, "modify_user_pwd");
        getTitleBar().setTitle(getHostContext().getString(R.string.PAPasscodeViewController_modifyPasscode));
        presenter.setView(this);
        oldPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }


    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        upDatePwdBtn.setBackground(DrawableUtils.createButtonDrawable(getSavedVersion()));
    }

    @OnClick(R.id.upDatePwdBtn)
    void onConfirmClick() {
        String oPwd = oldPwdEd.getText().toString();
        String nPwd = newPwdEd.getText().toString();
        String confirmNewPwdStr = confirmNewPwd.getText().toString();
        // Fails when new is blank or when both new and confirm fail isValidPassword. If only one
        // fails, the two strings differ and the next branch catches it: new valid with confirm
        // invalid skips this toast and gets the mismatch toast. So any pair that reaches the
        // presenter is identical and valid.
        if ((!StringUtil.isValidPassword(confirmNewPwdStr) && !StringUtil.isValidPassword(nPwd)) || StringUtil.isBlank(nPwd)) {
            ToastUtil.showToast(this, R.string.register_password);
        } else if (!nPwd.equals(confirmNewPwdStr)) {
            ToastUtil.showToast(this, R.string.RegisterViewController_passwordIsSame);
        } else if (confirmNewPwdStr.equals(oPwd) || nPwd.equals(oPwd)) {
            ToastUtil.showToast(this, R.string.RegisterViewController_passwordIsSame);
        } else {
            presenter.changePassword(oPwd,nPwd);
        }
    }
}
