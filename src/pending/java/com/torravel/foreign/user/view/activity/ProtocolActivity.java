/*
 * Shows the registration approval screen and asks StatusPresenter for its status in the saved
 * language, using "en" in place of "ko".
 */
package com.torravel.foreign.user.view.activity;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.user.presenter.StatusPresenter;
import com.torravel.foreign.user.view.contract.FamilyView;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class ProtocolActivity extends CachedViewBase implements FamilyView {


    StatusPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_protocol_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.RegisterViewController_approval));
        // Created here rather than at the field, so presenter is null until initView has run.
        presenter = new StatusPresenter();
        presenter.setView(this);
        String language = AppConfig.getExistingInstance().getString("sp_key_language",null,true);
        // Comparing from the literal means a null saved language just fails the test, and null
        // then reaches queryStatus.
        if("ko".equals(language)){
            language = "en";
        }
        presenter.queryStatus(language);
    }

    @Override
    protected void initData() {
        getTitleBar().setColor(getSavedVersion());
    }
}
