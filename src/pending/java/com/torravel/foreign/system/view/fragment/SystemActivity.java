/*
 * Settings screen that lists system options in a RecyclerView through SystemAdapter, with
 * SystemPresenter holding the data. setupViews connects the presenter, the adapter and the saved
 * weight unit, then registers a local receiver for theme colour changes; onDestroy releases the
 * presenter and unregisters that receiver. Unit changes from the adapter go to the presenter,
 * while a refresh request is only recorded in a flag that initThemeColor passes to the adapter.
 */
package com.torravel.foreign.system.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.local.preference.SettingsStore;
import com.torravel.foreign.system.presenter.impl.SystemPresenter;
import com.torravel.foreign.system.view.contract.SystemView;
import com.torravel.foreign.system.view.adapter.SystemAdapter;
import com.yolanda.foreign.R;

public class SystemActivity extends BaseActivity implements SystemView,SystemAdapter.UnitListener{

    @Bind(R.id.recycleView)
    RecyclerView recycleView;
    SystemAdapter adapter;
    SystemPresenter presenter=new SystemPresenter();

    SettingsStore preferences;
    ThemeColorReceiver themeReceiver;
    boolean needsRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.system_fragment;
    }

    @Override
    protected void setupViews() {
        preferences = SettingsStore.getInstance();
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter gets its view and initial data before the adapter is built from it.
        presenter.setView(this);
        presenter.initData();
        adapter=new SystemAdapter(getContext(),presenter);
        adapter.setUnitListener(this);
        recycleView.setAdapter(adapter);

        //当前单位设置
        int currentUnit = preferences.getInt("unit_weight", 1, true);
        adapter.setCurrentUnit(currentUnit);

        themeReceiver = new ThemeColorReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, new IntentFilter("action_themecolor"));
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().setTitleText(getString(R.string.system_setting)).setThemeColor(getThemeColor());
        // adapter is used here, so this relies on setupViews having created it first.
        adapter.setThemeColor(getThemeColor());
        adapter.setRefreshFlag(needsRefresh);
    }

    @Override
    public void onUnitChanged(int unitType) {
        this.presenter.changeUnit(unitType);
    }

    @Override
    public void onRefreshRequired() {
        // Only the flag changes; the adapter sees it at the next initThemeColor call.
        needsRefresh = true;
    }

    public class ThemeColorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current theme colour again and redraws every row with it.
            adapter.setThemeColor(getThemeColor());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Pairs with the registration in setupViews, so the receiver no longer refers to this
        // activity's adapter afterwards.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
    }
}
