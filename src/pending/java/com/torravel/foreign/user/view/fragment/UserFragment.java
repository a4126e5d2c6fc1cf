/*
 * Shows the current user's profile strip, a four-column grid of users and a logout button, driven
 * by an injected UserPresenter that calls back through the UserView methods. initData attaches the
 * presenter and builds the grid and its adapter. initThemeColor then colors the title bar, the
 * button and the adapter, so it needs userAdapter to exist already. Presenter callbacks refresh
 * the grid, the profile strip, the message badge and the title bar's loading state.
 */
package com.torravel.foreign.user.view.fragment;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.foreign.base.view.fragment.BaseFragment;
import com.torravel.foreign.domain.utils.log.LogUtils;
import com.torravel.foreign.main.di.MainComponent;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.util.DensityUtil;
import com.torravel.foreign.other.widget.badge.BadgeView;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.other.widget.recycler.decoration.SpaceItemDecoration;
import com.torravel.foreign.user.data.User;
import com.torravel.foreign.user.data.UserManager;
import com.torravel.foreign.user.presenter.UserPresenter;
import com.torravel.foreign.user.view.activity.UserEditActivity;
import com.torravel.foreign.user.view.adapter.UserListAdapter;
import com.torravel.foreign.user.view.contract.UserView;
import com.torravel.foreign.user.widget.UserFragmentTopPart;
import com.yolanda.foreign.R;

import java.util.List;

import javax.inject.Inject;

/**
 * 我的主界面
 */
public class UserFragment extends BaseFragment implements UserView {
    /**
     * Filled by the component in initInjector; both fields stay null until then.
     */
    @Inject
    UserManager userManager;
    @Inject
    UserPresenter presenter;
    UserListAdapter userAdapter;
    BadgeView badgeView;
    @Bind(R.id.logoutTv)
    HasBgButton logoutTv;
    @Bind(R.id.userItemPart)
    UserFragmentTopPart userItemPart;
    @Bind(R.id.userListRly)
    RecyclerView userListRly;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment;
    }

    @Override
    protected void initInjector() {
        getComponent(MainComponent.class).inject(this);
    }

    @Override
    protected void initData() {
        // attachView comes before init, so any callback that init makes already has a view to
        // reach.
        presenter.attachView(this);
        presenter.init();

        userListRly.setLayoutManager(new GridLayoutManager(i(), 4));
        userListRly.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(15.0F)));
        // The adapter takes the current user once here; showUserList refreshes it before each new
        // list.
        userAdapter = new UserListAdapter(i(), userManager.getCurrentUser());
        userListRly.setAdapter(userAdapter);
        userAdapter.setListener(new ItemActionListener(this));
        //用户信息
        userItemPart.setUser(userManager.getCurrentUser());
    }

    @Override
    protected void initThemeColor() {
        titleBar.setTitle(k().getString(R.string.MainViewController_my)).setThemeColor(themeColor).setRightIcon(R.drawable.system_setting_message).setRightListener(new SettingClickListener(this));
        logoutTv.setColors(k().getColor(R.color.btn_red), Color.WHITE, 0);
        userAdapter.setHighlightColor(themeColor);
    }

    /**
     * Stops any shaking grid item before passing the call on to the presenter's onPause.
     */
    @Override
    public void S() {
        super.S();
        userAdapter.resetShaking();
        presenter.onPause();
    }

    @Override
    public void R() {
        super.R();
        presenter.onResume();
    }

    /**
     * Unbinds the views and then detaches the presenter; the fields bound by ButterKnife are null
     * afterwards.
     */
    @Override
    public void f() {
        super.f();
        ButterKnife.unbind(this);
        presenter.detachView();
    }

    @OnClick(R.id.userItemPart)
    public void onClickUserItem() {
        LogUtils.log("hr", new Object[]{"进入个人资料界面"});
        a_(UserEditActivity.createIntent(i(), 0));
    }

    @OnClick(R.id.logoutTv)
    public void onClickLogoutTv() {
        // While the title bar's caption progress bar is shown, tapping logout does nothing.
        if (!titleBar.getCaptionProgressBar().isShown()) {
            new ConfirmDialog.Builder().setMessage(i().getResources().getString(R.string.MyViewController_doLogOut)).setContext(j()).setListener(new LogoutConfirmListener(this)).build().show();
        }
    }

    @Override
    public void showUserList(List<User> users) {
        // A null or empty list is ignored, and the grid keeps its previous users.
        if (users != null && users.size() != 0) {
            // The current user is set before setUsers because setUsers redraws every item, which
            // then picks up the new current-user mark.
            userAdapter.setCurrentUser(userManager.getCurrentUser());
            userAdapter.setUsers(users);
        }
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void updateCurrentUser() {
        userItemPart.setUser(userManager.getCurrentUser());
    }

    @Override
    public void showMessageTip(int count) {
        // The badge is created once, on the first call, and pinned to the title bar's right icon;
        // later calls only toggle its visibility.
        if (badgeView == null) {
            badgeView = new BadgeView(j(), true);
            badgeView.setTargetView(titleBar.getRightIv());
            badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            badgeView.setBadgeMargin(0, 0, 18, 8);
            badgeView.setText("");
        }
        // Only a count of exactly 1 shows the badge; 0 or 2 both hide it.
        if (count == 1) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        titleBar.showLoading();
    }

    @Override
    public void hideLoading() {
        titleBar.hideLoading();
    }

    @Override
    public void showError(String message) {
        // Loading is hidden before the toast, so the title bar does not stay busy after a failure.
        titleBar.hideLoading();
        ToastUtil.showToast(i(), message);
    }
}
