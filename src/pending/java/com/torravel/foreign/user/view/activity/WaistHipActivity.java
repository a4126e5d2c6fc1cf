/*
 * Shows the waist-to-hip ratio info layout under a title bar whose caption comes from a string
 * resource, whose back action is tied to this activity, and which takes the theme colour when
 * views are bound.
 */
package com.torravel.foreign.user.view.activity;

import com.yolanda.foreign.R;

import com.torravel.foreign.base.view.activity.BaseActivity;

public class WaistHipActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.user_waisthip_info;
    }

    @Override
    protected void initData() {
        titleBar.setCaptionText(getContext().getResources().getString(R.string.RegisterViewController_waistHipRatio)).setBackActivity(this);
    }

    @Override
    protected void bindViews() {
        titleBar.setThemeColor(themeColor);
    }
}
