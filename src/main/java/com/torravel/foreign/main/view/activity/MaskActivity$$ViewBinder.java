/*
 * Binds MaskActivity's rootView field to the view with id rootView as a ViewGroup when ButterKnife
 * binds the activity, and sets it back to null on unbind.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

/**
 * MaskActivity 视图绑定类
 */

public class MaskActivity$$ViewBinder<T extends MaskActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rootView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind(T t) {
        t.rootView = null;
    }
}
