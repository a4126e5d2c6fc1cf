/*
 * Connects the caption holder's avatarIv, nameTv and timeTv fields to the views with matching ids
 * in the caption row, and nulls them on unbind. The holder's constructor starts this through
 * ButterKnife.bind.
 */
package com.torravel.foreign.service.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class NormalReportAdapter$CaptionViewHolder$$ViewBinder<T extends NormalReportAdapter.CaptionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the text names the field, so a layout without this id fails
    // with a message that points at that field.
    view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatarIv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.avatarIv = null;
    target.nameTv = null;
    target.timeTv = null;
  }
}
