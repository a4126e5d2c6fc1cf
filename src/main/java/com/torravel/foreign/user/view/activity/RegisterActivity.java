/*
 * Registration form that gathers an avatar, user name, birthday, height and sex into a User. It
 * hands that User, with the email and password from the launching intent, to a RegisterPresenter.
 * initView creates the presenter, a fresh User and the avatar helpers, then selects male so the
 * sex icons start in a matching state. Each click handler fills one part of the User, and the
 * height picker also saves the chosen unit in persistent settings, which decides how the picker
 * opens next time. onClickRegister checks the collected fields in a fixed order and submits only
 * when all pass.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.stats.agent.AnalyticsUtil;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.photo.AvatarSelector;
import com.torravel.foreign.other.photo.ImageCachePath;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.datapicker.DatePickerDialog;
import com.torravel.foreign.other.widget.datapicker.HeightPickerDialog;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.presenter.RegisterPresenter;
import com.torravel.foreign.user.view.contract.FamilyInviteView;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 注册页面
 */
public class RegisterActivity extends CachedViewBase implements FamilyInviteView {

    @Bind(R.id.registerIv)
    CircleImageView registerIv;

    @Bind(R.id.usernameEt)
    EditTextWithClear usernameEt;

    @Bind(R.id.birthdayEt)
    EditText birthdayEt;

    @Bind(R.id.heightEt)
    EditText heightEt;

    @Bind(R.id.registerManIv)
    ImageView registerManIv;

    @Bind(R.id.registerManTv)
    TextView registerManTv;

    @Bind(R.id.manLy)
    LinearLayout manLy;

    @Bind(R.id.registerWomanIv)
    ImageView registerWomanIv;

    @Bind(R.id.registerWomanTv)
    TextView registerWomanTv;

    @Bind(R.id.womanLy)
    LinearLayout womanLy;

    @Bind(R.id.registerBtn)
    Button registerBtn;

    @Bind(R.id.registerLy)
    LinearLayout registerLy;

    /**
     * Both values come from the launching intent in initView. email is copied into the User and
     * sent as the analytics event, and password is passed straight to the presenter.
     */
    String password;
    String email;

    private AvatarSelector photoPicker;
    private ImageCachePath photoHandler;
    //1:男,0:女
    private int sex = 1;
    private boolean agreed = true;


    RegisterPresenter presenter;
    /**
     * Built empty in initView and filled step by step by the birthday, height and register
     * handlers. A null birthday or a height of 0 means that value has not been chosen yet.
     */
    User userInfo;

    AppConfig settings;

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_activity;
    }

    /**
     * The extra keys here must match the ones initView reads. An extra that is not supplied leaves
     * email or password null.
     */
    public static Intent newIntent(Context context, String email, String password) {
        return new Intent(context, RegisterActivity.class)
                .putExtra("key_email", email)
                .putExtra("key_password", password);
    }

    @Override
    protected void initView() {
        presenter = new RegisterPresenter();
        settings = AppConfig.getExistingInstance();
        getTitleBar().setTitle(getResources().getString(
                R.string.LoginAndRegister_register));
        email = getIntent().getStringExtra("key_email");
        password = getIntent().getStringExtra("key_password");


        // The launcher is tied to registerIv, so the views must already be bound when initView
        // runs. Its getAvatarPath later supplies the avatar when registering.
        photoPicker = new AvatarSelector.PhotoPickerLauncher(this, registerIv);
        photoHandler = new ImageCachePath(this);

        userInfo = new User();

        presenter.setView(this);

        // Makes the icons and label colors match the initial sex value of 1.
        selectSexMan();
    }

    @Override
    protected void initData() {
        // The int from getSavedVersion() is used as the theme color for both the title bar and the
        // rounded button background.
        getTitleBar().setBackgroundColor(getSavedVersion());
        registerBtn.setBackground(DrawableUtils.createRoundedDrawable(getSavedVersion()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to photoHandler so the avatar selection started in
        // onClickPhoto can complete.
        photoHandler.onResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.registerIv)
    public void onClickPhoto() {
        photoHandler.pickAvatar(photoPicker);
    }


    @OnClick(R.id.birthdayEt)
    public void onClickBirthday() {

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder().setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                // Both warnings only inform: the date is still shown and saved below. For example,
                // a birthday 15 years ago shows the under-18 message, and one 8 years ago shows
                // the under-10 message.
                if (DateUtils.getYearsSince(date) < 10) {
                    ToastUtil.show(getHostContext(), getHostContext().getResources().getString(R.string.RegisterViewController_lowAge10));
                } else if(DateUtils.getYearsSince(date) < 18){
                    ToastUtil.show(getHostContext(), getHostContext().getResources().getString(R.string.RegisterViewController_lowAge18));
                }

                birthdayEt.setText(DateUtils.formatDateWithPattern(date, getHostContext().getResources().getString(R.string.date_format_day)));
                userInfo.birthday = date;
            }
        });
        // Reopening the picker starts from the date chosen before. Calendar.MONTH is zero-based,
        // so one is added to give a month from 1 to 12.
        if (userInfo.birthday != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(userInfo.birthday);
            builder.setYear(cal.get(Calendar.YEAR));
            builder.setMonth(cal.get(Calendar.MONTH) + 1);
            builder.setDay(cal.get(Calendar.DAY_OF_MONTH));
        }

        builder.setContext(this)
                .setThemeColor(getSavedVersion())
                .build()
                .show();
    }

    /**
     * heightFeet and heightInches remember the last imperial choice so the picker can reopen on
     * it. They stay 0 if only a metric height was ever chosen.
     */
    String heightUnit;
    int heightFeet, heightInches;

    @OnClick(R.id.heightEt)
    public void onClickHeight() {
        HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder()
                .setOnHeightSetListener(new HeightPickerDialog.OnHeightSetListener() {
                    @Override
                    public void onHeightSet(int feet, int inches) {
                        // The picker reports metric heights through the feet argument, so any
                        // value above 11 is read as centimetres. For example, (170, x) shows
                        // "170cm" and stores 170 with heightUnit 0. (5, 9) shows 5'9" and stores
                        // the converted centimetre value with heightUnit 1.
                        if (feet > 11) {
                            heightEt.setText(feet + "cm");
                            userInfo.height = feet;
                            userInfo.heightUnit = 0;
                        } else {
                            heightFeet = feet;
                            heightInches = inches;
                            heightEt.setText(feet + "'" + inches + "\"");
                            userInfo.height = (int) WeightConverter.feetInchesToCm(feet, inches);
                            userInfo.heightUnit = 1;
                        }
                        // The unit written here is what onClickHeight reads next time to choose
                        // between feet-and-inches and centimetre starting values. commit writes it
                        // synchronously.
                        String newUnit = feet > 11 ? "cm" : "inch";
                        SharedPreferences.Editor editor = settings.editPersistent();
                        editor.putString("unit_height", newUnit);
                        editor.commit();
                    }
                });
        // With no stored unit the picker defaults to inches.
        heightUnit = settings.getString("unit_height", "inch", true);
        // A height of 0 means none has been chosen, so the builder keeps its own starting value.
        if (userInfo.height != 0) {
            if (heightUnit.equals("inch")) {
                builder.setInitialFeetInches(heightFeet, heightInches);
            } else {
                builder.setInitialCm(userInfo.height);
            }
            builder.setUnit(heightUnit);
        }
        builder.setUnit(heightUnit).setThemeColor(getSavedVersion()).setContext(this).build().show();

    }


    @OnClick(R.id.manLy)
    public void selectSexMan() {
        // 1 stands for male and 0 for female. onClickRegister copies this value into
        // userInfo.gender.
        sex = 1;
        registerManIv.setImageResource(R.drawable.register_choice_man);
        registerWomanIv.setImageResource(R.drawable.register_woman);
        registerManTv.setTextColor(getResources().getColor(R.color.sex_blue_man));
        registerWomanTv.setTextColor(getResources().getColor(R.color.color_gray_999999));
    }

    @OnClick(R.id.womanLy)
    public void selectSexWoman() {
        sex = 0;
        registerManIv.setImageResource(R.drawable.register_man);
        registerWomanIv.setImageResource(R.drawable.register_choice_woman);
        registerManTv.setTextColor(getResources().getColor(R.color.color_gray_999999));
        registerWomanTv.setTextColor(getResources().getColor(R.color.sex_blue_woman));
    }


    @OnClick(R.id.registerBtn)
    public void onClickRegister() {
        userInfo.email = email;
        userInfo.accountName = usernameEt.getText().toString();
        userInfo.gender = sex;
        userInfo.avatarPath = photoPicker.getAvatarPath();

        String error = null;
        // Only the first failing check produces a message. With a blank name and no birthday, only
        // the empty-name text is shown.
        if (StringUtil.isBlank(userInfo.accountName)) {
            error = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userInfo.birthday == null) {
            error = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userInfo.height == 0) {
            error = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        } else if(!agreed) {
            error = getResources().getString(R.string.RegisterViewController_approval);
        }
        if (error != null) {
            ToastUtil.show((Context) this, error);
        } else {
            // The presenter gets the completed User and the password from the intent. The
            // analytics event is sent right after this call returns, whatever the presenter then
            // does.
            presenter.saveAccountAndLogin(userInfo, password, 0);
            AnalyticsUtil.trackEvent(email);
        }
    }

}
