/*
 * Binds RegisterWeightActivity's ruler and confirm button by id and routes debounced clicks on the
 * button to clickConfirm. unbind clears both fields, and a missing view makes bind fail.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class RegisterWeightActivity$$ViewBinder<T extends com.torravel.foreign.user.view.activity.RegisterWeightActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ruler gets no click handler here; the activity wires up its value changes itself.
    target.rulerView = finder.castView((View) finder.findRequiredView(source, R.id.rulerView, "field 'rulerView'"), R.id.rulerView, "field 'rulerView'");
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'clickConfirm'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickConfirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rulerView = null;
    target.sureBtn = null;
  }
}
