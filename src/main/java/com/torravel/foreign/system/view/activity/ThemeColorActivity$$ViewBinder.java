/*
 * Binds ThemeColorActivity's grid RecyclerView and reads the list divider color from the source's
 * resources into divideLineColor. unbind clears only the view reference, since the color is a
 * plain int copied at bind time.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ThemeColorActivity$$ViewBinder<T extends com.torravel.foreign.system.view.activity.ThemeColorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.themeColorRecyclerView, "field 'themeColorRecyclerView'");
    target.themeColorRecyclerView = finder.castView(view, R.id.themeColorRecyclerView, "field 'themeColorRecyclerView'");
    target.divideLineColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
  }

  @Override public void unbind(T target) {
    target.themeColorRecyclerView = null;
  }
}
