/*
 * Shows the about screen: app name with version, a new-version badge, the company of the last
 * measured scale, and per-app visibility of an about row and a certificate line. initView sets
 * these views once from stored preferences and ApiConfig, then attaches this activity to an
 * UpgradeReceiver as its NewVersionView and registers it. onDestroy unregisters it. Tapping the
 * version row asks the receiver to check for an upgrade, and setNewVersionVisible is the callback
 * that switches the badge.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.measure.repository.MeasureRepository;
import com.torravel.foreign.system.feedback.UpgradeReceiver;
import com.torravel.foreign.system.view.settings.NewVersionView;
import com.yolanda.foreign.R;

/**
 * Info 版本界面
 */
public class AboutActivity extends BaseActivity implements NewVersionView {
    @Bind(R.id.newVersionIv)
    ImageView newVersionIv;
    @Bind(R.id.versionTv)
    TextView versionTv;
    @Bind(R.id.l_aboutYolanda)
    RelativeLayout l_aboutYolanda;
    @Bind(R.id.aboutSoftwareTv)
    TextView aboutSoftwareTv;

    @Bind(R.id.softwareDevelopTv)
    TextView softwareDevelopTv;
    @Bind(R.id.companyNameTv)
    TextView companyNameTv;
    @Bind(R.id.certificate_multifun)
    TextView certificateMultifun;


    /**
     * The returned intent carries no extras; callers start this screen with it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_about_activity;
    }

    /**
     * Each about screen gets its own receiver. It is registered in initView and unregistered in
     * onDestroy, and those two calls must stay paired.
     */
    UpgradeReceiver versionPresenter = new UpgradeReceiver();
    MeasureRepository companyPresenter = new MeasureRepository();

    @Override
    protected void initView() {
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string
                .SystemViewController_about));
        versionPresenter.attachView(this);
        versionPresenter.register();

        // The certificate line shows only when both conditions hold: a multi-function device is
        // reported, and the saved language code is "jp" with case ignored. A null language, as
        // when none was saved, makes the equalsIgnoreCase test false and hides the line.
        boolean hasMultiFun = versionPresenter.hasMultiFunDevice();
        String strLanguage = AppConfig.getExistingInstance().getString("sp_key_language", null, true);
        if (hasMultiFun && "jp".equalsIgnoreCase(strLanguage)) {
            certificateMultifun.setVisibility(View.VISIBLE);
        } else {
            certificateMultifun.setVisibility(View.GONE);
        }

        //检查新版本
        boolean hasNewVersion = AppConfig.getExistingInstance().getBoolean("key_new_version", false, true);
        // The badge first reflects the stored flag and stays hidden when the key is absent. A
        // later check result can replace it through setNewVersionVisible.
        if (hasNewVersion) {
            newVersionIv.setVisibility(View.VISIBLE);
        } else {
            newVersionIv.setVisibility(View.GONE);
        }
        //初始化版本显示
        versionTv.setText(getResources().getString(R.string.app_name)
                + "  " + ApiConfig.appVersion);


        String bodyFatAppName = "";

        if (TextUtils.isEmpty(bodyFatAppName)) {
            // The company name is set only when a last measurement and its scale both exist;
            // otherwise the view keeps its layout text.
            if (companyPresenter.getLastMeasured() != null && companyPresenter.getLastMeasured().getScale() != null) {
                companyNameTv.setText(companyPresenter.getLastMeasured().getScale().getCompanyName());
            }
        } else {
            if (ApiConfig.appId.equalsIgnoreCase("multifun")) {
                companyNameTv.setText("Northwind,");
            } else {
                companyNameTv.setText("");
            }
        }

        // ApiConfig.appId must be non-null here, because equalsIgnoreCase is called on it. For
        // "multifun" the about row is hidden; any other id shows the row and fills the developer
        // text.
        if (ApiConfig.appId.equalsIgnoreCase("multifun")) {
            l_aboutYolanda.setVisibility(View.GONE);
        } else {
            l_aboutYolanda.setVisibility(View.VISIBLE);
            softwareDevelopTv.setText("Contoso");
        }


    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
    }

    @OnClick(R.id.newVersionLy)
    public void onVersionClick() {
        versionPresenter.checkUpgrade();
    }

    @Override
    public void setNewVersionVisible(boolean visible) {
        newVersionIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        versionPresenter.unregister();
    }
}
