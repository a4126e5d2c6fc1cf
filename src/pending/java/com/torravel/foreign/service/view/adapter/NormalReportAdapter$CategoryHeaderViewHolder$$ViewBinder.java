/*
 * Connects the category header holder's logoIv, contentTv and countTv fields to views found by id
 * in the header row. unbind sets the fields to null so the holder no longer refers to those views.
 */
package com.torravel.foreign.service.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class NormalReportAdapter$CategoryHeaderViewHolder$$ViewBinder<T extends NormalReportAdapter.CategoryHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView assigns to the field's declared type, so the view with each id must be an ImageView
    // or a TextView to match its field.
    view = finder.findRequiredView(source, R.id.logoIv, "field 'logoIv'");
    target.logoIv = finder.castView(view, R.id.logoIv, "field 'logoIv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
  }

  @Override public void unbind(T target) {
    target.logoIv = null;
    target.contentTv = null;
    target.countTv = null;
  }
}
