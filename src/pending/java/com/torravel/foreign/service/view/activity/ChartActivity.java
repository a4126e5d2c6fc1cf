/*
 * A chart screen that wires its tab view and four period chart containers to a ChartPresenter and
 * shows the presenter's loading state through the title bar spinner.
 */
package com.torravel.foreign.service.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ScrollView;

import butterknife.Bind;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.service.component.AppComponent;
import com.torravel.foreign.service.presenter.ChartPresenter;
import com.torravel.foreign.service.view.contract.ChartView;
import com.torravel.foreign.service.widget.chart.ChartContainer;
import com.torravel.foreign.service.widget.chart.ChartTabView;
import com.yolanda.foreign.R;

/**
 * 图表页面
 */
public class ChartActivity extends BaseActivity implements ChartView {

    /**
     * Carries no extras; all the data shown is loaded through the presenter.
     */
    public static Intent newIntent(Context ctx) {
        Intent it = new Intent(ctx, ChartActivity.class);
        return it;
    }

    @Bind(R.id.chartTabView)
    ChartTabView chartTabView;

    @Bind(R.id.chartScrollView)
    ScrollView chartScrollView;

    @Bind(R.id.weekChart)
    ChartContainer weekChart;
    @Bind(R.id.monthChart)
    ChartContainer monthChart;
    @Bind(R.id.seasonChart)
    ChartContainer seasonChart;
    @Bind(R.id.yearChart)
    ChartContainer yearChart;

    /**
     * Not assigned in this class. initViews dereferences it, so the inject call in injectComponent
     * has to supply it first.
     */
    ChartPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.chart_activity;
    }

    @Override
    protected void injectComponent() {
        AppComponent.builder().appComponent(getAppComponent()).build().inject(this);
    }

    @Override
    protected void initViews() {
        titleBar.setCaption(getResources().getString(R.string.ChartViewController_title)).setBackClickAction(this);

        // attachView comes before the presenter receives the tab view link and the chart
        // containers.
        presenter.attachView(this);

        chartTabView.setPresenter(presenter);

        presenter.setChartViews(chartScrollView, weekChart, monthChart, seasonChart, yearChart);
    }

    @Override
    protected void applyThemeColor() {
        // The bar and the tab view take the same theme colour; the bar also uses it for any
        // selected radio tab's text.
        titleBar.setBarColor(themeColor);

        chartTabView.setThemeColor(themeColor);
    }

    @Override
    public void showLoading() {
        titleBar.showProgress();
    }

    @Override
    public void hideLoading() {
        titleBar.hideProgress();
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showError(String msg) {
        // An error only stops the spinner; no message is shown.
        titleBar.hideProgress();
    }
}
