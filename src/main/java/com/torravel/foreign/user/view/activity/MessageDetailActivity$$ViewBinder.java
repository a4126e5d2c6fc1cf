/*
 * Wires MessageDetailActivity's six view fields to views found by resource id in the given source.
 * The refuse and agree buttons also get debounced click listeners that call the activity's
 * onClickRefuse and onClickAgree. bind must run before the activity touches those fields, and
 * unbind sets the same six fields back to null so the activity no longer holds the views.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class MessageDetailActivity$$ViewBinder<T extends com.torravel.foreign.user.view.activity.MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the source has no view with this id, and castView casts to the
    // field's declared type, so changing either the id or the view class in the layout breaks
    // binding here.
    view = finder.findRequiredView(source, R.id.userHeadIv, "field 'userHeadIv'");
    target.userHeadIv = finder.castView(view, R.id.userHeadIv, "field 'userHeadIv'");
    view = finder.findRequiredView(source, R.id.userSexIv, "field 'userSexIv'");
    target.userSexIv = finder.castView(view, R.id.userSexIv, "field 'userSexIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.userEmailTv, "field 'userEmailTv'");
    target.userEmailTv = finder.castView(view, R.id.userEmailTv, "field 'userEmailTv'");
    view = finder.findRequiredView(source, R.id.refuseBtn, "field 'refuseBtn' and method 'onClickRefuse'");
    target.refuseBtn = finder.castView(view, R.id.refuseBtn, "field 'refuseBtn'");
    // The listener goes on the same view just stored in refuseBtn; DebouncingOnClickListener drops
    // a repeat click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefuse();
      }
    });
    view = finder.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn' and method 'onClickAgree'");
    target.agreeBtn = finder.castView(view, R.id.agreeBtn, "field 'agreeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgree();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.userHeadIv = null;
    target.userSexIv = null;
    target.userNameTv = null;
    target.userEmailTv = null;
    target.refuseBtn = null;
    target.agreeBtn = null;
  }
}
