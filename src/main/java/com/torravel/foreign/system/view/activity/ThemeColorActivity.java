/*
 * Shows the selectable theme colors in a three-column grid and applies a tapped one app-wide.
 * initView sets up the grid, adapter and click listener, then asks ModeListPresenter to load the
 * colors, which arrive through showColors into the adapter. A tap stores the color, reloads the
 * application's theme, repaints this screen through initData and broadcasts the change locally.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.base.view.ItemClickListener;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.system.model.ThemeColor;
import com.torravel.foreign.system.feedback.ModeListPresenter;
import com.torravel.foreign.system.view.settings.ColorPaletteView;
import com.torravel.foreign.system.view.adapter.ThemeColorAdapter;
import com.yolanda.foreign.R;

import java.util.List;

public class ThemeColorActivity extends BaseActivity implements ColorPaletteView {
    @Bind(R.id.themeColorRecyclerView)
    RecyclerView themeColorRecyclerView;
    ThemeColorAdapter colorAdapter;
    @BindColor(R.color.list_divider_color)
    int divideLineColor;
    /**
     * Created with the activity and attached to it in initView before loadModes is called.
     */
    ModeListPresenter themeColorPresenter = new ModeListPresenter();

    public static Intent createIntent(Context context) {
        return new Intent(context, ThemeColorActivity.class);
    }

    /**
     * Uses colorAdapter, so it must run after initView has created it; it is also called again
     * after each color pick to show the new selection and title bar color.
     */
    @Override
    protected void initData() {
        getTitleBar().setCaptionText(getResources().getString(R.string.ThemeColorViewController_title)).applyThemeColor(getSavedVersion());
        colorAdapter.setSelectedColor(getSavedVersion());
    }

    @Override
    protected void initView() {
        Analytics.trackEvent(this, "set_theme_color");
        themeColorRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        themeColorPresenter.attachView(this);
        ThemeColorActivity.this.colorAdapter = new ThemeColorAdapter(ThemeColorActivity.this);
        themeColorRecyclerView.setAdapter(ThemeColorActivity.this.colorAdapter);
        ThemeColorActivity.this.colorAdapter.setOnItemClickListener(new ItemClickListener<ThemeColor>() {
            @Override
            public void onItemClick(int fromPosition, ThemeColor moduleItem) {
                // The color goes into the persistent preferences under theme_color, with commit
                // writing it synchronously before the theme reload that follows.
                SharedPreferences.Editor editor = AppConfig.getExistingInstance().editPersistent();
                editor.putInt("theme_color", moduleItem.color);
                editor.commit();
                ((BaseApplication) ThemeColorActivity.this.getApplication()).loadThemeColor();
                initData();
                // Other screens in the same process that listen for action_themecolor can restyle
                // themselves.
                LocalBroadcastManager.getInstance(getHostContext()).sendBroadcast(new Intent("action_themecolor"));
            }
        });
        themeColorPresenter.loadModes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_themecolor_set_fragment;
    }

    @Override
    public void showColors(List<ThemeColor> list) {
        colorAdapter.setItems(list);
    }
}
