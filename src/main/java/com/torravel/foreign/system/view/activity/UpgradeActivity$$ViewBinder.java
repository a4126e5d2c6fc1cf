/*
 * Attaches UpgradeActivity's six view fields to the views with matching ids in the source, and
 * routes the cancel and confirm buttons to onCancelClick and onConfirmClick. findRequiredView
 * fails with the quoted description when an id is missing from the layout; unbind nulls every
 * field it set.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class UpgradeActivity$$ViewBinder<T extends UpgradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.progressTv, "field 'progressTv'");
    target.progressTv = finder.castView(view, R.id.progressTv, "field 'progressTv'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    // Debouncing keeps a rapid double tap from relaunching or closing the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    // The same debouncing stops repeated taps from opening the store more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // buttonBar and captionProgressBar are bound here too, though only the two buttons get
    // listeners.
    view = finder.findRequiredView(source, R.id.buttonBar, "field 'buttonBar'");
    target.buttonBar = finder.castView(view, R.id.buttonBar, "field 'buttonBar'");
    view = finder.findRequiredView(source, R.id.captionProgressBar, "field 'captionProgressBar'");
    target.captionProgressBar = finder.castView(view, R.id.captionProgressBar, "field 'captionProgressBar'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
    target.progressTv = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.buttonBar = null;
    target.captionProgressBar = null;
  }
}
