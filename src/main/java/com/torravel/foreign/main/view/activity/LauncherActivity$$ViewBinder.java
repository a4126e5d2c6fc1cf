/*
 * Assigns LauncherActivity's imageView from the layout when the screen binds and clears it on
 * unbind, so the activity keeps no view reference afterwards.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
