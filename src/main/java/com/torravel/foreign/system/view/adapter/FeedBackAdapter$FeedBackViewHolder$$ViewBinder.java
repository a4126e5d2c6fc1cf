/*
 * Binds a feedback row's avatar, title and time views from the row layout to the
 * FeedBackViewHolder fields by resource id, and unbind clears those three fields again. Each
 * lookup is required, so a row layout missing any of the ids fails at bind time with the quoted
 * field name.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.yolanda.foreign.R;

public class FeedBackAdapter$FeedBackViewHolder$$ViewBinder<T extends FeedBackAdapter.FeedBackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userShowIv, "field 'userShowIv'");
    target.userShowIv = finder.<CircleImageView>castView(view, R.id.userShowIv, "field 'userShowIv'");
    view = finder.findRequiredView(source, R.id.titleNameTv, "field 'titleNameTv'");
    target.titleNameTv = finder.<TextView>castView(view, R.id.titleNameTv, "field 'titleNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.<TextView>castView(view, R.id.timeTv, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.userShowIv = null;
    target.titleNameTv = null;
    target.timeTv = null;
  }
}
