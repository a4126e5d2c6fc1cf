/*
 * Binds MainActivity's mainTabHost field to the view with id mainTabHost when ButterKnife binds
 * the activity, and sets it back to null on unbind.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.foreign.main.widget.MainTabHost;
import com.yolanda.foreign.R;

/**
 * MainActivity 视图绑定类
 */

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The field description is passed so that, if the layout lacks this id, the lookup failure
        // names mainTabHost.
        target.mainTabHost = (MainTabHost) finder.castView((View) finder.findRequiredView(source, R.id.mainTabHost, "field 'mainTabHost'"), R.id.mainTabHost, "field 'mainTabHost'");
    }

    @Override
    public void unbind(T t) {
        t.mainTabHost = null;
    }
}
