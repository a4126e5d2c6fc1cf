/*
 * Connects the service cell holder's imageView and textView fields to views found by id in each
 * cell, and nulls both on unbind. ServiceViewHolder's constructor starts this through
 * ButterKnife.bind.
 */
package com.torravel.foreign.service.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class ServiceAdapter$ServiceViewHolder$$ViewBinder<T extends ServiceAdapter.ServiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the field name in its message when the id is missing.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.textView = null;
  }
}
