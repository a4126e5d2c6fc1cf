/*
 * Connects ChartContainer's five annotated view fields to the views in its inflated layout. bind
 * looks up each required view by id and casts it to the field's type. unbind sets the same fields
 * back to null.
 */
package com.torravel.foreign.service.widget.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ChartContainer$$ViewBinder<T extends ChartContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error when the view is missing or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.timeTypeTv, "field 'timeTypeTv'");
    target.timeTypeTv = finder.castView(view, R.id.timeTypeTv, "field 'timeTypeTv'");
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.dateTv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.chartView, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.chartView, "field 'chartView'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.timeTypeTv = null;
    target.valueTv = null;
    target.typeTv = null;
    target.dateTv = null;
    target.chartView = null;
  }
}
