/*
 * Shows the system screen as a vertical list whose adapter reports item clicks back here, and each
 * click is passed straight to an injected presenter. The presenter gets this fragment as its view
 * and loads its data before the adapter is created. If it calls markLoaded during that time, the
 * flag is later handed to the adapter's new-version display along with the theme colour and the
 * title text.
 */
package com.torravel.foreign.system.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import javax.inject.Inject;

import com.torravel.foreign.base.view.fragment.BaseFragment;
import com.torravel.foreign.main.di.MainComponent;
import com.torravel.foreign.system.presenter.impl.SystemPresenter;
import com.torravel.foreign.system.view.contract.SystemView;
import com.torravel.foreign.system.view.adapter.SystemAdapter;
import com.yolanda.foreign.R;

public class SystemFragment extends BaseFragment implements SystemView, SystemAdapter.OnItemClickListener {
    @Bind(R.id.recycleView)
    RecyclerView recycleView;

    @Override
    protected int getLayoutId() {
        return R.layout.system_fragment;
    }

    @Inject
    SystemPresenter presenter;
    SystemAdapter adapter;

    @Override
    protected void injectDependencies() {
        // presenter stays null until this injection runs, and initViews dereferences it.
        getComponent(MainComponent.class).inject(this);
    }

    @Override
    protected void initViews() {
        recycleView.setLayoutManager(new LinearLayoutManager(i()));
        presenter.setView(this);
        // Runs before the adapter exists, so a markLoaded call made here only sets the flag that
        // initData reads later.
        presenter.initData();
        adapter = new SystemAdapter(i());
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
    }

    boolean loaded;

    @Override
    protected void initData() {
        titleBar.setCaptionText(a(R.string.MainViewController_system)).setThemeColor(themeColor);
        adapter.setHighlightColor(themeColor);
        // Passes the flag's value at this moment; a markLoaded that arrives afterwards does not
        // update the adapter by itself.
        adapter.setShowNewVersion(loaded);
    }


    @Override
    public void onItemClick(int position) {
        presenter.onItemClick(position);
    }

    @Override
    public void markLoaded() {
        this.loaded = true;
    }



    @Override
    public void t() {
        super.t();
        presenter.destroy();
    }


}
