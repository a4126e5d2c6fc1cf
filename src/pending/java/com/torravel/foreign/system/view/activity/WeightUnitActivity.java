/*
 * Lists the available weight units. initView sets the title and builds the list with a divider, an
 * adapter and a click listener. It then registers with the presenter and asks it for data. The
 * presenter answers through showUnits, which keeps the list and passes it to the adapter.
 */
package com.torravel.foreign.system.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.data.preference.AppPreferences;
import com.torravel.foreign.other.widget.recyclerview.divider.DividerDecoration;
import com.torravel.foreign.system.component.SystemComponent;
import com.torravel.foreign.system.model.WeightUnitItem;
import com.torravel.foreign.system.presenter.impl.WeightUnitPresenter;
import com.torravel.foreign.system.view.adapter.WeightUnitAdapter;
import com.torravel.foreign.system.view.contract.WeightUnitView;
import com.yolanda.foreign.R;

import java.util.List;

import javax.inject.Inject;

public class WeightUnitActivity extends BaseActivity implements WeightUnitView {

    /**
     * 重量单位列表
     */
    @Bind(R.id.setWeightUnitRv)
    RecyclerView setWeightUnitRv;

    /**
     * 重量单位数据适配器
     */
    WeightUnitAdapter unitAdapter;

    @Inject
    WeightUnitPresenter unitPresenter;

    @Inject
    AppPreferences preferenceStore;

    /**
     * 重量单位
     */
    List<WeightUnitItem> weightUnits;

    /**
     * 分割线颜色
     */
    @BindColor(R.color.list_divider_color)
    int divideColor;

    @Override
    protected int getLayoutId() {
        return R.layout.weight_unit_activity;
    }


    @Override
    protected void initView() {
        titleBar.setTitle(getContext().getResources().getString(R.string.system_weight_unit)).bindActivity(this);

        setWeightUnitRv.setLayoutManager(new LinearLayoutManager(this));
        setWeightUnitRv.addItemDecoration(new DividerDecoration.Builder().setColor(divideColor).build());

        unitAdapter = new WeightUnitAdapter();
        setWeightUnitRv.setAdapter(unitAdapter);
        // The listener receives this activity, so item clicks can come back to it.
        unitAdapter.setListener(new WeightUnitItemClickListener(this));
        unitPresenter.setView(this);
        // Called last, after the adapter is in place, since showUnits writes to unitAdapter.
        unitPresenter.initData();
    }

    @Override
    protected void initInjector() {
        // Fills unitPresenter and preferenceStore; it is declared after initView but must run
        // before it, because initView uses the presenter.
        SystemComponent.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected void releaseListeners() {
        titleBar.setThemeColor(themeColor);
    }

    @Override
    public void showUnits(List<WeightUnitItem> weightUnitItems) {
        // The last list the presenter sent is kept here as well as in the adapter; a null list is
        // stored as null.
        weightUnits = weightUnitItems;
        unitAdapter.setUnits(weightUnitItems);


    }
}
