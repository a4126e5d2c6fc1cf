/*
 * Looks up a theme-colour row's swatch and check images by resource id and assigns them to the
 * ThemeColorViewHolder, and unbind clears both fields; a missing id makes bind fail with the
 * quoted field name.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ThemeColorAdapter$ThemeColorViewHolder$$ViewBinder<T extends ThemeColorAdapter.ThemeColorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.colorShowIv, "field 'colorShowIv'");
    target.colorShowIv = finder.<ImageView>castView(view, R.id.colorShowIv, "field 'colorShowIv'");
    view = finder.findRequiredView(source, R.id.checkboxIv, "field 'checkboxIv'");
    target.checkboxIv = finder.<ImageView>castView(view, R.id.checkboxIv, "field 'checkboxIv'");
  }

  @Override public void unbind(T target) {
    target.colorShowIv = null;
    target.checkboxIv = null;
  }
}
