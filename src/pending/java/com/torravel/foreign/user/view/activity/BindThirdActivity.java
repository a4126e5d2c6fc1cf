/*
 * Reuses the login layout as a login screen that can also bind a third-party account. When the
 * start intent carries a non-zero login type, the screen switches to bind mode and that type and
 * account go along with login and register requests. The injected LoginPresenter takes this
 * activity as its view and calls back to show loading, show toasts, log out of Facebook or go to
 * the main screen. At start it also stores the version code in preferences and opens the main
 * screen if a user is already present.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import javax.inject.Inject;

import com.facebook.CallbackManager;
import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.base.PresenterProvider;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.constant.version.VersionConstant;
import com.torravel.foreign.domain.data.preference.AppPreferences;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.torravel.foreign.other.widget.dialog.WebProgress;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.di.DaggerUserComponent;
import com.torravel.foreign.user.di.RegisterPresenter;
import com.torravel.foreign.user.presenter.LoginPresenter;
import com.torravel.foreign.user.view.contract.RegisterView;
import com.yolanda.foreign.R;

public class BindThirdActivity extends BaseActivity implements RegisterView, PresenterProvider {
    /**
     * The keys used here are the same ones initData reads. A type of 0 leaves the screen in plain
     * login mode.
     */
    public static Intent getStartIntent(Context context, String thirdUID, int thirdTYPE){
        Intent i=new Intent(context,BindThirdActivity.class);
        i.putExtra("key_third_account",thirdUID);
        i.putExtra("key_third_login_type",thirdTYPE);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }



    @Bind(R.id.backgroundRly)
    ViewGroup backgroundRly;
    @Bind(R.id.backIv)
    ImageView backIv;
    @Bind(R.id.loginEmailAddressEt)
    EditTextWithClear loginEmailAddressEt;
    @Bind(R.id.loginPasswordEt)
    EditTextWithClear loginPasswordEt;
    @Bind(R.id.forgetPwdTv)
    TextView forgetPwdTv;
    @Bind(R.id.loginBtn)
    HasBgButton loginBtn;
    @Bind(R.id.useRegisterBtn)
    TextView useRegisterBtn;
    @Bind(R.id.thirdRly)
    ViewGroup thirdRly;
    @Bind(R.id.facebookBtn)
    Button faceBookBtn;
    @Bind(R.id.lineBtn)
    Button lineBtn;

    @Override
    public Object getPresenter() {
        return createPresenter();
    }


    @Override
    protected void injectDependencies() {
        // Fills presenter and domainService; both are used in initData, so this must run before
        // it.
        DaggerUserComponent.builder().applicationComponent(getAppComponent()).build().inject(this);
    }
    @OnClick(R.id.backIv)
    public void onClickBackIv(){
        onBackPressed();
    }

    @Override
    protected void initData() {
        // Without the type extra, thirdLoginType stays 0 and thirdAccount stays null.
        if(getIntent().hasExtra("key_third_login_type")){
            thirdLoginType=getIntent().getIntExtra("key_third_login_type",0);
            thirdAccount=getIntent().getStringExtra("key_third_account");
        }

        // Bind mode swaps the background, shows the back icon, hides the forgot-password and
        // third-party rows, and relabels the two buttons.
        if(thirdLoginType!=0){
            backgroundRly.setBackgroundResource(R.drawable.third_bind_background);
            backIv.setVisibility(View.VISIBLE);
            forgetPwdTv.setVisibility(View.GONE);
            thirdRly.setVisibility(View.GONE);
            loginBtn.setText(getString(R.string.third_login_bind));
            useRegisterBtn.setText(getString(R.string.third_login_skip));

        }

        // Registering here lets later login callbacks reach this activity.
        presenter.registerView(this);

        SharedPreferences.Editor editor = domainService.edit();
        // Written on every initData call, overwriting any earlier value.
        editor.putString("key_version_code", VersionConstant.VERSION_CODE);
        editor.apply();
        if(((BaseApplication)getApplication()).getCurrentUser()!=null){
            // Unlike navigateToMain, this does not finish the activity.
            startActivity(MainActivity.getStartIntent(this,true));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(facebookCallbackManager!=null){
            // Passes activity results to the Facebook callback manager so that its login flow can
            // finish.
            facebookCallbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void bindViews() {
        // The back icon's background must be a BitmapDrawable, or this cast throws.
        Bitmap bitmap1 = ((BitmapDrawable)backIv.getBackground()).getBitmap();
        bitmap1=ImageUtils.tintBitmap(themeColor,bitmap1);
        BitmapDrawable bd1=new BitmapDrawable(getResources(),bitmap1);
        bd1.setBounds(0,0,bitmap1.getWidth(),bitmap1.getHeight());
        backIv.setBackground(bd1);

        EditText[] editTexts = {loginPasswordEt, loginEmailAddressEt};
        for(EditText editText : editTexts) {
            // Index 0 is the start drawable in relative order, and it must also be a
            // BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable)editText.getCompoundDrawablesRelative()[0].mutate()).getBitmap();
            bitmap=ImageUtils.tintBitmap(themeColor,bitmap);
            BitmapDrawable bd=new BitmapDrawable(getResources(),bitmap);
            bd.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
            // Puts the tinted copy back as the start drawable and clears the other three.
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(bd, null, null, null);
        }
        loginBtn.setThemeStyle(themeColor, -1, 10);

        forgetPwdTv.setTextColor(themeColor);
        useRegisterBtn.setTextColor(themeColor);
    }
    String thirdAccount;
    int thirdLoginType=0;
    @Inject
    AppPreferences domainService;


    @OnClick(R.id.forgetPwdTv)
    public void onClickForgetPwdTv(){
        // Passes the typed email on so the next screen can start with it.
        startActivity(ForgetPwdActivity.getStartIntent(this,loginEmailAddressEt.getText().toString()));

    }
    @OnClick(R.id.loginBtn)
    public void onClickLoginBtn(){
       String emailStr=loginEmailAddressEt.getText().toString();
        String psdStr=loginPasswordEt.getText().toString();
        // In plain mode the presenter gets a null account and type 0.
        presenter.login(emailStr,psdStr,thirdAccount,thirdLoginType);
    }

    @OnClick(R.id.useRegisterBtn)
    public void onClickRegisterBtn(){
        // Hands the third-party type and account to registration as well.
        startActivity(RegisterActivity.getStartIntent(this,0,thirdLoginType,thirdAccount));
    }

    @Inject
    LoginPresenter presenter;

    @Override
    public void navigateToMain() {
        startActivity(MainActivity.getStartIntent(this,true));
        // Finishing keeps back navigation from returning to this screen.
        finish();
    }

    WebProgress progressDialog;

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards.
        if(progressDialog==null){
            progressDialog=new WebProgress(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having run first, since that is where the dialog is created.
        progressDialog.dismiss();
    }

    @Override
    public void logoutFacebook() {
        com.facebook.c.ac.a().b();
    }

    @Override
    public void showToast(String toast) {
        // The cast selects the Context overload of showToast.
        ToastUtil.showToast((Context) this,toast);
    }

    public RegisterPresenter createPresenter() {
        return null;
    }

    CallbackManager facebookCallbackManager;


}
