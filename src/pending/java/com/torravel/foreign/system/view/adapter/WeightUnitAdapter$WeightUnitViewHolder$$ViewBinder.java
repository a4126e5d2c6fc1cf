/*
 * Fills the weight-unit row holder's name text and check image from the row layout, and unbind
 * sets both fields back to null.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class WeightUnitAdapter$WeightUnitViewHolder$$ViewBinder<T extends WeightUnitAdapter.WeightUnitViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id NameTv fills the field of the same name, and a missing view fails with that name.
    view = finder.findRequiredView(source, R.id.NameTv, "field 'NameTv'");
    target.NameTv = finder.castView(view, R.id.NameTv, "field 'NameTv'");
    view = finder.findRequiredView(source, R.id.checkboxIv, "field 'checkboxIv'");
    target.checkboxIv = finder.castView(view, R.id.checkboxIv, "field 'checkboxIv'");
  }

  @Override
  public void unbind(T target) {
    target.NameTv = null;
    target.checkboxIv = null;
  }
}
