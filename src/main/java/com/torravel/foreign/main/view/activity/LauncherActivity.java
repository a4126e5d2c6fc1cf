/*
 * Launch screen that hands control to a LauncherPresenter and shows the image URL the presenter
 * sends back through showText.
 */
package com.torravel.foreign.main.view.activity;

import android.widget.ImageView;

import butterknife.Bind;

import com.torravel.foreign.main.presenter.LauncherPresenter;
import com.torravel.foreign.main.view.sync.TextCallback;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class LauncherActivity extends CachedViewBase implements TextCallback {
    @Bind(R.id.imageView)
    ImageView imageView;

    LauncherPresenter presenter = new LauncherPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.launcher_activity;
    }

    @Override
    protected void initView() {
        // The view must be set before start, so callbacks from the presenter have a target.
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Back is swallowed: super is not called, so the back key cannot leave the launch screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void showText(final String url) {
        // Image loading is posted to the UI thread and skipped if imageView has been cleared by
        // then, for example after unbinding.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    BitmapUtils.loadImage(url, imageView);
                }
            }
        });
    }
}
