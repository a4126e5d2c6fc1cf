/*
 * Shows a list of help entries with no item click handling. After injection fills helpPresenter,
 * initView sets the title and gives the list a layout manager, a divider and an adapter. It then
 * registers with the presenter and asks it for data, which comes back through showHelpList. Data
 * is requested once, in initView, not on each resume.
 */
package com.torravel.foreign.system.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.other.widget.recyclerview.divider.DividerDecoration;
import com.torravel.foreign.system.component.SystemComponent;
import com.torravel.foreign.system.model.HelpItem;
import com.torravel.foreign.system.presenter.impl.UserHelpPresenter;
import com.torravel.foreign.system.view.adapter.UserHelpAdapter;
import com.torravel.foreign.system.view.contract.UserHelpView;
import com.yolanda.foreign.R;

import java.util.List;

import javax.inject.Inject;

public class UserHelpActivity extends BaseActivity implements UserHelpView {

    /**
     * 帮助列表
     */
    @Bind(R.id.userHelpRv)
    RecyclerView userHelpRv;


    /**
     * 帮助数据适配器
     */
    UserHelpAdapter helpAdapter;

    @Inject
    UserHelpPresenter helpPresenter;

    /**
     * 分割线颜色
     */
    @BindColor(R.color.list_divider_color)
    int divideColor;

    @Override
    protected void initInjector() {
        // Injects helpPresenter, which initView needs.
        SystemComponent.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_help_activity;
    }

    @Override
    protected void initView() {

        titleBar.setTitle(getContext().getResources().getString(R.string.SystemViewController_introduce)).bindActivity(this);

        userHelpRv.setLayoutManager(new LinearLayoutManager(getContext()));
        userHelpRv.addItemDecoration(new DividerDecoration.Builder().setColor(divideColor).build());

        // The adapter is attached before the presenter is called, so showHelpList finds it in
        // place.
        helpAdapter = new UserHelpAdapter();
        userHelpRv.setAdapter(helpAdapter);
        helpPresenter.setView(this);
        helpPresenter.initData();
    }

    @Override
    protected void releaseListeners() {
        // Applies the inherited themeColor to the title bar.
        titleBar.setThemeColor(themeColor);
    }

    @Override
    public void showHelpList(List<HelpItem> data) {
        // Hands the presenter's list to the adapter unchanged.
        helpAdapter.setHelpItems(data);
    }
}
