/*
 * Copies the RecyclerView with id serviceRly from the inflated layout into the fragment's field
 * during bind, and nulls that field on unbind so the fragment no longer holds the view.
 */
package com.torravel.foreign.service.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id, instead
    // of leaving the field null.
    view = finder.findRequiredView(source, R.id.serviceRly, "field 'serviceRly'");
    target.serviceRly = (RecyclerView) finder.castView(view, R.id.serviceRly, "field 'serviceRly'");
  }

  @Override
  public void unbind(T target) {
    target.serviceRly = null;
  }
}
