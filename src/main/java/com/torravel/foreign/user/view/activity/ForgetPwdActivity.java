/*
 * First step of password recovery by email code. A tap on the get-code button validates the email,
 * starts the button's countdown and asks AccountPresenter to send a code. Typing the fourth
 * character of the code validates the email again and passes the email and code to
 * presenter.register. Results arrive through the PasswordView callbacks: onCodeVerified stores the
 * id and enables confirm, onCodeVerifyFailed disables confirm, and onCountdownFinished re-enables
 * the get-code button. Confirm opens ChangePwdActivity with the stored email and id, so the text
 * watcher, the callbacks and the click handler share those two fields.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.retrieve.activity.RetrieveStepFirstActivity;
import com.torravel.foreign.user.presenter.AccountPresenter;
import com.torravel.foreign.user.view.contract.PasswordView;
import com.torravel.foreign.user.widget.CodeButton;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class ForgetPwdActivity extends CachedViewBase implements PasswordView {

    @Bind(R.id.emailAddressEt)
    EditText emailAddressEt;
    @Bind(R.id.authCodeEt)
    EditText authCodeEt;
    @Bind(R.id.getCodeBtn)
    CodeButton getCodeBtn;
    @Bind(R.id.forgetPwdConfirmBtn)
    Button forgetPwdConfirmBtn;
    @Bind(R.id.verificationCodeStatusIv)
    ImageView verificationCodeStatusIv;
    @Bind(R.id.no_code_click)
    TextView noCodeClick;
    @Bind(R.id.forgot_code_notice1)
    TextView codeNotice1;
    @Bind(R.id.forgot_code_notice2)
    TextView codeNotice2;
    @Bind(R.id.forgot_code_notice3)
    TextView codeNotice3;
    @Bind(R.id.forgot_code_notice4)
    TextView codeNotice4;
    @Bind(R.id.forgot_code_notice5)
    TextView codeNotice5;
    /**
     * Email as captured when the code reached four characters; confirm passes this value, not the
     * field's current text.
     */
    private String email;
    /**
     * Id from onCodeVerified, forwarded to ChangePwdActivity as the id extra.
     */
    private String codeId;

    AccountPresenter presenter = new AccountPresenter();

    /**
     * Builds the Intent that prefills the email field: initView reads the key_user_name extra back
     * into emailAddressEt.
     */
    public static Intent getStartIntent(Context context, String username) {
        return new Intent(context, ForgetPwdActivity.class)
                .putExtra("key_user_name", username);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void initView() {
        // Each notice line gets its bullet prefix here in code; the string resources hold only the
        // text.
        codeNotice1.setText("· " + getResources().getString(R.string.forgot_code_notice1));
        codeNotice2.setText("· " + getResources().getString(R.string.forgot_code_notice2));
        codeNotice3.setText("· " + getResources().getString(R.string.forgot_code_notice3));
        codeNotice4.setText("· " + getResources().getString(R.string.forgot_code_notice4));
        codeNotice5.setText("· " + getResources().getString(R.string.forgot_code_notice5));
        presenter.setView(this);
        // 设置标题栏
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.retrieve_password));
        //邮箱地址EditText
        emailAddressEt.setText(getIntent().getStringExtra("key_user_name"));
        //授权码EditText设置监听

        authCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证码输入满四位
                if (authCodeEt.getEditableText().length() == 4) {
                    // email is stored before validation, so the field holds the typed address even
                    // when a toast rejects it.
                    email = emailAddressEt.getText().toString();
                    String code = authCodeEt.getText().toString();
                    if (StringUtil.isBlank(email)) {
                        ToastUtil.show(ForgetPwdActivity.this, R.string.RegisterViewController_emailIsEmpty);
                    } else if (StringUtil.isBlank(code)) {
                        ToastUtil.show(ForgetPwdActivity.this, R.string.RegisterViewController_codeIsEmpty);
                    } else if (!StringUtil.isValidEmail(email)) {
                        ToastUtil.show(ForgetPwdActivity.this, R.string.register_email_error);
                    } else {
                        // Only this branch contacts the presenter; the toast branches leave the
                        // icon and the confirm button as they were.
                        presenter.register(email, code);
                    }
                } else {
                    verificationCodeStatusIv.setVisibility(View.INVISIBLE);
                    forgetPwdConfirmBtn.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
                    forgetPwdConfirmBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getTitleBar().setThemeColor(getSavedVersion());
        // The loop runs over a one-element array holding getCodeBtn, whose background must be a
        // GradientDrawable or the cast fails. mutate gives this view its own drawable state, so
        // recoloring it does not change other views sharing the same background resource.
        for (TextView v : new TextView[]{getCodeBtn}) {
            GradientDrawable drawable = (GradientDrawable) v.getBackground().mutate();
            drawable.setColor(getSavedVersion());
            drawable.setCornerRadius(60);        //圆角半径
            v.setBackground(drawable);
        }
        //submitBtn背景设置
        Drawable drawableNormal = DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080));
        forgetPwdConfirmBtn.setBackground(drawableNormal);
        forgetPwdConfirmBtn.setEnabled(false);

        // The no-code text is the two strings joined by a space, with the trailing mean_here part
        // colored by buildNoticeSpannable.
        noCodeClick.setText(buildNoticeSpannable(getSavedVersion(),
                getString(R.string.no_code_click) + " " + getString(R.string.mean_here), getString(R.string.mean_here)));
    }

    /**
     * Colors the last keyStr.length() characters of totalStr, taking keyStr to be its suffix; for
     * a 20-character total and a 4-character key the span covers indices 16 to 20. keyStr must not
     * be longer than totalStr, or the start index goes negative. INCLUSIVE_INCLUSIVE lets text
     * inserted at either edge take the color as well.
     */
    private SpannableStringBuilder buildNoticeSpannable(int color, String totalStr, String keyStr) {
        SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
        style.setSpan(new ForegroundColorSpan(color), totalStr.length() - keyStr.length(), totalStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    @OnClick(R.id.no_code_click)
    public void onClickNoCode() {
        String email = emailAddressEt.getText().toString();
        if (TextUtils.isEmpty(email))
            startActivity(RetrieveStepFirstActivity.createIntent(getHostContext(), ""));
        else
            startActivity(RetrieveStepFirstActivity.createIntent(getHostContext(), email));
    }

    //点击事件 获取验证码
    @OnClick(R.id.getCodeBtn)
    public void onClickGetCode() {
        //获取验证码
        String email = emailAddressEt.getText().toString().trim();
        // The address is trimmed first, so input made only of spaces counts as empty.
        if (email.equals("")) {
            ToastUtil.show(this, R.string.RegisterViewController_emailIsEmpty);
        } else if (!StringUtil.isValidEmail(email)) {
            ToastUtil.show(this, R.string.register_email_error);
        } else {
            // The countdown starts and the button is disabled and grayed before the request goes
            // out, so repeated taps cannot send again until onCountdownFinished restores it.
            getCodeBtn.startCountdown();
            getCodeBtn.setEnabled(false);
            getCodeBtn.setTextColor(getSavedVersion());
            getCodeBtn.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
            presenter.sendAuthCode(email);
        }
    }

    @OnClick(R.id.forgetPwdConfirmBtn)
    public void onClickForgetPwdConfirm() {
        //确定 点击事件
        Intent intent = new Intent(ForgetPwdActivity.this,ChangePwdActivity.class);
        intent.putExtra("email",email);
        intent.putExtra("id",codeId);
        startActivity(intent);
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCodeVerified(String id) {
        // The id is stored before confirm is enabled, because confirm forwards it.
        codeId = id;
        verificationCodeStatusIv.setVisibility(View.VISIBLE);
        verificationCodeStatusIv.setImageResource(R.drawable.verification_code_right);
        forgetPwdConfirmBtn.setBackground(DrawableUtils.createBackground(getSavedVersion()));
        forgetPwdConfirmBtn.setEnabled(true);
    }

    @Override
    public void onCodeVerifyFailed() {
        // Shows the error icon and locks confirm; the get-code button regains its normal look, but
        // its enabled state is left to onCountdownFinished.
        verificationCodeStatusIv.setVisibility(View.VISIBLE);
        verificationCodeStatusIv.setImageResource(R.drawable.verification_code_error);
        forgetPwdConfirmBtn.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
        forgetPwdConfirmBtn.setEnabled(false);
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.setBackground(DrawableUtils.createBackground(getSavedVersion()));
    }

    @Override
    public void onCountdownFinished() {
        // Stops the countdown and fully restores the get-code button so that a new code can be
        // requested.
        getCodeBtn.stopCountdown();
        getCodeBtn.setEnabled(true);
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.setBackground(DrawableUtils.createBackground(getSavedVersion()));
    }
}
