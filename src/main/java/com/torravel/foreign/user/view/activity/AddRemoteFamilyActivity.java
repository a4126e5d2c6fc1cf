/*
 * Screen for entering one line of text and submitting it. initView attaches this activity to a
 * FeedbackPresenter, titles the screen and records an analytics event. initData paints the title
 * bar and the confirm button with the color from getSavedVersion. A confirm tap passes non-blank
 * text to the presenter.
 */
package com.torravel.foreign.user.view.activity;

import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.presenter.FeedbackPresenter;
import com.torravel.foreign.user.view.contract.AddRemoteFamilyView;
import com.yolanda.foreign.R;

public class AddRemoteFamilyActivity extends BaseActivity implements AddRemoteFamilyView {

    @Bind(R.id.add_user_remoteEt)
    EditTextWithClear addUserRemoteEt;

    @Bind(R.id.confirmBtn)
    Button confirmBtn;

    UserCache role = UserCache.instance;
    FeedbackPresenter presenter = new FeedbackPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.user_remote_family_activity;
    }

    @Override
    protected void initView() {
        // Registers this activity as the presenter's view before any button tap can reach
        // sendFeedback.
        presenter.setView(this);

        // 设置标题
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.MyViewController_addRemoteFamily));

        Analytics.trackEvent(this, "send_friend_request");
    }

    @Override
    protected void initData() {
        getTitleBar().setThemeColor(getSavedVersion());
        // The same getSavedVersion value drives both the title bar and the button drawable so that
        // they match.
        confirmBtn.setBackground(DrawableUtils.createBackground(getSavedVersion()));
    }

    @OnClick(R.id.confirmBtn)
    public void onClickConfirmBtn() {
        String remoteStr = addUserRemoteEt.getText().toString();
        // Input that StringUtil.isBlank rejects stops here with a toast and never reaches the
        // presenter.
        if (StringUtil.isBlank(remoteStr)) {
            ToastUtil.show(getHostContext(), R.string.AddNewUserViewController_text1);
            return;
        }
        presenter.sendFeedback(remoteStr);
    }
}
