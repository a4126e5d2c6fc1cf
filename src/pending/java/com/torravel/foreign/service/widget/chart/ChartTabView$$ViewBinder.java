/*
 * Binds ChartTabView's underline view and icon RecyclerView from its inflated layout, and clears
 * both fields on unbind. Each lookup is required, so a missing id or wrong view type fails in
 * bind.
 */
package com.torravel.foreign.service.widget.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ChartTabView$$ViewBinder<T extends ChartTabView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLineView, "field 'bottomLineView'");
    target.bottomLineView = finder.castView(view, R.id.bottomLineView, "field 'bottomLineView'");
    view = finder.findRequiredView(source, R.id.indexImageRly, "field 'indexImageRly'");
    target.indexImageRly = finder.castView(view, R.id.indexImageRly, "field 'indexImageRly'");
  }

  @Override public void unbind(T target) {
    target.bottomLineView = null;
    target.indexImageRly = null;
  }
}
