/*
 * Shows a two-column grid of service items separated by 1 dp gaps, with the title bar and items
 * colored by the inherited theme color. initView attaches the injected presenter and builds the
 * grid, so initInjector must have run before it. loadData uses the adapter created in initView, so
 * it must come after initView.
 */
package com.torravel.foreign.service.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import javax.inject.Inject;

import com.torravel.foreign.base.view.fragment.BaseFragment;
import com.torravel.foreign.main.component.MainComponent;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.other.widget.recycler.decoration.SpaceItemDecoration;
import com.torravel.foreign.service.presenter.ServicePresenter;
import com.torravel.foreign.service.view.contract.ServiceView;
import com.torravel.foreign.service.view.adapter.ServiceAdapter;
import com.yolanda.foreign.R;

public class ServiceFragment extends BaseFragment implements ServiceView {


    @Bind(R.id.serviceRly)
    RecyclerView serviceRly;

    ServiceAdapter serviceAdapter;

    @Inject
    ServicePresenter servicePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_service;
    }

    @Override
    protected void initInjector() {
        getComponent(MainComponent.class).inject(this);
    }

    @Override
    protected void initView() {
        servicePresenter.attachView(this);

        serviceRly.setLayoutManager(new GridLayoutManager(i(), 2));
        serviceRly.a(new SpaceItemDecoration(DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F)));

        serviceAdapter = new ServiceAdapter(i());
        // Item clicks go to a ServiceItemListener that is given a reference to this fragment.
        serviceAdapter.setOnItemClickListener(new ServiceItemListener(this));
        serviceRly.setAdapter(serviceAdapter);

    }

    @Override
    protected void loadData() {
        titleBar.setTitle(k().getString(R.string.MainViewController_service)).setThemeColor(themeColor);
        // The adapter gets the same theme color as the title bar, so the items match the header.
        serviceAdapter.setColor(themeColor);
    }


}
