/*
 * Binds RequestActivity's message text, two buttons and button bar by id into the target's fields.
 * Debounced clicks on the cancel and confirm buttons go to onCancelClick and onConfirmClick, and
 * unbind nulls all four fields. Every lookup is required, so the layout must contain each id.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class RequestActivity$$ViewBinder<T extends com.torravel.foreign.user.view.activity.RequestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.contentTv = finder.castView((View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
    // Each button is both stored as a field, so the activity can restyle and enable it, and given
    // a listener for its handler.
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    // The button bar is stored only as a field and gets no listener.
    target.buttonBar = finder.castView((View) finder.findRequiredView(source, R.id.buttonBar, "field 'buttonBar'"), R.id.buttonBar, "field 'buttonBar'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.buttonBar = null;
  }
}
