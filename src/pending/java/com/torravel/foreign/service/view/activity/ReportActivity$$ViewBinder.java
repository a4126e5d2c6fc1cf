/*
 * Binds the single report list under normalRecyclerView into ReportActivity and clears it on
 * unbind; the lookup is required, so a layout without that id makes bind fail.
 */
package com.torravel.foreign.service.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.normalRecyclerView, "field 'normalRecyclerView'");
        target.normalRecyclerView = finder.castView(view, R.id.normalRecyclerView, "field 'normalRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.normalRecyclerView = null;
    }
}
