/*
 * Lets the user view and edit a profile (name, avatar, gender, birthday, height) or fill one in
 * for a new user. The action_type extra picks the title and is passed to
 * UserInfoEditPresenter.initUserInfo, which answers through showFamilyDetail. That method stores
 * the User, and refreshByAction shows or hides rows according to its nameSource. The pickers and
 * gender rows write directly into this shared userInfo. onClickEdit validates it and sends it to
 * presenter.saveProfile, while onClickRegister passes it to FromUserRegisterActivity instead. The
 * click handlers read userInfo, so they rely on showFamilyDetail having run first.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.activity.BaseActivity;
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
import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.presenter.UserInfoEditPresenter;
import com.torravel.foreign.user.view.contract.FamilyDetailView;
import com.yolanda.foreign.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 修改用户信息
 */
public class UserEditActivity extends BaseActivity implements FamilyDetailView {

    @Bind(R.id.user_head)
    CircleImageView userHead;
    @Bind(R.id.l_user_head)
    RelativeLayout lUserHead;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.nameLly)
    LinearLayout nameLly;
    @Bind(R.id.ageTv)
    TextView ageTv;
    @Bind(R.id.l_age)
    LinearLayout lAge;
    @Bind(R.id.heightTv)
    TextView heightTv;
    @Bind(R.id.l_height)
    LinearLayout lHeight;
    @Bind(R.id.l_pwd)
    LinearLayout lPwd;
    @Bind(R.id.l_reg)
    LinearLayout lReg;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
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

    /**
     * Receives every activity result and is given avatarSelector when the user picks a new avatar.
     */
    private ImageCachePath imagePicker;
    /**
     * Bound to userHead; its getAvatarPath is copied into userInfo before validating either
     * register or save.
     */
    private AvatarSelector avatarSelector;
    private User userInfo;
    UserInfoEditPresenter presenter;

    /**
     * Set only by the height picker callback, to "cm" or "inch", and passed to saveProfile. It
     * stays null if the picker was not used.
     */
    private String heightUnitName;
    private String heightUnit;
    /**
     * Last feet and inches chosen in imperial mode, kept only to build the displayed text.
     */
    private int heightFeet;
    private int heightInches;
    /**
     * Read from the action_type extra and defaulting to 0, which selects the edit title.
     */
    private int actionType;


    AppConfig preferences = AppConfig.getExistingInstance();
    UserCache gender = UserCache.instance;

    /**
     * Any non-zero actionType gives the new-user title; the raw value also goes to initUserInfo.
     */
    public static Intent createIntent(Context context, int actionType) {
        return new Intent(context, UserEditActivity.class).putExtra("action_type", actionType);
    }

    /**
     * The presenter is created at construction, so it already exists when initView registers this
     * activity as its view.
     */
    public UserEditActivity() {
        presenter = new UserInfoEditPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_edit_activity;
    }


    @Override
    protected void initView() {
        actionType = getIntent().getIntExtra("action_type", 0);
        if (actionType == 0) {
            getTitleBar().setTitle(getResources().getString(R.string.user_modify_user_info));
        } else {
            getTitleBar().setTitle(getResources().getString(R.string.MyViewController_newUser));
        }
        getTitleBar();

        avatarSelector = new AvatarSelector.PhotoPickerLauncher(this, userHead);
        imagePicker = new ImageCachePath(this);

        presenter.setView(this);
        // setView comes before initUserInfo so the presenter has a view to deliver
        // showFamilyDetail to.
        presenter.initUserInfo(actionType);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is handed to imagePicker; nothing else is
        // handled here.
        imagePicker.onResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.user_head)
    public void onClickUserHead() {
        //（点击绑定设备中的用户头像不能修改，只能显示）
        if (userInfo.nameSource != 2) {
            imagePicker.pickAvatar(avatarSelector);
        }

    }

    @OnClick(R.id.manLy)
    public void selectSexMan() {
        // nameSource 2 is the read-only mode set up by refreshByAction, so gender cannot be
        // changed there.
        if (userInfo.nameSource != 2) {
            setSexMan();
        }
    }

    /**
     * Sets gender to 1 and styles the man option as chosen and the woman option as grey.
     * refreshByAction and refreshFields call this directly, without the nameSource check.
     */
    public void setSexMan() {
        userInfo.gender = 1;
        registerManIv.setImageResource(R.drawable.register_choice_man);
        registerWomanIv.setImageResource(R.drawable.register_woman);
        registerManTv.setTextColor(getResources().getColor(R.color.sex_blue_man));
        registerWomanTv.setTextColor(getResources().getColor(R.color.color_gray_999999));
    }

    @OnClick(R.id.womanLy)
    public void selectSexWoman() {
        if (userInfo.nameSource != 2) {
            setSexWoman();
        }
    }

    /**
     * Mirror of setSexMan: sets gender to 0 and styles the woman option as chosen.
     */
    public void setSexWoman() {
        userInfo.gender = 0;
        registerManIv.setImageResource(R.drawable.register_man);
        registerWomanIv.setImageResource(R.drawable.register_choice_woman);
        registerManTv.setTextColor(getResources().getColor(R.color.color_gray_999999));
        registerWomanTv.setTextColor(getResources().getColor(R.color.sex_blue_woman));
    }

    @OnClick({R.id.ageTv, R.id.l_age})
    public void onClickChangeAge() {
        if (userInfo.nameSource != 2) {
            DatePickerDialog.Builder builder = new DatePickerDialog.Builder().setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(Date date) {
                    // Both age checks only warn; the date is stored either way. For example, a
                    // birthday 15 years ago shows the under-18 toast and still becomes
                    // userInfo.birthday.
                    if (DateUtils.getYearsSince(date) < 10) {
                        ToastUtil.show(getHostContext(), getHostContext().getResources().getString(R.string.RegisterViewController_lowAge10));
                    } else if (DateUtils.getYearsSince(date) < 18) {
                        ToastUtil.show(getHostContext(), getHostContext().getResources().getString(R.string.RegisterViewController_lowAge18));
                    }
                    userInfo.birthday = date;
                    ageTv.setText(userInfo.getBirthdayText(getHostContext()));
                }
            });
            // An existing birthday preselects the dialog. Calendar.MONTH is zero-based, so +1
            // gives 1 to 12; a June date (5) is passed as 6.
            if (userInfo.birthday != null) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(userInfo.birthday);
                builder.setYear(instance.get(Calendar.YEAR));
                builder.setMonth(instance.get(Calendar.MONTH) + 1);
                builder.setDay(instance.get(Calendar.DATE));
            }
            builder.setContext(this).setThemeColor(getSavedVersion()).build().show();
        }
    }

    @OnClick({R.id.heightTv, R.id.l_height})
    public void onClickHeight() {
        if (userInfo.nameSource != 2) {
            HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder().setOnHeightSetListener(new HeightPickerDialog.OnHeightSetListener() {

                @Override
                public void onHeightSet(int feet, int inches) {
                    // Metric results arrive through the feet parameter, and any value above 11 is
                    // read as centimetres. For example, 170 shows "170cm" and stores height 170
                    // with unit 0, while 5 and 10 show 5'10" and are stored after conversion to cm
                    // with unit 1.
                    if (feet > 11) {
                        //公制
                        heightTv.setText(feet + "cm");

                        //记录user的身高单位
                        userInfo.height = feet;
                        userInfo.heightUnit = 0;
                    } else {
                        heightFeet = feet;
                        heightInches = inches;
                        heightTv.setText(heightFeet + "'" + heightInches + "\"");
                        //只保存为cm
                        userInfo.height = (int) WeightConverter.feetInchesToCm(heightFeet, heightInches);
                        //记录user的身高单位
                        userInfo.heightUnit = 1;
                    }
                    //身高单位
                    heightUnitName = feet > 11 ? "cm" : "inch";
                }
            });
            // The preferred unit comes from preferences and defaults to "inch". A stored height,
            // always kept in cm, is converted with cmToFeetInches for the imperial picker or
            // passed as is for the metric one.
            heightUnit = preferences.getString("unit_height", "inch", true);
            if (userInfo.height != 0) {
                if (heightUnit.equals("inch")) {
                    int[] heights = WeightConverter.cmToFeetInches(userInfo.height);
                    builder.setInitialFeetInches(heights[0], heights[1]);
                } else {
                    builder.setInitialCm(userInfo.height);
                }
                builder.setUnit(heightUnit);
            }
            builder.setUnit(heightUnit).setThemeColor(getSavedVersion()).setContext(this).build().show();
        }
    }

    @OnClick(R.id.l_pwd)
    public void onClickChangePwd() {
        Intent intent = new Intent(this, ModifyUserPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.l_reg)
    public void onClickRegister() {

        // The avatar path is copied before validation, so it is kept on userInfo even when a check
        // fails.
        userInfo.avatarPath = avatarSelector.getAvatarPath();
        String message = null;
        // Checks run in the order name, birthday, height, and only the first failing one is shown
        // as a toast.
        if (StringUtil.isBlank(nameEt.getText().toString())) {
            message = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userInfo.birthday == null) {
            message = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userInfo.height == 0) {
            message = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        }
        if (message != null) {
            ToastUtil.show((Context) this, message);
        } else {
            //用户名
            userInfo.nickName = nameEt.getText().toString();
            Intent intent = FromUserRegisterActivity.createIntent(this, userInfo);
            startActivity(intent);
        }

    }

    @OnClick(R.id.confirmBtn)
    public void onClickEdit() {

        userInfo.avatarPath = avatarSelector.getAvatarPath();

        // Uses the same validation as onClickRegister; only the handling of a valid result
        // differs.
        String message = null;
        if (StringUtil.isBlank(nameEt.getText().toString())) {
            message = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userInfo.birthday == null) {
            message = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userInfo.height == 0) {
            message = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        }

        if (message != null) {
            ToastUtil.show((Context) this, message);
        } else {
            // A logged-in user (nameSource 0) gets the text as accountName; every other source
            // stores it as nickName.
            if (userInfo.nameSource == 0) {
                userInfo.accountName = nameEt.getText().toString();
            } else {
                userInfo.nickName = nameEt.getText().toString();

            }
            // heightUnitName is null here unless the height picker was used in this session.
            presenter.saveProfile(userInfo, heightUnitName);
        }

    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        // The button background is built from the same saved theme version as the title bar.
        confirmBtn.setBackground(DrawableUtils.createButtonDrawable(getSavedVersion()));


    }


    @Override
    public void showFamilyDetail(User data) {
        userInfo = data;
        refreshByAction();
    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * nameSource -1 is a new user: it shows the register row and defaults gender to man. Source 0
     * shows the password row. Source 2 hides both rows and the confirm button and disables the
     * name field. Any other value shows the register row.
     */
    private void refreshByAction() {
        if (userInfo.nameSource == -1) {
            lPwd.setVisibility(View.GONE);
            lReg.setVisibility(View.VISIBLE);
            // setSexMan sets gender to 1 first, so the refreshFields call that follows keeps man
            // selected.
            setSexMan();
            refreshFields();
        } else if (userInfo.nameSource == 0) {
            //登录用户
            lReg.setVisibility(View.GONE);
            lPwd.setVisibility(View.VISIBLE);
            refreshFields();
        } else if (userInfo.nameSource == 2) {
            //绑定设备中点用户进去
            lReg.setVisibility(View.GONE);
            lPwd.setVisibility(View.GONE);
            nameEt.setEnabled(false);
            confirmBtn.setVisibility(View.GONE);
            refreshFields();
        } else {
            lReg.setVisibility(View.VISIBLE);
            lPwd.setVisibility(View.GONE);
            refreshFields();
        }
    }

    public void refreshFields() {
        // The name field shows getDisplayName, and when that is non-null the cursor is moved to
        // the end of the text.
        nameEt.setText(userInfo.getDisplayName());
        //字符串定位到最后
        if (userInfo.getDisplayName() != null) {
            nameEt.setSelection(userInfo.getDisplayName().length());
        }
        //头像
        if (userInfo.nameSource != -1) {
            userInfo.loadAvatar(userHead);
        }

        heightTv.setText(userInfo.getHeightText());

        ageTv.setText(userInfo.getBirthdayText(getHostContext()));

        // A gender other than 0 or 1 leaves both gender options as they currently appear.
        if (userInfo.gender == 0) {
            setSexWoman();
        } else if (userInfo.gender == 1) {
            setSexMan();
        }

    }
}
