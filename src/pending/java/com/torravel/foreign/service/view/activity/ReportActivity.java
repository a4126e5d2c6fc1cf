/*
 * A report screen that shows one measurement's full report in a list and offers a share action
 * from the title bar. The measurement arrives as a parcelable extra, and initViews hands it to the
 * presenter. The presenter returns the report through showReport or a message through showMessage.
 */
package com.torravel.foreign.service.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.measure.model.MeasureDataModel;
import com.torravel.foreign.other.helper.ToastUtil;
import com.torravel.foreign.service.component.AppComponent;
import com.torravel.foreign.service.model.MeasureData;
import com.torravel.foreign.service.presenter.ReportPresenter;
import com.torravel.foreign.service.view.contract.ReportView;
import com.torravel.foreign.service.view.adapter.NormalReportAdapter;
import com.yolanda.foreign.R;

/**
 * 详细报告页面
 */
public class ReportActivity extends BaseActivity implements ReportView {

    /**
     * measureData is read back with getParcelableExtra under the same key, so it has to travel as
     * a Parcelable.
     */
    public static Intent newIntent(Context ctx, MeasureDataModel measureData) {
        Intent it = new Intent(ctx, ReportActivity.class);
        it.putExtra("key_measure_data", measureData);
        return it;
    }

    @Bind(R.id.normalRecyclerView)
    RecyclerView normalRecyclerView;

    ReportPresenter presenter;

    NormalReportAdapter reportAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.report_activity;
    }

    @Override
    protected void injectComponent() {
        AppComponent.builder().appComponent(getAppComponent()).build().inject(this);
    }

    @Override
    protected void initViews() {
        titleBar.setCaption(getResources().getString(R.string.AnalysisReportViewController_title))
                .setBackClickAction(this).setRightImage(R.drawable.common_share).setRightClickAction(new ShareAction(this));

        normalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter = new NormalReportAdapter(this);
        normalRecyclerView.setAdapter(reportAdapter);
        // With a view cache of zero, rows that scroll off go straight to the recycled pool, so
        // each row is bound again whenever it comes back into view.
        normalRecyclerView.setItemViewCacheSize(0);

        // The presenter is attached before loadReport so the report can be delivered to this view.
        presenter.attachView(this);

        MeasureDataModel measureDataModel = getIntent().getParcelableExtra("key_measure_data");
        // Without the extra no load starts; a toast says there is no measurement yet, and the list
        // stays empty.
        if (measureDataModel != null) {
            presenter.loadReport(measureDataModel);
        } else {
            //你当前没有测量数据，不能查看报告
            ToastUtil.show((Context) this, getContext().getResources().getString(R.string.you_have_not_data_measure_right_now));
        }
    }

    @Override
    protected void applyThemeColor() {
        titleBar.setBarColor(themeColor);
        reportAdapter.setThemeColor(themeColor);
    }

    @Override
    protected void onResume() {
        // Right clicks are turned back on each time the screen resumes, so the share action works
        // again if it was disabled before the screen was left.
        titleBar.enableRightClick();
        super.onResume();
    }

    @Override
    public void showReport(MeasureData measureData) {
        reportAdapter.setData(measureData);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show((Context) this, msg);
    }
}
