/*
 * Lists the user's devices. initInjector fills devicePresenter. initView sets up the list with a
 * divider, an adapter and a click listener, then registers the activity with the presenter. Every
 * onResume asks the presenter for data. The presenter answers through showDevices, which replaces
 * the whole list and toggles the empty-state text, or through addDevice, which adds one item.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.measure.model.Device;
import com.torravel.foreign.other.widget.recyclerview.divider.DividerDecoration;
import com.torravel.foreign.system.component.SystemComponent;
import com.torravel.foreign.system.presenter.impl.MyDevicePresenter;
import com.torravel.foreign.system.view.adapter.MyDeviceAdapter;
import com.torravel.foreign.system.view.contract.MyDeviceView;
import com.yolanda.foreign.R;

import java.util.List;

import javax.inject.Inject;

/**
 * 用户设备视图
 */
public class MyDeviceActivity extends BaseActivity implements MyDeviceView {
    /**
     * 设备列表
     */
    @Bind(R.id.deviceRv)
    RecyclerView deviceRv;

    /**
     * 设备列表数据适配器
     */
    MyDeviceAdapter deviceAdapter;

    @Inject
    MyDevicePresenter devicePresenter;

    /**
     * 分割线颜色
     */
    @BindColor(R.color.list_divider_color)
    int divideColor;

    @Bind(R.id.nodataText)
    TextView noDataText;

    /**
     * 启动跳转
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyDeviceActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_my_device_activity;
    }

    @Override
    protected void initInjector() {
        // Builds the system component from the app component and this activity, then injects the
        // @Inject fields; initView uses devicePresenter, so this must have run first.
        SystemComponent.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.SystemViewController_mydevice)).bindActivity(this);

        deviceRv.setLayoutManager(new LinearLayoutManager(this));
        deviceRv.addItemDecoration(new DividerDecoration.Builder().setColor(divideColor).build());

        deviceAdapter = new MyDeviceAdapter();
        deviceRv.setAdapter(deviceAdapter);
        // The listener is given this activity so that item clicks can reach it.
        deviceAdapter.setListener(new DeviceItemClickListener(this));
        devicePresenter.setView(this);

    }

    @Override
    protected void releaseListeners() {
        titleBar.setThemeColor(themeColor);
        deviceAdapter.setColor(themeColor);
    }

    @Override
    public void addDevice(Device device) {
        deviceAdapter.addDevice(device);
    }

    @Override
    public void showDevices(List<Device> devices) {
        // A null or empty list shows the no-data text and any other list hides it; the list, even
        // a null one, still goes to the adapter afterwards.
        if (devices == null || devices.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        deviceAdapter.setDevices(devices);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView refreshes the list each time the user comes back to
        // this screen.
        devicePresenter.initData();
    }
}
