/*
 * A measurement history screen for one user, with a left list of records beside a timeline and a
 * right list showing the data of the selected record. initViews builds both lists and asks the
 * presenter for the user's history. The presenter answers through showHistoryRecords and
 * showMeasureData, and selecting a left item through onItemSelected triggers the next detail load.
 * The title bar carries a refresh icon, the delete icon opens a confirmation dialog, and the
 * report icon opens ReportActivity for the selected record.
 */
package com.torravel.foreign.service.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.util.date.DateUtil;
import com.torravel.foreign.domain.util.prefs.AppPreferences;
import com.torravel.foreign.other.widget.recycler.listener.InfiniteScrollListener;
import com.torravel.foreign.other.widget.dialog.ConfirmDialog;
import com.torravel.foreign.service.component.AppComponent;
import com.torravel.foreign.service.model.MeasureData;
import com.torravel.foreign.service.presenter.HistoryPresenter;
import com.torravel.foreign.service.view.adapter.HistoryDataAdapter;
import com.torravel.foreign.service.view.adapter.HistoryLeftAdapter;
import com.torravel.foreign.service.view.contract.HistoryView;
import com.torravel.foreign.service.widget.history.HistoryRecord;
import com.torravel.foreign.service.widget.history.TimeAxisLineView;
import com.torravel.foreign.user.data.UserManager;
import com.yolanda.foreign.R;

import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryView, HistoryLeftAdapter.ItemClickListener {

    /**
     * The id travels under key_user_id, and initViews reads it back with 0 as the default when the
     * extra is absent.
     */
    public static Intent newIntent(Context ctx, long userId) {
        Intent it = new Intent(ctx, HistoryActivity.class);
        it.putExtra("key_user_id", userId);
        return it;
    }

    @Bind(R.id.contentRly)
    RelativeLayout contentRly;

    @Bind(R.id.timeAxisLineView)
    TimeAxisLineView timeAxisLineView;

    @Bind(R.id.year)
    TextView year;

    @Bind(R.id.historyLeftList)
    RecyclerView historyLeftList;
    @Bind(R.id.historyDelete)
    ImageView historyDelete;
    @Bind(R.id.historyReportBtn)
    ImageView historyReportBtn;

    @Bind(R.id.historyTime)
    TextView historyTime;
    @Bind(R.id.historyRightList)
    RecyclerView historyRightList;

    @Bind(R.id.noDataText)
    TextView noDataText;

    InfiniteScrollListener scrollListener;

    HistoryPresenter presenter;
    AppPreferences dataSource;

    /**
     * Checked in initViews; when it is null the activity finishes before any view setup.
     */
    UserManager user;

    long userId;

    /**
     * Holds the last list passed to showHistoryRecords, which may be null or empty; the delete
     * handler uses it to decide whether there is anything to delete.
     */
    List<HistoryRecord> records;
    HistoryLeftAdapter leftAdapter;
    private HistoryDataAdapter rightAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.measure_history;
    }


    @Override
    protected void injectComponent() {
        AppComponent.builder().appComponent(getAppComponent()).build().inject(this);
    }


    @Override
    protected void initViews() {
        // Finishing here skips the rest of setup, including adapter creation and the history load.
        if (user == null) {
            finish();
            return;
        }
        // Guests see no delete icon. INVISIBLE rather than GONE keeps its space in the layout.
        historyDelete.setVisibility(user.getCurUser().isGuest() ? View.INVISIBLE : View.VISIBLE);
        titleBar.setCaption(getResources().getString(R.string.HistoryViewController_title)).setBackClickAction(this)
                .setRightImage(R.drawable.history_refresh_btn).setRightClickAction(new HistoryRefreshAction(this));

        userId = getIntent().getLongExtra("key_user_id", 0);

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        historyLeftList.setLayoutManager(llManager);
        leftAdapter = new HistoryLeftAdapter();
        leftAdapter.setItemClickListener(this);
        historyLeftList.setAdapter(leftAdapter);

        // The scroll listener gets the same layout manager the left list uses, so both work from
        // the same item positions.
        scrollListener = new HistoryScrollListener(this, llManager);
        historyLeftList.setOnScrollListener(scrollListener);
        historyRightList.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new HistoryDataAdapter(dataSource);
        historyRightList.setAdapter(rightAdapter);

        // Both adapters exist before the presenter is attached and asked to load, because its
        // callbacks write into them.
        presenter.attachView(this);
        presenter.loadHistory(userId);

    }


    /**
     * Uses leftAdapter and rightAdapter, so initViews must already have created them.
     */
    @Override
    protected void applyThemeColor() {
        titleBar.setBarColor(themeColor);
        year.setTextColor(themeColor);
        timeAxisLineView.setThemeColor(themeColor);

        leftAdapter.setThemeColor(themeColor);
        rightAdapter.setThemeColor(themeColor);
        noDataText.setTextColor(themeColor);
    }


    @OnClick(R.id.historyDelete)
    public void onClickHistoryDelete() {
        //删除历史记录

        if (records == null || records.size() == 0) {
            // With no records the tap is ignored and no dialog appears.
            return;
        }

        new ConfirmDialog.Builder().
                setMessage(getContext().getResources().getString(R.string.HistoryViewController_doDelete)).
                setContext(this).setConfirmListener(new DeleteConfirmAction(this)).build().show();
    }

    @OnClick(R.id.historyReportBtn)
    public void onClickReportBtn() {
        //查看报告
        HistoryRecord record = leftAdapter.getSelectedRecord();
        // Needs a selected record that has measure data, otherwise the tap does nothing. That data
        // is passed to ReportActivity as its key_measure_data extra.
        if (record == null || record.getMeasureData() == null) {
            return;
        }
        Intent it = ReportActivity.newIntent(this, record.getMeasureData());
        startActivity(it);
    }


    /**
     * A non-null record starts a detail load through the presenter, and showMeasureData later
     * makes the right list visible again. A null selection only hides the right list and leaves
     * its adapter data in place.
     */
    @Override
    public void onItemSelected(HistoryRecord record) {
        //选中了某个item
        //请求相应的数据
        if (record != null) {
            presenter.loadMeasureData(record.getMeasureData());
        } else {
            historyRightList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMeasureData(MeasureData measureData) {
        historyRightList.setVisibility(View.VISIBLE);
        // Only the time of day is shown here, as HH:mm:ss; the year label comes from
        // showHistoryRecords.
        historyTime.setText(DateUtil.format(measureData.model.measureTime, "HH:mm:ss"));
        rightAdapter.setData(measureData.dataItems);
    }

    @Override
    public void showHistoryRecords(List<HistoryRecord> data) {
        this.records = data;
        // The year label is taken from the first record only, as its yyyy year followed by a
        // localized suffix, so records from other years in the same list do not change it.
        if (this.records != null && this.records.size() > 0) {
            //有历史记录数据
            year.setText(DateUtil.format(records.get(0).getMeasureData().measureTime, "yyyy") + getContext().getResources().getString(R.string.ChartViewController_year));

            leftAdapter.setData(data);

            contentRly.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            // An empty or null list hides the whole content area and shows the no-data text; the
            // left adapter keeps whatever it held before.
            contentRly.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addHistoryRecords(List<HistoryRecord> data) {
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
        // An error only stops the title bar spinner.
        titleBar.hideProgress();
    }
}
