/*
 * Connects SetGoalActivity's three view fields to the views with matching ids in the source and
 * sends clicks on the confirm button to onClickSure; unbind clears the same fields.
 * findRequiredView fails with the quoted description if an id is missing from the layout.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class SetGoalActivity$$ViewBinder<T extends com.torravel.foreign.system.view.activity.SetGoalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClickSure'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    // The debouncing listener drops further clicks until the current one is handled, so one tap
    // triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSure();
      }
    });
    view = finder.findRequiredView(source, R.id.reportBarView, "field 'reportBarView'");
    target.reportBarView = finder.castView(view, R.id.reportBarView, "field 'reportBarView'");
    view = finder.findRequiredView(source, R.id.rulerView, "field 'rulerView'");
    target.rulerView = finder.castView(view, R.id.rulerView, "field 'rulerView'");
  }

  @Override public void unbind(T target) {
    target.sureBtn = null;
    target.reportBarView = null;
    target.rulerView = null;
  }
}
