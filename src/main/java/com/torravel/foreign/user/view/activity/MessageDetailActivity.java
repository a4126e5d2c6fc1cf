/*
 * Shows the sender of one message, picked by the msg_id query parameter of the launching intent's
 * data URI, and lets the user agree to or refuse it. initView gives ProfilePresenter this activity
 * as its view before asking it to load the user, and the result comes back through
 * showRegisterInfo. The agree and refuse buttons send the same msgId back through updateUserField
 * with 1 or 2. The title bar's right action and the back key both go to SystemMessageActivity and
 * finish this one.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.torravel.foreign.user.presenter.ProfilePresenter;
import com.torravel.foreign.user.view.contract.RegisterInfoView;
import com.yolanda.foreign.R;

public class MessageDetailActivity extends BaseActivity implements RegisterInfoView{
    @Bind(R.id.userHeadIv)
    CircleImageView userHeadIv;
    @Bind(R.id.userSexIv)
    ImageView userSexIv;
    @Bind(R.id.userNameTv)
    TextView userNameTv;
    @Bind(R.id.userEmailTv)
    TextView userEmailTv;
    @Bind(R.id.refuseBtn)
    Button refuseBtn;
    @Bind(R.id.agreeBtn)
    Button agreeBtn;

    ProfilePresenter presenter = new ProfilePresenter();
    String msgId;
    /**
     * Starts true and the first tap on either button sets it false; nothing in this class sets it
     * back, so only one answer is sent per activity instance.
     */
    boolean isProcessing = true;
    @Override
    protected void initView() {
        presenter.setView(this);
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.messageCenter_messageDetail));
        getTitleBar().setRightClickListener(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(SystemMessageActivity.createIntent(getHostContext()));
                        finish();
                    }
                });
        Intent intent = getIntent();
        // Without an intent or a data URI, msgId stays null and no user info is requested, so the
        // header views keep what the layout gives them.
        if(intent != null) {
            Uri data = intent.getData();
            if(data != null) {
                msgId = data.getQueryParameter("msg_id");
                presenter.loadUserInfo(msgId);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_detail_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // The refuse button gets a white fill with a 1dp outline and the agree button a solid
        // fill, both in the int from getSavedVersion used as a color, and both with the same 60dp
        // corner radius.
        gradientDrawable.setStroke(DensityUtil.dp2px(1.0F), getSavedVersion());
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(60.0F));
        refuseBtn.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(getSavedVersion());
        gradientDrawable1.setCornerRadius(DensityUtil.dp2px(60.0F));
        agreeBtn.setBackground(gradientDrawable1);
    }

    @Override
    public void showRegisterInfo(String headImage, String email, String username, int gender) {
        userEmailTv.setText(email);
        userNameTv.setText(username);
        // Only gender 1 picks the man icon; every other value, such as 0 or 2, gets the woman
        // icon.
        if (gender == 1) {
            userSexIv.setBackgroundResource(R.drawable.gender_man_button);
        } else {
            userSexIv.setBackgroundResource(R.drawable.gender_woman_button);
        }
        if(headImage!=null&& StringUtil.isNotBlank(headImage)){
            BitmapUtils.loadImage(headImage,userHeadIv);
        }else {
            // The avatar falls back by gender: 1 gives the man avatar, 0 the woman avatar, and any
            // other value leaves resId at 0. So for gender 2 the sex icon is the woman one while
            // the avatar gets no image resource.
            int resId=0;
            if (gender == 1) {
                resId = R.drawable.avatar_man;
            } else if (gender == 0) {
                resId = R.drawable.avatar_woman;
            }
            userHeadIv.setImageResource(resId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens SystemMessageActivity and finishes this screen, then still passes the key on
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(SystemMessageActivity.createIntent(getHostContext()));
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.refuseBtn)
    public void onClickRefuse(){
        if(isProcessing){
            isProcessing=false;
            Analytics.trackEvent(this, "refuse_friend_request");
            // Refuse sends code 2 for msgId; onClickAgree sends 1 for the same message.
            presenter.updateUserField(msgId,2);
        }
    }

    @OnClick(R.id.agreeBtn)
    public void onClickAgree(){
        if(isProcessing){
            isProcessing=false;
            Analytics.trackEvent(this, "accept_friend_request");
            presenter.updateUserField(msgId,1);
        }
    }
}
