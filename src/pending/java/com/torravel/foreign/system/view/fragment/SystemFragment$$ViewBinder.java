/*
 * Connects the fragment's RecyclerView field to the view with id recycleView when bound, and
 * clears that field on unbind so the fragment keeps no reference to a destroyed view.
 */
package com.torravel.foreign.system.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class SystemFragment$$ViewBinder<T extends SystemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    }

    @Override
    public void unbind(T target) {
        target.recycleView = null;
    }
}
